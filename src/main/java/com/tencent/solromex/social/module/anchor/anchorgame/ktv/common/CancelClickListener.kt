/*
 * Stateless singleton dialog button listener whose click handler does nothing at all.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.common

import android.content.DialogInterface

internal object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        //do nothing
    }
}
