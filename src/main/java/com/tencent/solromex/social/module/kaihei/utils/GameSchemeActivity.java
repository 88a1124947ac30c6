/*
 * Trampoline activity that reads the platform (0 when absent), openid and gamedata extras, reruns
 * GameLauncher.launchGame with itself and fromScheme true, and finishes immediately.
 */
package com.tencent.solromex.social.module.kaihei.utils;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.tencent.solromex.log.Logger;

public class GameSchemeActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int platform = getIntent().getIntExtra("platform", 0);
        String openId = getIntent().getStringExtra("openid");
        String gameData = getIntent().getStringExtra("gamedata");
        Logger.i("wjyGameSchemeActivity", "onCreate - " + platform);
        // fromScheme true means a second SecurityException only shows a toast instead of
        // restarting this activity.
        GameLauncher.launchGame(this, platform, openId, gameData, true);
        finish();

    }
}
