package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.weex.configure.WeexCenter;
import com.tencent.solromex.weex.constants.WeexConstants;
import com.tencent.solromex.weex.fragament.BaseWeexFragment;
import com.tencent.solromex.weex.service.WeexService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.server.FileArea;
import standin.server.WeexArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weex pages: WeexService, started by the app, asks the hot-refresh service (the
 * stand-in's Weex area, through the setting solromex.weex.server) and gets a newer, forced bundle
 * of page 3; it fetches it from this machine's file store, but its key is not one the vendor's
 * key signed, so the signature check refuses it: the page keeps the version it had and nothing of
 * the bundle is unpacked. The check-in page's theme-week entrance then opens the Weex page 3. (The Weex stand-in has no JS engine, so
 * the page itself renders nothing.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeexJobTest {

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // a phone with its storage mounted: the download goes there
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // and room on its internal storage (WeexService downloads only with more than 5 MB free there)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 10000, 10000, 10000);
    }

    private static byte[] zip(String[] names, byte[][] contents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                zip.write(contents[i]);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The next service the app asked to start that is WeexService, or null (others are passed over). */
    private static Intent startedWeex(Application app) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && WeexService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void forcedBundleWithoutTheVendorSignatureIsRefused() throws Exception {
        // the hot-refresh service's requests go to the stand-in's file store server
        System.setProperty("solromex.weex.server", FileArea.BASE);
        // a newer check-in hub bundle: its script and a 128-byte key that no private key made; the
        // Weex area lists it for page 3 at version 2, forced, with its address and MD5
        byte[] script = zip(new String[]{"checkin_hub.js"}, new byte[][]{"// page 3, version 2".getBytes(StandardCharsets.UTF_8)});
        byte[] bundle = zip(new String[]{"script.zip", "key"}, new byte[][]{script, new byte[128]});
        JobHelper.server().area(FileArea.class).files().put("/weex/checkin_hub_2.zip", bundle);
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bundle)));
        JobHelper.server().area(WeexArea.class).pages().add(new WeexArea.Page("3", 2, 2, "checkin_hub.js", FileArea.BASE + "/weex/checkin_hub_2.zip", md5));

        MainActivity main = JobHelper.startAndSignIn("weex-a");
        int before = WeexCenter.getInstance().getCurrentVersion("3");
        // Robolectric runs no started service: the app's start of WeexService (2 s after the home
        // screen) and the page list that its hot-refresh answer hands back to it are delivered as
        // the system would, to one service
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        JobHelper.waitUntil("the app starting WeexService", () -> (started[0] = startedWeex(app)) != null);
        ServiceController<WeexService> service = Robolectric.buildService(WeexService.class, started[0]).create().startCommand(0, 1);
        JobHelper.waitUntil("the hot-refresh answer's page list", () -> (started[0] = startedWeex(app)) != null);
        service.get().onStartCommand(started[0], 0, 2);

        // the service fetches the bundle and unpacks it up to its key, away from the live pages; the key does not pass
        File hot = new File(WeexConstants.HOT_REFRESH_DIR);
        JobHelper.waitUntil("the bundle fetched and checked", () -> !service.get().isDownLoad());
        assertTrue(new File(new File(app.getCacheDir(), "weex_pkg"), "key").exists());
        assertFalse(new File(hot, "key").exists());
        assertEquals(2, WeexCenter.getInstance().getForceVersion("3"));
        assertEquals(before, WeexCenter.getInstance().getCurrentVersion("3"));
        assertFalse(new File(hot, "checkin_hub.js").exists());

        TaskJobTest.openCheckInPage(main);
        EconomyUi.scrollTop(EconomyUi.topView(main));
        JobHelper.waitUntil("the theme-week entrance", () -> {
            View page = EconomyUi.topView(main);
            View entrance = page == null ? null : page.findViewById(R.id.theme_act);
            if (entrance != null && entrance.isShown()) {
                return true;
            }
            if (page != null) {
                EconomyUi.scrollDown(page);
            }
            return false;
        });
        Screen.click(EconomyUi.topView(main).findViewById(R.id.theme_act));
        JobHelper.waitUntil("the Weex page", () -> EconomyUi.top(main) instanceof BaseWeexFragment);

        // the page, still below the forced version, fetches the bundle again: refused again
        Thread.sleep(500);
        JobHelper.idle();
        assertEquals(before, WeexCenter.getInstance().getCurrentVersion("3"));
        assertFalse(new File(hot, "checkin_hub.js").exists());
        AppStartTest.screenshot(main, "weex-page");
        assertEquals(true, EconomyUi.top(main) instanceof BaseWeexFragment);
        assertFalse(EconomyUi.top(main) instanceof TaskFragment);
    }
}
