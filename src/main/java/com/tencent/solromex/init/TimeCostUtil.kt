/*
 * Runs a lambda or a Runnable, logs its elapsed time under the MethodCost tag, and returns the
 * lambda's result unchanged.
 */
package com.tencent.solromex.init

import android.os.SystemClock
import com.tencent.solromex.log.Logger

fun <T> executeCountCost(methodTag: String, call: () -> T) : T{
    // This is the calling thread's running time, not wall-clock time, so time spent sleeping or
    // blocked is not counted; if the call throws, nothing is logged.
    val start = SystemClock.currentThreadTimeMillis()
    val t = call.invoke()
    Logger.d("MethodCost", "$methodTag called cost ${SystemClock.currentThreadTimeMillis() - start}")
    return t
}


fun executeCountCost(methodTag: String, call: Runnable) {
    val start = SystemClock.currentThreadTimeMillis()
    call.run()
    Logger.d("MethodCost", "$methodTag called cost ${SystemClock.currentThreadTimeMillis() - start}")
}
