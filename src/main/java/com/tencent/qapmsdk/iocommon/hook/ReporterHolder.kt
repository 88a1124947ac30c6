/*
 * Holds a nullable Reporter for subclasses; it stays null until setReporter runs.
 */
package com.tencent.qapmsdk.iocommon.hook

import com.tencent.qapmsdk.common.report.Reporter

abstract class ReporterHolder {
    @JvmField
    var reporter: Reporter? = null

    fun setReporter(reporter: Reporter) {
        this.reporter = reporter
    }
}
