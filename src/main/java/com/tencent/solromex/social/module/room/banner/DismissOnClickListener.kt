/*
 * Dismisses the dialog whatever button index arrives; the recommend dialog uses it for cancel.
 */
package com.tencent.solromex.social.module.room.banner

import android.content.DialogInterface

internal object DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
