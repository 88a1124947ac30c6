/*
 * Builds share text by inserting the app name, read from the global context's string resources,
 * into fixed Chinese phrases.
 */
package com.tencent.solromex.social.module.share;

import com.tencent.solromex.R;
import com.tencent.solromex.tinker.BaseAppLike;

public class ShareTextProvider {

    public static final String getPickTitle() {
        // The app name is looked up again on every call rather than cached.
        return "我pick了" + BaseAppLike.getGlobalContext().getString(R.string.appname) + "，王者荣耀开黑交友不二选择！";
    }

    public static final String getInviteDescription() {
        return "这里好多高手还有萌妹子！我在" + BaseAppLike.getGlobalContext().getString(R.string.appname) + "找人开黑，你也一起来吧！";
    }
}
