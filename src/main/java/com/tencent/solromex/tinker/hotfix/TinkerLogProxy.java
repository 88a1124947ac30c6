/*
 * Routes Tinker's log calls to the app Logger; TinkerHotfixManager.init installs it. Every level
 * formats msg with String.format only when arguments are present, so argument-free messages pass
 * through unchanged even if they contain '%'.
 */
package com.tencent.solromex.tinker.hotfix;

import com.tencent.solromex.log.Logger;
import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerLogProxy implements TinkerLog.TinkerLogImp {
    @Override
    public void v(String tag, String msg, Object... objects) {
        // Verbose messages are written at info level.
        Logger.i(tag, objects == null || objects.length == 0 ? msg : String.format(msg, objects));
    }

    @Override
    public void i(String tag, String msg, Object... objects) {
        Logger.i(tag, objects == null || objects.length == 0 ? msg : String.format(msg, objects));
    }

    @Override
    public void w(String tag, String msg, Object... objects) {
        Logger.w(tag, objects == null || objects.length == 0 ? msg : String.format(msg, objects));
    }

    @Override
    public void d(String tag, String msg, Object... objects) {
        Logger.d(tag, objects == null || objects.length == 0 ? msg : String.format(msg, objects));
    }

    @Override
    public void e(String tag, String msg, Object... objects) {
        Logger.e(tag, objects == null || objects.length == 0 ? msg : String.format(msg, objects));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... objects) {
        // The throwable goes to Logger.e alongside the formatted message.
        Logger.e(tag, objects == null || objects.length == 0 ? format : String.format(format, objects), tr);
    }
}
