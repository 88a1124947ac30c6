/*
 * Shows a full-screen guide overlay: a dimmed backdrop with a centered card that scales and fades
 * in, built as a virtual-DOM component tree and rendered into a FlashLayout. show() starts the
 * fragment only when isGuideEnabled() returns false and the context is a BaseFragmentActivity.
 * Once the first screen renders, syncRenderFirstScreen writes user preferences so that later
 * show() calls skip the guide. The confirm button finishes the fragment and sets guideConfirmed.
 * onDestroy then resets the setting key to 0, posts SettingChangedEvent and opens the permission
 * page on the UI thread. The "later" button only finishes the fragment.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.setting.XuanfuqiuSettingFragment;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.PermissionUtils;

import de.greenrobot.event.EventBus;

public class XuanfuqiuGuideFragment extends BaseFragment {
    /**
     * One drawable instance is shared by the check mark of every guide row drawn by addGuideItem.
     */
    Drawable checkIcon = VitualDom.getDrawable(R.drawable.icon_gouxuan);
    /**
     * Set only by the confirm button and read in onDestroy, so closing by any other route skips
     * the setting write and the permission jump.
     */
    private boolean guideConfirmed = false;

    public static void show(Context context) {
        // The guide is shown only when the preference check returns false; other context types are
        // silently ignored.
        if (!isGuideEnabled()) {
            if (context instanceof BaseFragmentActivity) {
                XuanfuqiuGuideFragment fragment = new XuanfuqiuGuideFragment();
                ((BaseFragmentActivity) context).startFragment(fragment, null, false, 2, true);
            }
        }
    }

    /**
     * Returns whether the guide should be suppressed. If "xuanfuqiu_permission" is false, it
     * returns false and the guide shows. If that flag is true and the setting key is 0, it returns
     * true. If the flag is true and the key is nonzero, the result is the "xuanfuqiu_close" flag,
     * which syncRenderFirstScreen set only when the key was nonzero at display time.
     */
    public static boolean isGuideEnabled() {
        boolean isEnabled = SharePreferenceManager.getInstance().getUserSP().getBoolean("xuanfuqiu_permission", false);
        if (isEnabled && SharePreferenceManager.getInstance().getUserSP().getInt(XuanfuqiuSettingFragment.prefKey, 0) != 0) {
            return SharePreferenceManager.getInstance().getUserSP().getBoolean("xuanfuqiu_close", false);
        }

        return isEnabled;
    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout rootLayout = new RelativeLayout(getContext());
        rootLayout.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
        // Both -1 values are MATCH_PARENT, so the shadow backdrop covers the whole container.
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        try {
            RelativeLayout bg = new RelativeLayout(container.getContext());
            // The card is 310 by 400 dp, converted to pixels with the density.
            bg.setLayoutParams(new RelativeLayout.LayoutParams((int) (310 * VitualDom.getDensity()), (int) (400 * VitualDom.getDensity())));
            ((RelativeLayout.LayoutParams) bg.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            // Disabling clipping lets the card's children draw beyond its padding and bounds.
            bg.setClipToPadding(false);
            bg.setClipChildren(false);
            rootLayout.addView(bg);

            bg.setScaleX(0.5f);
            bg.setScaleY(0.5f);
            // The pivot is half the card size (155, 200 dp), so the scale from 0.5 to 1 grows from
            // the center over 300 ms, together with the fade from 0.5 to 1.
            bg.setPivotX(155 * VitualDom.getDensity());
            bg.setPivotY(200 * VitualDom.getDensity());
            bg.setAlpha(0.5f);
            bg.animate().alpha(1).scaleX(1).scaleY(1).setInterpolator(BezierUtil.globalInterpolator).setDuration(300).start();

            FlashLayout layout = new FlashLayout(container.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            bg.addView(layout);

            // The component coordinates below are in dp, relative to a root that matches the
            // card's 310 by 400 size.
            ViewComponent root = LayoutSnippet.rect(0, 0, 310, 400, ResUtils.sAppTxtColor_1, 5, null);
            // The lower panel starts at y=160 and is 240 tall, so it ends exactly at the card's
            // 400 bottom, below the 160-tall header image.
            ViewComponent buttomLayout = LayoutSnippet.rect(0, 160, 310, 240, -1, 5, root);
            // Only the last two corner flags are set, so the panel's corner rounding applies just
            // to those two corners.
            buttomLayout.prop.backgroundCornerSpec = new boolean[]{false, false, true, true};

            Drawable drawable = VitualDom.getDrawable(R.drawable.dingbuguang);
            // The height works out to 310*160/310 = 160 dp, so the drawable's bounds equal the 310
            // by 160 slot it is placed in.
            drawable.setBounds(0, 0, (int) (310 * VitualDom.getDensity()), (int) (VitualDom.getDensity() * 310 * 160 / 310));
            LayoutSnippet.image(0, 0, 310, 160, drawable, root);
            LayoutSnippet.image(126, 36, 58, 52, VitualDom.getDrawable(R.drawable.icon_xuanfuqiukaiqitixing), root);
            ((TextProp) LayoutSnippet.text(0, 110, 310, 26, "试试有趣的悬浮球", 25, -1, TextProp.Align.CENTER_X, root).prop).bold = true;

            // Rows sit 37 dp apart (180, 217, 254) and end before the confirm button at y=292.
            addGuideItem(180, "快速上下麦", root);
            addGuideItem(217, "查看房间状态，实时互动", root);
            addGuideItem(254, "一键返回APP，便捷操作", root);

            TextComponent okBtn = LayoutSnippet.text(30, 292, 250, 45, "好 的", 16, -1, TextProp.Align.CENTER, root);
            okBtn.prop.backgroundColor = ResUtils.sAppTxtColor_1;
            okBtn.prop.backgroundCorner = 5;
            okBtn.prop.onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent component, Object component2) {
                    // Setting the flag is what makes onDestroy run the setting write and the
                    // permission jump.
                    finishSelf();
                    guideConfirmed = true;
                    MtaReporter.trackCustomEvent("Floating_guideok_click");
                }
            };

            TextComponent later = LayoutSnippet.text(80, 345, 150, 34, "稍后再说", 16, ResUtils.sAppTxtColor_7, TextProp.Align.CENTER, root);
            later.prop.onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent component, Object component2) {
                    finishSelf();
                }
            };


            // Renders the component tree into the FlashLayout. If anything above throws, the empty
            // catch still returns rootLayout with whatever was already added.
            layout.render(root);
        } catch (Exception e) {

        }

        return rootLayout;
    }

    /**
     * Draws one 14 dp row: the shared check icon at x=30 and bold text starting at x=53 on the
     * same y.
     */
    private void addGuideItem(float y, String text, ViewComponent root) {
        LayoutSnippet.image(30, y, 14, 14, checkIcon, root);
        ((TextProp) LayoutSnippet.text(53, y, 200, 14, text, 15, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_Y, root).prop).bold = true;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity context, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        // Marks the guide as shown the moment it renders, so it is not offered again even if the
        // user dismisses it.
        SharePreferenceManager.getInstance().getUserSP().putBoolean("xuanfuqiu_permission", true);
        if (SharePreferenceManager.getInstance().getUserSP().getInt(XuanfuqiuSettingFragment.prefKey, 0) != 0) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("xuanfuqiu_close", true);
        }

        MtaReporter.trackCustomEvent("Floating_guide_show");
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity context, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(context, rootView, savedInstanceState);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void readArguments(@Nullable Bundle savedInstanceState, @Nullable Bundle newArguments) {

    }

    @Override
    public void onAccountLogin(long uuid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared after use, so a repeated onDestroy does not post the event or the
        // jump twice.
        if (guideConfirmed) {
            SharePreferenceManager.getInstance().getUserSP().putInt(XuanfuqiuSettingFragment.prefKey, 0);
            EventBus.getDefault().post(new XuanfuqiuSettingFragment.SettingChangedEvent());
            guideConfirmed = false;
            // The jump is deferred through ThreadPool.postUI, so the current activity is looked up
            // when the runnable runs, not during destruction.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    PermissionUtils permissionUtils = new PermissionUtils(ActivityManager.getInstance().currentActivity());
                    permissionUtils.jumpXuanfuqiuPage();
                }
            });
        }
    }
}
