/*
 * Issues HTTP GET requests over HttpURLConnection, either fetching a byte range into memory or
 * streaming a whole response into a file. The range path sets a Range header, reads a 206 or 200
 * body through readContentBytes, and reports both by return value and through
 * HttpRangeRequestCallback. The file path writes chunks to disk and reports progress through
 * HttpFileRequestCallback. The Async variants only wrap the sync methods in Runnables given to
 * ThreadPool.post, so their outcome arrives solely through callbacks. A class-wide isDownloading
 * flag is raised when a range request starts and lowered before it returns normally.
 */
package com.zennoren.lib.http;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpHelper {
    /**
     * Negative codes given to onError when a failure has no HTTP status of its own; otherwise
     * onError receives the status itself.
     */
    private static final int ERROR_EMPTY = -100;
    private static final int ERROR_MALFROM = -101;
    private static final int ERROR_IO = -102;
    private static final int ERROR_COMMON = -103;
    private static final String TAG = "wjy_HttpHelper";
    /**
     * One flag shared by every range request rather than one per call, so with overlapping
     * requests it reflects whichever request set or cleared it last.
     */
    static boolean isDownloading = false;

    /**
     * Runs a caller-built request, such as one from getRequestRunable, through ThreadPool.post.
     */
    public static void httpRangeRequestASync(Runnable requestRunable) {
        ThreadPool.post(requestRunable);
    }

    /**
     * 异步发起 http 断点续传请求
     */
    public static void httpRangeRequestASync(final String reqUrl, final int reqStart, final int reqLength, final HttpRangeRequestCallback callback) {
        // The Runnable discards the byte array that the sync call returns, so the callback is the
        // only way to see the result.
        ThreadPool.post(getRequestRunable(reqUrl, reqStart, reqLength, callback));
    }

    /**
     * Always runs in partial mode, so callers can queue the request themselves through the
     * one-argument httpRangeRequestASync.
     */
    public static Runnable getRequestRunable(final String reqUrl, final int reqStart, final int reqLength, final HttpRangeRequestCallback callback) {
        return new Runnable() {

            @Override
            public void run() {
                httpRangeRequestSync(true, reqUrl, reqStart, reqLength, callback);
            }
        };
    }

    /**
     * Runs on the calling thread and returns the body, or null after calling onError. The partial
     * flag only decides whether Range and GET are set; the reply is handled by status either way,
     * so a server that ignores Range and answers 200 yields the full body with isPartContent
     * false.
     */
    public static byte[] httpRangeRequestSync(boolean enablePartialDown, String reqUrl, int reqStart, int reqLength, HttpRangeRequestCallback callback) {
        isDownloading = true;
        int errCode = 0;
        String errMsg = "";
        HttpURLConnection httpConn = null;
        URL url = null;
        InputStream inStream = null;
        ByteArrayOutputStream baos = null;
        int startIndex = -1;
        int endIndex = -1;
        int totalLength = -1;
        int curContentLength = 0;

        try {
            url = new URL(reqUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            int rspCode = 200;
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);
            // Range and GET are applied only here. Without partial mode, the connection keeps its
            // defaults apart from the timeouts.
            if (enablePartialDown) {
                httpConn.setRequestProperty("Accept-Encoding", "");
                httpConn.setUseCaches(false);
                httpConn.setDoInput(true);
                httpConn.setDoOutput(false);
                httpConn.setRequestMethod("GET");
                // 设置断点续传的请求头：RANGE:bytes=start-(start+length-1)
                reqStart = Math.max(reqStart, 0);
                // The Range end is inclusive, so it is reqStart + reqLength - 1; e.g. start 100,
                // length 50 sends "bytes=100-149". A reqLength of 0 or less leaves the end open,
                // asking for everything from reqStart on.
                httpConn.setRequestProperty("RANGE", "bytes=" + reqStart + "-" + (reqLength > 0 ? (reqStart + reqLength - 1) : ""));
                httpConn.connect();
            }
            // With partial mode off, this call opens the connection implicitly.
            rspCode = httpConn.getResponseCode();
            // The status is the default error code, so a reply other than 206 or 200, such as 304,
            // reaches onError with its own number; statuses of 400 and above make getInputStream
            // throw and end up in the IOException branch instead.
            errCode = rspCode;
            errMsg = rspCode + " " + httpConn.getResponseMessage();
            inStream = httpConn.getInputStream();
            if (rspCode == HttpURLConnection.HTTP_PARTIAL) {

                String strContentLength = httpConn.getHeaderField("Content-Length");
                String strContentRange = httpConn.getHeaderField("Content-Range");
                // A non-numeric Content-Length throws NumberFormatException, which the general
                // Exception branch reports as ERROR_COMMON.
                curContentLength = !TextUtils.isEmpty(strContentLength) ? Integer.parseInt(strContentLength) : 0;
                if (!TextUtils.isEmpty(strContentRange) && strContentRange.startsWith("bytes ")) {
                    // The split is on either a dash or a slash, so "bytes 100-149/1000" gives
                    // start 100, end 149 and total 1000; any other piece count leaves all three at
                    // -1.
                    String[] tempArr = strContentRange.substring("bytes ".length()).split("-|/");
                    if (tempArr != null && tempArr.length == 3) {
                        try {
                            int tempStart = Integer.parseInt(tempArr[0]);
                            int tempEnd = Integer.parseInt(tempArr[1]);
                            totalLength = Integer.parseInt(tempArr[2]);
                            startIndex = tempStart;
                            endIndex = tempEnd;
                        } catch (NumberFormatException e) {
                            // The fields stay at -1.
                        }
                    }
                }
                // A 206 reply without a positive Content-Length is read until the stream ends;
                // only an empty body ends up on the error path with ERROR_EMPTY.
                baos = new ByteArrayOutputStream();
                byte[] finalBytes = readContentBytes(inStream, baos, curContentLength);
                // Without a usable Content-Length, the reported length falls back to the number of
                // bytes actually read.
                if (curContentLength <= 0) {
                    curContentLength = finalBytes.length;
                }
                if (curContentLength <= 0) {
                    errCode = ERROR_EMPTY;
                } else {
                    isDownloading = false;
                    Logger.i(TAG, "httpRangeRequestSync - req_start: " + reqStart + " length: " + reqLength +
                            " url: " + reqUrl.substring(reqUrl.length() / 2) +
                            "\nrsp_finalBytes.length: " + (finalBytes == null ? "null" : finalBytes.length) +
                            " startIndex: " + startIndex +
                            " curContentLength: " + curContentLength + "  totalLength: " + totalLength + " PartialContent!");
                    if (callback != null) {
                        // startIndex comes from Content-Range, not from reqStart, so it is -1 when
                        // that header was missing or unparsable. An exception thrown from
                        // onSuccess is caught below, after which the callback also gets onError
                        // and the method returns null.
                        callback.onSuccess(finalBytes, startIndex, curContentLength, totalLength, true);
                    }
                    return finalBytes;
                }
            } else if (rspCode == HttpURLConnection.HTTP_OK) {
                String strContentLength = httpConn.getHeaderField("Content-Length");
                curContentLength = !TextUtils.isEmpty(strContentLength) ? Integer.parseInt(strContentLength) : 0;
                baos = new ByteArrayOutputStream();
                byte[] finalBytes = readContentBytes(inStream, baos, curContentLength);
                isDownloading = false;
                Logger.i(TAG, "httpRangeRequestSync - req_start: " + reqStart + " length: " + reqLength +
                        " url: " + reqUrl.substring(reqUrl.length() / 2) +
                        "\nrsp_finalBytes.length: " + finalBytes.length +
                        " Full!");
                if (callback != null) {
                    // A full reply is reported as starting at 0, with both lengths equal to the
                    // bytes read, whatever range was requested.
                    callback.onSuccess(finalBytes, 0, finalBytes.length, finalBytes.length, false);
                }

                return finalBytes;
            }

        } catch (MalformedURLException e) {
            // This is thrown while the URL is parsed, before any response, so errMsg is still
            // empty and holds only the appended text.
            errCode = ERROR_MALFROM;
            errMsg += " url illegal : " + reqUrl;
            Logger.e(TAG, errMsg, e);
        } catch (IOException e) {
            errCode = -1000;
            errMsg += " IOException";
            Logger.e(TAG, errMsg, e);
        } catch (Exception e) {
            errCode = ERROR_COMMON;
            errMsg += " connect failed";
            Logger.e(TAG, errMsg, e);
        } catch (NoSuchMethodError error) {
            errCode = -1000;
            errMsg = "NoSuchMethodError ";
            Logger.e(TAG, errMsg, error);
        } finally {
            // The success callbacks run inside the try before its returns, so this cleanup happens
            // after they finish.
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Logger.i(TAG, "httpRangeRequestSync finally run end");
        }
        // Reached only without a success return: after an exception, an empty 206 body, or a
        // status other than 200 and 206.
        isDownloading = false;
        if (callback != null) {
            callback.onError(errCode, errMsg);
        }
        Logger.e(TAG, "httpRangeRequestSync error - " + errCode + " - " + errMsg);
        return null;
    }

    public static boolean isDownloading() {
        return isDownloading;
    }

    /**
     * With a positive length, each write is capped so the result never exceeds it: for 1500, one
     * full 1024-byte chunk, then min(1024, 476) = 476 bytes. A stream that ends early yields fewer
     * bytes. A length of zero or less reads until the stream ends.
     */
    private static byte[] readContentBytes(InputStream inStream, ByteArrayOutputStream baos, int length) throws IOException {
        if (length > 0) {
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            // 读取输入流到内存，最多读取 length 字节
            while ((bytesRead = inStream.read(buffer)) != -1 && baos.size() < length) {
                baos.write(buffer, 0, Math.min(bytesRead, length - baos.size()));
            }
            byte[] finalBytes = baos.toByteArray();
            return finalBytes;
        } else {
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            // 读取输入流长度不确定时，由InputStream本身判断
            while ((bytesRead = inStream.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            byte[] finalBytes = baos.toByteArray();
            return finalBytes;
        }
    }

    /**
     * Returns at once; the outcome comes only through the callback.
     */
    public static void downloadFileAsync(final String reqUrl, final String filePath, final HttpFileRequestCallback callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                downloadFileSync(reqUrl, filePath, callback);
            }
        });
    }

    /**
     * Streams a GET response into filePath and reports through a callback that may be null. Only
     * status 200 is written to the file. Other statuses that still open a stream go to onError
     * with the status and its message, and exceptions go to onError with -1.
     */
    public static void downloadFileSync(String reqUrl, String filePath, HttpFileRequestCallback callback) {
        File file = new File(filePath);
        FileUtils.ensureFile(file);

        Logger.d(TAG, "start download file sync,reqUrl:" + reqUrl + ",filePath:" + filePath);
        HttpURLConnection httpConn = null;
        InputStream inStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            httpConn = (HttpURLConnection) new URL(reqUrl).openConnection();
            httpConn.setRequestProperty("Accept-Encoding", "");
            httpConn.setUseCaches(false);
            httpConn.setConnectTimeout(30000);
            httpConn.setReadTimeout(30000);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            int rspCode = httpConn.getResponseCode();
            String errorMsg = rspCode + " " + httpConn.getResponseMessage();
            inStream = httpConn.getInputStream();
            if (rspCode == HttpURLConnection.HTTP_OK) {
                int contentLength = httpConn.getContentLength();
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int temLen = 0;
                int lastProgressLen = 0;
                int readLen = 0;
                // Progress fires after each gain of at least min(256 KiB, 30% of the length): a 10
                // MB body reports every 262144 bytes, a 100000-byte body every 30000. An unknown
                // length of -1 makes the threshold 0, so every chunk reports.
                double threashold = 0.3 * contentLength;
                double maxNum = Math.min(1024 * 256.0, threashold);
                int progressThreashold = (int) maxNum;
                while ((readLen = inStream.read(buffer, 0, buffer.length)) != -1) {
                    fileOutputStream.write(buffer, 0, readLen);
                    fileOutputStream.flush();
                    temLen += readLen;
                    if (callback != null && temLen - lastProgressLen >= progressThreashold) {
                        callback.onProgress(reqUrl, filePath, contentLength != 0 ? (float) temLen / contentLength : 0, temLen, contentLength);
                        lastProgressLen = temLen;
                    }
                }
                Logger.d(TAG, "download file success");
                // Success is reported once the stream ends, without comparing the bytes read
                // against contentLength, and a final progress call at 100% is not guaranteed.
                if (callback != null) {
                    callback.onSuccess(reqUrl, filePath);
                }
            } else {
                Logger.e(TAG, "download file failed,responseCode:" + rspCode + ",errorMsg:" + errorMsg);
                if (callback != null) {
                    callback.onError(rspCode, errorMsg);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "download file failed,exception occurred.", e);
            if (callback != null) {
                // getMessage can return null, so errMsg may be null here.
                callback.onError(-1, e.getMessage());
            }
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Methods run on whichever thread executes downloadFileSync.
     */
    public interface HttpFileRequestCallback {
        public void onSuccess(String reqUrl, String filePath);

        /**
         * progress is curOffset divided by contentLength, or 0 when the length is 0; contentLength
         * is -1 when the server sent none.
         */
        public void onProgress(String curUrl, String filePath, float progress, int curOffset, int contentLength);

        public void onError(int errCode, String errMsg);
    }

    public interface HttpRangeRequestCallback {
        /**
         * For a 206 reply, startIndex and totalLength come from Content-Range and may be -1. For a
         * 200 reply, startIndex is 0 and both lengths equal the array length.
         */
        public void onSuccess(byte[] rspBytes, int startIndex, int curLength, int totalLength, boolean isPartContent);

        public void onError(int errCode, String errMsg);
    }
}
