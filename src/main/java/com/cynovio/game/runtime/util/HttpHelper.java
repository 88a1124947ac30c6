/*
 * Performs blocking HTTP GET requests with HttpURLConnection, either reading a byte range (or the
 * whole body) into memory or streaming a body into a file, and reports the outcome through the
 * nested callback interfaces. The async entry points only wrap the sync methods in a Runnable for
 * ThreadPool.post, so callbacks run on whichever thread executes that task. The range path keeps
 * the static isDownloading flag set while it runs, and isDownloading() exposes that flag. Loading
 * the class runs the static block. That block installs a process-wide default SSL socket factory
 * whose trust manager delegates to the platform's. It also builds the hostname verifier that
 * downloadFileSync applies to HTTPS connections.
 */
package com.cynovio.game.runtime.util;

import android.text.TextUtils;
import android.util.Log;

import com.cynovio.game.runtime.thread.ThreadPool;
import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpHelper {
    private static final String TAG = "wjy_HttpHelper";
    /**
     * Negative codes passed to onError when there is no usable HTTP status: -100 for a 206 with no
     * bytes, -101 for a malformed URL and -103 for other exceptions; IOException and
     * NoSuchMethodError report -1000 instead.
     */
    private static final int ERROR_EMPTY = -100;
    private static final int ERROR_MALFROM = -101;
    private static final int ERROR_IO = -102;
    private static final int ERROR_COMMON = -103;
    /**
     * Assigned in the static block after the default socket factory is installed; it wraps the
     * platform default hostname verifier as read at class initialization.
     */
    static final HostnameVerifier DO_NOT_VERIFY;

    /**
     * Posts a task the caller built, such as one from getRequestRunable, to ThreadPool unchanged.
     */
    public static void httpRangeRequestASync(Runnable runnable) {
        ThreadPool.post(runnable);
    }

    public static void httpRangeRequestASync(String reqUrl, int rangeStart, int rangeLength, HttpRangeRequestCallback httpRangeRequestCallback) {
        ThreadPool.post(getRequestRunable(reqUrl, rangeStart, rangeLength, httpRangeRequestCallback));
    }

    /**
     * The returned task always asks for a range (isPartial true) and drops the returned array, so
     * its result reaches the caller only through the callback.
     */
    public static Runnable getRequestRunable(final String reqUrl, final int rangeStart, final int rangeLength, final HttpRangeRequestCallback httpRangeRequestCallback) {
        return new Runnable() {
            @Override
            public void run() {
                httpRangeRequestSync(true, reqUrl, rangeStart, rangeLength, httpRangeRequestCallback);
            }
        };
    }

    /**
     * One flag shared by every call on every thread: set at entry and cleared before each success
     * callback or before onError, so with overlapping requests the first to finish clears it while
     * others are still reading.
     */
    static boolean isDownloading;
    /**
     * Returns the body bytes, or null after onError. Only 206 and 200 succeed. A 4xx or 5xx status
     * makes getInputStream throw, giving -1000 with an errorMsg such as "404 Not Found
     * IOException". Any other status falls through to onError with that status. Because onSuccess
     * is called inside the try, an exception it throws is caught, and onError follows with -103.
     */
    public static byte[] httpRangeRequestSync(boolean isPartial, String reqUrl, int rangeStart, int rangeLength, HttpRangeRequestCallback httpRangeRequestCallback) {
        isDownloading = true;
        byte[] rsp_bytes = null;
        int responseCode = 0;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        String errorMsg = "";
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            URL url = new URL(reqUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            // With isPartial false none of the setup below runs, so apart from the timeouts the
            // connection keeps its defaults. getResponseCode then connects on its own.
            if (isPartial) {
                urlConnection.setRequestProperty("Accept-Encoding", "");
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(false);
                urlConnection.setRequestMethod("GET");
                // Negative starts are clamped to 0. A start of 100 with a length of 50 sends
                // "bytes=100-149". A length of 0 or less sends "bytes=100-", which is open-ended.
                rangeStart = Math.max(rangeStart, 0);
                urlConnection.setRequestProperty("RANGE",
                        "bytes=" + (rangeStart) + "-" + (rangeLength > 0 ? (rangeStart + rangeLength - 1) : ""));
                urlConnection.connect();
            }

            responseCode = urlConnection.getResponseCode();
            // Recorded before the body is read so that later failure messages start with the
            // status, e.g. "206 Partial Content IOException".
            errorMsg = responseCode + " " + urlConnection.getResponseMessage();
            inputStream = urlConnection.getInputStream();

            if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                String contentLengthHeader = urlConnection.getHeaderField("Content-Length");
                String contentRangeHeader = urlConnection.getHeaderField("Content-Range");
                // A non-numeric Content-Length makes parseInt throw NumberFormatException, which
                // the generic catch turns into -103.
                int curContentLength = TextUtils.isEmpty(contentLengthHeader) ? 0 : Integer.parseInt(contentLengthHeader);
                String[] rangeArray = null;
                int startIndex = -1;
                int endIndex = -1;
                int totalLength = -1;
                // "bytes 100-150/1000" splits on '-' or '/' into 100, 150 and 1000. A non-numeric
                // part such as "*" leaves all three values at -1, as does a header of another
                // shape.
                if (!TextUtils.isEmpty(contentRangeHeader) &&
                        contentRangeHeader.startsWith("bytes ") &&
                        (rangeArray = contentRangeHeader.substring("bytes ".length()).split("-|/")) != null &&
                        rangeArray.length == 3) {
                    try {
                        int tempStart = Integer.parseInt(rangeArray[0]);
                        int tempEnd = Integer.parseInt(rangeArray[1]);
                        totalLength = Integer.parseInt(rangeArray[2]);
                        startIndex = tempStart;
                        endIndex = tempEnd;
                    } catch (NumberFormatException e) {
                        // The values stay at -1.
                    }
                }
                // A 206 response without a positive Content-Length is read until the stream ends;
                // only an empty body falls through to onError with ERROR_EMPTY.
                byteArrayOutputStream = new ByteArrayOutputStream();
                // With a positive header length at most that many bytes are kept; if the stream
                // ends early, curContentLength still reports the header value rather than
                // rsp_bytes.length.
                rsp_bytes = readContentBytes(inputStream, byteArrayOutputStream, curContentLength);
                if (curContentLength <= 0) {
                    curContentLength = rsp_bytes.length;
                }
                if (curContentLength > 0) {
                    isDownloading = false;
                    // Only the second half of the URL is logged: for a 40-character URL,
                    // characters from index 20 on.
                    Logger.i(TAG, "httpRangeRequestSync - req_start: " + rangeStart + " length: " + rangeLength
                            + " url: " + reqUrl.substring(reqUrl.length() / 2)
                            + "\nrsp_finalBytes.length: " + (rsp_bytes == null ? "null" : rsp_bytes.length)
                            + " startIndex: " + startIndex + " curContentLength: " + curContentLength + "  totalLength: " + totalLength + " PartialContent!");
                    if (httpRangeRequestCallback != null) {
                        // startIndex and totalLength are -1 here when Content-Range was missing or
                        // could not be parsed.
                        httpRangeRequestCallback.onSuccess(rsp_bytes,
                                startIndex,
                                curContentLength,
                                totalLength,
                                true);
                    }
                    return rsp_bytes;
                } else {
                    responseCode = ERROR_EMPTY;
                }
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                String contentLengthHeader = urlConnection.getHeaderField("Content-Length");
                int contentLength = TextUtils.isEmpty(contentLengthHeader) ? 0 : Integer.parseInt(contentLengthHeader);
                byteArrayOutputStream = new ByteArrayOutputStream();
                rsp_bytes = readContentBytes(inputStream, byteArrayOutputStream, contentLength);
                isDownloading = false;
                Logger.i(TAG, "httpRangeRequestSync - req_start: " + rangeStart + " length: " + rangeLength + " url: "
                        + reqUrl.substring(reqUrl.length() / 2)
                        + "\nrsp_finalBytes.length: " + rsp_bytes.length + " Full!");
                if (httpRangeRequestCallback != null) {
                    // A 200 means the server returned the whole resource, so the result is
                    // reported as starting at 0 and spanning the full array with isPartialContent
                    // false, whatever range was asked for.
                    httpRangeRequestCallback.onSuccess(rsp_bytes, 0, rsp_bytes.length, rsp_bytes.length, false);
                }
                return rsp_bytes;
            }
        } catch (MalformedURLException e) {
            // MalformedURLException is an IOException, so this catch has to come before the next
            // one to report -101 with the URL appended.
            errorMsg = errorMsg + " url illegal : " + reqUrl;
            Logger.e(TAG, errorMsg, e);
            responseCode = ERROR_MALFROM;
        } catch (IOException e) {
            errorMsg = errorMsg + " IOException";
            Logger.e(TAG, errorMsg, e);
            responseCode = -1000;
        } catch (Exception e) {
            errorMsg = errorMsg + " connect failed";
            Logger.e(TAG, errorMsg, e);
            responseCode = ERROR_COMMON;
        } catch (NoSuchMethodError noSuchMethodError) {
            // NoSuchMethodError is an Error, not an Exception, so only this catch takes it; its
            // text replaces errorMsg instead of extending it.
            errorMsg = "NoSuchMethodError ";
            Logger.e(TAG, "NoSuchMethodError ", noSuchMethodError);
            responseCode = -1000;
        } finally {
            // The finally block also runs on the success returns, so the connection and both
            // streams are released before the array reaches the caller.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Logger.i(TAG, "httpRangeRequestSync finally run end");
        }
        // Reached only when no success branch returned: a status other than 200 or 206 that didn't
        // throw, an empty 206 body, or a caught failure.
        isDownloading = false;
        if (httpRangeRequestCallback != null) {
            httpRangeRequestCallback.onError(responseCode, errorMsg);
        }
        Logger.e(TAG, "httpRangeRequestSync error - " + responseCode + " - " + errorMsg);
        return null;
    }

    public static boolean isDownloading() {
        return isDownloading;
    }

    /**
     * With contentLength 2500, reads of 1024 write 1024, 1024 and then only 452 of the third read;
     * the next read finds 2500 bytes buffered and stops, ignoring any further body bytes. Without
     * a positive length it copies until end of stream. The caller creates and closes
     * byteArrayOutputStream.
     */
    private static byte[] readContentBytes(InputStream inputStream, ByteArrayOutputStream byteArrayOutputStream, int contentLength) throws IOException {
        int len = 0;
        if (contentLength > 0) {
            byte[] buffer = new byte[1024];

            while ((len = inputStream.read(buffer)) != -1) {
                if (byteArrayOutputStream.size() >= contentLength) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, Math.min(len, contentLength - byteArrayOutputStream.size()));
            }
        } else {
            byte[] buffer = new byte[1024];
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Hands downloadFileSync to ThreadPool.post; its outcome is reported only through callback.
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
     * Streams the body of reqUrl into filePath and reports progress, success or failure through
     * callback. Only on a 200 is the file opened, which truncates it before writing. A 4xx or 5xx
     * status surfaces from getInputStream as an exception and reaches onError as -1 with the
     * exception message. A failure after writing has started leaves the bytes already written in
     * the file.
     */
    public static void downloadFileSync(String reqUrl, String filePath, HttpFileRequestCallback callback) {
        File file = new File(filePath);
        FileUtils.ensureFile(file);
        Logger.d(TAG, "start download file sync,reqUrl:" + reqUrl + ",filePath:" + filePath);
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        int responseCode = 0;
        String errorMsg = "";
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(reqUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Only this download path sets DO_NOT_VERIFY; the range request keeps the connection's
            // default verifier.
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(DO_NOT_VERIFY);
            }
            urlConnection.setRequestProperty("Accept-Encoding", "");
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            responseCode = urlConnection.getResponseCode();
            errorMsg = responseCode + " " + urlConnection.getResponseMessage();
            inputStream = urlConnection.getInputStream();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // HttpURLConnection returns -1 here when the server sends no length.
                int contentLength = urlConnection.getContentLength();
                fileOutputStream = new FileOutputStream(file);
                byte[] bytes = new byte[1024];
                int len;
                int total = 0;
                // Progress is reported after every 30% of the length, capped at 256 KiB: 100000
                // bytes gives 30000 and 10 MiB gives 262144. A length of 0 or -1 gives 0, so every
                // read reports; progress is then 0 for a length of 0 and total / -1 for a length
                // of -1.
                int updateThreshold = (int) Math.min(contentLength * 0.30, 256 * 1024);
                int lastUpdateTotal = 0;
                while ((len = inputStream.read(bytes, 0, bytes.length)) != -1) {
                    fileOutputStream.write(bytes, 0, len);
                    fileOutputStream.flush();
                    total = total + len;
                    if (callback != null) {
                        if (total - lastUpdateTotal >= updateThreshold) {
                            float progress = contentLength == 0 ? 0f : (float) total / contentLength;
                            callback.onProgress(reqUrl, filePath, progress, total, contentLength);
                            lastUpdateTotal = total;
                        }
                    }
                }
                Logger.d(TAG, "download file success");
                if (callback != null) {
                    // Success is reported at end of stream without comparing total to
                    // contentLength.
                    callback.onSuccess(reqUrl, filePath);
                }
            } else {
                Logger.e(TAG, "download file failed,responseCode:" + responseCode + ",errorMsg:" + errorMsg);
                if (callback != null) {
                    callback.onError(responseCode, errorMsg);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "download file failed,exception occurred.", e);
            if (callback != null) {
                // Exceptions thrown by onProgress or onSuccess are also caught here and lead to
                // onError with -1.
                callback.onError(-1, e.getMessage());
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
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
     * Certificate checks are not relaxed. Each check is logged and passed to the platform's
     * default X509TrustManager, found by initializing the default TrustManagerFactory with a null
     * KeyStore. The new TLS context becomes the default socket factory for HttpsURLConnection
     * instances created afterwards in the process. If no X509TrustManager is found, or setup
     * throws, the default is left as it was.
     */
    private static void trustAllHosts() {
        final String TAG = "trustAllHosts";
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager platformTrustManager = null;
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    platformTrustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (platformTrustManager == null) {
                return;
            }
            final X509TrustManager delegate = platformTrustManager;
            X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return delegate.getAcceptedIssuers();
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    Log.i(TAG, "checkClientTrusted");
                    delegate.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    Log.i(TAG, "checkServerTrusted");
                    delegate.checkServerTrusted(chain, authType);
                }
            };

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // Runs on first use of the class, even a call to isDownloading(), so any use replaces the
        // process-wide HTTPS default factory.
        trustAllHosts();
        DO_NOT_VERIFY = new HostnameVerifier() {
            // Read once when the verifier is built, so a default verifier set later through
            // setDefaultHostnameVerifier is not used here.
            private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return platformVerifier.verify(hostname, session);
            }
        };
    }

    /**
     * For a 206, onSuccess gets startIndex and totalLength from Content-Range, or -1; for a 200 it
     * gets 0 and the array length. onError gets the HTTP status or one of the negative codes
     * above.
     */
    public interface HttpRangeRequestCallback {
        void onSuccess(byte[] rsp_finalBytes, int startIndex, int curLength, int totalLength, boolean isPartialContent);

        void onError(int responseCode, String msg);
    }

    /**
     * progress is finishedSize / totalSize, a fraction from 0 to 1 when the length is known;
     * onError receives the status of a non-200 response that didn't throw, otherwise -1.
     */
    public interface HttpFileRequestCallback {
        void onProgress(String reqUrl, String filePath, float progress, int finishedSize, int totalSize);

        void onSuccess(String reqUrl, String filePath);

        void onError(int responseCode, String msg);
    }

}
