// Stands in for the Monet SDK's TPMonetLogListener (a sink for Monet's log lines), not served by any
// registry: the methods the TVK adaptor implements.
package com.tencent.monet.utils;

public interface TPMonetLogListener {
    int v(String tag, String msg);

    int d(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int e(String tag, String msg);
}
