/*
 * Converts a TeamMember into SpeakerViewData for SpeakerAdapter. A null member yields an empty
 * seat with uid 0 and viewType 5. Otherwise a viewType 1 seat is filled from the member's uid,
 * grade, hero, afk and voice fields, with host and inGame taken from the caller.
 */
package com.tencent.solromex.social.module.room.views.speaker

import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.kaihei.room.TeamMember

object SpeakerViewDataFactory {

    fun createViewData(playerInfo: TeamMember?, inGame: Boolean, host: Boolean = false): SpeakerViewData {
        if(playerInfo == null){
            val empty = SpeakerViewData(0)
            empty.viewType = 5
            return empty
        }

        val data = SpeakerViewData(playerInfo.userRef.uid)
        data.host = host

        data.inGame = inGame
        data.grade = playerInfo.gradeLevel

        // A heroId above 0 gives a CDN hero URL and the lane name followed by " >"; 0 or less
        // leaves the URL empty, which makes bind show the pick prompt or placeholder icon.
        if (playerInfo.heroId > 0) {
            data.heroImageUrl = CDNConstant.getSmobaHeroUrl(playerInfo.heroId)
            data.locationText = ConfigUtil.getLaneName(playerInfo.heroLaneType)+" >"
        } else {
            data.heroImageUrl = ""
            data.locationText =  " 我想选 >"
        }

        // flagged is not read by SpeakerAdapter.bind.
        data.flagged = playerInfo.afk

        // True only when hostVoiceOn is false and userVoiceOff is true; any other combination
        // gives false.
        data.speaking = !playerInfo.hostVoiceOn && playerInfo.userVoiceOff

        data.viewType = 1

        return data
    }

}
