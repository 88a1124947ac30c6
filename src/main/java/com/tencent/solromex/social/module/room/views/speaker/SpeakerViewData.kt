/*
 * Holds the display state of one speaker seat that SpeakerAdapter binds. Equality, hash and string
 * form use only uid, so two seats with the same uid are equal whatever their other fields.
 */
package com.tencent.solromex.social.module.room.views.speaker

class SpeakerViewData(val uid: Long) {

    var host = false //房主
    var inGame = false//是否游戏中
    var grade = 0 //段位
    var speaking = false
    var heroImageUrl = ""
    var locationText = ""

    // 暂时没用到
    var flagged = false

    //类型Type
    //1 -> 房间麦位
    //2, 3 -> 主播麦位
    //5 ->房主位置（没有房主）
    var viewType = 0

    /**
     * Empty seats from SpeakerViewDataFactory all have uid 0, so they are all equal to one
     * another.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpeakerViewData) return false

        if (uid != other.uid) return false

        return true
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }

    override fun toString(): String {
        return "SpeakerViewData(uid=$uid)"
    }


}
