/*
 * Shows one-time guide dialogs for expert teaching and expert bounty rooms, each tracked by its
 * own boolean in the per-user shared preferences. Each method reads its flag, and when the flag is
 * unset or force is true, fills a RoomGuideData with a title, a drawable list and option texts
 * from ExpertConfig, then launches RoomGuideDialog on BaseFragmentActivity.sTopActivity. The flag
 * is written right after the launch call, so later non-forced calls only log.
 */
package com.tencent.solromex.social.module.room.guide

import com.tencent.solromex.R
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.kaihei.expert.ExpertConfig
import com.zennoren.lib.sharepreference.SharePreferenceManager

/**
 * 房间引导弹框，主要用于各种教学、引导显示
 */
object RoomGuideManager {

    private const val TAG = "RoomGuideManager"

    /**
     * Separate keys let each guide be shown once on its own; a missing key reads as false, so a
     * new user sees both.
     */
    private const val KEY_SHOWN_EXPERT_TEACH_GUIDE = "key_room_guide_expert_teach"
    private const val KEY_SHOWN_EXPERT_BOUNTY_GUIDE = "key_room_guide_expert_bounty"

    fun showExpertTeachGuide(force: Boolean) {
        val hasShown = SharePreferenceManager.getInstance().userSP.getBoolean(KEY_SHOWN_EXPERT_TEACH_GUIDE, false)
        // force skips the stored flag, so a forced call shows the guide again and rewrites the
        // flag to true.
        if (force || !hasShown) {
            val data = RoomGuideData()
            data.title = "大神教学车队指引"
            data.imageIds = listOf(R.drawable.kaihei_dashenchang_tanchuang2, R.drawable.kaihei_dashenchang_tanchuang3)
            data.descriptions = ExpertConfig.learningOptionTexts
            RoomGuideDialog.launch(BaseFragmentActivity.sTopActivity, data)
            SharePreferenceManager.getInstance().userSP.putBoolean(KEY_SHOWN_EXPERT_TEACH_GUIDE, true)
        } else {
            Logger.d(TAG, "Expert teach guide has been shown")
        }
    }

    fun showExpertBountyGuide(force: Boolean) {
        val hasShown = SharePreferenceManager.getInstance().userSP.getBoolean(KEY_SHOWN_EXPERT_BOUNTY_GUIDE, false)
        if (force || !hasShown) {
            val data = RoomGuideData()
            data.title = "大神赏金车队指引"
            // The bounty guide pages through three images where the teaching guide uses two.
            data.imageIds = listOf(R.drawable.kaihei_dashenchang_tanchuangtu1, R.drawable.kaihei_dashenchang_tanchuang1, R.drawable.kaihei_dashenchang_tanchuang2)
            data.descriptions = ExpertConfig.bountyOptionTexts
            RoomGuideDialog.launch(BaseFragmentActivity.sTopActivity, data)
            SharePreferenceManager.getInstance().userSP.putBoolean(KEY_SHOWN_EXPERT_BOUNTY_GUIDE, true)
        } else {
            Logger.d(TAG, "Expert bounty guide has been shown")
        }
    }
}
