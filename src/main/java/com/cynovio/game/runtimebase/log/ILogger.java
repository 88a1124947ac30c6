package com.cynovio.game.runtimebase.log;

/**
 * Log sink of the game runtime; the host installs one through TNHRuntime.setOnLogListener.
 */
public interface ILogger {

    void i(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void d(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void e(String tag, String msg);
}
