package com.tencent.solromex.social.module.checkin;

import com.tencent.mmkv.MMKV;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import solromex.Profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Daily check-in: when the check-in float shows, and when the full-month reward may be claimed. */
@RunWith(RobolectricTestRunner.class)
public class CheckinManagerTest {

    private CheckinManager manager;

    @Before
    public void setUp() {
        manager = CheckinManager.getInstance();
        manager.reset();
        SharePreferenceManager.getInstance().getUserSP().cleanKey("check_in_float");
        cache().clearAll();
    }

    /** The per-user check-in cache CheckinManager restores from (same ID as its getPreferences). */
    private static MMKV cache() {
        return MMKV.mmkvWithID(SocialUtil.getCurServerName() + "_check_in_data_" + AccountManager.getInstance().getUserId2());
    }

    // shouldShowFloat: hidden once checked in today, or once closed today (markFloatTime, kept across a restart via initCache)
    @Test
    public void floatShowsUntilCheckedInOrClosedToday() {
        manager.initialize(false);
        assertFalse(manager.isCheckedInToday());
        assertTrue(manager.shouldShowFloat());

        manager.markFloatTime();
        assertFalse(manager.shouldShowFloat());
        manager.reset();
        manager.initCache();
        assertFalse("closing the float must survive a restart", manager.shouldShowFloat());

        SharePreferenceManager.getInstance().getUserSP().cleanKey("check_in_float");
        manager.reset();
        manager.initialize(true);
        assertTrue(manager.isCheckedInToday());
        assertFalse(manager.shouldShowFloat());
    }

    private void restore(int monthDays, int receivedFullMonthReward) {
        MMKV mmkv = cache();
        mmkv.putLong("time", TimeUtils.getCurrentServerTime());
        mmkv.putBoolean("status", true);
        mmkv.putInt("days", monthDays);
        mmkv.putBytes("check_info", Profile.MonthCheckInInfo.newBuilder()
                .setReceivedFullMonthReward(receivedFullMonthReward).build().toByteArray());
        manager.reset();
        manager.initCache();
    }

    // canClaimReward: only when every day of this month is checked in and the reward was not yet received
    @Test
    public void fullMonthRewardOnlyForAFullMonthNotYetReceived() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(TimeUtils.getCurrentServerTime());
        int daysInMonth = now.getActualMaximum(Calendar.DAY_OF_MONTH);

        restore(daysInMonth, 0);
        assertTrue(manager.isCheckedInToday());
        assertTrue(manager.canClaimReward());

        restore(daysInMonth - 1, 0);
        assertFalse(manager.canClaimReward());

        restore(daysInMonth, 1);
        assertFalse(manager.canClaimReward());
    }
}
