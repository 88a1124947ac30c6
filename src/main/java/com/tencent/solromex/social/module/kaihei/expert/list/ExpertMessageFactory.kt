/*
 * Maps a chat item type code to a newly built expert-room message view, returning null for any
 * code it does not handle. Codes are matched both as raw integers and as ChatMessageType codes,
 * and several codes share one view class. The branches are checked from top to bottom and the
 * first match wins, so a code that appears in two branches gets the earlier branch's view. No
 * views are cached, so every call creates a fresh instance for the given context.
 */
package com.tencent.solromex.social.module.kaihei.expert.list

import android.content.Context
import android.view.View
import com.tencent.solromex.social.module.chat.message.ChatMessageType
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorSmobaCapInfoMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertAniEmojiMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertCallMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertAnchorProfileCardMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertChoiceHeroMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertFingerGuessMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertGiftSystemMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertImageMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertInviteMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertSystemMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertDiceMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertRoomTextMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertSmobaEndMessage
import com.tencent.solromex.social.module.kaihei.expert.list.views.ExpertRoomUserEnterMessage

class ExpertMessageFactory {
    // Returns null for message types that have no expert-room specific view
    fun createView(context: Context, i: Int): View? {
        // A when without a subject evaluates its conditions in order. Moving a branch can change
        // which view a shared code receives.
        return when {
            i == 4 || i == ChatMessageType.KAIHEI_PLAYER_NOTIFY_ICON.code
                    || i == ChatMessageType.KAIHEI_PLAYER_NOTIFY.code || i == ChatMessageType.KAIHEI_PLAYER_NOTIFY.code
                    || i == ChatMessageType.KAIHEI_HOST_MSG.code || i == ChatMessageType.KAIHEI_SLOGAN_MSG.code -> {
                // Host, slogan and player notify types, with or without an icon, all render as the
                // same system-style view.
                ExpertSystemMessage(context)
            }
            // Assistant text is shown with the same view as ordinary room text.
            i == 1 || i == ChatMessageType.ASSISTANT_TEXT_MSG.code -> {
                ExpertRoomTextMessage(context)
            }
            i == 2 -> {
                ExpertImageMessage(context)
            }
            i == 6 -> {
                ExpertInviteMessage(context)
            }
            i == ChatMessageType.KAIHEI_ROOM_USER_ENTER_MSG.code -> {
                ExpertRoomUserEnterMessage(context)
            }
            i == 16 -> {
                ExpertAnchorProfileCardMessage(context)
            }
            // This case returns the anchor package's team-info view rather than an expert-specific
            // class, so changing that class also affects this room.
            i == 26 || i == ChatMessageType.GAME_CAP_INFO_SMOBA.code -> {
                AnchorSmobaCapInfoMessage(context)
            }
            i == ChatMessageType.KAIHEI_GIFT_MESSAGE.code -> {
                ExpertGiftSystemMessage(context)
            }
            i == 9 -> {
                ExpertChoiceHeroMessage(context)
            }
            i == ChatMessageType.KAIHEI_CALL_MESSAGE.code -> {
                ExpertCallMessage(context)
            }
            // Each remaining game, gift, call and emoji type maps to its own dedicated view.
            i == ChatMessageType.KAIHEI_SMOBA_END_MSG.code -> {
                ExpertSmobaEndMessage(context)
            }
            i == ChatMessageType.KAIHEI_EMOJI_MESSAGE.code -> {
                ExpertAniEmojiMessage(context)
            }
            i == ChatMessageType.KAIHEI_EMOJI_PLAY_DICE.code -> {
                ExpertDiceMessage(context)
            }
            i == ChatMessageType.KAIHEI_EMOJI_FINGER_GUESS.code -> {
                ExpertFingerGuessMessage(context)
            }
            else -> {
                // Null is the signal ExpertChatAdapter uses to fall back to the base adapter's
                // view creation.
                null
            }
        }
    }
}
