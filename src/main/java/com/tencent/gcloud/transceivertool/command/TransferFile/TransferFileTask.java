package com.tencent.gcloud.transceivertool.command.TransferFile;

import android.util.Log;

import com.tencent.gcloud.transceivertool.TransceiverManager;
import com.tencent.gcloud.transceivertool.command.TNetCommandTask;
import com.tencent.gcloud.transceivertool.constant.ConfigConsts;
import com.tencent.gcloud.transceivertool.constant.ErrorCode;
import com.tencent.gcloud.transceivertool.constant.TaskStatus;
import com.tencent.gcloud.transceivertool.report.ReportBase;
import com.tencent.gcloud.transceivertool.util.CosSigUtil;
import com.tencent.gcloud.transceivertool.util.FileUtil;
import com.tencent.gcloud.transceivertool.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TransferFileTask extends TNetCommandTask {
    private String TAG = ConfigConsts.LOG_TAG;

    /**
     * TransferFileTask
     *
     * @param taskName 传文件任务名称
     * @param taskId   Task唯一ID号
     * @param taskType 传输任务中的type值
     * @param msg      任务参数
     */
    public TransferFileTask(String taskName, long taskId, String taskType, Map<String, String> msg) {
        // The incoming message is copied into data without checks; every result key is seeded with
        // an empty string so the report always carries the full set of fields, even when the task
        // stops early.
        this.name = taskName;
        this.taskID = taskId;
        this.type = taskType;
        result = new HashMap<>();
        data = new HashMap<>();

        //参数校验在checkParamValid()实现
        data.putAll(msg);

        result.put("taskid", String.valueOf(taskId));
        // A new UUID is generated for each constructed task, so a retried task keeps the same
        // event_id across executions.
        result.put("event_id", CosSigUtil.getUUID());
        result.put("event_type", this.name);

        //添加网络类型
        result.put("network_type", "");
        //添加用户端IP地址
        result.put("client_addr", "");
        //用户端的文件名和路径
        result.put("filename", "");
        //将要上传的文件大小
        result.put("filesize", "");
        //用户端的文件路径或者目录（该目录下的文件将被上报转存）
        result.put("client_path", "");
        //服务端的文件路径或者目录
        result.put("server_path", "");
        //上传耗时
        result.put("upload_time", "");
        //task任务返回码
        result.put("event_code", "");
        //task生命周期耗时
        result.put("event_total_time", "");
    }

    @Override
    public void executeTask() {
        long startTime = System.currentTimeMillis();
        if (status == TaskStatus.TODO.getKey()) {//第一次执行
            status = TaskStatus.DOING.getKey();
        } else if (status == TaskStatus.DOING.getKey()) {//重入任务队列的任务
            status = TaskStatus.REDO.getKey();
        } else if (status == TaskStatus.REDO.getKey()) {//第二次及以上执行
            //task状态在重入时不用改变
        } else {//executeTask时，状态不合法
            //丢弃这个任务(状态不由这里处理的都直接丢弃)
            LogUtil.e(TAG, String.format("[TransferFileTask.executeTask] " +
                            "Taskid=%d current status %d can not execute here,so this task is discarded!",
                    taskID, status));
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getKey();
            return;
        }

        LogUtil.i(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Begin,Current status is %d ", taskID, status));
        LogUtil.i(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Detail: \ntaskid=%d\n name=%s\n type=%s\n msg=%s",
                taskID, taskID, name, type, data.toString()));

        try {
            //增加执行此任务的计数器：执行次数超过上限时丢弃任务
            executeCount++;

            // The counter is incremented before the comparison, so if MAX_EXECUTE_COUNT were 3 the
            // fourth call would be discarded. Every call counts, including ones that failed
            // validation.
            if (executeCount > ConfigConsts.MAX_EXECUTE_COUNT) {
                LogUtil.e(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Discard: it has run %d times", taskID, executeCount));
                status = TaskStatus.DISCARD.getKey();
                errorCode = ErrorCode.ERROR_TASK_OVER_MAXIMUM.getKey();
                return;
            }

            // This must run before the Integer.valueOf parses below, because checkParamValid
            // replaces missing or out-of-range maxFileNum and maxFileSize with defaults; without
            // it those parses could throw.
            if (!checkParamValid()) {
                LogUtil.e(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Failed: CheckParamValid fail", taskID));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();

                return;
            }

            //隐私合规检查
            if (!checkFileGDPR(data.get("logPath"))) {
                LogUtil.e(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Failed: checkFileGDPR fail", taskID));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_PRIVATE_FILE.getKey();

                return;
            }

            // These fields are filled only after validation and the privacy check pass, so tasks
            // rejected earlier report them as empty strings.
            result.put("filename", data.get("logPath"));
            result.put("client_path", data.get("logPath"));
            result.put("server_path", data.get("destName"));
            result.put("network_type", TransceiverManager.getInstance().netaccesstype);
            result.put("client_addr", TransceiverManager.getInstance().localIp4);

            String fileListDir = data.get("logPath");
            //相对路径拼接到外部文件目录下
            if (!fileListDir.startsWith("/")) {
                // A relative path is joined under the external files directory, so "logs/a"
                // becomes that directory plus "/logs/a". An absolute path is used as is;
                // checkFileGDPR has already required it to contain the package name.
                fileListDir = TransceiverManager.getInstance().getExFileDir() + File.separator + data.get("logPath");
            }

            //检查文件或者目录是否存在
            if (!FileUtil.checkFileExsits(fileListDir)) {
                LogUtil.e(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Failed: Can not find log file:%s", taskID, fileListDir));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_NO_FILE.getKey();
                return;
            }

            //第一步：文件收集及收集后的处理（排序、过滤等等）
            int maxFileNum = Integer.valueOf(data.get("maxFileNum"));//需要上传的日志文件数量
            // The list is sorted newest first, so limiting to maxFileNum keeps the most recently
            // modified files in both getFileSize and compressFile.
            ArrayList<UploadFileInfo> fileList = getFileListOrderByTimeDesc(fileListDir);

            for (UploadFileInfo uploadFileInfo : fileList) {
                Log.v(TAG, String.format("%s %s %d %d", uploadFileInfo.fileHandle.getParent(), uploadFileInfo.fileHandle.getAbsolutePath(), uploadFileInfo.fileHandle.lastModified(), uploadFileInfo.fileHandle.length()));
            }

            // The list is empty when the directory holds only subdirectories or nothing at all, or
            // when listFiles returned null.
            if (fileList.size() == 0) {
                LogUtil.e(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Failed: Get src filelist is empty: %s", taskID, String.valueOf(fileList.size())));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_FILELIST_EMPTY.getKey();
                return;
            }

            // Only the first maxFileNum entries are summed, which matches the files compressFile
            // will include; checkFileSize then rejects a zero total or a total above maxFileSize.
            int srcFileSize = getFileSize(fileList, maxFileNum);
            result.put("filesize", String.valueOf(srcFileSize));

            //第二步：文件大小是否合适，太大或者太小都不执行打包上传
            if (!checkFileSize(srcFileSize, Integer.valueOf(data.get("maxFileSize")))) {
                LogUtil.e(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Failed: Src filesize is not ok: %s", taskID, String.valueOf(srcFileSize)));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_FILE_SIZE.getKey();
                return;
            }

            //压缩文件名在源路径后追加enq.zip
            String destZipFile = fileListDir + "enq.zip";
            // The suffix is appended directly to the path, so both "/x/logs" and "/x/logs/" give
            // "/x/logsenq.zip", a file next to the directory rather than inside it.
            if (fileListDir.endsWith("/")) {
                destZipFile = fileListDir.substring(0, fileListDir.length() - 1) + "enq.zip";
            }

            //第三步：根据源文件执行文件打包/压缩操作
            errorCode = compressFile(fileList, destZipFile, maxFileNum);
            // This timestamp starts the upload timer, so upload_time excludes the compression
            // work.
            long compressEndTime = System.currentTimeMillis();
            if (errorCode != ErrorCode.SUCCESS.getKey()) {
                LogUtil.e(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Failed: Compress zip file %s", taskID, destZipFile));
                status = TaskStatus.FAILED.getKey();

                return;
            }

            // This check catches the case where compression reported success but no archive exists
            // at the expected path.
            if (!FileUtil.checkFileExsits(destZipFile)) {
                LogUtil.e(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Failed: Can not find zip file %s", taskID, destZipFile));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_COMPRESS.getKey();
                return;
            }

            //第四步：执行压缩好的文件上传
            errorCode = putFileToRemote(destZipFile);
            // The upload duration is recorded whether or not the upload succeeded.
            long uploadEndTime = System.currentTimeMillis();
            result.put("upload_time", String.valueOf(uploadEndTime - compressEndTime));
            //根据上传结果改变任务状态
            if (errorCode == ErrorCode.SUCCESS.getKey()) {
                status = TaskStatus.DONE.getKey();
            } else {
                status = TaskStatus.FAILED.getKey();
                LogUtil.e(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Faild:upload file by reporter fail) ", taskID));
            }

        } catch (Exception e) {
            // This catches any runtime failure from the file or upload steps; note that it logs at
            // info level, not error level.
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            LogUtil.i(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d Fail:\n%s", taskID, e.toString()));
        } finally {
            LogUtil.i(TAG, String.format("[TransferFileTask.executeTask] Taskid=%d End ", taskID));
            // The finally block runs for every return inside the try block, so event_code and
            // total elapsed time are recorded for each outcome past the status check.
            result.put("event_code", String.valueOf(errorCode));

            long endTime = System.currentTimeMillis();
            result.put("event_total_time", String.valueOf(endTime - startTime));
        }

    }

    /**
     * logPath, authCode, url and destName must be present and non-empty, while type only needs to
     * exist as a key. bucket, maxFileNum and maxFileSize are written back into data with defaults
     * when they are missing or invalid, so the method both validates and mutates the data map.
     */
    @Override
    public boolean checkParamValid() {
        //检查传入的数据包是否合理,不合法不合理直接返回false
        if (data == null) {
            return false;
        }

        if (!data.containsKey("type")) {
            return false;
        }

        if (!data.containsKey("logPath") || data.get("logPath") == null || data.get("logPath").length() < 1) {
            return false;
        }

        if (!data.containsKey("authCode") || data.get("authCode") == null || data.get("authCode").length() < 1) {
            return false;
        }

        if (!data.containsKey("url") || data.get("url") == null || data.get("url").length() < 1) {
            return false;
        }

        //目标文件名称
        if (!data.containsKey("destName") || data.get("destName") == null || data.get("destName").length() < 1) {
            return false;
        }

        //缺省值保护
        if (!data.containsKey("bucket") || data.get("bucket") == null || data.get("bucket").length() < 1) {
            data.put("bucket", ConfigConsts.COS_DEFAULT_BUCKET);
        }

        try {
            // A missing value makes Integer.valueOf throw, which falls into the catch and sets the
            // default. An out-of-range value such as "0" is also replaced with FILE_DEFAUT_MAXNUM.
            int maxFileNum = Integer.valueOf(data.get("maxFileNum"));

            //缺省值保护
            if (maxFileNum < 1 || maxFileNum > ConfigConsts.FILE_DEFAUT_MAXNUM) {
                data.put("maxFileNum", String.valueOf(ConfigConsts.FILE_DEFAUT_MAXNUM));
            }
        } catch (Exception e) {
            data.put("maxFileNum", String.valueOf(ConfigConsts.FILE_DEFAUT_MAXNUM));
        }

        try {
            int maxFileSize = Integer.valueOf(data.get("maxFileSize"));

            //缺省值保护
            if (maxFileSize < 1 || maxFileSize > ConfigConsts.FILE_DEFAUT_MAXSIZE) {
                data.put("maxFileSize", String.valueOf(ConfigConsts.FILE_DEFAUT_MAXSIZE));
            }
        } catch (Exception e) {
            data.put("maxFileSize", String.valueOf(ConfigConsts.FILE_DEFAUT_MAXSIZE));
        }

        return true;
    }

    @Override
    public void reportResult() {
        LogUtil.i(TAG, "report status=" + status);
        // These statuses mean either that the task is still pending or running, or that its result
        // has already been sent.
        if (status == TaskStatus.UPLOAD.getKey() || status == TaskStatus.REDO.getKey() || status == TaskStatus.DOING.getKey() || status == TaskStatus.TODO.getKey()) {
            //任务未结束或结果已上报，不上报结果
            return;
        }

        ReportBase.getInstance().report2Tdm(type, result);

        // Setting UPLOAD after sending makes any later call return early, so each finished task is
        // reported once.
        status = TaskStatus.UPLOAD.getKey();
    }

    /**
     * The whole archive is read into memory and uploaded under a name built from the task id, for
     * example "ENQ_file_42.zip". The upload's return code becomes the task's errorCode, and the
     * local zip is deleted in finally whether the upload succeeds or fails.
     */
    private int putFileToRemote(String destZipFile) {
        byte[] bytesFile;
        try {
            bytesFile = FileUtil.file2ByteArray(destZipFile);
            return ReportBase.getInstance().upload2Tdm(String.format("ENQ_file_%d.zip", taskID), bytesFile, bytesFile.length);
        } catch (Exception e) {
            LogUtil.e(TAG, String.format("[TransferFileTask.executeTask] %s", e.toString()));
            return ErrorCode.ERROR_REPORTER_EXE_FAIL.getKey();
        } finally {
            FileUtil.deleteFile(destZipFile);
        }
    }

    /**
     * Returns 0 when maxFileNum is out of range; checkFileSize then rejects that total as empty.
     */
    private int getFileSize(ArrayList<UploadFileInfo> fileList, int maxFileNum) {
        int totalSize = 0;
        int index = 0;

        if (maxFileNum < 1 || maxFileNum > ConfigConsts.FILE_DEFAUT_MAXNUM) {
            return 0;
        }

        Iterator<UploadFileInfo> it = fileList.iterator();
        while (it.hasNext()) {
            if (index >= maxFileNum) {
                break;
            }

            UploadFileInfo file = (UploadFileInfo) it.next();
            // Each length is cast to int before it is added, and the total is also an int.
            totalSize = totalSize + (int) (file.fileHandle.length());

            index++;
        }
        return totalSize;
    }

    /**
     * Each entry is named by the file's bare name and copied in 1 KB chunks, stopping after
     * maxFileNum files. Returns SUCCESS, or a no-file or IO error code that executeTask stores
     * directly.
     */
    private int compressFile(ArrayList<UploadFileInfo> fileList, String destZipFile, int maxFileNum) {
        int errCode = ErrorCode.SUCCESS.getKey();

        ZipOutputStream zos = null;
        FileInputStream fis = null;
        final File destZipF = new File(destZipFile);
        int index = 0;

        try {
            // FileOutputStream overwrites any archive left at the same path by an earlier run.
            zos = new ZipOutputStream(new FileOutputStream(destZipF));

            Iterator<UploadFileInfo> it = fileList.iterator();
            while (it.hasNext()) {
                UploadFileInfo file = (UploadFileInfo) it.next();

                fis = new FileInputStream(file.fileHandle);
                zos.putNextEntry(new ZipEntry(file.fileHandle.getName()));

                int length;
                byte[] buffer = new byte[1024];
                while ((length = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, length);
                }
                fis.close();
                index++;
                // The limit is checked after an entry is written, so exactly min(maxFileNum, list
                // size) files go into the archive, the same count getFileSize used.
                if (index >= maxFileNum) {
                    break;
                }
            }

            // Closing here finishes the zip's central directory before it is checked and uploaded.
            // The close calls in finally only have an effect when an exception left the streams
            // open.
            zos.close();
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first to
            // get its own error code.
            errCode = ErrorCode.ERROR_SYSTEM_NO_FILE.getKey();
        } catch (IOException e) {
            errCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
        } finally {
            try {
                if (zos != null) {
                    zos.close();
                }

                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return errCode;
    }

    /**
     * Only regular files at the top level of a directory are collected; subdirectories are not
     * searched. Sorting uses the ascending compareTo, and the reverse puts the newest file first.
     */
    private ArrayList<UploadFileInfo> getFileListOrderByTimeDesc(String url) {
        ArrayList<UploadFileInfo> fileList = new ArrayList<>();

        if (!FileUtil.checkFileExsits(url)) { //检查此路径名的文件或者目录是否存在
            return fileList;
        }

        File fptr = new File(url);
        if (fptr.isFile()) {
            fileList.add(new UploadFileInfo(fptr));
        } else if (fptr.isDirectory()) {
            File[] files = fptr.listFiles();
            if (files == null) {
                return fileList;
            }

            for (File file : files) {
                if (file.isFile()) {
                    fileList.add(new UploadFileInfo(file));
                }
            }
        }

        Collections.sort(fileList);
        Collections.reverse(fileList);
        return fileList;
    }

    /**
     * Fails when the external files directory or the package name is unknown. Any path containing
     * ".." is rejected. An absolute path passes only if it contains the package name as a
     * substring, for example "/data/x/com.pkg/log" with package "com.pkg". A relative path passes
     * because executeTask resolves it under the external files directory.
     */
    private boolean checkFileGDPR(String fileName) {
        String exFileDir = TransceiverManager.getInstance().getExFileDir();
        String gamePkgName = TransceiverManager.getInstance().getGamePackageName();
        if (exFileDir == null || exFileDir.length() == 0
                || gamePkgName == null || gamePkgName.length() == 0) {
            return false;
        }

        if (fileName.contains("..")) {
            return false;
        }

        if (fileName.startsWith("/")) {
            return fileName.contains(gamePkgName);
        }

        return true;
    }

    /**
     * The limit is inclusive: with a maximum of 1000, a total of 1000 passes and 1001 fails. A
     * zero total fails too, since there would be nothing worth uploading.
     */
    private boolean checkFileSize(int currentFileSize, int maxFileSize) {
        if (maxFileSize < currentFileSize) {
            return false;
        }

        if (currentFileSize == 0) {
            return false;
        }

        return true;
    }

    /**
     * Stores lastModified once, at construction, so sorting compares a fixed snapshot even if
     * files change while the list is being built.
     */
    private static class UploadFileInfo implements Comparable<UploadFileInfo> {
        private File fileHandle;
        private long modifyTime;

        private UploadFileInfo(File ptr) {
            fileHandle = ptr;
            modifyTime = ptr.lastModified();
        }

        @Override
        public int compareTo(UploadFileInfo from) {
            // Compares explicitly to return -1, 0 or 1, because subtracting the long times and
            // casting to int could overflow and flip the order.
            return (this.modifyTime > from.modifyTime) ? 1 : ((this.modifyTime < from.modifyTime) ? -1 : 0); /*ascend order by time*/
        }
    }
}
