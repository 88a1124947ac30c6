/*
 * Contract for a native hook: report readiness and remove itself.
 */
package com.tencent.qapmsdk.iocommon.hook

interface Hooker {
    fun isReady(): Boolean
    fun uninstall()
}
