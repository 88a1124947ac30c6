/*
 * Shows the login screen, requires acceptance of the user agreement and privacy policy, and starts
 * QQ or WeChat authentication through the login core service. syncRenderFirstScreen builds the
 * terms text with two links and, until the user has agreed once, a tappable checkbox image;
 * termSigned and termChecked decide whether onClick lets a login start. UserLoginEvent persists
 * the agreement and hides the screen, while onAuthSuccess and UserLogoutEvent hide and show the
 * login controls. Notices are shown at once or deferred to the ApolloManager listener registered
 * in syncRenderFirstScreen and removed in doWhenDestroy. Debug builds get a server switcher that
 * kills the process.
 */
package com.tencent.cymini.social.module.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.OnClick;

import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.StartFragment;
import com.tencent.cymini.TickProfiler;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.logincore.api.ILoginCoreService;
import com.tencent.cymini.logincore.api.LoginAuthListener;
import com.tencent.cymini.logincore.api.LoginPlatform;
import com.tencent.cymini.router.ServiceCenter;
import com.tencent.cymini.social.core.event.MainUIFinishEvent;
import com.tencent.cymini.social.core.event.user.UserLoginEvent;
import com.tencent.cymini.social.core.event.user.UserLogoutEvent;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.qapm.QAPMManager;
import com.tencent.cymini.social.core.report.alarm.AlarmReportConstants;
import com.tencent.cymini.social.core.report.custom.ReportUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.sns.SnsShareAPI;
import com.tencent.cymini.social.core.tools.LottieUtils;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.CommonDialog;
import com.tencent.cymini.social.module.base.SolromexBaseActivity;
import com.tencent.cymini.social.module.browser.BrowserUrlHelper;
import com.tencent.cymini.social.module.asset.ResourceUpdateManager;
import com.tencent.cymini.social.module.notice.ApolloNoticeUtil;
import com.tencent.cymini.social.module.setting.SystemInfosActivity;
import com.tencent.cymini.tinker.hotfix.TinkerHotfixManager;
import com.tencent.cymini.ui.SafeLottieAnimationView;
import com.tencent.cymini.ui.utils.NoDoubleClickUtils;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AppUtils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LoginFragment extends BaseFragment {

    @Bind(R.id.login_qq)
    View qqLogin;

    @Bind(R.id.login_wechat)
    View weChatLogin;

    @Bind(R.id.terms)
    TextView terms;

    @Bind(R.id.splash_ani)
    SafeLottieAnimationView splashAniView;

    View debugTestView;
    TextView currentServerText;
    Button serverSelectButton;

    private boolean termChecked;//同意协议按钮是否被勾选
    private boolean termSigned;//之前是否已同意过协议

    /**
     * Inflates view_login without attaching it to the container; the two TickProfiler ticks under
     * the launchapp tag bracket the inflation so its cost shows up in launch timing.
     */
    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        TickProfiler.tick("launchapp", "LoginFragment createContentView");
        View inflate = inflater.inflate(R.layout.view_login, container, false);
        TickProfiler.tick("launchapp", "LoginFragment createContentView  end");
        return inflate;
    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        TickProfiler.tick("launchapp", "LoginFragment onActivityCreated");

        // Clears caches left by a completed logout, then registers apolloListener, which
        // doWhenDestroy removes again.
        SocialUtil.clearCacheAfterLogoutCompleted();
        ApolloManager.getInstance().registerApolloEventListener(apolloListener);

        // termSigned comes from the global preference written in
        // onEventMainThread(UserLoginEvent); termChecked is restored only from the bundle written
        // by onSaveInstanceState, so a fresh screen with no saved state starts unchecked.
        termSigned = SharePreferenceManager.getInstance().getGlobalEnvSP().getBoolean("key_term_sign", false);
        termChecked = savedInstanceState != null && savedInstanceState.getBoolean("isTermCheck", false);
        Logger.e("Logger", "isTermSign is:" + termSigned);
        Logger.e("Logger", "isTermCheck is:" + termChecked);
        // After an earlier agreement the text reads as a notice that logging in means agreeing,
        // and it has no [checkbox] marker. Without the marker, the checkbox span and the toggle
        // listener below are not installed.
        String tempText = termSigned ? "登录即表明同意用户协议和隐私政策" : "[checkbox] 我已阅读并同意用户协议和隐私政策";
        final SpannableStringBuilder spannable = new SpannableStringBuilder(tempText);

        String privacy = "隐私政策";
        String agreement = "用户协议";
        // Makes the agreement substring open its page in the in-app browser; both variants of
        // tempText contain it, so indexOf gives a real range. Setting termLinkClicked tells the
        // terms click listener to leave the checkbox alone on that same tap.
        spannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                StartFragment.launchBrowser((BaseFragmentActivity) getActivity(), BrowserUrlHelper.buildParams("https://game.qq.com/contract_software.shtml", true));
                termLinkClicked = true;
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(ResUtils.sAppTxtColor_9);
                paint.setUnderlineText(false);
            }
        }, tempText.indexOf(agreement), tempText.indexOf(agreement) + agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same as the agreement span, but for the privacy policy substring and its page.
        spannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                StartFragment.launchBrowser((BaseFragmentActivity) getActivity(), BrowserUrlHelper.buildParams("https://privacy.qq.com/", true));
                termLinkClicked = true;
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(ResUtils.sAppTxtColor_9);
                paint.setUnderlineText(false);
            }
        }, tempText.indexOf(privacy), tempText.indexOf(privacy) + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String tempTextFina = tempText;

        // Both icons are loaded before the listener is created, because it picks one of them on
        // every toggle.
        checkedIcon = VitualDom.getDrawable(R.drawable.tongyong_icon_denglu_gouxuan);
        uncheckedIcon = VitualDom.getDrawable(R.drawable.tongyong_icon_denglu_weigouxuan);

        // Only the unsigned text contains the marker; when it is absent, indexOf returns -1 and no
        // checkbox is shown.
        if (tempText.indexOf("[checkbox]") >= 0) {
            VerticalImageSpan span = new VerticalImageSpan(termChecked ? checkedIcon : uncheckedIcon);
            // The image span covers exactly the marker: "[checkbox]" is 10 characters, so with the
            // marker at index 0 the span runs from 0 to 10.
            spannable.setSpan(span, tempText.indexOf("[checkbox]"), tempText.indexOf("[checkbox]") + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            terms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a link also reaches this listener on the whole TextView; the flag
                    // set by the link span is consumed here, so that tap does not flip the
                    // checkbox.
                    if (termLinkClicked) {
                        termLinkClicked = false;
                        return;
                    }
                    termChecked = !termChecked;
                    Logger.e("BaseFragment", "new isTermCheck:" + termChecked);
                    // Adds a span with the current icon over the marker range, then calls setText
                    // again to push the changed spannable into the TextView.
                    VerticalImageSpan span = new VerticalImageSpan(termChecked ? checkedIcon : uncheckedIcon);
                    spannable.setSpan(span, tempTextFina.indexOf("[checkbox]"), tempTextFina.indexOf("[checkbox]") + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    terms.setText(spannable);
                }
            });
        }
        // LinkMovementMethod lets the ClickableSpans receive taps; the transparent highlight hides
        // the colour TextView otherwise paints behind a pressed link.
        terms.setHighlightColor(Color.TRANSPARENT);
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        terms.setText(spannable);
        // A long press on the terms text opens SystemInfosActivity.
        terms.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(v.getContext(), SystemInfosActivity.class);
                v.getContext().startActivity(intent);
                // Returning true consumes the long press so the normal click does not also run.
                return true;
            }
        });


        // Loops the splash Lottie animation loaded from the lottie/splash asset folder.
        LottieUtils.loop(splashAniView, "lottie/splash", "EffectsAnima_Splashmotion_loop.json", null);
    }

    /**
     * Set by either link span and cleared by the terms click listener, which is what keeps a link
     * tap from toggling the checkbox.
     */
    boolean termLinkClicked = false;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the key that syncRenderFirstScreen reads back, so a recreated fragment keeps its
        // checkbox state.
        outState.putBoolean("isTermCheck", termChecked);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);

        TickProfiler.tick("launchapp", "LoginFragment onEnterAnimationEnd");

        // The debug panel is built here, after the first screen has been rendered.
        setupDebugPanel();

        EventBus.getDefault().post(new MainUIFinishEvent(MainUIFinishEvent.Page.LoginPage));

        // When mHandleNoticeType is 1, notices are shown now if ApolloManager is initialized;
        // otherwise waitingApolloInit defers them to apolloListener.onApolloInitFinished.
        if (mHandleNoticeType == 1) {
            if (ApolloManager.getInstance().hasApolloInited()) {
                showNotice();
            } else {
                waitingApolloInit = true;
            }
        }

        // Only a first app launch ends the QAPM launch measurement, keyed by this class's simple
        // name.
        if (mIsFirstAppLaunch) {
            QAPMManager.launchEnd(getClassSimpleName());
        }
    }

    /**
     * The account, role and logout callbacks are left empty; this screen reacts to UserLoginEvent
     * and UserLogoutEvent instead.
     */
    @Override
    public void onAccountLogin(long mainAppFrontBackStateRefCount) {

    }

    @Override
    public void onRoleChanged(long mainAppFrontBackStateRefCount) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    /**
     * Hides both login buttons and the terms text once authentication succeeds; a later
     * UserLogoutEvent shows them again.
     */
    public void onAuthSuccess() {
        Logger.i("LoginFragment", "doWhenAuthSuccess ");

        setLoginButtonsVisible(false);
    }

    /**
     * EventBus picks this handler by its onEventMainThread name and runs it on the main thread.
     */
    public void onEventMainThread(UserLogoutEvent e) {
        Logger.i("LoginFragment", "userLogoutEvent ");
        setLoginButtonsVisible(true);
    }

    public void onEventMainThread(UserLoginEvent e) {
        Logger.i("LoginFragment", "UserLoginEvent ");
        // The agreement is written only when the checkbox was ticked on this screen; nothing here
        // clears a value stored on an earlier launch.
        if (termChecked) {
            SharePreferenceManager.getInstance().getGlobalEnvSP().putBoolean("key_term_sign", true);
            Logger.e("BaseFragment", "set isTermSign:" + termSigned);
        } else {
            Logger.e("BaseFragment", "set not isTermSign:" + termSigned);
        }

        // Asks TinkerHotfixManager to update its patch, then hides the whole login content view if
        // it still exists.
        TinkerHotfixManager.getInstance().updatePatch();

        if (getContentView() != null) {
            getContentView().setVisibility(View.GONE);
        }
    }

    @Override
    public void doWhenDestroy() {
        // Pairs with the registration in syncRenderFirstScreen, so the listener does not outlive
        // the fragment.
        ApolloManager.getInstance().unRegisterApolloEventListener(apolloListener);
    }

    /**
     * The first switch returns for any view other than the two login buttons; the rest applies the
     * double-click guard, the agreement check and then the platform-specific login.
     */
    @OnClick({R.id.login_qq, R.id.login_wechat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_qq:
            case R.id.login_wechat:
                break;
            default:
                return;
        }

        // This guard sits on top of the binder's debouncing; NoDoubleClickUtils decides what
        // counts as a double click.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        // Login goes ahead if the user agreed on an earlier launch or has ticked the box now;
        // otherwise a toast asks them to read and tick the agreement.
        if (!termSigned && !termChecked) {
            CustomToastView.showToastView("请详细阅读并勾选同意下方的用户协议和隐私政策，即可进入哦");
            return;
        }
        switch (v.getId()) {
            case R.id.login_qq:
                // Opens a report task with a limit of 120000 ms (two minutes); the auth listener
                // ends it with the result code.
                ReportUtil.startTask("login_qq", 120000L, AlarmReportConstants.Developer.jianyangwei);
                // The interrupt view is shown, with no time limit, only when loginAuth returns
                // true. getContext() is cast to SolromexBaseActivity, so the fragment must be
                // hosted by one.
                if (ServiceCenter.getService(ILoginCoreService.class).loginAuth(LoginPlatform.QQ, new LoginAuthListener() {
                    @Override
                    public void onLoginAuthResult(int result) {
                        Logger.i("LoginFragment", "loginQQ onLoginAuthResult - " + result);
                        ReportUtil.endTask("login_qq", result);
                    }
                })) {
                    ((SolromexBaseActivity) getContext()).showInterruptViewWithoutTimeLimit();
                }
                // The click is tracked whether or not loginAuth returned true.
                MtaReporter.trackCustomEvent("login_QQ_click");
                break;
            case R.id.login_wechat:
                // The WGPlatform result is only logged; the branch depends on
                // SnsShareAPI.isInstallWechat alone.
                boolean isPlatformInstalledWX = SnsShareAPI.isInstallWechat();
                Logger.e("LoginFragment", "isPlatformInstalledWX = " + isPlatformInstalledWX + ", WGPlatform.WGIsPlatformInstalled = " + WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin));
                if (isPlatformInstalledWX) {
                    ReportUtil.startTask("login_wechat", 120000L, AlarmReportConstants.Developer.jianyangwei);

                    if (ServiceCenter.getService(ILoginCoreService.class).loginAuth(LoginPlatform.WECHAT, new LoginAuthListener() {
                        @Override
                        public void onLoginAuthResult(int result) {
                            Logger.i("LoginFragment", "loginWechat onLoginAuthResult - " + result);
                            ReportUtil.endTask("login_wechat", result);
                        }
                    })) {
                        ((SolromexBaseActivity) getContext()).showInterruptViewWithoutTimeLimit();
                    }
                } else {
                    // Without WeChat installed, a dialog offers QR-code login. Confirming starts a
                    // QR_WECHAT auth under the same login_wechat report task name; cancelling only
                    // closes the dialog.
                    CommonDialog dialog = new CommonDialog.CommonDialogBuilder(getActivity())
                            .setMessage("系统检测到您当前还未安装微信，是否使用扫码登录？")
                            .setCancelButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setOkButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    ReportUtil.startTask("login_wechat", 120000L, AlarmReportConstants.Developer.jianyangwei);

                                    if (ServiceCenter.getService(ILoginCoreService.class).loginAuth(LoginPlatform.QR_WECHAT, new LoginAuthListener() {
                                        @Override
                                        public void onLoginAuthResult(int result) {
                                            Logger.i("LoginFragment", "loginQRWechat onLoginAuthResult - " + result);
                                            ReportUtil.endTask("login_wechat", result);
                                        }
                                    })) {
                                        ((SolromexBaseActivity) getContext()).showInterruptViewWithoutTimeLimit();
                                    }

                                }
                            }).create();

                    dialog.show();
                }
                // The click is tracked even when only the dialog was shown.
                MtaReporter.trackCustomEvent("login_wechat_click");
                break;
        }
    }

    private boolean waitingApolloInit = false;
    /**
     * Shows notices only if aSyncLoadDataAndPostNetReq found ApolloManager not yet initialized and
     * set waitingApolloInit.
     */
    private ApolloManager.ApolloEventListener apolloListener = new ApolloManager.SimpleApolloEventListener() {

        @Override
        public void onApolloInitFinished() {
            Logger.i("LoginFragment", "onApolloInitFinished " + waitingApolloInit);
            if (waitingApolloInit) {
                showNotice();
            }
        }
    };

    private void showNotice() {
        // Passes "1" and the host activity, cast to BaseFragmentActivity, to ApolloNoticeUtil.
        ApolloNoticeUtil.showNotices("1", (BaseFragmentActivity) getActivity(), null);
    }

    /**
     * Does nothing while any of the three views is null, as after the binder's unbind. Otherwise
     * it sets all three to VISIBLE, or to GONE so they take no layout space.
     */
    private void setLoginButtonsVisible(boolean visible) {
        Logger.i("LoginFragment", "setLoginActionBtnVisiable - " + visible);
        if (qqLogin == null || weChatLogin == null || terms == null) {
            return;
        }

        if (visible) {
            qqLogin.setVisibility(View.VISIBLE);
            weChatLogin.setVisibility(View.VISIBLE);
            terms.setVisibility(View.VISIBLE);
        } else {
            qqLogin.setVisibility(View.GONE);
            weChatLogin.setVisibility(View.GONE);
            terms.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only in real debug mode. A ViewStub removes itself when inflated, so this can run only
     * once per content view; it also sets the fields that refreshServerInfo needs.
     */
    private void setupDebugPanel() {
        if (!SocialUtil.isRealDebugMode()) {
            return;
        }

        ViewStub vs = (ViewStub) findViewById(R.id.just_for_test_viewstub);
        debugTestView = vs.inflate();

        currentServerText = (TextView) debugTestView.findViewById(R.id.current_server_type);
        serverSelectButton = (Button) debugTestView.findViewById(R.id.serverselect_button);

        refreshServerInfo();

        serverSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServerSelectDialog();
            }
        });

    }

    private void showServerSelectDialog() {
        // Each item's data is the server index handed to switchServer, so display order differs
        // from index order: Online 2, Daily 0, Test 1, Exp 3, Pre 4.
        ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();
        items.add(new AbstractActionSheetDialog.ActionSheetItem("Online", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 2));
        items.add(new AbstractActionSheetDialog.ActionSheetItem("Daily", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
        items.add(new AbstractActionSheetDialog.ActionSheetItem("Test", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 1));
        items.add(new AbstractActionSheetDialog.ActionSheetItem("Exp", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 3));
        items.add(new AbstractActionSheetDialog.ActionSheetItem("Pre预发布", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 4));

        ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder();
        builder.create(getContext(),
                items, "提示", "切换Server环境",
                new AbstractActionSheetDialog.OnClickListener() {
                    @Override
                    public void onItemClick(int postion, AbstractActionSheetDialog.ActionSheetItem item) {
                        // Passes the chosen item's index straight through; choosing Online calls
                        // switchServer(2), and values outside 0 to 4 do nothing.
                        switch ((Integer) item.data) {
                            case 0:
                                switchServer(0);
                                break;
                            case 1:
                                switchServer(1);
                                break;
                            case 2:
                                switchServer(2);
                                break;
                            case 3:
                                switchServer(3);
                                break;
                            case 4:
                                switchServer(4);
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
    }

    /**
     * Stores the new server type and refreshes the debug label, then kills the process 800 ms
     * later, while the toast tells the user the app is restarting.
     */
    private void switchServer(int index) {
        SocialUtil.setServerType(index);
        CustomToastView.showToastView("切换环境成功，正在重启APP...");
        refreshServerInfo();
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.killSelf();
            }
        }, 800L);
    }

    private void refreshServerInfo() {
        // Two lines: the current server name, then the resource load source. currentServerText is
        // assigned only in setupDebugPanel, so this must not run before it.
        currentServerText.setText(SocialUtil.getCurServerName() + "\n" + ResourceUpdateManager.getResLoadSourceDesc());
    }
}
