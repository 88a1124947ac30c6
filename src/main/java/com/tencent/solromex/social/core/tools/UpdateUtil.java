/*
 * Stores the server's version-update verdict and shows the update dialog. Both saveUpdateInfo
 * overloads follow one path. A needUpdate of 0 or below clears the stored version keys and posts
 * VersionUpdateEvent(false). A positive value stores the version name, jump URL, needUpdate and
 * notes, posts VersionUpdateEvent(true) and calls showUpdateDialog, which treats 1 as a forced
 * update. hasNewVersion and showVersionTooLowDialog later read the same keys from the global
 * static store, while the last shown version is kept in the global env store.
 */
package com.tencent.solromex.social.core.tools;

import com.tencent.solromex.logincore.api.LogoutReason;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.solromex.social.core.event.version.VersionUpdateEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.io.serialization.Serializable;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.view.ApolloDialog;

import de.greenrobot.event.EventBus;
import solromex.Login;

public class UpdateUtil {

	public static class VersionInfo extends Serializable implements java.io.Serializable{
		public int needUpdate;
		public String jumpUrl;
		public String suggestVersion;
		public String suggestNotes;
		public VersionInfo() {}
		public VersionInfo(int needUpdate, String jumpUrl, String suggestVersion, String suggestNotes) {
			this.suggestVersion = suggestVersion;
			this.jumpUrl = jumpUrl;
			this.needUpdate = needUpdate;
			this.suggestNotes = suggestNotes;
		}
	}

	/**
	 * True for any stored positive needUpdate. A missing key reads as 0, so after a save with
	 * needUpdate 0 or below this returns false.
	 */
	public static boolean hasNewVersion() {
		int needUpdate = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt("version_info_needupdate", 0);
		return needUpdate > 0;
	}

	/**
	* 外部调用保存下版本信息，并且显示更新提醒
	*/
	public static void saveUpdateInfo(final int needUpdate, final String jumpUrl, final String suggestVerion, final String suggestNotes) {
		Logger.i("dev_UpdateUtil", "saveUpdateInfo needUpdate = " + needUpdate + ", suggestVerion = " + suggestVerion);

		// Removing the keys, rather than writing 0, puts hasNewVersion and showVersionTooLowDialog
		// back on their defaults: false, and a toast instead of the dialog.
		if (needUpdate <= 0) {
			//如果需要更新的值是无效的，那就删掉本地存储
			SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_needupdate");
			SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_desc");
			SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_jumpurl");
			SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_versioname");
			//发送版本更新事件
			EventBus.getDefault().post(new VersionUpdateEvent(false));
		}else{
			//每次走到这个分支说明版本更新需要提示
			SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_versioname", suggestVerion);
			SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_jumpurl", jumpUrl);
			SharePreferenceManager.getInstance().getGlobalStaticSP().putInt("version_info_needupdate", needUpdate);
			SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_desc", suggestNotes);
			//发送版本更新事件
			EventBus.getDefault().post(new VersionUpdateEvent(true));
			//如果只是建议更新，那么需要判断下往期是否提示过这个版本，有的话这次就不需要提示
			if (needUpdate == 1 || !suggestVerion.equals(SharePreferenceManager.getInstance().getGlobalEnvSP().getString("version_info_lastshown", ""))) {
				// The version is recorded before the dialog is attempted. If showUpdateDialog
				// finds no usable activity, the suggestion still counts as shown and will not come
				// back for this version. A forced update (1) shows every time. Example: needUpdate
				// 2 with the same version as the last shown one shows nothing.
				SharePreferenceManager.getInstance().getGlobalEnvSP().putString("version_info_lastshown", suggestVerion);
				//显示更新提示框
				showUpdateDialog(needUpdate == 1, jumpUrl, suggestNotes);
			}
		}
	}
	
