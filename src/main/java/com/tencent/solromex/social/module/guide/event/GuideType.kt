/*
 * Lists the three guide kinds a GameGuideEvent's guideType can hold.
 */
package com.tencent.solromex.social.module.guide.event

enum class GuideType {
    ANCHOR_PRE_DOWNLOAD, ANCHOR, KAIHEI
}
