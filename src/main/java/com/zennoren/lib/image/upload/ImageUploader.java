/*
 * Uploads a local image file to a server endpoint as a multipart/form-data POST and reports
 * progress, success or failure to an UploadListener. The four public wrappers fix the endpoint
 * path and call uploadImage with isDirectlyCallBack false. uploadImage builds the body, streams
 * the file, reads the JSON reply and translates server return codes into the public ERROR_CODE_*
 * values. Every outcome goes through doListenerCallback, which either calls the listener on the
 * current thread or posts the call through ThreadPool.postUI. The base address is read from
 * ImageUploaderConstant.Upload, so ImageUploaderConstant.selectGameServer must run first if
 * anything other than the default server is wanted.
 */
package com.zennoren.lib.image.upload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ImageUploader {

    private static final String TAG                        = "img_" + ImageUploader.class.getSimpleName();

    // 仅在回调中使用
    private static final int    MSG_TYPE_SUCCESS           = 1;
    private static final int    MSG_TYPE_PROGRESS          = 2;
    private static final int    MSG_TYPE_ERROR             = 3;

    /**
     * Codes 1001 and 1002 are raised locally, while 1010 to 1013 come from translating server
     * retcodes. OnError's errCode can also be an HTTP status or an untranslated server retcode.
     */
    public static final int ERROR_CODE_FILE_NOT_EXIST    = 1001;
    public static final int ERROR_CODE_NET_ERROR         = 1002;
    public static final int ERROR_CODE_FILE_TOO_BIG      = 1010;
    public static final int ERROR_CODE_FILE_PORN         = 1011;
    public static final int ERROR_CODE_CGI_PARAM_ERROR   = 1012;
    public static final int ERROR_CODE_CGI_TOKEN_ERROR   = 1013;

    /**
     * These are raw retcode values as they appear in the server JSON, and uploadImage maps each
     * onto the matching public ERROR_CODE_* constant.
     */
    private static final int kErrCodeCgiParamError_VALUE = 1;
    private static final int kErrCodeFileTooBigError_VALUE = 10;
    private static final int kErrCodeCgiPicIsPorn_VALUE = 11; //鉴黄涉及
    private static final int kErrCodeCgiTokenError_VALUE = 12; // token校验failed

    /**
     * The uid is kept as a decimal string because it is sent as form field "uid"; the token is
     * sent as field "atk".
     */
    private String     mUid;
    private String     mAccessToken;
    private Context    mContext;

    /**
     * onProgress receives a percentage from 0 to 100. OnError's result is the raw response body
     * when one was read, "" before any request, and null after an exception. OnSuccess is called
     * only with a bean whose fileid is non-empty.
     */
    public interface UploadListener {
        void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean resultItem);
        void OnError(String result, int errCode, String errMsg);
        void onProgress(int percent);
    }

    public ImageUploader(Context ctx, long uid, String accessToken) {
        mContext = ctx;
        mUid = String.valueOf(uid);
        this.mAccessToken = accessToken;
    }

    public void uploadImageForAvatar(String filePathName, UploadListener listener) {
        uploadImage(filePathName, ImageUploaderConstant.Upload.CGI_AVATAR, false, listener);
    }

    public void uploadImageForFeeds(String filePathName, UploadListener listener) {
        uploadImage(filePathName, ImageUploaderConstant.Upload.CGI_FEEDS, false, listener);
    }

    public void uploadImageForChat(String filePathName, UploadListener listener) {
        uploadImage(filePathName, ImageUploaderConstant.Upload.CGI_CHAT, false, listener);
    }

    public void uploadImageForPersonalBg(String filePathName, UploadListener listener) {
        uploadImage(filePathName, ImageUploaderConstant.Upload.CGI_PERSONAL_BG, false, listener);
    }

    /**
     * This method blocks: connecting, writing and reading all happen on the calling thread. A null
     * listener or an empty path returns silently with no callback at all. With isDirectlyCallBack
     * true, every listener call runs on this thread before the method returns.
     */
    public void uploadImage(String filePathName, String cgi, boolean isDirectlyCallBack, final UploadListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(filePathName)) {
            return;
        }
        if (!TextUtils.isEmpty(filePathName) && filePathName.startsWith("file://")) {
            filePathName = filePathName.substring("file://".length());
        }
        final File fileNeedUpload = new File(filePathName);
        // 文件不存在
        if (!fileNeedUpload.exists()) {
            doListenerCallback(isDirectlyCallBack, listener, MSG_TYPE_ERROR, null, "", ERROR_CODE_FILE_NOT_EXIST, "File does not exist: " + filePathName);
            return;
        }
        final long startTime = System.currentTimeMillis();
        final String reqUrl;
        // An empty cgi falls back to the avatar endpoint, giving a URL such as SERVER_URL +
        // "/cgi/upload_head".
        cgi = TextUtils.isEmpty(cgi) ? ImageUploaderConstant.Upload.CGI_AVATAR : cgi;
        reqUrl = ImageUploaderConstant.Upload.getFormalServerIP(mContext) + "/" + cgi;

        // Because this is a HashMap, the order of the two text parts in the body is not fixed.
        final Map<String, String> params = new HashMap<>();
        params.put("uid", mUid);
        params.put("atk", mAccessToken);

        final String path = filePathName;
        String TAG = ImageUploader.TAG;

        DataOutputStream out = null;
        InputStream fis = null;
        InputStream inputStream = null;
        try {
            // 边界标识 随机生成
            String BOUNDARY = "---------------------------"
                    + UUID.randomUUID().toString().replaceAll("-", "");
            String PREFIX = "--", LINE_END = "\r\n";
            String CONTENT_TYPE = "multipart/form-data"; // 内容类型

            // The preamble holds, for each field, "--BOUNDARY", CRLF, a Content-Disposition line,
            // a blank line, the value and CRLF, followed by the header of the file part named
            // "data".
            StringBuilder requestBodyStr = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestBodyStr.append(PREFIX).append(BOUNDARY).append(LINE_END);
                requestBodyStr.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END)
                        .append(LINE_END).append(entry.getValue()).append(LINE_END);
            }

            requestBodyStr.append(PREFIX).append(BOUNDARY).append(LINE_END);
            requestBodyStr.append("Content-Disposition: form-data; name=\"data\"; filename=\"" + fileNeedUpload.getName() + "\"" + LINE_END);
            // The content type depends only on a case-sensitive ".gif" suffix, and every other
            // file is declared image/webp.
            if (path.endsWith(".gif")) {
                requestBodyStr.append("Content-Type: image/gif");
            } else {
                requestBodyStr.append("Content-Type: image/webp");
            }

            requestBodyStr.append(LINE_END);
            requestBodyStr.append(LINE_END);

            // The closing delimiter "--BOUNDARY--\r\n" follows the CRLF that ends the file bytes.
            byte[] endData = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            // contentLength must equal the exact number of bytes written: preamble, file, CRLF and
            // closing delimiter. It is also the denominator for progress. The preamble is measured
            // and written with the same getBytes() call, so both use the same encoding.
            long contentLength = requestBodyStr.toString().getBytes().length + fileNeedUpload.length()
                    + LINE_END.getBytes().length + endData.length;

            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(30 * 1000);
            conn.setDoInput(true);// 允许输入流
            conn.setDoOutput(true);// 允许输出流
            // 预先知道内容大小，按固定长度流式传输
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                conn.setFixedLengthStreamingMode(contentLength);
            }
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("CharSet", "UTF-8");

            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            // getOutputStream already opens the connection, so the connect() that follows has no
            // further effect.
            out = new DataOutputStream(conn.getOutputStream());
            conn.connect();
            // requestBody
            out.write(requestBodyStr.toString().getBytes());
            // The preamble is logged only in debug mode, with the access token masked as "***".
            if (Env.isRealDebugMode()) {
                String reqLog = requestBodyStr.toString();
                if (!TextUtils.isEmpty(mAccessToken)) {
                    reqLog = reqLog.replace(mAccessToken, "***");
                }
                Logger.e(TAG, "reqParams:\n" + reqLog);
            }

            fis = new FileInputStream(fileNeedUpload);
            byte[] buffer = new byte[1024];
            int len = 0;
            // Progress starts from the preamble size because those bytes have already been
            // written.
            long count = requestBodyStr.toString().getBytes().length;
            while ((len = fis.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
                count += len;
                // Scaled by 0.99 so streaming never reports 100; 100 is sent only once the
                // response code arrives. For example, 5000 of 10000 bytes gives 49.5, reported as
                // 49. The multiplication is long, so large files do not overflow.
                float per = (float) (count * 100) / contentLength * 0.99f;
                doListenerCallback(isDirectlyCallBack, listener, MSG_TYPE_PROGRESS, null, "", (int) per, "");
            }
            // ok here is the picture data
            fis.close();
            // end of the input
            out.write(LINE_END.getBytes());
            out.write(endData);
            out.flush();

            // After the trailer, count equals contentLength, so per comes to about 99; 100 is sent
            // only after getResponseCode, which blocks until the server answers.
            count += LINE_END.getBytes().length + endData.length;
            float per = (float) (count * 100) / contentLength * 0.99f;
            doListenerCallback(isDirectlyCallBack, listener, MSG_TYPE_PROGRESS, null, "", (int) per, "");

            int responseCode = conn.getResponseCode();
            String responseStr = "";
            String responseMsg = conn.getResponseMessage();
            doListenerCallback(isDirectlyCallBack, listener, MSG_TYPE_PROGRESS, null, "", 100, "");

            // For any non-200 status, the status code becomes errCode and the reason phrase
            // becomes the message, with an empty result string.
            boolean isSuccess = (responseCode == HttpURLConnection.HTTP_OK);
            if (!isSuccess) {
                conn.disconnect();
                // fail doListenerCallback
                doListenerCallback(isDirectlyCallBack, listener, MSG_TYPE_ERROR, null, responseStr, responseCode, responseMsg);
                return;
            }

            inputStream = conn.getInputStream();
            if (inputStream != null) {
                InputStreamReader inReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inReader);
                String lineStr = "";
                // Lines are joined without newlines, which leaves a JSON body intact.
                while ((lineStr = bufferedReader.readLine()) != null) {
                    responseStr += lineStr;
                }
            }
            out.close();
            conn.disconnect();
            Logger.i(TAG, "SUCCESS: " + (System.currentTimeMillis() - startTime) + " ms, rsp:\n" + responseStr);
            // 解析返回结果
            JSONObject responseJason = new JSONObject(responseStr);
            int retCode = -1;
            String errMsg;
            try {
                // retcode is read as a string, so both a number and a numeric string parse. If it
                // is missing or not numeric, it stays -1 and ends in the error branch.
                retCode = Integer.parseInt(responseJason.optString("retcode"));
            } catch (Exception ex) {
                 ex.printStackTrace();
            }
            errMsg = responseJason.optString("msg", "");
            // The server's msg is preferred, with the HTTP reason phrase as the fallback.
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = responseMsg;
            }
            // 格式化retCode
            if (retCode == kErrCodeFileTooBigError_VALUE) {
                retCode = ERROR_CODE_FILE_TOO_BIG;
                errMsg = "图片太大，请重新选择图片上传~";
            } else if (retCode == kErrCodeCgiParamError_VALUE) {
                retCode = ERROR_CODE_CGI_PARAM_ERROR;
                errMsg = "参数错误";
            } else if (retCode == kErrCodeCgiPicIsPorn_VALUE) {
                retCode = ERROR_CODE_FILE_PORN;
            } else if (retCode == kErrCodeCgiTokenError_VALUE) {
                retCode = ERROR_CODE_CGI_TOKEN_ERROR;
                errMsg = "登录状态异常，请重新登录";
            }
            // Only retcode 0 counts as success, and only if "data" carries a non-empty fileid;
            // otherwise OnError is called with errCode 0.
            if (retCode == 0) {
                // success
                JSONObject dataItem = responseJason.optJSONObject("data");
                ImageUploaderConstant.ImageUploadResponseBean respItem = new ImageUploaderConstant.ImageUploadResponseBean(dataItem);
                if (respItem.isValid()) {
                    doListenerCallback(isDirectlyCallBack, listener, MSG_TYPE_SUCCESS, respItem, null, retCode, null);
                } else {
                    // data Invalid
                    doListenerCallback(isDirectlyCallBack, listener,MSG_TYPE_ERROR, null, responseStr, retCode, errMsg);
                }
            } else {
                doListenerCallback(isDirectlyCallBack, listener, MSG_TYPE_ERROR, null, responseStr, retCode, errMsg);
            }
        } catch (final Exception e) {
            Logger.e(TAG, "upload img failed ", e);
            doListenerCallback(isDirectlyCallBack, listener, MSG_TYPE_ERROR, null, null, ERROR_CODE_NET_ERROR, e.getMessage());
        } finally {
            // Each stream is closed in its own try so that one failing close does not skip the
            // others. This also runs after the early non-200 return.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignore
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    // 直接回调，或切到UI线程回调
    private void doListenerCallback(boolean isDirectlyCallBack, final UploadListener listener, final int msgType,
                                    final ImageUploaderConstant.ImageUploadResponseBean resultItem, final String resultString, final int errorCode, final String errorMsg) {
        // For MSG_TYPE_PROGRESS, errorCode carries the percentage. In both branches an error is
        // logged before OnError is called.
        if (listener == null) {
            return;
        }

        if (isDirectlyCallBack) {
            switch (msgType) {
                case MSG_TYPE_SUCCESS:
                    listener.OnSuccess(resultItem);
                    break;
                case MSG_TYPE_ERROR:
                    Logger.e(ImageUploader.TAG,"UploadImg ERR: code = " + errorCode + "  errorMsg = " + errorMsg);
                    listener.OnError(resultString, errorCode, errorMsg);
                    break;
                case MSG_TYPE_PROGRESS:
                    listener.onProgress(errorCode);
                    break;
            }
        } else {
            // The Runnable captures the final arguments, so the values seen by the listener are
            // those passed at posting time.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    switch (msgType) {
                        case MSG_TYPE_SUCCESS:
                            listener.OnSuccess(resultItem);
                            break;
                        case MSG_TYPE_ERROR:
                            Logger.e(ImageUploader.TAG,"UploadImg ERR: code = " + errorCode + "  errorMsg = " + errorMsg);
                            listener.OnError(resultString, errorCode, errorMsg);
                            break;
                        case MSG_TYPE_PROGRESS:
                            listener.onProgress(errorCode);
                            break;
                    }
                }
            });
        }
    }
}
