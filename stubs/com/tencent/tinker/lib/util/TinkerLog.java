// Stands in for the hot-fix host's TinkerLog (com.tencent.tinker.lib.util): where the host's log lines
// go, set by the app.
package com.tencent.tinker.lib.util;

public class TinkerLog {

    public interface TinkerLogImp {
        void v(String tag, String msg, Object... objects);

        void i(String tag, String msg, Object... objects);

        void w(String tag, String msg, Object... objects);

        void d(String tag, String msg, Object... objects);

        void e(String tag, String msg, Object... objects);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... objects);
    }

    private static TinkerLogImp sImp;

    public static void setTinkerLogImp(TinkerLogImp imp) {
        sImp = imp;
    }
}
