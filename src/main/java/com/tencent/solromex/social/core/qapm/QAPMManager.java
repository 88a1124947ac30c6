/*
 * Static entry points that configure the QAPM performance SDK and mark scenes, each doing nothing
 * unless ConfigUtil reports the old flow as enabled. init must run first: it passes the
 * application, the app id and a version string as numbered properties and opens a drop-frame scene
 * for the whole app. setUserId and launchEnd then add the user property and close a resource-mode
 * launch scene.
 */
package com.tencent.solromex.social.core.qapm;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.qapmsdk.QAPM;

public class QAPMManager {
    public static final String APP_ID = "YOUR_QAPM_APP_ID";

    public static void init() {
        if(!ConfigUtil.isOldFlowEnabled())
            return;

        QAPM.setProperty(201, Env.getApplication());
        QAPM.setProperty(101, APP_ID);
        QAPM.setProperty(103, "0.0.340.11075");

        // Only the debug branch sets the extra log-level property; the scene started afterwards is
        // the same in both branches.
        if (SocialUtil.isRealDebugMode()) {
            QAPM.setProperty(105, QAPM.LevelDebug);
            QAPM.beginScene("SCENE_ALL", QAPM.ModeDropFrame);
        } else {
            QAPM.beginScene("SCENE_ALL", QAPM.ModeDropFrame);
        }
    }

    public static void setUserId(String userId) {
        if(!ConfigUtil.isOldFlowEnabled())
            return;

        QAPM.setProperty(102, userId);
    }

    public static void launchEnd(String launchType) {
        if(!ConfigUtil.isOldFlowEnabled())
            return;

        // The scene is ended under the caller's launch type, so that string must match whatever
        // scene name the SDK expects for the launch.
        QAPM.endScene(launchType, "QAPM_APPLAUNCH", QAPM.ModeResource);
        Logger.i("QAPMManager", "launchEnd - " + launchType);
    }
}
