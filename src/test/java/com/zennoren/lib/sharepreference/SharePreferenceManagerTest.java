package com.zennoren.lib.sharepreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The global, per-environment and per-user settings stores and where a value lands before login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePreferenceManagerTest {

    private SharePreferenceManager manager;

    @Before
    public void setUp() {
        SharePreferenceManager.init(RuntimeEnvironment.getApplication(), 193);
        manager = SharePreferenceManager.getInstance();
    }

    @Test
    public void beforeLoginUserAndEnvironmentReadsFallBackToTheGlobalStore() {
        manager.getGlobalStaticSP().putString("oid", "abc");
        assertEquals("solromex_global", manager.getGlobalStaticSP().getSPKey());
        assertSame(manager.getGlobalStaticSP(), manager.getGlobalEnvSP());
        assertSame(manager.getGlobalStaticSP(), manager.getUserSP());
        assertEquals("abc", manager.getUserSP().getString("oid", null));

        manager.setServerType(2, 193);
        assertEquals("solromex_2_global", manager.getGlobalEnvSP().getSPKey());
        assertSame(manager.getGlobalEnvSP(), manager.getUserSP());
    }

    @Test
    public void eachUserAndServerHasItsOwnStoreThatOutlivesTheProcess() {
        manager.setServerType(1, 193);
        manager.setUserId(1, 42L, 193);
        assertEquals("solromex_1_user_42_database_ver_187", manager.getUserSP().getSPKey());
        manager.getUserSP().putLong(UserSPConstant.LAST_LOGIN_TIMESTAMP, 1000L);
        manager.getGlobalEnvSP().putBoolean("key_term_sign", true);

        manager.setUserId(1, 43L, 193);
        assertEquals(0L, manager.getUserSP().getLong(UserSPConstant.LAST_LOGIN_TIMESTAMP, 0L));
        manager.setServerType(2, 193);
        assertEquals(false, manager.getGlobalEnvSP().getBoolean("key_term_sign", false));

        // a new start (init again) reads what the first user stored
        SharePreferenceManager.init(RuntimeEnvironment.getApplication(), 193);
        SharePreferenceManager again = SharePreferenceManager.getInstance();
        again.setServerType(1, 193);
        again.setUserId(1, 42L, 193);
        assertEquals(1000L, again.getUserSP().getLong(UserSPConstant.LAST_LOGIN_TIMESTAMP, 0L));
        assertEquals(true, again.getGlobalEnvSP().getBoolean("key_term_sign", false));
    }
}
