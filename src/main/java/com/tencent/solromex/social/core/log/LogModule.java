/*
 * Uploads the logs an admin request asks for, at most once per request. uploadLogByGMAction checks
 * the time range, then checks a per-user preference marker keyed by the request's values. On the
 * thread pool it builds one dated log folder path per day in the range, collects the files with
 * LogUploadUtil, and zips and uploads them. A success or an empty result marks the request done
 * and reports to the server through notifyServer. The static isUploading flag turns away
 * overlapping requests until a failure or the server's reply clears it.
 */
package com.tencent.solromex.social.core.log;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.UserFinishUploadLogRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.UserFinishUploadLogRequestUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.log.SolromexLogger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Profile;

import java.io.File;
import java.util.ArrayList;

public class LogModule {
    static final String TAG = "wjy_LogUpload";

    private LogModule() {
    }

    /**
     * Returns the single instance, created when InstanceHolder is first loaded; the upload methods
     * themselves are static and do not need it.
     */
    public static LogModule getInstance() {
        return LogModule.InstanceHolder.INSTANCE;
    }

    /**
     * Shared by every caller, set to true when an upload starts and cleared only in the fail and
     * server-reply callbacks, so a request arriving meanwhile returns early.
     */
    private static boolean isUploading = false;

    /**
     * 上传指定日志方法
     *
     * @param gmGetLogInfo GM指定上传日志信息
     */
    public static void uploadLogByGMAction(final Profile.GmGetLogInfo gmGetLogInfo, long ts){

        if(isUploading)//正在上传
            return;

        if(gmGetLogInfo == null)
            return;

        // Both times must be non-zero and begin must be strictly earlier than end; equal times are
        // rejected as well.
        if(gmGetLogInfo.getBeginTime()==0 || gmGetLogInfo.getEndTime()==0
                || gmGetLogInfo.getBeginTime() >= gmGetLogInfo.getEndTime()){
            return;
        }

        // The tag joins begin time, end time, GM uid and ts, so only a request that repeats all
        // four values hits the same marker key.
        String tag = gmGetLogInfo.getBeginTime()+"_"+gmGetLogInfo.getEndTime()+"_"+gmGetLogInfo.getGmUid()+"_"+ts;

        Logger.d(TAG,"uploadLog by gm action,tag:"+tag);

        final String KEY_HAS_UPLOAD_LOG = "has_upload_log_by_gm_action_"+tag;

        boolean hasUploadLog = SharePreferenceManager.getInstance().getUserSP().getBoolean(KEY_HAS_UPLOAD_LOG,false);
        if(hasUploadLog){
            Logger.d(TAG,"skipped because has ever uploaded");
            return;
        }

        final long userId = AccountManager.getInstance().getUserId2();
        final String[] nickName = {""};

        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(userId);
        if(userInfo != null){
            nickName[0] = userInfo.nick;
        }

        // The flag is set before the task is posted, so a second call made while files are still
        // being collected returns at the first check.
        isUploading = true;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> logFolders = new ArrayList<>();

                // Seconds become milliseconds for the day index, and the loop multiplies each
                // index back by 86400000 to format a folder name; a range whose begin falls on day
                // index 100 and end on day index 102 gives three folder paths.
                long index = TimeUtils.getFullDayIndex(gmGetLogInfo.getBeginTime()*1000L);
                long toIndex = TimeUtils.getFullDayIndex(gmGetLogInfo.getEndTime()*1000L);
                while(index <= toIndex ){
                    logFolders.add(SolromexLogger.getRootDirectory() + SolromexLogger.getDateFormat("yyyy-MM-dd").format(index * 86400000L));
                    index++;
                }

                ArrayList<File> uploadFiles = LogUploadUtil.filterUploadFiles(logFolders);
                if (uploadFiles.size() == 0) {//没找到对应的日志文件，反馈到服务器，下次不再上传
                    SharePreferenceManager.getInstance().getUserSP().putBoolean(KEY_HAS_UPLOAD_LOG,true);
                    notifyServer("没有找到对应的日志,beginTime:"+gmGetLogInfo.getBeginTime()+",endTime:"+gmGetLogInfo.getEndTime());
                    return;
                }

                LogUploadUtil.uploadLog(userId, nickName[0], uploadFiles, new LogUploadUtil.UploadListener() {
                    public void onSuccess(String url) {//日志上传成功，返回对应url,保存本地标识，下次不再上传
                        SharePreferenceManager.getInstance().getUserSP().putBoolean(KEY_HAS_UPLOAD_LOG,true);
                        notifyServer("文件路径:\n"+url);
                    }

                    @Override
                    public void onZipSuccess(String zipFilePath) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed upload clears the flag but writes no marker, so the same
                        // request can run again later; the server is not told about the failure.
                        isUploading = false;
                    }

                    @Override
                    public void onProgress(long value) {
                    }
                });
            }
        });
    }

    /**
     * Sends the outcome message to the server and clears isUploading whether the request succeeds
     * or errors. This reply is what releases the flag after a successful upload or an empty
     * result.
     */
    private static void notifyServer(String msg){
        UserFinishUploadLogRequestUtil.UserFinishUploadLog(msg, new IResultListener<UserFinishUploadLogRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(UserFinishUploadLogRequestBase.ResponseInfo resInfo) {
                isUploading = false;
            }

            @Override
            public void onError(int errorCode,String msg) {
                isUploading = false;
            }
        });
    }


    private static class InstanceHolder {
        private static final LogModule INSTANCE = new LogModule();
    }
}
