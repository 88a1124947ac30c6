/*
 * Connects a GamePlayer to GameFileManagerApi. It forwards download progress to the game as
 * onDownLoadFileProgress messages, runs the file picker for imports, and hands the picked result
 * to the API through the player's activity-result events. Each instance holds either a Fragment or
 * an Activity and subscribes to the player when constructed. setGameFileManagerApi must be called
 * before pick results can be delivered.
 */
package com.cynovio.filemanager;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cynovio.filemanager.api.GameFileManagerApi;
import com.cynovio.filemanager.api.pojo.file.DownloadFileProgressResult;
import com.cynovio.filemanager.api.pojo.file.FileSystemImportFileParam;
import com.cynovio.game.player.GamePlayer;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtimebase.player.GameEvnStatusListener;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.cynovio.game.runtimebase.resource.GameResource;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

import me.rosuh.filepicker.config.FilePickerManager;

public class GameFileManagerNotification implements GameFileManagerApi.GameFileCallback , GameEvnStatusListener {
	private IGamePlayer gamePlayer;
	private Fragment fragment;
	private Activity activity;
	/**
	 * Stays null until setGameFileManagerApi is called; while it is null, pick results are not
	 * consumed.
	 */
	private GameFileManagerApi gameFileManagerApi;

	public GameFileManagerNotification(GamePlayer gamePlayer, Fragment fragment) {
		super();
		this.gamePlayer = gamePlayer;
		this.fragment = fragment;
		gamePlayer.addGameEvnStatusListener(this);
	}
	public GameFileManagerNotification(GamePlayer gamePlayer, Activity activity) {
		super();
		this.gamePlayer = gamePlayer;
		this.activity = activity;
		gamePlayer.addGameEvnStatusListener(this);
	}

	public void setGameFileManagerApi(GameFileManagerApi gameFileManagerApi) {
		this.gameFileManagerApi = gameFileManagerApi;
	}

	public void onDownLoadFileProgress(String url,int total,int currentLen,int taskId){
		DownloadFileProgressResult result = new DownloadFileProgressResult();
		result.url = url;
		result.total = total;
		result.loaded = currentLen;
		result.taskId = taskId;
		// Sent with status code 0; loaded carries the number of bytes received so far.
		gamePlayer.notifyToGame("onDownLoadFileProgress", WebProtoUtil.getRspString(0,result));
	}

	/**
	 * 10401 must match the request code passed to forResult in onImportFile; returning true marks
	 * the result as handled.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		//如果是选择文件的返回，调用gameFileManagerApi
		if (requestCode==10401 && gameFileManagerApi!=null){
			gameFileManagerApi.onPickFileResult(resultCode, data);
			return true;
		}
		return false;
	}

	@Override
	public void onDownloadProgress(String url, int total, int currentLen, int taskId) {
		onDownLoadFileProgress(url,total,currentLen,taskId);
	}

	/**
	 * jsParam and handler are not used here. The picker starts from the fragment when one was
	 * given and from the activity otherwise. It is rooted at the shared external folder, allows
	 * one file, and reports back through onActivityResult.
	 */
	@Override
	public void onImportFile(FileSystemImportFileParam jsParam, CompletionHandler<String> handler) {
		(fragment == null ? FilePickerManager.INSTANCE.from(activity) : FilePickerManager.INSTANCE.from(fragment))
				.storageType("STORAGE_CUSTOM_ROOT_PATH")
				.setCustomRootPath(EnvironmentUtil.getSharedFromExternal())
				.maxSelectable(1)
				.forResult(10401);
	}

	@Override
	public void onDestroy(GameResource gameResource) {

	}
}
