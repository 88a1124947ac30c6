/*
 * Builds the About screen as a virtual-DOM tree rendered into a FlashLayout: app icon, app name,
 * installed version name, a "check update" row with a red dot, and a link to the terms and privacy
 * page. createNewContentView only creates the empty container; initOnActivityCreated builds the
 * tree and renders it, and must run before setUpdateDotVisible, which reuses the saved flashLayout
 * and redDotIcon. Tapping the update row runs checkVersionUpdate, which picks an update dialog or
 * a toast from flags cached in global shared preferences. A VersionUpdateEvent sets the red dot's
 * visibility and re-renders the stored root.
 */
package com.tencent.cymini.social.module.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.event.version.VersionUpdateEvent;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.tools.UpdateUtil;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

/**
 * 关于
 */
public class AboutFragment extends TitleBarFragment {
    /**
     * The FlashLayout returned by createNewContentView, cast back from contentView so later code
     * can re-render it.
     */
    private FlashLayout flashLayout;
    /**
     * Kept so the red dot can be shown or hidden after the first render.
     */
    private ImageComponent redDotIcon;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlashLayout flashLayout = new FlashLayout(container.getContext());
        flashLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return flashLayout;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("关于");
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        useNewStyleBg();

        flashLayout = (FlashLayout) contentView;
        // The root covers the whole screen in dp; the snippets below place each child at an
        // absolute x, y, width and height inside its parent.
        ViewComponent root = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), VitualDom.getHeightDp(), 0, 0, null);
        LayoutSnippet.image(0, 70, VitualDom.getWidthDp(), 100, VitualDom.getDrawable(R.drawable.app_icon), ImageProp.Gravity.CENTER, root);
        LayoutSnippet.text(0, 200, VitualDom.getWidthDp(), 36, getString(R.string.appname), 24, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
        try {
            // If the package lookup throws, the version line is not added and the rest of the
            // screen still renders.
            PackageInfo packageInfo = BaseAppLike.getGlobalContext().getPackageManager().getPackageInfo(BaseAppLike.getGlobalContext().getPackageName(), 0);
            LayoutSnippet.text(0, 230, VitualDom.getWidthDp(), 18, (packageInfo != null ? packageInfo.versionName : ""), 14, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ViewComponent updateBg = LayoutSnippet.rect(0, 310, VitualDom.getWidthDp(), 75, 0xFFFFFF, 0, root);
        updateBg.prop.id = "update";
        updateBg.prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent view, Object extra) {
                MtaReporter.trackCustomEvent("me_setting_checkupdate_click");
                checkVersionUpdate();
            }
        };

        // Children of updateBg use y 0 and its height, so they are placed relative to the row and
        // centred vertically in its 75-unit height.
        LayoutSnippet.image(20, 0, 70, updateBg.height, VitualDom.getDrawable(R.drawable.wode_icon_gengxin), ImageProp.Gravity.CENTER_LEFT, updateBg);
        LayoutSnippet.text(50, 0, 100, updateBg.height, "检查更新", 16, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_Y, updateBg);
        redDotIcon = LayoutSnippet.image(120, 0, 12, updateBg.height, VitualDom.getDrawable(R.drawable.icon_hongdian_xiao), ImageProp.Gravity.CENTER, updateBg);
        // The dot starts visible and is hidden here unless UpdateUtil reports a newer version.
        if (!UpdateUtil.hasNewVersion()) {
            redDotIcon.prop.visible = false;
        }

        // The font size is a pixel dimension divided by density, giving the dp units the snippets
        // use; for example, 42 px at density 3.0 gives 14.
        LayoutSnippet.text(0, 490, VitualDom.getWidthDp(), 36, "使用条款和隐私政策", (float)getResources().getDimensionPixelSize(R.dimen.fsize_5_content_assist) / VitualDom.getDensity(), ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root)
                .prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent view, Object extra) {
                MtaReporter.trackCustomEvent("me_setting_privacypolicy_click");
                startFragment(new PrivacyTermFragment(), null, true, 1, true);
            }
        };

        // The tree is rendered once here; later prop changes appear only after another render
        // call.
        flashLayout.render(root);
    }

    /**
     * needUpdate 1 gives a forced update with version_info_jumpurl and version_info_desc.
     * Otherwise hasNewVersion 1 gives an optional update with the "newest" url and notes, and
     * otherwise needUpdate 2 gives an optional update with the default url and notes. The checks
     * run in that order, so needUpdate 1 wins even when hasNewVersion is also 1.
     */
    private void checkVersionUpdate() {
        int needUpdate = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt(
                "version_info_needupdate", 0);
        int hasNewVersion = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt(
                "version_info_newest_higher_suggest", 0);

        boolean hasNewVersionToUpdate = false;
        boolean isForceUpdate = false;
        String newVersionUpdateUrl = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("version_info_jumpurl", "");
        String newVersionUpdateNotes = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("version_info_desc", "");

        if (needUpdate == 1) {
            hasNewVersionToUpdate = true;
            isForceUpdate = true;
        } else if (hasNewVersion == 1) {
            hasNewVersionToUpdate = true;

            newVersionUpdateUrl = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("version_info_newest_jump_url", "");
            newVersionUpdateNotes = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("version_info_mewest_version_notes", "");
        } else if (needUpdate == 2) {
            hasNewVersionToUpdate = true;
        } else {
            // Cleared so the log line shows no url or notes when no update is offered.
            newVersionUpdateUrl = "";
            newVersionUpdateNotes = "";
        }

        Logger.i("AboutFragment_UpdateUtil", "checkVersionUpdate - hasNewVersion = " + hasNewVersionToUpdate + ", isForceUpdate = " + isForceUpdate +
                ", newVersionUpdateUrl = " + newVersionUpdateUrl + ", newVersionUpdateNotes = " + newVersionUpdateNotes);

        if (hasNewVersionToUpdate) {
            UpdateUtil.showUpdateDialog(isForceUpdate,
                    newVersionUpdateUrl, newVersionUpdateNotes);
        } else {
            CustomToastView.showToastView("已是最新版本");
        }
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    /**
     * Assumes initOnActivityCreated already ran; re-renders the existing root so the new visible
     * flag takes effect.
     */
    private void setUpdateDotVisible(boolean isVisible) {
        redDotIcon.prop.visible = isVisible;
        flashLayout.render(flashLayout.getRoot());
    }

    /**
     * The event's mNeedUpdate flag becomes the red dot's visibility.
     */
    public void onEventMainThread(VersionUpdateEvent event) {
        setUpdateDotVisible(event.mNeedUpdate);
    }
}
