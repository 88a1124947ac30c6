/*
 * Times fragment lifecycle calls reported through onLifecycleCalling, where entryOrDone 0 marks
 * entry and any other value marks completion. Each completed call is logged with its elapsed
 * milliseconds. Calls whose name begins with doWhenVisibleChanged are also timed separately and
 * sent as a fragment_visible tracking event. Each timer keeps a single start time, so an entry
 * must be followed by its own completion before the next entry.
 */
package com.tencent.solromex.social.module.base

import com.tencent.solromex.architecture.fragment.LifecycleFragment
import com.tencent.solromex.architecture.fragment.plugins.LifecycleWatcherPlugin
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.report.mta.MtaReporter

class CountTimePlugin(private val fragment: LifecycleFragment) : LifecycleWatcherPlugin(fragment){

    private var callStartTime: Long = 0
    private var visibleStartTime: Long = 0

    override fun onLifecycleCalling(methodName: String?, entryOrDone: Int) {
        if (entryOrDone == 0) {
            callStartTime = System.currentTimeMillis()
        } else {
            val costTime = System.currentTimeMillis() - callStartTime
            Logger.d("CountTimePlugin", "Fragment:${fragment.getClassSimpleName()} run method:$methodName cost ${costTime}ms")
        }

        if (methodName?.startsWith("doWhenVisibleChanged") == true) {
            reportVisibility(methodName, entryOrDone)
        }
    }

    private fun reportVisibility(visible: String, entryOrDone: Int) {
        if (entryOrDone == 0) {
            visibleStartTime = System.currentTimeMillis()
        } else {
            // The event's visible property carries the full method name, not a boolean.
            val costTime = System.currentTimeMillis() - visibleStartTime
            MtaReporter.track("fragment_visible")
                    .prop("name", getHostFragment().classSimpleName)
                    .prop("visible", visible)
                    .prop("cost_time", costTime)
                    .report()
        }
    }
}
