package com.tencent.solromex.social.module.guide.event

/**
 * Every field but guideType is nullable, so each handler must null-check the ids it reads.
 */
data class GameGuideEvent(val guideType: GuideType, val gameId: Int?, val senderUid: Long?, val senderId: Long?,
                          val gameModeId: Int?) {

    /**
     * For Java callers, which pass plain numbers (0 where there is no sender or mode).
     */
    constructor(guideType: GuideType, gameId: Int, senderUid: Long, senderId: Long, gameModeId: Int) :
            this(guideType, gameId as Int?, senderUid as Long?, senderId as Long?, gameModeId as Int?)
}
