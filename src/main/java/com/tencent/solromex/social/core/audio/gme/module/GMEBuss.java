/*
 * Holds voice features that depend on app state. A static check confirms the microphone permission
 * and shows a dialog when it is missing. Another static helper provides the recording folder. This
 * instance tracks which recorded file is playing and keeps StageManager in step with it, stopping
 * the music player before playback starts. onEvent, called by GMEManager's delegate, uses three
 * SDK events: entering a room refreshes GMERoomAudioManager, PTT playback completion clears the
 * playing file, and accompaniment completion advances the background music. Other events are
 * ignored.
 */
package com.tencent.solromex.social.core.audio.gme.module;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import androidx.core.content.PermissionChecker;
import android.text.TextUtils;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlayer;
import com.tencent.solromex.social.module.music.MusicPlayer;
import com.tencent.solromex.social.module.music.StageManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.PermissionUtils;
import com.zennoren.lib.view.ApolloDialog;

import java.io.File;

public class GMEBuss {

    private ITMGContext tmgContext;

    public GMEBuss(ITMGContext tmgContext) {
        this.tmgContext = tmgContext;
    }

    /**
     * Returns true only when activity is non-null and RECORD_AUDIO is granted. A null activity
     * returns false with no dialog. When permission is denied, the method reports an exposure
     * event, shows a dialog naming the app and returns false straight away, without waiting for
     * the user's choice.
     */
    public static boolean checkVoicePermission(final Activity activity) {
        boolean has = false;
        if (activity != null) {
            has = PermissionChecker.checkSelfPermission(activity,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (!has) {
                ApolloDialog.Builder builder = new ApolloDialog.Builder(activity);

                PackageManager pm = null;
                ApplicationInfo applicationInfo = null;
                try {
                    pm = BaseAppLike.getGlobalContext().getPackageManager();
                    applicationInfo = pm.getApplicationInfo(BaseAppLike.getGlobalContext().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                }

                MtaReporter.trackCustomEvent("kaiheiroom_micauthor_expose");

                String appName = (String) pm.getApplicationLabel(applicationInfo);
                builder.setTitle("无法访问麦克风")
                        .setMessage("请前往设置->应用权限管理->" + appName + ", 将麦克风权限打开");
                // The decline button only reports a click event. The settings button reports its
                // own event, opens the permission page and dismisses the dialog.
                builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MtaReporter.trackCustomEvent("kaiheiroom_miceauthor_notallow_click");
                    }
                }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MtaReporter.trackCustomEvent("kaiheiroom_micauthor_allow_click");
                        new PermissionUtils(activity).jumpPermissionPage();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
        GMEManager.log("checkVoicePermission", has + "");
        return has;
    }

    public static final String RECORD_PATH = EnvironmentUtil.getApolloParentPath() + "/audio/record";

    /**
     * Creates the recording folder if it is missing. It returns the same path whether or not
     * mkdirs succeeds.
     */
    public static String getFolder() {
        String path = RECORD_PATH;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * These fields hold the stage id and file path of the recording now playing.
     * beforePlayRecordFile sets them, and a matching afterPlayRecoredFile clears them.
     */
    public String currentPlayStageId;
    public String currentPlayFilePath;

    /**
     * Stops MusicPlayer, then points the GCLOUD stage at the given id before storing the path and
     * clearing stage listeners. This order means the stage change happens with music already
     * stopped.
     */
    public void beforePlayRecordFile(String currentPlayStageId, String currentPlayFilePath) {
        GMEManager.log("beforePlayRecordFile", currentPlayStageId + "_" + currentPlayFilePath);
        MusicPlayer.stop();

        this.currentPlayStageId = currentPlayStageId;
        StageManager.setStage(StageManager.Scene.GCLOUD, this.currentPlayStageId);
        this.currentPlayFilePath = currentPlayFilePath;
        StageManager.cleanupListeners();
    }

    public void afterPlayRecoredFile(String currentPlayFilePath) {
        GMEManager.log("afterPlayRecoredFile", currentPlayFilePath + " " + this.currentPlayFilePath);
        // Clearing happens only when the finished path equals the stored one. A late completion
        // for an earlier file therefore cannot reset the stage of a newer recording.
        if (TextUtils.equals(this.currentPlayFilePath, currentPlayFilePath)) {
            this.currentPlayStageId = null;
            StageManager.setStage(StageManager.Scene.GCLOUD, this.currentPlayStageId);
            this.currentPlayFilePath = null;
            StageManager.cleanupListeners();
        }
    }

    public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {

        switch (eventType) {
            case ITMG_MAIN_EVENT_TYPE_ENTER_ROOM:
                GMERoomAudioManager.refreshAll();
                break;
            case ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE:
                // The path comes from the event's "file_path" extra and is matched against
                // currentPlayFilePath.
                String filePath = data.getStringExtra("file_path");
                afterPlayRecoredFile(filePath);
                break;
            case ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH:
                // Advances to the next background track only when BGM is active and no
                // accompaniment is still playing.
                if (!BgmPlayer.isAccompanyPlaying() && BgmPlayer.isBgmActive()) {
                    BgmPlayer.playNext(true);
                }
                break;
        }
    }

}
