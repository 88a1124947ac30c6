/*
 * Keeps the current user's daily and monthly check-in state in one lazily created instance,
 * mirrored in an MMKV store per server and account. initCache restores that store into memory when
 * memory is empty. initialize records the status it is given and asks the server for fresh info
 * when the day or the status changed. checkIn, fetchCheckInInfo and requestMonthReward send
 * requests whose success handlers update the fields, save them and notify registered
 * CheckinListeners. reset clears only the in-memory state, so initCache can restore the stored
 * copy again.
 */
package com.tencent.solromex.social.module.checkin;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.CheckinChangeEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.GetMonthCheckInRewardRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.GetMonthCheckInRewardRequestUtil;
import com.tencent.solromex.social.core.protocol.request.profile.GetNewCheckInInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.GetNewCheckInInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.profile.NewCheckInRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.NewCheckInRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.mmkv.MMKV;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Profile;
import solromex.UserMedalOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckinManager {
    /**
     * Last month info from the server; null until a fetch succeeds or the stored bytes are parsed,
     * and again after reset.
     */
    private Profile.MonthCheckInInfo monthCheckInInfo;

    /**
     * Keys inside the store from getPreferences; saveToCache and restoreFromCache must use the
     * same key for each field.
     */
    private String timeKey = "time";
    private String daysKey = "days";
    private String statusKey = "status";
    private String continueDayKey = "continue_day";
    private String checkInInfoKey = "check_info";

    /**
     * Server time when the check-in status was last set, whether by a check-in, a server sync or
     * initialize. A value of 0 means nothing is loaded, which initCache uses to decide whether to
     * restore from the store.
     */
    private volatile long lastCheckInTime = 0;
    private int monthCheckInTimes = 0;
    private int continuousCheckInTimes = 0;
    private volatile boolean checkedIn = false;
    private int fallbackCount = 5;
    /**
     * Server time when the check-in float was last closed; 0 lets the float show.
     */
    private long userCheckInFloat = 0;

    private boolean initialized = false;
    /**
     * Callbacks are dispatched by iterating this list, so a listener that adds or removes
     * listeners inside a callback would cause a ConcurrentModificationException.
     */
    private List<CheckinListener> listeners = new ArrayList<>();
    /**
     * Shared by isSameDay and canClaimReward in the default time zone; each use sets the time
     * before reading any field.
     */
    private Calendar calendar = Calendar.getInstance();

    private CheckinManager() {
        initCache();
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance, which runs initCache for whichever account is current
         * at that moment.
         */
        public static final CheckinManager instance = new CheckinManager();
    }

    public static CheckinManager getInstance() {
        return CheckinManager.SingletonHolder.instance;
    }

    /**
     * 读取本地的签到信息, 以及环装漂浮样式
     */
    public void initCache() {
        logState("initCache");
        SharePreferenceManager.CustomSharePreference userSp = SharePreferenceManager.getInstance().getUserSP();
        //内存中还没有数据时, 从本地存储恢复
        if (lastCheckInTime == 0 && getPreferences().getLong(timeKey, 0) > 0) {
            restoreFromCache();
        }
        // The streak survives only if the last check-in is today, or was checked in yesterday. For
        // example, with now at 09:00 on the 6th, "yesterday" is 09:00 on the 5th, so a check-in at
        // 20:00 on the 5th keeps the streak. A check-in made two days ago resets it to 0.
        if (!isSameDay(this.lastCheckInTime, TimeUtils.getCurrentServerTime()) && !(isSameDay(this.lastCheckInTime, TimeUtils.getCurrentServerTime() - 24 * 3600000) && this.checkedIn)) {
            this.continuousCheckInTimes = 0;
            Logger.i("CheckInManager", "initCache reset continueCheckinDays");
        }
        // Without a user store the float time keeps its current value, which is 0 at start or
        // after reset.
        if (userSp != null) {
            this.userCheckInFloat = userSp.getLong("check_in_float", 0);
        } else {
            Logger.e("CheckInManager", " init_just_sp get userSp null");
        }
    }

    /**
     * 需要请求签到信息的情况: 1.当前不是上次签到的同一天  2.传入的签到状态和本地不一致
     * @param inCheckInDate 手动标记当前是否已签到
     */
    public void initialize(boolean inCheckInDate) {
        logState("init");
        // A new day, or a status different from the local one, triggers a server fetch. Its
        // handler compares the server status with whatever checkedIn and lastCheckInTime hold when
        // the reply is handled.
        if (!isSameDay(lastCheckInTime, TimeUtils.getCurrentServerTime()) || checkedIn != inCheckInDate) {
            fetchCheckInInfo();
        }
        // The caller's status is taken as today's status and stamped with the current server time,
        // even when no fetch is made.
        lastCheckInTime = TimeUtils.getCurrentServerTime();
        this.checkedIn = inCheckInDate;
        initialized = true;
        for (CheckinListener listener : listeners) {
            listener.onInitialized();
        }
        logState("init finish");

        //通知变化
        EventBus.getDefault().post(new CheckinChangeEvent());
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 今天是否已签到
     */
    public boolean isCheckedInToday() {
        // A checkedIn flag left over from an earlier day reads as not checked in.
        return checkedIn && isSameDay(lastCheckInTime, TimeUtils.getCurrentServerTime());
    }


    /**
     * The check-in float shows while today's check-in is still open and it was not closed or
     * timed out earlier today.
     */
    public boolean shouldShowFloat() {
        return !isCheckedInToday() && !isSameDay(userCheckInFloat, TimeUtils.getCurrentServerTime());
    }

    /**
     * Records when the check-in float was closed, in the user's store read back by initCache.
     */
    public void markFloatTime() {
        userCheckInFloat = TimeUtils.getCurrentServerTime();
        SharePreferenceManager.CustomSharePreference userSp = SharePreferenceManager.getInstance().getUserSP();
        if (userSp != null) {
            userSp.putLong("check_in_float", userCheckInFloat);
        }
    }

    public int getMonthCheckInTimes() {
        return this.monthCheckInTimes;
    }

    public Profile.MonthCheckInInfo getMonthCheckInInfo() {
        return this.monthCheckInInfo;
    }

    public int getContinuousCheckInTimes() {
        return continuousCheckInTimes;
    }

    /**
     * 是否可以领取签到整月签到奖励
     */
    public boolean canClaimReward() {
        if (getMonthCheckInInfo() != null) {
            // The calendar is moved to now so getActualMaximum gives the number of days in the
            // current month, for example 30 in April. A full month of check-ins, with the
            // whole-month reward still at 0, is claimable.
            calendar.setTimeInMillis(TimeUtils.getCurrentServerTime());

            if (getMonthCheckInInfo().getReceivedFullMonthReward() == 0 && getMonthCheckInTimes() == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                return true;
            }
            // Otherwise a reward is claimable when any medal of the local user whose id is in this
            // month's medal list has status 2. With no cached user info, no id list or no medals,
            // the result is false.
            List<Integer> monthMedalIdList = getMonthCheckInInfo().getCheckInMedalIdListList();
            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            if (allUserInfoModel != null && monthMedalIdList != null && monthMedalIdList.size() > 0) {
                List<UserMedalOuterClass.UserMedal> userMedalList = allUserInfoModel.getMedalList();
                if (userMedalList != null) {
                    for (int i = 0; i < userMedalList.size(); i++) {
                        UserMedalOuterClass.UserMedal um = userMedalList.get(i);
                        if (monthMedalIdList.contains(um.getId())) {
                            if (um.getStatus() == 2) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Two times count as the same day when their day of month matches and they are at most 24
     * hours apart. For example, 23:00 on the 5th and 01:00 on the 6th differ by day, and the 5th
     * of two consecutive months fails the 24-hour check. A stored time of 0 therefore never
     * matches the current time.
     */
    private boolean  isSameDay( long date1, long date2) {

        int day1, day2;
        calendar.setTimeInMillis(date1);
        day1 = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(date2);
        day2 = calendar.get(Calendar.DAY_OF_MONTH);
        if (day2 != day1) {
            return false;
        }
        long timeDiff = Math.abs(date1 - date2);
        return timeDiff <= 86400000;
    }

    /**
     * Clears only memory, not the MMKV store or the listeners, so a later initCache for the same
     * account restores the stored values.
     */
    public void reset() {
        initialized = false;
        lastCheckInTime = 0;
        monthCheckInTimes = 0;
        checkedIn = false;
        userCheckInFloat = 0;
        continuousCheckInTimes = 0;
        monthCheckInInfo = null;
    }


    private void restoreFromCache() {
        // Fields are read one at a time, so an exception, such as one from parsing the stored
        // bytes, keeps the fields read before it and leaves the rest unchanged.
        try {
            lastCheckInTime = getPreferences().getLong(timeKey, 0);
            checkedIn = getPreferences().getBoolean(statusKey, false);
            monthCheckInTimes = getPreferences().getInt(daysKey, 0);
            continuousCheckInTimes = getPreferences().getInt(continueDayKey, 0);
            byte[] dataArray = getPreferences().getBytes(checkInInfoKey, null);
            if (dataArray != null && dataArray.length > 0) {
                monthCheckInInfo = Profile.MonthCheckInInfo.parseFrom(dataArray);
            }
        } catch (Exception e) {
            Logger.e("CheckInManager", "recover error " + e.getMessage());
        }
    }

    private void saveToCache() {
        getPreferences().putLong(timeKey, lastCheckInTime);
        getPreferences().putInt(daysKey, monthCheckInTimes);
        getPreferences().putInt(continueDayKey, continuousCheckInTimes);
        getPreferences().putBoolean(statusKey, checkedIn);
        // With no month info, the previously stored bytes are left in place rather than cleared.
        if (monthCheckInInfo != null){
            getPreferences().putBytes(checkInInfoKey,  monthCheckInInfo.toByteArray());
        }

        logState("save");
    }

    private MMKV getPreferences() {
        // There is one store per server name and account id, and the id is read on each call, so
        // reads and writes follow whichever account is current.
        return MMKV.mmkvWithID(SocialUtil.getCurServerName() + "_check_in_data_" + AccountManager.getInstance().getUserId2());
    }


    public void addListener(CheckinListener listener) {
        listeners.add(listener);
        logState("addCheckInListener");
    }

    private void logState(String tag) {
        // Logs the time, month count, streak, status, month info and user id, joined by
        // underscores.
        Logger.i("CheckInManager", tag + " " + String.format("%d_%d_%d_%s_%s_%d", lastCheckInTime, monthCheckInTimes, continuousCheckInTimes, checkedIn, monthCheckInInfo == null ? "null" : monthCheckInInfo.toString(), AccountManager.getInstance().getUserId2()));
    }

    public void fetchCheckInInfo() {
        logState("update before");
        GetNewCheckInInfoRequestUtil.GetNewCheckInInfo(1, 1, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleCheckInInfo((GetNewCheckInInfoRequestBase.ResponseInfo) response);
            }

            public void handleCheckInInfo(GetNewCheckInInfoRequestBase.ResponseInfo response) {
                // A reply without continuous check-in info changes nothing and notifies no
                // listener.
                if (response != null && response.response != null && response.response.hasContinuousCheckInInfo()) {
                    Profile.ContinuousCheckInInfo info = response.response.getContinuousCheckInInfo();
                    // When the server status differs from the local one, a local status from an
                    // earlier day is replaced by the server's. On the same day, a local "not
                    // checked in" is replaced, but a local check-in today is kept even if the
                    // server reports none.
                    if (checkedIn != (info.getCheckInStatus() == 1)) {
                        if (!isSameDay(lastCheckInTime, TimeUtils.getCurrentServerTime())) {
                            checkedIn = info.getCheckInStatus() == 1;
                            lastCheckInTime = TimeUtils.getCurrentServerTime();
                        } else {
                            if (!checkedIn) {
                                checkedIn = info.getCheckInStatus() == 1;
                                lastCheckInTime = TimeUtils.getCurrentServerTime();
                            } else {
                                Logger.i("CheckInManager", "update checkin Status ,use local status");
                            }
                        }
                    } else {
                        // Matching statuses only refresh the timestamp, which keeps the status
                        // counted as today's.
                        lastCheckInTime = TimeUtils.getCurrentServerTime();
                    }
                    // Counts and month info always come from the server, whichever status was
                    // kept.
                    monthCheckInTimes = info.getMonthCheckInTimes();
                    continuousCheckInTimes = info.getContinuousCheckInTimes();
                    monthCheckInInfo = response.response.getMonthCheckInInfo();
                    logState("update onSuccess");
                    saveToCache();
                    if (listeners != null) {
                        for (CheckinListener listener : listeners) {
                            listener.onCheckInInfoUpdated();
                        }
                    }
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                Logger.i("CheckInManager", "GetCheckInInfo errorCode " + errCode);
                if (listeners != null) {
                    for (CheckinListener listener : listeners) {
                        listener.onCheckInInfoError(errCode);
                    }
                }
            }
        });
    }

    public void requestMonthReward() {
        Logger.i("CheckInManager", "getMonthCheckinReward");
        GetMonthCheckInRewardRequestUtil.GetMonthCheckInReward(getMonthCheckInTimes(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleMonthRewardSuccess((GetMonthCheckInRewardRequestBase.ResponseInfo) response);
            }

            public void handleMonthRewardSuccess(GetMonthCheckInRewardRequestBase.ResponseInfo response) {
                Logger.i("CheckInManager", "getMonthCheckinReward success do update ");
                // A claimed reward changes the month state, so the info is fetched again.
                // Listeners hear only through that fetch's callbacks.
                fetchCheckInInfo();
                refreshAssets();

            }

            @Override
            public void onError(int errCode, String msg) {
                Logger.i("CheckInManager", "getMonthCheckinReward  error " + errCode + "  " + msg);
                CustomToastView.showToastView(" 满月签到奖励领取失败");
            }
        });
    }

    public void checkIn() {
        if (listeners != null) {
            for (CheckinListener listener : listeners) {
                // Listeners hear onCheckInStart before the request is sent.
                listener.onCheckInStart();
            }
        }

        NewCheckInRequestUtil.NewCheckIn(new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleCheckInResponse((NewCheckInRequestBase.ResponseInfo) response);
            }

            public void handleCheckInResponse(NewCheckInRequestBase.ResponseInfo response) {
                // The reply's counts replace the local ones and today is marked as checked in, so
                // a later sync today keeps this status even if the server reports otherwise.
                monthCheckInTimes = response.response.getMonthCheckInTimes();
                continuousCheckInTimes = response.response.getContinuousCheckInTimes();
                checkedIn = true;
                lastCheckInTime = TimeUtils.getCurrentServerTime();

                //通知变化
                EventBus.getDefault().post(new CheckinChangeEvent());
                saveToCache();
                fetchMonthCheckInInfo();
                refreshAssets();
                if (listeners != null) {
                    for (CheckinListener listener : listeners) {
                        listener.onCheckInSuccess();
                    }
                }

            }

            @Override
            public void onError(int errCode, String msg) {
                if (listeners != null) {
                    for (CheckinListener listener : listeners) {
                        listener.onCheckInError(errCode);
                    }
                }
            }
        });
    }

    private void fetchMonthCheckInInfo(){
        logState("updateMonthCheckInfo before");
        // Unlike fetchCheckInInfo, this refreshes only the month info and leaves the status and
        // counts as the check-in reply set them.
        GetNewCheckInInfoRequestUtil.GetNewCheckInInfo(0, 1, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleMonthInfoResponse((GetNewCheckInInfoRequestBase.ResponseInfo) response);
            }

            public void handleMonthInfoResponse(GetNewCheckInInfoRequestBase.ResponseInfo response) {
                if (response != null && response.response != null && response.response.hasMonthCheckInInfo()) {
                    monthCheckInInfo = response.response.getMonthCheckInInfo();
                    logState("updateMonthCheckInfo onSuccess");
                    saveToCache();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                // A failure here is only logged; the state saved after the check-in stays as it
                // is.
                Logger.i("CheckInManager", "updateMonthCheckInfo errorCode " + errCode);
            }
        });
    }

    private void refreshAssets () {
        Logger.i("CheckInManager", "updateAssert");
        ShopProtocolUtil.getAssetsRequest(false, true, true, null);
    }

    public void removeListener(CheckinListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Removes every registered listener, including those added by other screens.
     */
    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * onInitialized comes from initialize, onCheckInInfoUpdated and onCheckInInfoError from
     * fetchCheckInInfo, and the last three from checkIn. Each is called on listeners in the order
     * they were added.
     */
    public interface CheckinListener {
        void onInitialized();

        void onCheckInInfoUpdated();

        void onCheckInInfoError(int errorCode);

        void onCheckInStart();

        void onCheckInSuccess();

        void onCheckInError(int errorCode);
    }

}
