// Stand-in for GDT/Tangram ads SDK (not served): only the members this project calls, written from its callers.
package com.qq.e.comm.a;

/** GDT's internal error reporter: reports are dropped. */
public class a {
    public static void a() {
    }

    public static void a(String msg, Throwable t) {
    }
}
