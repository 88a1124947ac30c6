/*
 * Downloads each image in a list of ImageDownloadInfo entries over HTTP on a background thread,
 * saves the bytes to that entry's file, and reports outcomes through a callback. run calls
 * downloadImage, which walks the list in order; for each entry it fetches the body into memory,
 * writes it to disk, then calls sendCallback with the success flag plus the bytes, or the fail
 * flag with null. The constructor used decides delivery: the plain callback is invoked on the
 * download thread itself, while the main-thread callback is reached by posting a Message to
 * mainHandler, which is bound to the main looper.
 */
package com.tencent.msdk.realnameauth.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.msdk.framework.tools.MSDKThreadTool;
import com.tencent.msdk.realnameauth.model.ImageDownloadInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ImageDownloadThread extends Thread
{
    /**
     * Entries are processed one after another in list order, not in parallel.
     */
    private ArrayList<ImageDownloadInfo> imageInfos;
    /**
     * Only one of these two callbacks is set, by whichever constructor was used; sendCallback
     * checks this one first.
     */
    private ImageDownloadCallback imageDownloadCallback = null;
    private ImageDownloadCallbackInMainThread imageDownloadCallbackInMainThread = null;
    /**
     * The flag values travel as the first callback argument and in Message.arg1: 0 means the image
     * was saved, -1 covers connection, HTTP status and file write failures alike.
     */
    private static final int MSG_CALLBACK = 1;
    private static final int FLAG_DOWNLOAD_SUCCEED = 0;
    private static final int FLAG_DOWNLOAD_FAIL = -1;

    public interface ImageDownloadCallback
    {
        void callback(int flag, byte[] pic);
    }
    
    public interface ImageDownloadCallbackInMainThread
    {
        void callback(int flag, byte[] pic);
    }

    /**
     * This callback runs on the download thread, so any UI work inside it needs its own hand-off
     * to the main thread.
     */
    public ImageDownloadThread(ArrayList<ImageDownloadInfo> infos
            , ImageDownloadCallback callback)
    {
        imageInfos = infos;
        imageDownloadCallback = callback;
        setName(MSDKThreadTool.getThreadName("Img"));
    }
    
    /**
     * This callback is delivered on the main thread through mainHandler.
     */
    public ImageDownloadThread(ArrayList<ImageDownloadInfo> infos
            , ImageDownloadCallbackInMainThread callback)
    {
        imageInfos = infos;
        imageDownloadCallbackInMainThread = callback;
        setName(MSDKThreadTool.getThreadName("Img"));
    }

    @Override
    public void run()
    {
        // downloadImage is public, so calling it directly instead of start() performs the
        // downloads on the caller's own thread.
        downloadImage();
    }

    public void downloadImage()
    {
        for(ImageDownloadInfo info : imageInfos)
        {
            URL url = null;
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            byte[] bytes = null;

            try
            {
                PluginUtil.logDebug("start download, url:" + info.imageUrl);
                url = new URL(info.imageUrl);
                conn = (HttpURLConnection) url.openConnection();
                // Only connecting is limited to 5 seconds; no read timeout is set, so reading the
                // body can block this thread for longer.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "image/*, */*");
                conn.setRequestProperty("Charset", "UTF-8");

                // save pic
                inputStream = conn.getInputStream();
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // takes the failure branch.
                if(conn.getResponseCode() == 200)
                {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024*4];
                    int len = 0;
                    // Copies in 4 KB chunks until read returns -1, so the whole image is held in
                    // memory before anything is written to disk.
                    while ((len = inputStream.read(buf)) != -1)
                    {
                        byteArrayOutputStream.write(buf, 0, len);
                    }
                    buf = null;

                    bytes = byteArrayOutputStream.toByteArray();
                    PluginUtil.logDebug("download succeed, len:" + bytes.length 
                            + ", url:" + info.imageUrl);
                    // The success callback is sent after the file is written below.
                }
                else
                {
                    PluginUtil.logError("download error, response code:" 
                            + conn.getResponseCode());
                    // bytes stays null here, so the check after the finally block skips saving
                    // this entry.
                    sendCallback(FLAG_DOWNLOAD_FAIL, null);
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
                sendCallback(FLAG_DOWNLOAD_FAIL, null);
            }
            finally
            {
                // Closing happens on both the success and failure paths; a close error is only
                // printed and leaves bytes unchanged.
                try
                {
                    if(inputStream != null)
                    {
                        inputStream.close();
                    }
                    
                    if(byteArrayOutputStream != null)
                    {
                        byteArrayOutputStream.close();
                    }
                    
                }catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            
            // A failed download skips to the next entry in imageInfos.
            if(bytes == null)
            {
                continue;
            }
            
            // write to target file, overriding any existing one
            File pic = new File(info.filePath+info.fileName);
            if(pic.exists())
            {
                PluginUtil.logWarn("file exists, would override");
            }
            
            FileOutputStream fileOutputStream = null;
            try
            {
                // Opening the stream this way truncates an existing file, which is why the warning
                // above says it will be overridden.
                fileOutputStream = new FileOutputStream(pic);
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                PluginUtil.logError("save error, name:" + info.fileName);
                sendCallback(FLAG_DOWNLOAD_FAIL, null);
                // continue skips the success log and callback, so a failed save reports only the
                // failure.
                continue;
            }
            finally
            {
                if(fileOutputStream != null)
                {
                    try
                    {
                        fileOutputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            
            PluginUtil.logDebug("save succeed, name:" + info.fileName 
                    + ", len:" + bytes.length);
            // The success callback receives the downloaded bytes, not the saved file path.
            sendCallback(FLAG_DOWNLOAD_SUCCEED, bytes);
        }
    }

    /**
     * The direct callback runs synchronously on the calling thread; otherwise the flag and bytes
     * are packed into a Message (what = MSG_CALLBACK, arg1 = flag, obj = bytes) and handled later
     * on the main looper.
     */
    private void sendCallback(int flag, byte[] pic)
    {
        if(imageDownloadCallback != null)
        {
            imageDownloadCallback.callback(flag, pic);
        }
        else if(mainHandler != null)
        {
            Message msg = mainHandler.obtainMessage();
            msg.what = MSG_CALLBACK;
            msg.arg1 = flag;
            msg.obj = pic;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Passing the main looper explicitly lets this handler be created on whatever thread
     * constructs the object while still handling messages on the main thread.
     */
    private Handler mainHandler = new Handler(
            Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg == null)
            {
                return;
            }

            switch (msg.what)
            {
            case MSG_CALLBACK:
                int flag = msg.arg1;
                byte[] pic = null;
                // A failure message carries null in obj, so pic stays null for it.
                if (msg.obj != null && msg.obj instanceof byte[])
                {
                    pic = (byte[]) msg.obj;
                }
                // With no main-thread callback set, the message is dropped.
                if (imageDownloadCallbackInMainThread != null)
                {
                    imageDownloadCallbackInMainThread.callback(flag, pic);
                }
                break;
            default:
                break;
            }
        }
    };
}
