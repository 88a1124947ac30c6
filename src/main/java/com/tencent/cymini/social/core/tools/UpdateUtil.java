/*
 * Stores version-update data from the login response in SharePreferences, broadcasts a
 * VersionUpdateEvent and shows an upgrade dialog. saveUpdateInfo is the writer: needUpdate 1 means
 * a forced update, other positive values an optional one, and zero or below clears the stored
 * update keys. showUpdateDialog builds the dialog on the current foreground activity and, for a
 * forced update, logs the user out first. showVersionTooLowDialog and hasNewVersion read back what
 * saveUpdateInfo stored.
 */
package com.tencent.cymini.social.core.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import com.tencent.cymini.architecture.ActivityManager;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.logincore.api.LogoutReason;
import com.tencent.cymini.social.core.event.version.VersionUpdateEvent;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.io.serialization.Serializable;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Login;

import de.greenrobot.event.EventBus;

public class UpdateUtil {

    /**
     * Holder for one update offer; the four-argument constructor takes needUpdate, jumpUrl,
     * suggestVersion and notes in that order, unlike the field order.
     */
    public static class VersionInfo extends Serializable implements java.io.Serializable {

        public String suggestVersion; //建议达到的目标版本号
        public String jumpUrl; //升级的Url
        public int needUpdate; //是否必须升级
        public String suggestNotes; //强制升级弹窗的前台提示文案

        public VersionInfo() {
        }

        public VersionInfo(int needUpdate, String jumpUrl, String suggestVersion, String notes) {
            this.suggestVersion = suggestVersion;
            this.jumpUrl = jumpUrl;
            this.needUpdate = needUpdate;
            suggestNotes = notes;
        }
    }

    /**
     * True when the stored needUpdate value is positive, meaning the last saved login response
     * asked for a forced or optional update.
     */
    public static boolean hasNewVersion() {
        return SharePreferenceManager.getInstance().getGlobalStaticSP().getInt("version_info_needupdate", 0) > 0;
    }

    public static void saveUpdateInfo(Login.LoginRsp rsp) {
        int needUpdate = rsp.getNeedUpdate();
        String jumpUrl = rsp.getJumpUrl();
        String suggestMinVerion = rsp.getSuggestMinVersion();
        String versionNotes = rsp.getVersionNotes();//强制升级文案提示前台版本

        int newestHigherSuggest = rsp.getNewestHigherSuggest();//最新版本是否强制升级
        String newestVerionJumpUrl = rsp.getNewestJumpUrl();//最新版本URL
        String newestVerionNotes = rsp.getNewestVersionNotes();//最新版本弹窗文案

        Logger.i("kxr_UpdateUtil", "saveUpdateInfo needUpdate = " + needUpdate + ", suggestVerion = " + suggestMinVerion
                + ", newestHigherSuggest = " + newestHigherSuggest
                + ", newestVerionNotes = " + newestVerionNotes);
        // The newest-version keys are written for every response except a forced update; after a
        // forced one they keep their earlier values.
        if (needUpdate != 1) {//强制升级下不关心最新版本的是否强制升级
            SharePreferenceManager.getInstance().getGlobalStaticSP().putInt("version_info_newest_higher_suggest", newestHigherSuggest);
            SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_newest_jump_url", newestVerionJumpUrl);
            SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_mewest_version_notes", newestVerionNotes);
        }

        // No update: the four update keys are removed and listeners get a false event before
        // returning, so no dialog is shown.
        if (needUpdate <= 0) {
            SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_needupdate");
            SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_desc");
            SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_jumpurl");
            SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_versioname");
            EventBus.getDefault().post(new VersionUpdateEvent(false));
            return;
        }

        SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_versioname", suggestMinVerion);
        SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_jumpurl", jumpUrl);
        SharePreferenceManager.getInstance().getGlobalStaticSP().putInt("version_info_needupdate", needUpdate);
        SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_desc", versionNotes);

        EventBus.getDefault().post(new VersionUpdateEvent(true));

        // A forced update reaches showUpdateDialog on every response. An optional one does so only
        // when the suggested version differs from the last-shown mark, so the same version
        // suggested on two logins prompts once. The mark lives in the env store, and it is written
        // before the dialog call, even if that call returns early.
        if (needUpdate == 1 || !suggestMinVerion.equals(SharePreferenceManager.getInstance().getGlobalEnvSP().getString("version_info_lastshown", ""))) {
            SharePreferenceManager.getInstance().getGlobalEnvSP().putString("version_info_lastshown", suggestMinVerion);
            showUpdateDialog(needUpdate == 1, jumpUrl, versionNotes);
        }
    }

    public static void showUpdateDialog(boolean isForce, final String jumpUrl, String updateNotes) {
        Activity activity = ActivityManager.getInstance().currentActivity();
        Logger.i("kxr_UpdateUtil", "showUpdateDialog - " + isForce + ", activity = " + activity
                + ", updateNotes = " + updateNotes);

        // With no current activity, or a finishing one, nothing is shown and a forced update does
        // not log out.
        if (null == activity || activity.isFinishing()) {
            return;
        }

        // For a forced update the logout runs before the dialog is built, and the dialog is still
        // attached to the activity captured on entry.
        if (isForce) {
            SocialUtil.doLogout(LogoutReason.Force_Update);
        }

        ApolloDialog.Builder builder = new ApolloDialog.Builder(activity);
        builder.setPositiveButton("去升级",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        MtaReporter.trackCustomEvent(isForce ? "must_update_ok_click" : "option_update_ok_click");

                        try {
                            String url = jumpUrl;
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.e("UpdateUtil", "gotoDownload error ", e);

                            CustomToastView.showToastView("gantanhao", "跳转下载页面失败，请确保您的手机上已安装浏览器类应用", true);
                        }

                        dialog.dismiss();
                    }
                });

        String defaultMessage = isForce ? "发现新版本，为了保证体验顺畅，请下载最新版本。" : "发现新版本，是否立即去下载更新？";
        builder.setTitle("版本更新").setMessage(
                TextUtils.isEmpty(updateNotes) ? defaultMessage : updateNotes).setMessageGravity(Gravity.LEFT);

        builder.setNegativeButton("暂不",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MtaReporter.trackCustomEvent(isForce ? "must_update_no_click" : "option_update_no_click");
                        dialog.dismiss();
                    }
                });

        ApolloDialog dialog = builder.create();
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        MtaReporter.trackCustomEvent(isForce ? "must_update_show" : "option_update_show");
    }

    /**
     * When an update is stored and the given activity is alive, the update dialog opens with msg
     * as its text, forced when needUpdate is 1; otherwise msg is shown as a toast. The dialog
     * attaches to ActivityManager's current activity, not to fragmentActivity, which only gates
     * the choice.
     */
    public static void showVersionTooLowDialog(BaseFragmentActivity fragmentActivity, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "当前版本不支持该功能噢，快更新新版本吧！";
        }
        int needUpdate = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt("version_info_needupdate", 0);
        String jumpUrl = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("version_info_jumpurl", "");

        if (needUpdate > 0 && fragmentActivity != null && !fragmentActivity.isFinishing()) {
            showUpdateDialog(needUpdate == 1, jumpUrl, msg);
        } else {
            CustomToastView.showToastView(msg);
        }
    }
}
