/*
 * Singleton dismiss listener that calls dismiss on the dialog it is given.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.common

import android.content.DialogInterface

internal object DialogDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
