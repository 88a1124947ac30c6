package com.tencent.solromex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.splash.SplashActivity;
import com.tencent.solromex.widget.titlebar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: Robolectric creates the Application that the manifest names, the
 * launcher activity hands over to MainActivity, and MainActivity opens its first screen. Each
 * screen it opens is saved as a PNG under target/screens. The other starts (LinkStartTest,
 * X86StartTest) are classes of their own: a process each, as each start of the app has.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensTheFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.container_native);
        // no stored login: the first screen is the login screen
        assertTrue(String.valueOf(first), first instanceof LoginFragment);
        screenshot(main, "main-login");
    }

    /** A title bar given back as its activity finishes is not handed to the next activity, which gets a bar made with it. */
    @Test
    public void finishedActivitysTitleBarStaysWithIt() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar bar = TitleBar.getTitleBar(first);
        first.setContentView(bar);
        first.finish();
        bar.recycleTitleBar();
        shadowOf(Looper.getMainLooper()).idle();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(TitleBar.getTitleBar(next).getContext() == next);
    }

    /** The activity's window with its page on top, and the windows over it (dialogs, sheets, popups), as a user sees them. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // a page pushed over another slides in while the other slides out and is hidden: both views
        // keep their animation, which no frame here runs; the user sees them ended
        settle(root);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // the windows in the order they were added: those over the activity's (dialogs, sheets, popups) go on top
        Object global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        List<View> windows = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        for (View window : windows.subList(windows.indexOf(root) + 1, windows.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if (lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION || !window.isShown()) {
                continue;
            }
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            // placed by its gravity, as the window manager places it (the frame here stays at 0,0)
            android.graphics.Rect at = new android.graphics.Rect();
            android.view.Gravity.apply(lp.gravity == 0 ? android.view.Gravity.TOP | android.view.Gravity.START : lp.gravity,
                    window.getWidth(), window.getHeight(), new android.graphics.Rect(0, 0, w, h), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            settle(window);
            window.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void settle(View view) {
        if (view.getAnimation() != null && view.getAnimation().getRepeatCount() != android.view.animation.Animation.INFINITE) {
            view.clearAnimation();
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            settle(((android.view.ViewGroup) view).getChildAt(i));
        }
    }
}
