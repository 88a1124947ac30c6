/*
 * Holds the steps of a manual log upload and keeps no state between calls. showApolloDialog only
 * reports the user's confirmation. acquireLogPathList picks the log folders for today and for 24
 * hours earlier. uploadFiles filters the files in the given folders, reads the current user's id
 * and nickname, and passes everything to LogUploadUtil.uploadLog, which reports success or failure
 * through the listener.
 */
package com.tencent.solromex.social.core.log;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.log.SolromexLogger;
import com.zennoren.lib.view.ApolloDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Manual log upload (debug gesture, log explorer): asks the user, collects today's and yesterday's
 * log folders and uploads their files as one archive for the current user.
 */
public class LogExplorerUploadHelper {

    /**
     * 86,400,000 ms, used to step back exactly one day from the current time.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public interface OnConfirmListener {
        void onConfirm(View view);
    }

    /**
     * Only the positive button reaches the listener; cancelling just closes the dialog and nothing
     * else happens.
     */
    public void showApolloDialog(Context context, final OnConfirmListener listener) {
        ApolloDialog dialog = new ApolloDialog.Builder(context)
                .setMessage("上传最近两天的日志？")
                .setPositiveButton("上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The view passed on is the dialog window's decor view, or null when the
                        // interface is not a Dialog or it has no window.
                        View view = dialog instanceof Dialog && ((Dialog) dialog).getWindow() != null
                                ? ((Dialog) dialog).getWindow().getDecorView() : null;
                        listener.onConfirm(view);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Log folders of today and yesterday (root/yyyy-MM-dd), today first.
     */
    public List<String> acquireLogPathList() {
        List<String> paths = new ArrayList<>();
        long now = System.currentTimeMillis();
        // i = 0 gives today's folder and i = 1 the folder for now minus 24 hours; names use the
        // logger's own date pattern.
        for (int i = 0; i < 2; i++) {
            String folder = SolromexLogger.getRootDirectory()
                    + SolromexLogger.getDateFormat(SolromexLogger.dateFormatString).format(new Date(now - i * DAY_MS));
            // Folders that don't exist are skipped, so the list may hold zero, one or two paths.
            if (new File(folder).isDirectory()) {
                paths.add(folder);
            }
        }
        return paths;
    }

    /**
     * Zips the files of the given folders and uploads them; the listener gets the outcome.
     */
    public void uploadFiles(Context context, List<String> paths, LogUploadUtil.UploadListener listener, String tag) {
        // When no files pass the filter, the listener gets onFail with the file-not-exists code
        // and nothing is uploaded.
        ArrayList<File> files = LogUploadUtil.filterUploadFiles(paths);
        Logger.i(tag, "upload " + files.size() + " log files from " + paths);
        if (files.isEmpty()) {
            listener.onFail(LogUploadUtil.UPLOAD_CODE_LOG_FILE_NOT_EXISTS, "no log files");
            return;
        }
        long userId = AccountManager.getInstance().getUserId2();
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(userId);
        // A missing local profile or a null nick sends an empty nickname instead of null.
        String nickName = userInfo != null && userInfo.nick != null ? userInfo.nick : "";
        LogUploadUtil.uploadLog(userId, nickName, files, listener);
    }
}
