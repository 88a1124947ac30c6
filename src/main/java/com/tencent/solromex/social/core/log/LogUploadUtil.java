/*
 * Collects log files, packs them into a zip under the logger's root directory and sends it to
 * cloud storage through QCloudUtil. uploadLog runs on the thread pool: it checks the file list,
 * calls zipFile, reports onZipSuccess and hands off to upload, whose listener passes each callback
 * on to the caller. filterUploadFiles turns folder paths into files with log extensions, adds
 * GCloud SDK logs matching each folder's date and the MSDKLog file, and drops duplicate paths.
 * uploadTraceFile sends a ready-made zip to a separate trace path and deletes it after success.
 */
package com.tencent.solromex.social.core.log;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.interprocess.log.FlushLogEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.log.SolromexLogger;
import com.zennoren.lib.log.MarsXLogImpl;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.EnvironmentUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogUploadUtil {

    public static final String TAG = LogUploadUtil.class.getSimpleName();

    /**
     * 缓冲区大小
     */
    private static final int BUFFER_SIZE = 100 * 1024;

    public static final int UPLOAD_CODE_LOG_FILE_NOT_EXISTS = -10;//日志文件不存在
    public static final int UPLOAD_CODE_ZIP_FAIL = -20;//压缩失败

    /**
     * Callbacks for one upload: onZipSuccess once the archive is built, onProgress with a
     * percentage from QCloudUtil, then onSuccess with the stored resource path, or onFail with
     * either a negative local code or the storage result code.
     */
    public interface UploadListener {
        void onSuccess(String url);

        void onFail(int code, String msg);

        void onProgress(long value);

        void onZipSuccess(String zipFilePath);
    }

    /**
     * 日志上传接口
     *
     * @param files        日志文件
     */
    public static void uploadLog(final long userId, final String nickName, final ArrayList<File> files, final UploadListener uploadListener) {

        // The flush event goes out to other processes first; the zip work below is posted with a
        // 100 ms delay and does not run at once.
        InterProcessEventBus.getInstance().post(new FlushLogEvent());

        // 昵称最多保留10个字符
        String finalNickName;
        // A 14-character nickname is cut to its first 10 characters. Null, empty or shorter names
        // pass through unchanged, so a null name appears as the text null inside the zip name.
        if (!TextUtils.isEmpty(nickName) && nickName.length() > 10) {
            finalNickName = nickName.substring(0, 10);
        } else {
            finalNickName = nickName;
        }
        // 1.后台线程压缩日志
        ThreadPool.postDelayed(new Runnable() {
            public void run() {
                //调用压缩文件
                if (files == null || files.size() == 0) {
                    uploadListener.onFail(UPLOAD_CODE_LOG_FILE_NOT_EXISTS, "日志文件不存在");
                    return;
                }

                // The name given to zipFile is userId_nickname, so user 42 with nickname abc gets
                // a zip whose name starts with 42_abc, followed by zipFile's date and build
                // suffix.
                File zipFile = zipFile(userId, userId+"_"+finalNickName, files);

                //2.上传到QCloud
                if (zipFile == null || !zipFile.exists()) {
                    uploadListener.onFail(UPLOAD_CODE_ZIP_FAIL, "日志文件压缩失败");
                    return;
                }

                uploadListener.onZipSuccess(zipFile.getAbsolutePath());
                upload(userId, zipFile, uploadListener);
            }
        }, 100);
    }

    /**
     * 压缩文件
     *
     * @param filList  文件列表
     */
    public static File zipFile(long userId, String nickName, ArrayList<File> filList) {
        ZipOutputStream zipos = null;
        FileOutputStream fos = null;
        // The zip name is nickName followed by today's MMdd, the current Unix seconds, the client
        // version, the build info and the server name, joined by underscores and ending in .zip.
        long currentTime = System.currentTimeMillis();
        String dateDetail = new SimpleDateFormat("MMdd").format(new Date(currentTime));
        String timeStamp = "_" + dateDetail + "_" + currentTime / 1000 + "_" + GlobalConstants.getClientVersionWithVersionCode()
                + "_" + GlobalConstants.getRdmBuildInfo() + "_" + SocialUtil.getCurServerName();
        String zipFileName = nickName + timeStamp + ".zip";

        File file = new File(SolromexLogger.getRootDirectory() + "/zipfile/" + zipFileName);
        // 创建File前先创建父目录
        if(file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // 已存在的文件标记为退出时删除
        if (file.exists()) {
            // An existing file of the same name is only marked for deletion at process exit.
            // createNewFile then leaves it in place, and the FileOutputStream below overwrites its
            // contents.
            file.deleteOnExit();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "create zip file failed,message is " + e.getMessage());
            return null;
        }

        try {
            fos = new FileOutputStream(file);
            zipos = new ZipOutputStream(fos);
            for (File continueLogFile : filList) {
                // Each entry name is prefixed with the user id, so user 42 and a file app.log give
                // the entry 42_app.log.
                String logFileName = userId + "_" + continueLogFile.getName();
                // A missing input file throws here, outside the inner try, and the outer catch
                // makes the whole method return null. An error while copying an entry is only
                // logged, and the loop goes on with the next file.
                FileInputStream fis = new FileInputStream(continueLogFile);
                ZipEntry zp = new ZipEntry(logFileName);
                zp.setSize(continueLogFile.length());
                try {
                    zipos.putNextEntry(zp);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int length;
                    while ((length = fis.read(buffer)) >= 0) {
                        zipos.write(buffer, 0, length);
                    }
                    zipos.flush();
                    zipos.closeEntry();
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        fis.close();
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }
            }
            // finish writes the zip's central directory, and the file is returned only after that
            // call succeeds.
            zipos.finish();
            zipos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "add logFile to zip failed,message is " + e.getMessage());
        } finally {
            try {
                if(fos!=null)fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if(zipos!=null)zipos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 上传日志文件到QCloud
     *
     * @param file   zip压缩包
     */
    private static void upload(long userId, File file, final UploadListener listener) {
        String cosPath = QCloudUtil.ganerateCosPath(file, userId);
        BizService service = BaseAppLike.getQCloudService();

        QCloudUtil.uploadFileToCloud(service, cosPath, file.getAbsolutePath(), new UploadListener() {
            @Override
            public void onSuccess(String url) {
                listener.onSuccess(url);
                // Copied xlog files are deleted only after a successful upload; a failed upload
                // leaves them in place.
                MarsXLogImpl.deleteCopiedXLogAfterUploaded();
            }

            @Override
            public void onZipSuccess(String zipFilePath) {
                listener.onZipSuccess(zipFilePath);
            }

            @Override
            public void onProgress(long ratio) {
                listener.onProgress(ratio);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * 上传trace压缩文件到QCloud，成功后删除本地文件
     *
     * @param zipFile 生成的trace文件
     */
    public static void uploadTraceFile(final long userId, final File zipFile, final UploadListener listener) {
        String cosPath = QCloudUtil.ganerateCosPathForTraceFile(zipFile, userId);
        BizService service = BaseAppLike.getQCloudService();

        QCloudUtil.uploadFileToCloud(service, cosPath, zipFile.getAbsolutePath(), new UploadListener() {
            @Override
            public void onSuccess(String url) {
                listener.onSuccess(url);
                String path = zipFile.getAbsolutePath();
                // The trace zip is deleted only on success, and the result of the delete is
                // logged, not reported to the listener.
                boolean delete = zipFile.delete();
                Logger.i(TAG, "delete zipFile " + (delete ? "success" : "failed") + ", path is " + path);
            }

            @Override
            public void onZipSuccess(String zipFilePath) {
                listener.onZipSuccess(zipFilePath);
            }

            @Override
            public void onProgress(long ratio) {
                listener.onProgress(ratio);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * Expands each path with the single-path overload and keeps a file only the first time its
     * absolute path is seen, in input order. The MSDKLog file is added for every dated folder but
     * therefore appears only once.
     */
    public static ArrayList<File> filterUploadFiles(List<String> fileList) {

        ArrayList<File> files = new ArrayList<>();
        List<String> uploadSet = new ArrayList<>();

        for (String path : fileList) {
            List<File> list = filterUploadFiles(path);
            for (File file : list) {
                if (!uploadSet.contains(file.getAbsolutePath())) {
                    files.add(file);
                    uploadSet.add(file.getAbsolutePath());
                }
            }
        }

        uploadSet.clear();
        return files;
    }

    /**
     * Copies xlog files into the path first, even before the empty-path check, so anything the
     * copy places there is included in the listing below. A directory gives its log files plus,
     * when its name ends in a date, the matching GCloud and MSDK files. A plain file is kept only
     * if it has a log extension, and a missing path gives an empty list.
     */
    public static ArrayList<File> filterUploadFiles(String path) {
        //复制对应的xlog日志到日志目录
        MarsXLogImpl.copyXLogToLogDir(path);

        ArrayList<File> list = new ArrayList<>();
        if(TextUtils.isEmpty(path)){
            return list;
        }

        File file = new File(path);
        if (!file.exists()) {
            return list;
        }

        if (file.isDirectory()) {
            File[] logFileArray = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (isValidLogFile(pathname)) {
                        return true;
                    }
                    return false;
                }
            });
            if (logFileArray != null) {
                for (File f : logFileArray) {
                    list.add(f);
                }
            }

            // The last ten characters of the path are read as a yyyy-MM-dd date with the dashes
            // removed. A folder ending in YYYY-MM-DD therefore selects GCloud files whose names
            // start with GCloud_YYYYMMDD, and paths shorter than ten characters skip these extra
            // sources.
            if (path.length() >= "2018-08-08".length()) {
                final String timeString = path.substring(path.length() - "2018-08-08".length())
                        .replaceAll("-", "");
                File gcloudLogFolder = BaseAppLike.getGlobalContext().getExternalCacheDir();
                if (gcloudLogFolder != null) {
                    gcloudLogFolder = new File(gcloudLogFolder.getAbsolutePath() + "/GCloudSDKLog/GCloud");
                    if (gcloudLogFolder.exists() && gcloudLogFolder.isDirectory()) {
                        File[] gcloudLogFileArray = gcloudLogFolder.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                if (isValidLogFile(pathname) && pathname.getName().startsWith("GCloud_" + timeString)) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        if (gcloudLogFileArray != null) {
                            for (File f : gcloudLogFileArray) {
                                list.add(f);
                            }
                        }
                    }
                }

                String msdkLogName = "MSDKLog.log.0";
                // Only MSDKLog.log.0 from the external user directory is added, and only when it
                // exists.
                String msdkLogFile = EnvironmentUtil.getUserDirectoryExternal() + "/" + msdkLogName;
                File msdkFile = new File(msdkLogFile);
                if (msdkFile.exists()) {
                    list.add(msdkFile);
                }
            }

        } else {
            if (isValidLogFile(file)) {
                list.add(file);
            }
        }
        return list;
    }

    /**
     * Accepts an existing file whose name ends in .log, .xlog or .data; null, missing files and
     * all other extensions are rejected.
     */
    private static boolean isValidLogFile(File logFile) {
        if (logFile != null && logFile.exists()) {
            String name = logFile.getName();
            if (name.endsWith(".log") || name.endsWith(".xlog") || name.endsWith(".data")) {
                return true;
            }
        }

        return false;
    }
}
