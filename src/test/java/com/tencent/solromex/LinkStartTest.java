package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A start by a link, in a process of its own as each start of the app has (see AppStartTest): the
 * launcher activity hands the link over to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkStartTest {

    @Test
    public void linkOpensMainActivityWithIt() {
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("solromex://landing?P=default");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link).setClass(app, SplashActivity.class)).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link.toString(), next.getStringExtra("params"));
    }
}
