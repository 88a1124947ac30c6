/*
 * Downloads one patch .so file over HTTP into a local path, resuming from the bytes already on
 * disk, and reports the result to a PatchSoDownloadObserver. run makes one attempt through
 * downloadOnce. On failure, downloadFail calls downloadOnce again up to three more times before
 * signalling downloadFailure, and retryTimes is shared across those recursive attempts. Nothing is
 * downloaded or reported when the URL or path is empty or HFTool finds the target .so already
 * present.
 */
package com.tencent.msdk.sohotfix;

import android.text.TextUtils;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.sohotfix.model.TargetSoInfo;
import com.tencent.msdk.sohotfix.observer.PatchSoDownloadObserver;
import com.tencent.msdk.tools.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 */
public class DownloadSoThread implements Runnable
{
    private String soURl;
    private String localFilePath;
    // 失败重试次数
    private int retryTimes = 0;
    private TargetSoInfo targetSoInfo;

    private PatchSoDownloadObserver patchSoDownloadObserver;// 监听管理器

    /**
     * The URL is read once from targetSoInfo here, so later changes to that object's URL do not
     * affect this download.
     */
    public DownloadSoThread(TargetSoInfo targetSoInfo, String filePath, PatchSoDownloadObserver observer)
    {
        soURl = targetSoInfo.getSoURL();
        localFilePath = filePath;
        patchSoDownloadObserver = observer;
        this.targetSoInfo = targetSoInfo;
    }

    /***
     * 设置监听器
     * 
     * @param observer
     */
    public void setObserver(PatchSoDownloadObserver observer)
    {
        patchSoDownloadObserver = observer;
    }

    @Override
    public void run()
    {
        // 开启下载
        downloadOnce();
    }

    /**
     * 下载具体实现
     */
    private void downloadOnce()
    {
        MLog.i("<hotfix>soURl:" + soURl + " localFilePath:" + localFilePath);
        // These early returns leave the observer uncalled, so a caller waiting on a result hears
        // nothing.
        if (TextUtils.isEmpty(soURl) || TextUtils.isEmpty(localFilePath)) return;
        if (HFTool.isSoExistLocal(targetSoInfo))
        {
            MLog.i("<hotfix>download file already finish right");
            return;
        }

        // 文件本地长度
        long fileLocalLength = 0;
        boolean isSuccess = true;
        int failCode = 0; // 2:返回码既非200也非206  3:下载过程中出现异常
        HttpURLConnection httpConnection = null;

        RandomAccessFile randomAccessFile = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        int responseCode;
        try
        {
            byte[] buf = null;
            // 目标文件
            fileLocalLength = new File(localFilePath).length();

            URL url = new URL(soURl);
            // 获取打开的连接
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(15 * 1000);
            // 请求方式
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            httpConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接

            // Asks the server only for bytes from the current local length onward; with no file
            // yet the length is 0 and the header reads "bytes=0-".
            httpConnection.setRequestProperty("RANGE", "bytes=" + fileLocalLength + "-");
            httpConnection.connect();

            // 获取服务器的返回码
            responseCode = httpConnection.getResponseCode();
            long startOffset = fileLocalLength;// 已下载的大小
            MLog.i("<hotfix>startOffset:" + startOffset + "getResponseCode:" + responseCode);

            switch (responseCode)
            {
                // A 206 reply holds just the requested range, so it is written at the old end of
                // the file. The "rwd" mode writes each block's content through to storage.
                case HttpURLConnection.HTTP_PARTIAL:
                    // 断点续传
                    randomAccessFile = new RandomAccessFile(localFilePath, "rwd");
                    // 移动到指定起始点
                    randomAccessFile.seek(fileLocalLength);
                    buf = new byte[1024 * 4];
                    bis = new BufferedInputStream(httpConnection.getInputStream());
                    int readLength = -1;
                    while ((readLength = bis.read(buf)) != -1)
                    {
                        randomAccessFile.write(buf, 0, readLength);
                    }
                    break;
                // A 200 reply carries the whole file, so the local file is truncated and rewritten
                // from byte 0.
                case HttpURLConnection.HTTP_OK:
                    // 重头下载
                    buf = new byte[1024 * 4];
                    bis = new BufferedInputStream(httpConnection.getInputStream());
                    randomAccessFile = null;
                    File localFile = new File(localFilePath);
                    bos = new BufferedOutputStream(new FileOutputStream(localFile));
                    int readed = 0;
                    while ((readed = bis.read(buf)) != -1)
                    {
                        bos.write(buf, 0, readed);
                        bos.flush();
                    }
                    break;
                // Any other status, such as 416 when the local file already matches the remote
                // length, becomes failure code 2.
                default:
                    isSuccess = false;
                    failCode = 2;
                    break;
            }
        }
        catch (Exception e)
        {
            // An exception during the transfer gives code 3 and keeps the partial file, so the
            // next attempt resumes from its length through the range header.
            e.printStackTrace();
            isSuccess = false;
            failCode = 3;
            MLog.i("<hotfix>catch Exception");
        }
        finally
        {
            MLog.i("<hotfix>finally");
            // 关闭输入输出流
            closeIO(bis, bos, randomAccessFile);
            // Runs after the streams are closed, so the file and the connection are both released
            // on success, failure and exception alike.
            if (httpConnection != null)
            {
                httpConnection.disconnect();
            }
        }

        if (isSuccess)
        {
            downloadSuccess();
        }
        else
        {
            // Only an unexpected status deletes the file, so the retry starts from length 0
            // instead of asking again for a range the server rejected.
            if (failCode == 2)
            {
                // 删除文件
                MLog.i("<hotfix>delete download files");
                if (!FileUtils.delFiles(new File(localFilePath)))
                {
                    MLog.i("<hotfix>delete download files fail");
                }

            }
            downloadFail();
        }

    }


    /**
     * 关闭输入输出流方法
     * 
     * @param bis
     * @param bos
     * @param randomAccessFile
     */
    private void closeIO(BufferedInputStream bis, BufferedOutputStream bos, RandomAccessFile randomAccessFile)
    {
        MLog.i("<hotfix>bis，bos, randomAccessFile close");
        try
        {
            // One close throwing skips the closes after it; the connection itself is
            // disconnected by the caller.
            if (bis != null)
            {
                bis.close();
            }
            if (bos != null)
            {
                bos.close();
            }
            if (randomAccessFile != null)
            {
                randomAccessFile.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            MLog.i("<hotfix>bis，bos, randomAccessFile close IOException");
        }
    }


    /**
     * 下载成功的操作
     */
    private void downloadSuccess()
    {
        MLog.i("<hotfix>downloadSuccess");
        // A null observer makes success silent; setObserver can attach one before run.
        if (patchSoDownloadObserver != null)
        {
            patchSoDownloadObserver.downloadSuccess(localFilePath);
        }
    }

    /**
     * 下载失败的操作
     */
    private void downloadFail()
    {
        MLog.i("<hotfix>downloadFail retryTimes:" + retryTimes);
        // The post-increment counts attempts: retryTimes 0, 1 and 2 each trigger a retry, and the
        // next failure notifies the observer, giving at most four attempts in all. Each retry
        // recurses inside the previous attempt's call rather than looping.
        if (retryTimes++ < 3)
        {
            // 再次下载
            downloadOnce();
        }
        else
        {
            if (patchSoDownloadObserver != null)
            {
                patchSoDownloadObserver.downloadFailure();
            }
        }
    }

}
