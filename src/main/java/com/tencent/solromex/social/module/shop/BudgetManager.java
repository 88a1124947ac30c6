/*
 * Decides whether a shop budget banner is shown, keeping every piece of budget state in the user's
 * shared preferences rather than in fields. refreshBudgetInfo copies the configured budget into
 * those preferences whenever its id changes and resets the click markers. isShowBudget combines
 * the on flag, the start/end window in epoch seconds and those markers. scheduleRefresh arms a
 * UI-thread timer for the next change point, and each firing posts an UpdateBudgetEvent and arms
 * the next one. onBudgetClicked records a click and posts the same event.
 */
package com.tencent.solromex.social.module.shop;

import cn.finalteam.galleryfinal.dlg.HandlerFactory;

import com.tencent.cos.xml.utils.DateUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.UpdateBudgetEvent;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class BudgetManager {

    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel the pending timer
     * before a new one is posted.
     */
    private Runnable refreshTask = () -> onBudgetTimeout();

    public static BudgetManager getInstance() {
        return InstanceHolder.instance;
    }

    // 定时刷新
    private void onBudgetTimeout() {
        // 触发刷新显示
        EventBus.getDefault().post(new UpdateBudgetEvent(false));
        // 定时刷新
        scheduleRefresh();
    }

    private int getBudgetId() {
        // The default of -1 means nothing is stored yet, so the first configured budget with
        // another id gets copied in.
        return SharePreferenceManager.getInstance().getUserSP().getInt("budget_id", -1);
    }

    private void setBudgetId(int budgetId) {
        SharePreferenceManager.getInstance().getUserSP().getEditor().putInt("budget_id", budgetId).commit();
    }

    public boolean isBudgetOn() {
        return SharePreferenceManager.getInstance().getUserSP().getBoolean("budget_isOn", false);
    }

    private void setBudgetOn(boolean budgetOn) {
        SharePreferenceManager.getInstance().getUserSP().getEditor().putBoolean("budget_isOn", budgetOn).commit();
    }

    public boolean isBudgetRepeated() {
        return SharePreferenceManager.getInstance().getUserSP().getBoolean("budget_repeated", false);
    }

    private void setBudgetRepeated(boolean budgetRepeated) {
        SharePreferenceManager.getInstance().getUserSP().getEditor().putBoolean("budget_repeated", budgetRepeated).commit();
    }

    public boolean hasBudgetText() {
        return SharePreferenceManager.getInstance().getUserSP().getBoolean("budget_has_text", false);
    }

    private void setHasBudgetText(boolean budgetHasText) {
        SharePreferenceManager.getInstance().getUserSP().getEditor().putBoolean("budget_has_text", budgetHasText).commit();
    }

    public String getBudgetText() {
        return SharePreferenceManager.getInstance().getUserSP().getString("budget_text", "");
    }

    private void setBudgetText(String text) {
        SharePreferenceManager.getInstance().getUserSP().getEditor().putString("budget_text", text).commit();
    }

    public int getStartTime() {
        return SharePreferenceManager.getInstance().getUserSP().getInt("budget_start_time", 0);
    }

    private void setStartTime(int startTime) {
        SharePreferenceManager.getInstance().getUserSP().getEditor().putInt("budget_start_time", startTime).commit();
    }

    public int getEndTime() {
        return SharePreferenceManager.getInstance().getUserSP().getInt("budget_end_time", 0);
    }

    private static void setEndTime(int endTime) {
        SharePreferenceManager.getInstance().getUserSP().getEditor().putInt("budget_end_time", endTime).commit();
    }

    private boolean isClickedBudget() {
        return SharePreferenceManager.getInstance().getUserSP().getBoolean("budget_is_click", false);
    }

    private void setClickedBudget(boolean isClick) {
        SharePreferenceManager.getInstance().getUserSP().getEditor().putBoolean("budget_is_click", isClick).commit();
    }

    private long getClickDate() {
        return SharePreferenceManager.getInstance().getUserSP().getLong("budget_click_date", 0l);
    }

    private void setClickDate(long date) {
        SharePreferenceManager.getInstance().getUserSP().putLong("budget_click_date", date);
    }

    /**
     * Both timestamps are formatted as "yyyy-MM-dd", so a click counts as today only for the
     * calendar day it happened in.
     */
    private boolean isClickedToday() {

        long clickDate = getClickDate();
        long now = System.currentTimeMillis();
        String formatClickDate = DateUtils.getFormatTime("yyyy-MM-dd", clickDate);
        Logger.d("BudgetManager",formatClickDate);
        String formatNow = DateUtils.getFormatTime("yyyy-MM-dd", now);
        Logger.d("BudgetManager",formatNow);

        // A click date of 0 from a fresh budget formats to a day long past, so the result is
        // false until the next click.
        return isClickedBudget() && formatClickDate.equals(formatNow);
    }

    /*同步刷新预算信息*/
    private void refreshBudgetInfo() {

        ShopConfOuterClass.ClientShopBudgetConf fitConf = ShopConfigUtil.getCurrentBudgetConf();
        int fitId = ShopConfigUtil.getCurrentBudgetId();

        // Stored values change only when the configured id differs from the stored one, so
        // repeated calls for the same budget keep the click markers.
        if (fitId != getBudgetId() && fitConf != null) {
            boolean isOn = fitConf.getIsOn() == 1;
            // Only the day-show budget type counts as repeating, and a missing type counts as not
            // repeating.
            boolean isRepeated = fitConf.hasBudgetType() && fitConf.getBudgetType() == ShopConfOuterClass.ResShopBudgetType.RES_SHOP_BUDGET_TYPE_DAY_SHOW;

            Logger.d("BudgetManager","refreshBudgetInfo -> " +
                    "fitId: " + fitId +
                    "; curId: " + getBudgetId() +
                    "; isOn: " + isOn +
                    "; isRepeated: " + isRepeated);

            // All budget fields are written together so that later reads describe a single
            // configuration.
            setBudgetId(fitConf.getId());
            setBudgetOn(isOn);
            setBudgetRepeated(isRepeated);
            setBudgetText(fitConf.getBudgetText());
            setStartTime(fitConf.getStartTime());
            setEndTime(fitConf.getEndTime());
            setHasBudgetText(fitConf.hasBudgetText());

            // 如果是新一轮活动，要把标记位置空
            setClickDate(0l);
            // Together with the zeroed click date, this makes a new budget show again even if the
            // previous one was dismissed.
            setClickedBudget(false);
        }
    }

    /*查询是否展示预算*/
    public boolean isShowBudget() {

        // Epoch seconds, the same unit as the stored start and end times.
        int curTime = (int) (System.currentTimeMillis() / 1000);

        Logger.d("BudgetManager",
                "isShowBudget -> " + "curTime: " + curTime +
                "; isRepeated: " + isBudgetRepeated() +
                "; isClickToday: " + isClickedToday() +
                "; isClickBudget: " + isClickedBudget() +
                "; isOn: " + isBudgetOn() + "; startTime: " + getStartTime() + "; endTime: " + getEndTime());

        // A daily budget counts as dismissed only on the day it was clicked. A one-off budget
        // stays dismissed after one click until a new budget id resets the marker.
        boolean isClick = (isBudgetRepeated() && isClickedToday())
                || (!isBudgetRepeated() && isClickedBudget());

        // Both ends of the window are inclusive. For example, with start 100 and end 200, a
        // current time of 200 still shows the banner.
        return isBudgetOn() && curTime >= getStartTime() && curTime <= getEndTime() && !isClick;
    }

    private int getTodayEndTimestamp() {

        Calendar cal = Calendar.getInstance();
        // Sets today's date at 00:00:00 local time.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        // Adds one day in milliseconds and converts to seconds, giving the next local midnight.
        return (int) ((cal.getTime().getTime() + 1000 * 60 * 60 * 24) / 1000);
    }

    /*距离自动刷新的时间*/
    private int getRemainingSeconds() {
        int curTime = (int) (System.currentTimeMillis() / 1000);

        // A daily budget next changes at midnight, when the click from today expires. Otherwise it
        // changes at the budget's end time.
        int endTime = isBudgetRepeated() ? getTodayEndTimestamp() : getEndTime();

        // Negative once the end time has passed. For example, an end of 1000 at a current time of
        // 1010 gives -10.
        return endTime - curTime;
    }

    /*处理点击移除事件*/
    public void onBudgetClicked() {

        // Clicks are ignored while the banner is hidden, so an already dismissed or expired budget
        // keeps its markers.
        if(!isShowBudget()) return;

        setClickedBudget(true);
        setClickDate(System.currentTimeMillis());
        // Runs after the click is recorded, so if a new budget id has appeared its reset wins and
        // the new banner is shown.
        refreshBudgetInfo();

        // Listeners then re-query isShowBudget and hide the banner.
        EventBus.getDefault().post(new UpdateBudgetEvent(false));
    }

    public String getBudgetTextOrEmpty() {
        // Falls back to an empty string when the configuration carried no text.
        return hasBudgetText() ? getBudgetText() : "";
    }

    // 开始定时刷新
    public void scheduleRefresh() {
        // Syncs the stored budget with the configuration before computing the delay, so the delay
        // is based on the current budget.
        refreshBudgetInfo();
        int nxtTime = getRemainingSeconds();

        Logger.d("BudgetManager", "doRefreshBudget -> nxtTime：" + nxtTime);

        // Once the end time has passed, no timer is posted, so refreshing stops until something
        // calls scheduleRefresh again.
        if (nxtTime < 0) return;

        // Removing first keeps at most one refresh pending however often this is called.
        HandlerFactory.getHandler("thread_ui").removeCallbacks(refreshTask);
        HandlerFactory.getHandler("thread_ui").postDelayed(refreshTask, nxtTime * 1000L);
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static BudgetManager instance = new BudgetManager();
    }
}
