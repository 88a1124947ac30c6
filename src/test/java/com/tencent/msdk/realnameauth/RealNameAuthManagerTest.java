package com.tencent.msdk.realnameauth;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The game starts the real-name flow with extra info that holds no config: the flow ends in success, as with an empty one. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthManagerTest {

    @Test
    public void noExtraInfoEndsInSuccess() {
        assertEquals(RealNameAuthManager.FLAG_SUCCEED, run(null));
    }

    @Test
    public void aConfigWithoutANumericTypeEndsInSuccess() {
        assertEquals(RealNameAuthManager.FLAG_SUCCEED, run("{\"serial_number\":\"1\",\"prajnaExt\":\"{\\\"type\\\":\\\"h5\\\"}\"}"));
    }

    private static int run(String extInfo) {
        int[] flag = {Integer.MIN_VALUE};
        RealNameAuthManager.getInstance().StartRealNameAuth(null, 1, "openid", "token", "nick", extInfo, (ret, msg) -> flag[0] = ret);
        shadowOf(Looper.getMainLooper()).idle();
        return flag[0];
    }
}
