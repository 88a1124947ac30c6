/*
 * Result of a share, with static helpers that turn share-dialog enums into int share type codes.
 */
package com.tencent.solromex.social.core.web.proto;

import com.tencent.solromex.social.module.share.ShareDialog;

public class ShareImageOrStructMessageResult {
    public boolean success;
    public int shareType;

    //shareTopic,系统分享的id定义
    public static int convertShareType(ShareDialog.SharePlatform platform) {
        if (platform == ShareDialog.SharePlatform.QQ) {
            return 3;
        } else if (platform == ShareDialog.SharePlatform.Qzone) {
            return 4;
        } else if (platform == ShareDialog.SharePlatform.WeChat) {
            return 5;
        } else if (platform == ShareDialog.SharePlatform.Moments) {
            return 6;
        }
        return 0;
    }

    //shareTopic,嘿嘿的id定义
    public static int convertHeiheiShareType(ShareDialog.ShareTarget shareTarget) {
        if (shareTarget == ShareDialog.ShareTarget.HeiheiChat) {
            return 1;
        } else if (shareTarget == ShareDialog.ShareTarget.HeiheiMoments) {
            return 2;
        }
        return 0;
    }

}
