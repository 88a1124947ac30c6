/*
 * Logging contract with debug, info, warning and error levels, each taking a plain message, a
 * format with arguments, or a message with a throwable; Logger forwards every call to the
 * installed implementation.
 */
package com.tencent.solromex.log;

public interface ILogger {

    void d(String tag, String msg);

    void d(String tag, String msgFormat, Object... args);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void i(String tag, String msgFormat, Object... args);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void w(String tag, String msgFormat, Object... args);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, String msgFormat, Object... args);

    void e(String tag, String msg, Throwable tr);

    /**
     * @param throwable 异常
     * @param msg       异常的message信息
     */
    void crashIfDebug(Throwable throwable, String msg);
}
