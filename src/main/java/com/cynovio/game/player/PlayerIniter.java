/*
 * Prepares the X5 web engine: init registers a TbsListener that logs download and install results,
 * then starts X5 environment setup, whose callbacks only log. runningPlatform is a process-wide
 * tag that X5GamePlayerHelper appends to a player's user agent while that player is being built.
 * setRunningPlatform must therefore run before players are created for the tag to appear.
 */
package com.cynovio.game.player;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.cynovio.game.runtimebase.log.Logger;

public class PlayerIniter {

    public static void init(Context context) {
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int result) {
                Logger.i("tencentX5", "onDownloadFinish " + result);
            }

            @Override
            public void onInstallFinish(int result) {
                Logger.i("tencentX5", "onInstallFinish " + result);
            }

            @Override
            public void onDownloadProgress(int progress) {

            }
        });
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.i("tencentX5", "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Logger.i("tencentX5", "onCoreInitFinished " + isX5Core);
            }
        });
    }

    public static String runningPlatform = "";

    public static void setRunningPlatform(String runningPlatform) {
        PlayerIniter.runningPlatform = runningPlatform;
    }
}
