package com.tencent.solromex.social.module.guide.event

/**
 * Every field but guideType is nullable, so each handler must null-check the ids it reads.
 */
data class GameGuideEvent(val guideType: GuideType, val gameId: Int?, val senderUid: Long?, val senderId: Long?,
                          val gameModeId: Int?)
