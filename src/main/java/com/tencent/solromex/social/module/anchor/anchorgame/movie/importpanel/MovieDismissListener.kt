/*
 * Dismiss callback for the import success dialog: it dismisses the dialog and reports the
 * confirm-click event with action 0.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.importpanel

import android.content.DialogInterface
import com.tencent.solromex.social.core.report.mta.MtaReporter

internal object MovieDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        dialog.dismiss()

        MtaReporter.trackCustomEvent("addmovie_window_confirm_click", DismissReportProperties())
    }

}
