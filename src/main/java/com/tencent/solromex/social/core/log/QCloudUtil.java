/*
 * Builds storage paths for log and trace zips and uploads a local file as an object, turning the
 * storage SDK's task callbacks into LogUploadUtil.UploadListener calls.
 */
package com.tencent.solromex.social.core.log;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.tencent.solromex.log.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QCloudUtil {

    /**
     * The path is /android/log/ followed by the current year, today's MMdd and the file's own
     * name, so a.zip lands at /android/log/<yyyy>/<MMdd>/a.zip.
     */
    public static String ganerateCosPath(File file, long userId) {
        String fileName = file.getName();
        String folder = "/android/log/";
        String yearStamp = new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
        String dateStamp = new SimpleDateFormat("MMdd").format(new Date(System.currentTimeMillis()));
        String cosPath = folder + yearStamp + "/" + dateStamp + "/" + fileName;

        return cosPath;
    }

    /**
     * Uses the same layout as ganerateCosPath, but under /android/trace/ instead of /android/log/.
     */
    public static String ganerateCosPathForTraceFile(File file, long userId) {
        String fileName = file.getName();
        String folder = "/android/trace/";
        String yearStamp = new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
        String dateStamp = new SimpleDateFormat("MMdd").format(new Date(System.currentTimeMillis()));
        String cosPath = folder + yearStamp + "/" + dateStamp + "/" + fileName;

        return cosPath;
    }

    public static void uploadFileToCloud(BizService bizService, String cosPath, String scrPath,
                                         final LogUploadUtil.UploadListener listener) {
        PutObjectRequest put = new PutObjectRequest();
        put.setBucket("solromex");
        put.setCosPath(cosPath);
        put.setSrcPath(scrPath);
        put.setInsertOnly("1");
        // The request carries the service's signature, takes the local file path as its source and
        // the generated path as its destination.
        put.setSign(bizService.getSign());
        put.setListener(new IUploadTaskListener() {
            public void onProgress(COSRequest cosRequest, long current, long total) {
                // Progress is reported as a whole percentage: 512 of 2048 bytes sent gives 25.
                listener.onProgress((long) ((double) current * 100.0 / (double) total));

            }

            public void onCancel(COSRequest cosRequest, COSResult cosResult) {
                String errorMsg = "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg;
                // Cancel and failure both reach the listener as onFail with the storage result's
                // code and message; the errorMsg text built here is not passed on.
                listener.onFail(cosResult.code, cosResult.msg);
            }

            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {

                // On success the result is cast to PutObjectResult, and its resource_path is what
                // the caller receives as the url.
                String url= ((PutObjectResult) cosResult).resource_path;
                listener.onSuccess(url);
            }

            public void onFailed(COSRequest cosRequest, COSResult cosResult) {

                String errorMsg = "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg;
                listener.onFail(cosResult.code, cosResult.msg);
            }
        });
        // With no client, the listener is told the upload failed, so callers waiting on it are
        // released.
        if (bizService.cosClient != null) {
            bizService.cosClient.putObject(put);
        } else {
            Logger.e("QCloudUtil", "bizService.cosClient is null!!!!", new Exception());
            listener.onFail(-1, "bizService.cosClient is null");
        }
    }
}
