/*
 * Builds the About page as a tree of positioned components rendered into one FlashLayout: app
 * icon, app name, version, a tappable check-update row with a red-dot badge, and a line whose two
 * halves open the user agreement and the privacy policy in the in-app browser.
 * initInflateViewInner supplies the FlashLayout. syncRenderFirstScreen must run after it, because
 * it casts the root view back to that type and keeps it in a field. Tapping the update row reads
 * version flags from global shared preferences and shows either the update dialog or a toast. A
 * VersionUpdateEvent later toggles the badge and re-renders the kept root.
 */
package com.tencent.solromex.social.module.setting;

import static com.melbelor.utils.tools.LayoutSnippet.image;
import static com.melbelor.utils.tools.LayoutSnippet.rect;
import static com.melbelor.utils.tools.LayoutSnippet.text;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.version.VersionUpdateEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.UpdateUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.news.support.ScreenNotchUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import org.jetbrains.annotations.NotNull;

public class AboutFragment extends BaseTitleBarFragment {

    /**
     * Root layout saved by syncRenderFirstScreen and used by setUpdateBadgeVisible to re-render,
     * so it is null until the first render.
     */
    private FlashLayout flashLayout;
    /**
     * Badge component inside the check-update row; its prop.visible is changed in place and only
     * takes effect after a re-render.
     */
    private ImageComponent redDotIcon;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // Returns a full-size FlashLayout instead of an inflated XML layout; syncRenderFirstScreen
        // relies on this type when it casts the root view.
        FlashLayout flashLayout = new FlashLayout(container.getContext());
        flashLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return flashLayout;
    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onAccountLogin(long uin) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uin) {

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitleWithAlign("关于", TextProp.Align.CENTER, 0);
        // These three lines only log the title bar padding, its height and whether the screen has
        // a notch; they do not change the layout.
        Logger.d("BaseFragment", "titleBar paddingTop: " + getTitleBar().getTitleBarPaddingTop());
        Logger.d("BaseFragment", "titleBar height: " + getTitleBar().getTitleBarHeight());
        Logger.d("BaseFragment", "titleBar hasNotch: " + ScreenNotchUtil.hasNotchInScreen(getActivity()));
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View rootView, Bundle savedInstanceState) {
        useNewStyleBg();

        this.flashLayout = (FlashLayout) rootView;

        // Transparent root covering the whole screen in dp. Each child is placed at an absolute dp
        // offset from the top-left: icon at y 70, name at 200, version at 230, update row at 310
        // and legal links at 490.
        ViewComponent rootComponent = rect(0, 0, VitualDom.getWidthDp(), VitualDom.getHeightDp(), Color.TRANSPARENT, 0, null);

        image(0, 70, VitualDom.getWidthDp(), 100, VitualDom.getDrawable(R.drawable.app_icon), ImageProp.Gravity.CENTER, rootComponent);

        text(0, 200, VitualDom.getWidthDp(), 36, getString(R.string.appname),
                24,
                ResUtils.sAppTxtColor_6,
                TextProp.Align.CENTER_X,
                rootComponent);

        try {
            // Reads the version name of this app's own package through the global context. A null
            // PackageInfo leaves an empty string. If the lookup throws, the version line is left
            // out and the rest of the page still renders.
            PackageInfo packageInfo = BaseAppLike.getGlobalContext().getPackageManager()
                    .getPackageInfo(BaseAppLike.getGlobalContext().getPackageName(), 0);
            String versionName = "";
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
            text(0, 230, VitualDom.getWidthDp(), 18, versionName,
                    14,
                    ResUtils.sAppTxtColor_6,
                    TextProp.Align.CENTER_X,
                    rootComponent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // 检查更新
        ViewComponent checkUpdateView = rect(0, 310, VitualDom.getWidthDp(), 75, 0x00FFFFFF, 0, rootComponent);
        // The update row is a fully transparent rect 75 dp tall (alpha 0 in 0x00FFFFFF) that acts
        // as the click target. Its icon, label and badge use its height so they stay vertically
        // centred.
        checkUpdateView.prop.id = "update";
        checkUpdateView.prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(@NotNull ViewComponent component, Object data) {
                // The tap is reported first; checkVersionUpdate then chooses between the dialog
                // and the toast.
                MtaReporter.trackCustomEvent("me_setting_checkupdate_click");
                checkVersionUpdate();
            }
        };

        image(20, 0, 70, checkUpdateView.height,
                VitualDom.getDrawable(R.drawable.wode_icon_gengxin),
                ImageProp.Gravity.CENTER_LEFT,
                checkUpdateView);

        text(50, 0, 100, checkUpdateView.height, "检查更新", 16,
                ResUtils.sAppTxtColor_6,
                TextProp.Align.CENTER_Y,
                checkUpdateView);

        // The badge sits at x 120, after the label. It starts visible and is hidden here when
        // UpdateUtil.hasNewVersion() is false, so its first state matches that call before any
        // VersionUpdateEvent arrives.
        redDotIcon = image(120, 0, 12, checkUpdateView.height, VitualDom.getDrawable(R.drawable.icon_hongdian_xiao),
                ImageProp.Gravity.CENTER, checkUpdateView);
        if (!UpdateUtil.hasNewVersion()) {
            redDotIcon.prop.visible = false;
        }


        //区分文字点击
        SpannableStringBuilder spannableString = new SpannableStringBuilder("用户协议和隐私政策");
        // Span offsets come from indexOf on the same literal. "用户协议" starts at 0, so this span
        // covers chars 0 to 4. "隐私政策" starts at 5, so the second span covers 5 to 9, and the
        // joining character between them stays plain. If the text changes, all copies of the
        // literal must change together.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The host activity is cast to BaseFragmentActivity, so the link only opens when
                // the page is hosted by one.
                StartFragment.launchBrowser((BaseFragmentActivity) getActivity(),
                        BrowserUrlHelper.buildUrlArgsWithMoreBtn("https://terms.vendor.example/contract_software.shtml", true));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link colour with the color_5 resource each time the span is
                // drawn.
                ds.setColor(getResources().getColor(R.color.color_5));
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        }, "用户协议和隐私政策".indexOf("用户协议"), "用户协议和隐私政策".indexOf("用户协议") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Second span, built the same way, opens the privacy policy page instead of the agreement.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                StartFragment.launchBrowser((BaseFragmentActivity) getActivity(),
                        BrowserUrlHelper.buildUrlArgsWithMoreBtn("https://policy.vendor.example/", true));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_5));
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        }, "用户协议和隐私政策".indexOf("隐私政策"), "用户协议和隐私政策".indexOf("隐私政策") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The font size turns a pixel dimension into dp by dividing by density, matching the dp
        // sizes of the other text calls; for example, 39 px at density 3 gives 13.
        text(0, 490, VitualDom.getWidthDp(), 36,
                spannableString,
                getResources().getDimensionPixelSize(R.dimen.fsize_5_content_assist) / VitualDom.getDensity(),
                ResUtils.sAppTxtColor_6,
                TextProp.Align.CENTER_X,
                rootComponent);


        // Renders the whole tree once; later prop changes need another render call, as in
        // setUpdateBadgeVisible.
        flashLayout.render(rootComponent);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    // 检查新版本升级
    private void checkVersionUpdate() {
        boolean hasNewVersion = false;
        boolean isForceUpdate = false;
        String newVersionUpdateUrl = "";
        String newVersionUpdateNotes = "";

        // All four keys read 0 or an empty string when absent, and absence resolves to the
        // no-update case below.
        int versionInfoNeedupdate = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt("version_info_needupdate", 0);
        int versionInfoNeedupdateNewestHigherSuggest = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt("version_info_newest_higher_suggest", 0);
        String versionInfoJumpUrl = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("version_info_jumpurl", "");
        String versionInfoDescUrl = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("version_info_desc", "");

        // 必选更新
        if (versionInfoNeedupdate == 1) {
            hasNewVersion = true;
            isForceUpdate = true;
            newVersionUpdateUrl = versionInfoJumpUrl;
            newVersionUpdateNotes = versionInfoDescUrl;
        } else {
            // 有更高版本
            if (versionInfoNeedupdateNewestHigherSuggest == 1) {
                hasNewVersion = true;
                // This branch reads its URL and notes from their own keys, not from the jump URL
                // and description read above.
                newVersionUpdateUrl = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("version_info_newest_jump_url", "");
                newVersionUpdateNotes = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("version_info_mewest_version_notes", "");
            } else {
                // 可选升级
                if (versionInfoNeedupdate == 2) {
                    hasNewVersion = true;
                    isForceUpdate = false;
                    newVersionUpdateUrl = versionInfoJumpUrl;
                    newVersionUpdateNotes = versionInfoDescUrl;
                }
            }
        }
        // Logs the resolved decision, URL and notes included, before acting on it.
        Logger.i("AboutFragment_UpdateUtil",
                "checkVersionUpdate - hasNewVersion = " + hasNewVersion + ", isForceUpdate = " + isForceUpdate
                        + ", newVersionUpdateUrl = " + newVersionUpdateUrl + ", newVersionUpdateNotes = " + newVersionUpdateNotes);

        if (hasNewVersion) {
            // For example, needupdate 1 gives showUpdateDialog(true, jumpurl, desc), and
            // needupdate 2 with suggest 0 gives showUpdateDialog(false, jumpurl, desc).
            UpdateUtil.showUpdateDialog(isForceUpdate, newVersionUpdateUrl, newVersionUpdateNotes);
        } else {
            CustomToastView.showToastView("已是最新版本");
        }
    }

    private void setUpdateBadgeVisible(boolean visible) {
        // Changes the badge prop in place, then re-renders from flashLayout's current root. Both
        // fields are set by syncRenderFirstScreen, so this must not run before it.
        redDotIcon.prop.visible = visible;
        flashLayout.render(flashLayout.getRoot());
    }


    public void onEventMainThread(VersionUpdateEvent event) {
        // The event's mNeedUpdate flag drives the badge directly: true shows it, false hides it.
        setUpdateBadgeVisible(event.mNeedUpdate);
    }

}