	/**
	 * 显示更新的提示界面
	 */
	public static void showUpdateDialog(final boolean isForce, final String jumpUrl, String message) {
		// Uses whatever activity ActivityManager reports as current, not one passed in by the
		// caller. If there is none, or it is finishing, nothing is shown and no show event is
		// reported.
		final Activity activity = ActivityManager.getInstance().currentActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		ApolloDialog.Builder builder = new ApolloDialog.Builder(activity);
		builder.setPositiveButton("去升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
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
				// For a forced update, both buttons end in logout with Force_Update, whether or
				// not the download page opened.
				if (isForce) {
                    SocialUtil.doLogout(LogoutReason.Force_Update);
				}
			}
		});
		// Used only when message is empty. A forced update gets a different default text.
		String messageDefault = "发现新版本，是否立即去下载更新？";
		if (isForce) {
			messageDefault = "发现新版本，为了保证体验顺畅，请下载最新版本。";
		}
		builder.setTitle("提示").setMessage(TextUtils.isEmpty(message) ? messageDefault : message);
		builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
                MtaReporter.trackCustomEvent(isForce ? "must_update_no_click" : "option_update_no_click");
				dialog.dismiss();
				if (isForce) {
                    SocialUtil.doLogout(LogoutReason.Force_Update);
				}
			}
		});
		ApolloDialog dialog = builder.create();
		// Outside touches do not close the dialog in either mode. Only a forced update also
		// disables back press, through setBackPressEnable(false).
		dialog.setCanceledOnTouchOutside(false);
		if (isForce) {
            dialog.setBackPressEnable(false);
		}
		dialog.show();

        // Reported only after show() has run. The early return for a missing activity skips this
        // report.
        MtaReporter.trackCustomEvent(isForce ? "must_update_show" : "option_update_show");
	}	
	

	/**
	 * 显示更新的提示界面
	 * @param messageText 显示的提示文本
	 */
	public static void showVersionTooLowDialog(BaseFragmentActivity activity, String messageText) {
		// The messageText, whether given or defaulted, replaces the stored update notes in the
		// dialog.
		if (TextUtils.isEmpty(messageText)) {
			messageText = "当前版本不支持该功能噢，快更新新版本吧！";
		}
		int needUpdate = SharePreferenceManager.getInstance().getGlobalStaticSP().getInt("version_info_needupdate", 0);
		String jumpUrl = SharePreferenceManager.getInstance().getGlobalStaticSP().getString("version_info_jumpurl", "");
		// The activity parameter is only checked for being usable; showUpdateDialog shows the
		// dialog on ActivityManager's current activity. Without a stored positive needUpdate, the
		// text appears as a toast instead.
		if (needUpdate > 0 && activity != null && !activity.isFinishing()) {
			showUpdateDialog(needUpdate == 1, jumpUrl, messageText);
		}else{
			CustomToastView.showToastView(messageText);
		}
	}

	/**
	 * Login-response overload. It applies the same clearing, storing, event and once-per-version
	 * rule as the other saveUpdateInfo, using the suggested minimum version as the version name.
	 * It also keeps the newest-version fields under their own keys.
	 */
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
		// Under a forced update (1) the newest-version keys keep their earlier values. Any other
		// value, including 0 and below, overwrites them.
		if (needUpdate != 1) {//强制升级下不关心最新版本的是否强制升级
			SharePreferenceManager.getInstance().getGlobalStaticSP().putInt("version_info_newest_higher_suggest", newestHigherSuggest);
			SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_newest_jump_url", newestVerionJumpUrl);
			SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_mewest_version_notes", newestVerionNotes);
		}

		if (needUpdate <= 0) {
			SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_needupdate");
			SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_desc");
			SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_jumpurl");
			SharePreferenceManager.getInstance().getGlobalStaticSP().cleanKey("version_info_versioname");
			EventBus.getDefault().post(new VersionUpdateEvent(false));
			// Returns early, so nothing below it, including the dialog, runs for a no-update
			// response.
			return;
		}

		SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_versioname", suggestMinVerion);
		SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_jumpurl", jumpUrl);
		SharePreferenceManager.getInstance().getGlobalStaticSP().putInt("version_info_needupdate", needUpdate);
		SharePreferenceManager.getInstance().getGlobalStaticSP().putString("version_info_desc", versionNotes);

		EventBus.getDefault().post(new VersionUpdateEvent(true));

		// Same rule as the other overload: a forced update shows every time, while a suggested one
		// shows once per suggestMinVersion. lastshown is written before the dialog is tried.
		if (needUpdate == 1 || !suggestMinVerion.equals(SharePreferenceManager.getInstance().getGlobalEnvSP().getString("version_info_lastshown", ""))) {
			SharePreferenceManager.getInstance().getGlobalEnvSP().putString("version_info_lastshown", suggestMinVerion);
			showUpdateDialog(needUpdate == 1, jumpUrl, versionNotes);
		}
	}
}
