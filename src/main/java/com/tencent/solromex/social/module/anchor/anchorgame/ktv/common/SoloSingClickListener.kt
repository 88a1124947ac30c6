/*
 * Dialog button listener for the solo choice: it requests the microphone permission group, and
 * once granted clears the chorus flag and submits the item to KtvDataManager.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.common

import android.content.DialogInterface
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.zennoren.lib.utils.LibPermissionUtils

internal class SoloSingClickListener(private val musicChooseItem: MusicChooseItem) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        LibPermissionUtils
            .permission("android.permission-group.MICROPHONE")
            .callback(object : LibPermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // The flag is reset explicitly so an item previously marked chorus is
                    // submitted as solo.
                    musicChooseItem.chorus = false
                    KtvDataManager.getInstance().requestAddSong(musicChooseItem)
                }

                override fun onDenied() {
                    // On denial no song is requested; the toast reports missing microphone
                    // permission.
                    CustomToastView.showToastView("", "未授权麦克风权限，点歌失败", true)
                }
            })
            .request()
    }
}
