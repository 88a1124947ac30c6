package com.tencent.solromex;

import android.view.View;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.weex.configure.ConfigureManager;
import com.tencent.solromex.weex.configure.WeexCenter;
import com.tencent.solromex.weex.constants.WeexConstants;
import com.tencent.solromex.weex.fragament.BaseWeexFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.server.FileArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 55, Weex pages: the check-in page's theme-week entrance opens the Weex page 3. A newer
 * bundle of it, forced by the hot-refresh answer, comes from this machine's file store; its key
 * is not one the vendor's key signed, so the signature check refuses it: the page keeps the
 * version it had and nothing of the bundle is unpacked. (The Weex stand-in has no JS engine, so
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

    @Test
    public void forcedBundleWithoutTheVendorSignatureIsRefused() throws Exception {
        // a newer check-in hub bundle: its script and a 128-byte key that no private key made
        byte[] script = zip(new String[]{"checkin_hub.js"}, new byte[][]{"// page 3, version 2".getBytes(StandardCharsets.UTF_8)});
        byte[] bundle = zip(new String[]{"script.zip", "key"}, new byte[][]{script, new byte[128]});
        JobHelper.server().area(FileArea.class).files().put("/weex/checkin_hub_2.zip", bundle);

        MainActivity main = JobHelper.startAndSignIn("weex-a");
        int before = WeexCenter.getInstance().getCurrentVersion("3");
        // the hot-refresh service's answer (WeexService.requestHotRefresh hands it on): page 3 is at
        // version 2, and version 2 is forced
        ConfigureManager.getInstance().parseServerResp("{\"pageInfo\":[{\"iPageId\":\"3\",\"iVersion\":\"2\",\"iForceVersion\":\"2\","
                + "\"sJsName\":\"checkin_hub.js\",\"sPacketUrl\":\"" + FileArea.BASE + "/weex/checkin_hub_2.zip\"}]}", main, true);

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
        EconomyUi.topView(main).findViewById(R.id.theme_act).performClick();
        JobHelper.waitUntil("the Weex page", () -> EconomyUi.top(main) instanceof BaseWeexFragment);

        // the bundle is fetched and unpacked up to its key; the key does not pass
        File hot = new File(WeexConstants.HOT_REFRESH_DIR);
        JobHelper.waitUntil("the bundle fetched and checked", () -> new File(hot, "key").exists());
        Thread.sleep(500);
        JobHelper.idle();
        assertEquals(before, WeexCenter.getInstance().getCurrentVersion("3"));
        assertFalse(new File(hot, "checkin_hub.js").exists());
        AppStartTest.screenshot(main, "weex-page");
        assertEquals(true, EconomyUi.top(main) instanceof BaseWeexFragment);
        assertFalse(EconomyUi.top(main) instanceof TaskFragment);
    }
}
