/*
 * Loads a native library once, lets the subclass install native hooks, and counts the connection
 * as successful when every registered Hooker reports ready. hookSuccess caches that result so
 * repeated connects return at once; disconnect uninstalls hookers only after a success, then
 * clears both flags.
 */
package com.tencent.qapmsdk.iocommon.hook

import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.util.SoUtil

abstract class JniBridge {

    @JvmField
    protected var hookEnabled: Boolean = false
    @JvmField
    protected var hookSuccess: Boolean = false

    private var soLoaded: Boolean = false
    private val hookers = ArrayList<Hooker>()

    protected fun addHooker(hooker: Hooker) {
        this.hookers.add(hooker)
    }

    companion object {
        private const val TAG = "QAPM_iocommon_JniBridge"
    }

    protected abstract fun installNativeHooks()

    private fun loadLibrary(soName: String): Boolean {
        // A failed load leaves soLoaded false, so the next connect tries again.
        if (soLoaded) {
            return true
        }
        soLoaded = SoUtil.loadSo(soName)
        return soLoaded
    }

    fun connect(soName: String): Boolean {
        Logger.d(TAG, "connect isHookSuccess:  " + hookSuccess)
        if (hookSuccess) {
            return true
        }
        if (!loadLibrary(soName)) {
            Logger.e(TAG, "install loadJni failed")
            return false
        }
        installNativeHooks()
        // Errors thrown while checking, such as UnsatisfiedLinkError, count as failure;
        // hookEnabled stays true until disconnect.
        hookSuccess = try {
            hookEnabled = true
            checkHookers()
        } catch (e: Error) {
            Logger.e(TAG, "call jni method error ")
            false
        }

        return hookSuccess
    }

    fun disconnect() {
        // Must run before hookSuccess is reset, since uninstallHookers checks it.
        uninstallHookers()
        hookEnabled = false
        hookSuccess = false
    }

    // Stops asking the remaining hookers once one of them is not ready
    private fun checkHookers(): Boolean {
        // With no hookers registered this returns true.
        var hooked = true
        if (hookEnabled) {
            for (hooker in hookers) {
                hooked = hooked && hooker.isReady()
            }
        }
        return hooked
    }

    private fun uninstallHookers() {
        if (hookSuccess) {
            for (hooker in hookers) {
                hooker.uninstall()
            }
        }
    }
}
