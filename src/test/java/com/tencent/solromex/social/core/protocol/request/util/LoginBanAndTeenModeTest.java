package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager.RoomConfig.RoomType;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.teenager.TeenModeManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import solromex.Common;
import solromex.GlobalConf;
import solromex.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the login reply's ban list and teen-mode status switch on: voice ban and teen-mode restriction. */
@RunWith(RobolectricTestRunner.class)
public class LoginBanAndTeenModeTest {

    /** Ban end as unsigned seconds: 0xFFFFFFFF is the year 2106 (stored as int -1), 1 is 1970. */
    private static final int FAR_FUTURE = 0xFFFFFFFF;
    private static final int LONG_PAST = 1;

    @Before
    public void setUp() throws Exception {
        // a logged-in Apollo session has an open ID (the login report reads it)
        Field openId = ApolloJniUtil.class.getDeclaredField("sCachedOpenId");
        openId.setAccessible(true);
        openId.set(null, "openid-42");
    }

    @After
    public void tearDown() throws Exception {
        setCommonConf(null);
    }

    /** The server's global_common_conf.bin as ConfigUtil holds it (null: read it again). */
    private static void setCommonConf(GlobalConf.GlobalCommonConfList list) throws Exception {
        Field f = ConfigUtil.class.getDeclaredField("globalCommonConfList");
        f.setAccessible(true);
        f.set(null, list);
    }

    private static GlobalConf.GlobalCommonConfList childModeConf(int on, int enableHour, int disableHour) {
        return GlobalConf.GlobalCommonConfList.newBuilder()
                .addListData(GlobalConf.GlobalCommonConf.newBuilder().setKey(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_CHILD_MODE_ON).setValue(on))
                .addListData(GlobalConf.GlobalCommonConf.newBuilder().setKey(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_CHILD_MODE_ENABLE_TIME).setValue(enableHour))
                .addListData(GlobalConf.GlobalCommonConf.newBuilder().setKey(GlobalConf.ResCommonConfKey.RES_COMMON_CONF_KEY_CHILD_MODE_DISABLE_TIME).setValue(disableHour))
                .build();
    }

    private static Common.BanInfo ban(int type, int endSeconds) {
        return Common.BanInfo.newBuilder().setBanType(type).setBanTime(endSeconds).setBanReason("test").build();
    }

    private static void login(int childModeStatus, Common.BanInfo... bans) {
        Login.LoginRsp.Builder rsp = Login.LoginRsp.newBuilder().setUid(42L).setChildModeStatus(childModeStatus);
        for (Common.BanInfo b : bans) rsp.addBanInfoList(b);
        LoginProtocolUtil.onNetworkLoginRequestSuccess(false, rsp.build(), false, 42L);

    }

    // stored banInfoList_2 + GMERoomAudioManager.refreshBaninfo (unsigned end time) -> getMicEnable false;
    // a login whose voice ban has ended gives the mic back
    @Test
    public void voiceBanTurnsTheMicOffUntilItEnds() {
        SharePreferenceManager.getInstance().getUserSP().putBoolean(RoomType.ENTERTAINMENT.toString() + "_gcloud_mic", true);

        login(0, ban(2, FAR_FUTURE));
        assertFalse(GMERoomAudioManager.getMicEnable(RoomType.ENTERTAINMENT));

        login(0, ban(2, LONG_PAST));
        assertTrue(GMERoomAudioManager.getMicEnable(RoomType.ENTERTAINMENT));
    }

    // handleTeenMode -> TeenModeManager.init(on, bannedByTeenMode): restricted only with teen mode on and a type 4 ban
    @Test
    public void teenModeBanRestrictsOnlyWhenTeenModeIsOn() {
        login(1, ban(4, FAR_FUTURE));
        assertTrue(TeenModeManager.getInstance().shouldRestrict());

        login(0, ban(4, FAR_FUTURE));
        assertFalse(TeenModeManager.getInstance().shouldRestrict());
    }

    // TeenModeManager.init/setEnable(getChildModeOn()==1) and isInTeenagerTimeWindow: the server switch turns the
    // whole feature off; equal allowed hours mean no allowed window, so teen mode restricts all day even without a ban
    @Test
    public void teenModeFollowsTheServerSwitchAndAllowedHours() throws Exception {
        setCommonConf(childModeConf(0, 6, 22));
        login(1, ban(4, FAR_FUTURE));
        assertFalse(TeenModeManager.getInstance().shouldRestrict());

        setCommonConf(childModeConf(1, 8, 8));
        login(1);
        assertTrue(TeenModeManager.getInstance().shouldRestrict());
        login(0);
        assertFalse(TeenModeManager.getInstance().shouldRestrict());
    }
}
