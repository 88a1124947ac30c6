/*
 * Shows a guide dialog built from virtual-DOM components rendered into a FlashLayout, with a
 * confirm button and a "later" button. showPermissionGuide opens it only when isPermissionGranted,
 * which reads three user-preference values, returns false. Showing the dialog writes the
 * xuanfuqiu_permission flag, and also xuanfuqiu_close when the setting key is nonzero, so the next
 * check passes. Confirming sets guideConfirmed; onDestroy then resets the setting key to 0, posts
 * a SettingChangedEvent and opens the permission page on the UI thread.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.setting.XuanfuqiuSettingFragment;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.PermissionUtils;

import de.greenrobot.event.EventBus;

public class XuanfuqiuPermissionFragment extends BaseFragment {

    /**
     * Check icon shared by the three guide rows, loaded once when the fragment instance is
     * constructed.
     */
    Drawable checkIcon = VitualDom.getDrawable(R.drawable.icon_gouxuan);

    /**
     * Set only by the confirm button and read in onDestroy, so the follow-up actions run after
     * confirmation and not after the "later" button.
     */
    private boolean guideConfirmed = false;

    public static void showPermissionGuide(Context activity) {
        if (!isPermissionGranted() && activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseActivity = (BaseFragmentActivity) activity;
            XuanfuqiuPermissionFragment fragment = new XuanfuqiuPermissionFragment();
            baseActivity.startFragment(fragment,
                    null, false, 2, true);
        }
    }

    /**
     * True only when the permission flag is set and either the setting key is 0 or xuanfuqiu_close
     * is true. Example: flag true, key 1, close false gives false; flag true, key 0 gives true
     * whatever close holds.
     */
    public static boolean isPermissionGranted() {
        boolean isPermissionAllowed = SharePreferenceManager.getInstance().getUserSP().getBoolean("xuanfuqiu_permission", false);
        int isDialongAllowed = SharePreferenceManager.getInstance().getUserSP().getInt(XuanfuqiuSettingFragment.prefKey, 0);
        boolean isServiceOpened = true;

        if (isPermissionAllowed && isDialongAllowed != 0) {
            isServiceOpened = SharePreferenceManager.getInstance().getUserSP().getBoolean("xuanfuqiu_close", false);
        }
        return isPermissionAllowed && isServiceOpened;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout mContentContainer = new RelativeLayout(getContext());
        mContentContainer.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
        mContentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        try {
            final RelativeLayout dialogCustomContentLayout = new RelativeLayout(container.getContext());
            // The dialog is 310x400 density-independent units converted to pixels; -1 is
            // RelativeLayout.TRUE, which turns on CENTER_IN_PARENT.
            dialogCustomContentLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) (310 * VitualDom.getDensity()), (int) (400 * VitualDom.getDensity())));
            ((RelativeLayout.LayoutParams) dialogCustomContentLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            dialogCustomContentLayout.setClipToPadding(false);
            dialogCustomContentLayout.setClipChildren(false);

            (mContentContainer).addView(dialogCustomContentLayout);
            // The dialog starts at half scale and half alpha, pivoting on its center (155, 200
            // units), then animates to full size and opacity over 300 ms.
            dialogCustomContentLayout.setScaleX(0.5f);
            dialogCustomContentLayout.setScaleY(0.5f);
            dialogCustomContentLayout.setPivotX(310 * 0.5f * VitualDom.getDensity());
            dialogCustomContentLayout.setPivotY(400 * 0.5f * VitualDom.getDensity());
            dialogCustomContentLayout.setAlpha(0.5f);
            dialogCustomContentLayout.animate().alpha(1f).scaleX(1f).scaleY(1f).setInterpolator(BezierUtil.globalInterpolator).setDuration(300).start();

            FlashLayout flashLayout = new FlashLayout(container.getContext());
            flashLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialogCustomContentLayout.addView(flashLayout);

            // Component coordinates use the same 310x400 units as the container; every later
            // component is added under this root rect.
            ViewComponent rootComponent = LayoutSnippet.rect(0, 0, 310, 400, 0xff7A7EFC, 5, null);
            // 下半部分白色背景
            ViewComponent whiteBg = LayoutSnippet.rect(0, 160, 310, 400 - 160, 0xffffffff, 5, rootComponent);
            whiteBg.prop.backgroundCornerSpec = new boolean[]{false, false, true, true};

            // 上部背景图
            Drawable topBg = VitualDom.getDrawable(R.drawable.dingbuguang);
            // The top image is 310 units wide and 310*160/310 = 160 units tall, which fills the
            // area above the white panel that starts at y = 160.
            topBg.setBounds(0, 0, (int) (310 * VitualDom.getDensity()), (int) (310 * VitualDom.getDensity() * 160 / 310));
            LayoutSnippet.image(0, 0, 310, 310 * 160 / 310, topBg, rootComponent);

            LayoutSnippet.image(126, 36, 58, 52, VitualDom.getDrawable(R.drawable.icon_xuanfuqiukaiqitixing), rootComponent);

            // 标题
            TextComponent title = LayoutSnippet.text(0, 110, 310, 26, "试试有趣的悬浮球", 25, 0xffffffff, TextProp.Align.CENTER_X, rootComponent);
            ((TextProp) title.prop).bold = true;

            // 特性点
            addGuideItem(180, "快速上下麦", rootComponent);
            // Guide rows sit 37 units apart, at tops 180, 217 and 254.
            addGuideItem(180 + 37, "查看房间状态，实时互动", rootComponent);
            addGuideItem(217 + 37, "一键返回APP，便捷操作", rootComponent);

            // 确认按钮
            TextComponent confirm = LayoutSnippet.text(30, 292, 250, 45, "好 的", 16, 0xffffffff, TextProp.Align.CENTER, rootComponent);
            confirm.prop.backgroundColor = ResUtils.sAppTxtColor_5;
            confirm.prop.backgroundCorner = 5;
            confirm.prop.onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent component, Object bindData) {
                    // Setting guideConfirmed defers the preference reset and the permission-page
                    // jump to onDestroy.
                    finishSelf();
                    guideConfirmed = true;
                    MtaReporter.trackCustomEvent("Floating_guideok_click");
                }
            };

            // 稍后再说按钮
            TextComponent notNow = LayoutSnippet.text(80, 345, 150, 34, "稍后再说", 16, ResUtils.sAppTxtColor_7, TextProp.Align.CENTER, rootComponent);
            notNow.prop.onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent component, Object bindData) {
                    finishSelf();
                }
            };

            // If any step above throws, the method still returns the shadow container, but without
            // the dialog.
            flashLayout.render(rootComponent);
        } catch (Exception e) {

        }

        return mContentContainer;
    }

    /**
     * Adds a 14-unit check icon at x = 30 and its label at x = 53 on the same top, with the text
     * centered vertically.
     */
    private void addGuideItem(float top, String text, ViewComponent rootComponent) {
        LayoutSnippet.image(30, top, 14, 14, checkIcon, rootComponent);
        LayoutSnippet.text(53, top, 200, 14, text, 15, ResUtils.sAppTxtColor_1, TextProp.Align.CENTER_Y, rootComponent);
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        // Marks the guide as shown as soon as the view exists, so later calls to
        // isPermissionGranted find the flag set.
        SharePreferenceManager.getInstance().getUserSP().putBoolean("xuanfuqiu_permission", true);

        int isDialongAllowed = SharePreferenceManager.getInstance().getUserSP().getInt(XuanfuqiuSettingFragment.prefKey, 0);
        // When the setting key is nonzero, xuanfuqiu_close is also set, so the second condition in
        // isPermissionGranted passes as well.
        if (isDialongAllowed != 0) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("xuanfuqiu_close", true);
        }
        MtaReporter.trackCustomEvent("Floating_guide_show");
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisiable) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onAccountLogin(long olduin) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs only after the confirm button. The page jump is posted to the UI thread and uses
        // whichever activity is current when it runs.
        if (guideConfirmed) {
            SharePreferenceManager.getInstance().getUserSP().putInt(XuanfuqiuSettingFragment.prefKey, 0);
            EventBus.getDefault().post(new XuanfuqiuSettingFragment.SettingChangedEvent());
            guideConfirmed = false;

            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    PermissionUtils util = new PermissionUtils(ActivityManager.getInstance().currentActivity());
                    util.jumpXuanfuqiuPage();
                }
            });
        }
    }

}
