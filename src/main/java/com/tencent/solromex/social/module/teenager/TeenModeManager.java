/*
 * Decides whether teen mode restrictions apply, and counts foreground usage time while they don't.
 * Four values (mode on, mode active, allowed, last pop-up time) live in the user
 * SharedPreferences. Each is read once into a memory cache, which its setter refreshes only after
 * a successful commit. init or turnOnTeenagerMode starts a chain of 5-second ticks on the
 * main-thread handler; each tick stops the chain if shouldRestrict holds, and otherwise reports
 * usage through scheduleTiming and posts the next tick. Changes in restriction go out as
 * TeenModeActiveEvent on the default EventBus, and showPopUpIfNeeded shows TeenagerDialog at most
 * once per configured day gap.
 */
package com.tencent.solromex.social.module.teenager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.TeenModeActiveEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.teenager.ReportChildModeTimeRequestBase;
import com.tencent.solromex.social.core.protocol.request.teenager.ReportChildModeTimeRequestUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TeenModeManager {
    private static final String TAG = "TeenModeManager";

    /**
     * Reads the preference only on the first call, defaulting to false when the key is absent;
     * later calls return the cached value, so writes to that key made outside setTeenagerModeOn
     * are not seen.
     */
    public boolean isTeenagerModeOn(){
        if (teenagerModeCached){
            return teenagerModeOn;
        }
        teenagerModeOn = SharePreferenceManager.getInstance().getUserSP().getBoolean("teenager_mode_is_on", false);
        teenagerModeCached = true;
        return teenagerModeOn;
    }

    /**
     * 开启或关闭青少年模式
     * @param on                    是否开启青少年模式
     */
    private void setTeenagerModeOn(boolean on){
        // The cache changes only if commit() reports success; on failure the old cached value
        // stays, or a fresh read happens on the next call.
        if (SharePreferenceManager.getInstance().getUserSP().getEditor().putBoolean("teenager_mode_is_on", on).commit()){
            this.teenagerModeOn = on;
            teenagerModeCached = true;
        }
    }

    private boolean isTeenagerModeActive(){
        if (teenagerActiveCached){
            return teenagerModeActive;
        }
        teenagerModeActive = SharePreferenceManager.getInstance().getUserSP().getBoolean("teenager_mode_is_active", false);
        teenagerActiveCached = true;
        return teenagerModeActive;
    }

    private void setTeenagerModeActive(boolean active){
        if (SharePreferenceManager.getInstance().getUserSP().getEditor().putBoolean("teenager_mode_is_active", active).commit()){
            this.teenagerModeActive = active;
            teenagerActiveCached = true;
        }
    }

    /**
     * Zero, the default when the key is absent, means the pop-up has never been shown.
     */
    private long getLastPopUpTime(){
        if (lastPopUpTimeCached){
            return lastPopUpTime;
        }
        lastPopUpTime = SharePreferenceManager.getInstance().getUserSP().getLong("last_pop_up_time", 0);
        lastPopUpTimeCached = true;
        return lastPopUpTime;
    }

    private void setLastPopUpTime(long lastTime){
        if (SharePreferenceManager.getInstance().getUserSP().getEditor().putLong("last_pop_up_time", lastTime).commit()){
            this.lastPopUpTime = lastTime;
            lastPopUpTimeCached = true;
        }
    }

    /**
     * Whether teen mode is allowed at all; init rewrites it from config, so before init this
     * returns the value stored by an earlier session.
     */
    public boolean isEnable(){
        if (allowCached){
            return allowTeenagerMode;
        }
        allowTeenagerMode = SharePreferenceManager.getInstance().getUserSP().getBoolean("allow_teenager_mode", false);
        allowCached = true;
        return allowTeenagerMode;
    }

    private void setEnable(boolean enable){
        if (SharePreferenceManager.getInstance().getUserSP().getEditor().putBoolean("allow_teenager_mode", enable).commit()){
            this.allowTeenagerMode = enable;
            allowCached = true;
        }
    }

    /**
     * 青少年模式开关缓存
     */
    private boolean teenagerModeOn = false;
    /**
     * Each cached flag below is set once its value has been loaded or committed; until then the
     * field beside it means nothing.
     */
    private boolean teenagerModeCached = false;

    /**
     * 青少年模式激活缓存
     */
    private boolean teenagerModeActive = false;
    private boolean teenagerActiveCached = false;

    private long lastPopUpTime = 0;
    private boolean lastPopUpTimeCached = false;

    private boolean allowTeenagerMode;
    private boolean allowCached = false;

    /**
     * Lazy singleton: the holder class, and with it the one instance and its handler, is created
     * on the first call.
     */
    public static TeenModeManager getInstance(){
        return ManagerHolder.instance;
    }

    private static class ManagerHolder{
        private static TeenModeManager instance = new TeenModeManager();
    }

    /**
     * Runs on the main looper and holds the manager only weakly, so a pending tick does not keep
     * it alive and does nothing after it is collected.
     */
    private static class TeenModeHandler extends Handler{

        private TeenModeHandler(TeenModeManager outer){
            super(Looper.getMainLooper());
            this.outerRef = new WeakReference<>(outer);
        }

        private static final int TIME_TICK_MSG = 0x111;
        private WeakReference<TeenModeManager> outerRef;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick ends the chain when restriction applies; otherwise scheduleTiming reports and
            // queues the next tick 5 seconds later, so the chain runs until mode is turned off or
            // restriction starts.
            if (msg.what == TIME_TICK_MSG){
                TeenModeManager outer = outerRef.get();
                if (outer == null){
                    return;
                }
                if (outer.shouldRestrict()){
                    return;
                }
                outer.scheduleTiming();
            }
        }
    }

    private TeenModeHandler handler;
    private TeenModeManager(){
        handler = new TeenModeHandler(this);
    }

    /**
     * Nothing happens when teen mode is not allowed or the configured gap is zero days.
     */
    public void showPopUpIfNeeded(Context context){
        if (!isEnable()){
            return;
        }
        int dayCount = ConfigUtil.getChildProtectionPopupGap();
        Logger.d(TAG, "gap：" + dayCount);
        if (dayCount == 0){
            return;
        }
        long lastTime = getLastPopUpTime();
        long curTime = System.currentTimeMillis();
        Logger.d(TAG, "lastTime：" + lastTime);
        Logger.d(TAG, "curTime：" + curTime);
        // Shows the dialog on the first run (lastTime 0) or once more than dayCount days have
        // passed; for example, a gap of 3 is 3 × 86,400,000 = 259,200,000 ms. The 24L literal
        // makes the product long, so it cannot overflow int. The time is saved only after show()
        // has run.
        if (curTime - lastTime > dayCount * 24L * 60 * 60 * 1000 || lastTime == 0){
            Logger.d(TAG, "弹出青少年模式提示窗");
            TeenagerDialog teenagerDialog = new TeenagerDialog(context);
            teenagerDialog.show();
            setLastPopUpTime(curTime);
        }
    }

    /**
     * 当前时间是否处于青少年模式限制时段，即配置的两个整点之间的时段以外；两个整点相同时视为全天限制
     */
    private boolean isInTeenagerTimeWindow(){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date start = null;
        Date end = null;
        Date date = null;
        int enableTime = ConfigUtil.getChildModeEnableTime();
        int disableTime = ConfigUtil.getChildModeDisableTime();
        if (enableTime == disableTime){
            return true;
        }
        // Taking min and max makes the order of the two hours irrelevant: 22 and 8 give the same
        // 08:00–22:00 span as 8 and 22.
        int startHour = Math.min(enableTime, disableTime);
        int endHour = Math.max(enableTime, disableTime);
        String startTime = String.format(Locale.CHINA, "%02d:00", startHour);
        String endTime = String.format(Locale.CHINA, "%02d:00", endHour);
        Logger.d(TAG, startTime);
        Logger.d(TAG, endTime);
        try {
            // Formatting now as HH:mm and parsing it back drops the date, so now, start and end
            // fall on the same day and compare by time of day alone. With the span 08:00–22:00,
            // 23:30 lies outside and the method returns true, while exactly 22:00 counts as
            // inside.
            date = format.parse(format.format(new Date()));
            start = format.parse(startTime);
            end = format.parse(endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any parse failed, the method reports no restriction.
        if (date == null || start == null || end == null){
            return false;
        }
        return !isBetween(date, start, end);
    }

    private static boolean isBetween(Date currentTime, Date start, Date end) {
        return currentTime.getTime() >= start.getTime() && currentTime.getTime() <= end.getTime();
    }

    /**
     * Stores the given on and active flags, resets the minute counter and recomputes allowed from
     * config before deciding. The event is posted only to start restriction, never to clear it,
     * and the first tick is queued for 5 seconds later only when mode is on and allowed.
     */
    public void init(boolean teenagerModeOn, boolean teenagerModeActive){
        Logger.d(TAG, "init isOn：" + teenagerModeOn);
        Logger.d(TAG, "init isActive：" + teenagerModeActive);
        setTeenagerModeOn(teenagerModeOn);
        setTeenagerModeActive(teenagerModeActive);
        elapsedSeconds = 0;
        setEnable(ConfigUtil.getChildModeOn() == 1);
        if (shouldRestrict()){
            EventBus.getDefault().post(new TeenModeActiveEvent(true));
        }
        if (isTeenagerModeEnabled()){
            handler.sendEmptyMessageDelayed(TeenModeHandler.TIME_TICK_MSG, 5 * 1000);
        }
    }

    void turnOnTeenagerMode() {
        this.setTeenagerModeOn(true);
        // Clears any pending tick, then posts a tick at once, so only one tick chain runs.
        handler.removeMessages(TeenModeHandler.TIME_TICK_MSG);
        scheduleTiming();
        // This reset runs after the immediate tick from scheduleTiming, so the first reported
        // minute is counted from here.
        elapsedSeconds = 0;
        if (shouldRestrict()){
            EventBus.getDefault().post(new TeenModeActiveEvent(true));
        }
    }

    void turnOffTeenagerMode() {
        this.setTeenagerModeOn(false);
        handler.removeMessages(TeenModeHandler.TIME_TICK_MSG);
        // Posts false even if no restriction was in force.
        EventBus.getDefault().post(new TeenModeActiveEvent(false));
    }

    /**
     * True only when mode is on and allowed, and then either the active flag is set or the current
     * time falls outside the allowed span.
     */
    public boolean shouldRestrict() {
        return isTeenagerModeEnabled() && isTeenagerModeActive()
                || isTeenagerModeEnabled() && isInTeenagerTimeWindow();
    }

    private boolean isTeenagerModeEnabled() {
        Logger.d(TAG, "teenagerModeIsOn：" + isTeenagerModeOn());
        Logger.d(TAG, "allowTeenagerMode：" + isEnable());
        return isTeenagerModeOn() && isEnable();
    }

    /**
     * Each call queues one more tick, so callers either clear pending ticks first or call it from
     * within a tick, which keeps a single chain.
     */
    private void scheduleTiming(){
        reportUsageTime();
        handler.sendEmptyMessageDelayed(TeenModeHandler.TIME_TICK_MSG, 5 * 1000);
    }

    /**
     * Seconds counted toward the next one-minute report; it lives only in memory, so it restarts
     * at zero in each new process and on init.
     */
    private int elapsedSeconds = 0;

    /**
     * Counts time only while mode is enabled, the active flag is off and the app is in the
     * foreground. Every 12th counted tick (12 × 5 = 60 s) reports one minute; a failed report is
     * only logged, not retried.
     */
    private void reportUsageTime(){
        if (isTeenagerModeEnabled() && !isTeenagerModeActive() && ActivityManager.isForeground()){
            if (tickElapsedSeconds()){
                ReportChildModeTimeRequestUtil.ReportChildModeTime(60, new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        ReportChildModeTimeRequestBase.ResponseInfo info = (ReportChildModeTimeRequestBase.ResponseInfo) data;
                        handleResponse(info);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        Logger.d(TAG, "计时失败一次");
                    }

                    public void handleResponse(ReportChildModeTimeRequestBase.ResponseInfo info){
                        Logger.d(TAG, "计时一分钟");
                    }
                });
            }
        }
    }

    /**
     * Adds one 5-second tick; on reaching 60 the counter resets to zero and the method returns
     * true.
     */
    private boolean tickElapsedSeconds(){
        Logger.d(TAG, "计时5秒");
        elapsedSeconds += 5;
        if (elapsedSeconds >= 60){
            elapsedSeconds = 0;
            return true;
        }else {
            return false;
        }
    }
}
