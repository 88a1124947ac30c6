/*
 * Builds the share title and description by inserting the app name, read from the global context's
 * resources on each call, into fixed Chinese sentences.
 */
package com.tencent.solromex.social.module.share;

import com.tencent.solromex.R;
import com.tencent.solromex.tinker.BaseAppLike;

public class ShareTexts {
    public static final String getShareTitle() {
        return "我pick了" + BaseAppLike.getGlobalContext().getString(R.string.appname) + "，游戏开黑交友的不二选择！";
    }

    public static final String getShareDescription() {
        return "这里好多高手还有萌妹子！我在" + BaseAppLike.getGlobalContext().getString(R.string.appname) + "找人开黑，你也一起来吧！";
    }

}
