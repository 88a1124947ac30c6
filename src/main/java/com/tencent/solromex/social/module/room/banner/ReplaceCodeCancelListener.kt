/*
 * Dismisses the kaihei slogan dialog from its cancel button, ignoring the button index.
 */
package com.tencent.solromex.social.module.room.banner

import android.content.DialogInterface

internal object ReplaceCodeCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
