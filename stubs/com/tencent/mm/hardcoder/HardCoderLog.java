// Stand-in for HardCoder device-performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.mm.hardcoder;

/** HardCoder's log sink. */
public class HardCoderLog {
    public interface ILog {
        void d(String tag, String message);

        void i(String tag, String message);

        void e(String tag, String message);

        void printErrStackTrace(String tag, Throwable throwable, String format, Object... args);
    }

    private static ILog sLog;

    public static void setLog(ILog log) {
        sLog = log;
    }
}
