/*
 * Uploads and downloads files to COS buckets through two lazily created service clients: one on
 * the default endpoint for uploads, and one on the CDN endpoint suffix for downloads. An upload
 * first asks the app's server for signing data for the object path, then starts a transfer task.
 * That task's progress, state and result go to an UploadListener, with result callbacks posted to
 * the UI thread. A download signs its CDN URL locally from a per-bucket key, the server time and a
 * random string, and reports to a DownloadListener.
 */
package com.tencent.solromex.social.core.tcloud.cos;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.GetTxCloudHttpAuthDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.GetTxCloudHttpAuthDataRequestUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.MD5Utils;
import com.zennoren.lib.utils.TimeUtils;

import java.util.Random;

public class QCloudCosXmlUtil {
    private static final String TAG = "QCloudCosXmlUtil";

    public static final String APPID = "YOUR_APPID";
    public static final String REGION = "ap-shanghai";

    //二级域名CDN接入访问
    public static final String FILE_DOMAIN_CDN = "file.myqcloud.com";

    //二级域名官方原始访问
    public static final String FILE_DOMAIN_ORIGINAL = "cos.ap-shanghai.myqcloud.com";

    /**
     * 支持的存储空间名
     */
    public static final String BUCKET_ARTICLE = "article";
    public static final String BUCKET_MESSAGE = "message";
    public static final String BUCKET_SOUNDWAVE = "soundwave";

    public static final String BUCKET_LOG = "log";

    /**
     * Both clients are created together by init; either getter runs init again if it finds its own
     * field null.
     */
    private static CosXmlService sCosXmlUploadService;
    private static CosXmlService sCosXmlDownloadService;


    public static void init(Context context) {
        /**
         * 初始化CosXmlServiceConfig
         */
        CosXmlServiceConfig.Builder baseBuilder = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(APPID, REGION)
                .setDebuggable(false); //是否显示日志
        // The same builder is reused below, so the upload config must be built first, before the
        // CDN suffix is set on the builder.
        CosXmlServiceConfig uploadConfig = baseBuilder.builder();
        sCosXmlUploadService = new CosXmlService(context, uploadConfig);

        /**
         * 下载使用CDN域名
         */
        CosXmlServiceConfig downloadConfig = baseBuilder
                .setEndpointSuffix(FILE_DOMAIN_CDN)
                .builder();
        sCosXmlDownloadService = new CosXmlService(context, downloadConfig);
    }

    public static CosXmlService getCosUploadService() {
        if (sCosXmlUploadService == null) {
            // Falls back to the application-wide context when init has not been called yet.
            init(BaseAppLike.getGlobalContext());
        }
        return sCosXmlUploadService;
    }

    public static CosXmlService getCosDownloadService() {
        if (sCosXmlDownloadService == null) {
            init(BaseAppLike.getGlobalContext());
        }
        return sCosXmlDownloadService;
    }

    /**
     * 上传文件到COS服务器
     *
     * @param cosBucket cos存储空间
     * @param cosPath 文件在COS上的位置（示例： /test.txt），包括文件名
     * @param localPath 要上传文件的本地位置
     */
    public static void uploadFileToCloud(final String cosBucket, final String cosPath, final String localPath, final UploadListener listener) {
        // The signature is fetched from the server for this exact cosPath before any transfer
        // starts, so a failure here reaches listener.onFail without touching COS.
        GetTxCloudHttpAuthDataRequestUtil.GetTxCloudHttpAuthData(cosPath, new IResultListener<GetTxCloudHttpAuthDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetTxCloudHttpAuthDataRequestBase.ResponseInfo result) {
                // If the response or its body is missing, only an error is logged and the upload
                // still proceeds with this initial value as its signature.
                String authData = "";
                if (result != null && result.response != null) {
                    authData = result.response.getAuthData();
                    result.response.getExpireTimestamp();
                } else {
                    Logger.e(TAG, "GetTxCloudHttpAuthData success - but result null - " + result);
                }
                TransferConfig transferConfig = new TransferConfig.Builder().build();
                // A new TransferManager is built for each upload, on top of the shared upload
                // client.
                TransferManager transferManager = new TransferManager(getCosUploadService(), transferConfig);

                PutObjectRequest putObjectRequest =
                        new PutObjectRequest(cosBucket, cosPath, localPath);
                //设置存储桶region字段
                putObjectRequest.setRegion(REGION);
                //上传时进行MD5校验
                putObjectRequest.setNeedMD5(true);
                // The request is signed with the server-issued data rather than with credentials
                // held in the app.
                putObjectRequest.setSign(authData);//设置签名内容(临时密钥)

                /************处理回调 ********/
                //开始上传
                COSXMLUploadTask cosxmlUploadTask = transferManager.upload(putObjectRequest, null);
                //设置上传进度回调
                cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                    @Override
                    public void onProgress(long complete, long target) {
                        // Percent from byte counts: 512 of 2048 gives 1.0f * 512 / 2048 * 100 =
                        // 25.0. The 1.0f factor forces float division, since long division would
                        // stay 0 until completion.
                        float progress = 1.0f * complete / target * 100;
                        if (listener != null) {
                            listener.onProgress(progress, complete, target);
                        }
                    }
                });
                //设置传输状态回调
                cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                    @Override
                    public void onStateChanged(TransferState state) {
                        if (listener != null) {
                            listener.onStateChanged(state);
                        }
                    }
                });
                //设置返回结果回调
                cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                    @Override
                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                        String requestUrl = "http://" + cosBucket + "-" + QCloudCosXmlUtil.APPID + "." + QCloudCosXmlUtil.FILE_DOMAIN_CDN + cosPath;
                        final String resultUrl = requestUrl;
                        // Only the result callbacks are posted to the UI thread; progress and
                        // state are forwarded on whichever thread the SDK calls them.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(cosPath, resultUrl);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException
                            clientException, CosXmlServiceException serviceException) {
                        // A client exception takes precedence, then a service exception's HTTP
                        // status code; 999 remains only when both are null.
                        int requestCode = 999;
                        String requestMsg = "";
                        if (clientException != null) {
                            requestCode = clientException.errorCode;
                            requestMsg = clientException.errorMessage;
                        } else if (serviceException != null) {
                            requestCode = serviceException.getStatusCode();
                            requestMsg = serviceException.getMessage();
                        }
                        final int errorCode = requestCode;
                        final String errorMsg = requestMsg;
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFail(errorCode, errorMsg);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.e(TAG, "GetTxCloudHttpAuthData onError - " + errorCode + " errorMessage = " + errorMessage);
                // This failure is delivered on the thread of the auth request callback, not posted
                // to the UI thread like transfer results.
                if (listener != null) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });

    }

    public static void downloadFile(final String cosBucket, final String cosPath, final String fullSavePath, final DownloadListener listener) {
        String saveFileParentPath = fullSavePath;
        String saveFileName = "";
        // Splits the save path at its last slash: "/sdcard/a/b.jpg" gives folder "/sdcard/a" and
        // file "b.jpg". With no slash, or an empty path, the whole string is used as the folder
        // and the file name stays empty.
        if (!TextUtils.isEmpty(fullSavePath)) {
            int lastIndex = fullSavePath.lastIndexOf("/");
            if (lastIndex >= 0) {
                saveFileParentPath = fullSavePath.substring(0, lastIndex);
                saveFileName = fullSavePath.substring(lastIndex + 1);
            }
        }

        // Same host pattern as the upload access URL, but over https, and it points the request at
        // the CDN instead of the bucket endpoint.
        final String requestUrl = "https://" + cosBucket + "-" + QCloudCosXmlUtil.APPID + "." + QCloudCosXmlUtil.FILE_DOMAIN_CDN + cosPath;
        final String sign = generateDownloadSign(cosBucket, cosPath);

        GetObjectRequest getObjectRequest =
                new GetObjectRequest(
                        cosBucket, cosPath, saveFileParentPath, saveFileName);
        // The signature travels as a sign query parameter on the full URL built above.
        getObjectRequest.setRequestURL(requestUrl + "?sign=" + sign); //设置 RequestURL 参数后，bucketName 参数不起作用
        //设置下载进度回调
        getObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                float progress = 1.0f * complete / target * 100;
                if (listener != null) {
                    listener.onProgress(progress, complete, target);
                }
            }
        });
        /************处理回调 ********/
        getCosDownloadService().getObjectAsync(getObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                final String savePath = fullSavePath;
                // Unlike upload results, download callbacks run directly on the SDK's callback
                // thread; success reports the caller's original full save path.
                if (listener != null) {
                    listener.onSuccess(savePath);
                }
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException
                    clientException, CosXmlServiceException serviceException) {

                int requestCode = 999;
                String requestMsg = "";
                if (clientException != null) {
                    requestCode = clientException.errorCode;
                    requestMsg = clientException.errorMessage;
                } else if (serviceException != null) {
                    requestCode = serviceException.getStatusCode();
                    requestMsg = serviceException.getMessage();
                }
                // Logs the URL without its sign parameter.
                Logger.e(TAG, "downloadCosFile fail errorCode - " + requestCode + " - " + requestMsg + "\n" + requestUrl);
                final int errorCode = requestCode;
                final String errorMsg = requestMsg;
                if (listener != null) {
                    listener.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 下载到本地文件监听器
     */
    public interface DownloadListener {
        void onSuccess(String savePath);

        void onFail(int errorCode, String errorMsg);

        void onProgress(float progress, long complete, long target);

        void onStateChanged(TransferState state);
    }

    /**
     * 上传到cos服务器监听器
     */
    public interface UploadListener {
        void onSuccess(String requestUrl, String accessUrl);

        void onFail(int errorCode, String errorMsg);

        void onProgress(float progress, long complete, long target);

        void onStateChanged(TransferState state);
    }


    /**
     * 生产用于COS访问签名中 下载权限的 签名
     */
    private static String generateDownloadSign(String cosBucket, String cosPath) {
        // The key is chosen by bucket name and is used only inside the hashed string, never in the
        // URL itself.
        final String secretKey = getBucketKey(cosBucket);

        // Server time is in milliseconds, so dividing by 1000 gives seconds for the signature.
        long currentTime = TimeUtils.getCurrentServerTime() / 1000;
        String random = generateRandomString();

        // The readable prefix of the result has the form "T-R-0-", holding the time, the random
        // string and the fixed 0; the hash is appended to it.
        String signString = currentTime + "-" + random + "-0-";
        int privateKey = 0;//同 sign_key ，固定为0

        // The hashed string joins cosPath, the time, the random string, the fixed 0 and the bucket
        // key with dashes. A change to any of these parts changes the whole hash.
        String stringToSignKey = cosPath + "-" + currentTime + "-" + random + "-" + privateKey + "-" + secretKey;//生成待签名字符串的sign_key部分

        // The hex digest is forced to lowercase whatever case MD5Utils returns.
        String sign = MD5Utils.md5(stringToSignKey).toLowerCase();    //记住...是 小写
        return signString + sign;
    }

    /**
     * 腾讯云上空间名，对应的密钥
     */
    private static String getBucketKey(String cosBucket) {
        // Buckets not matched below, including BUCKET_LOG, return this initial value unchanged.
        String secretKey = "";
        if (BUCKET_ARTICLE.equals(cosBucket)) {
            secretKey = "YOUR_ARTICLE_BUCKET_KEY";
        } else if (BUCKET_MESSAGE.equals(cosBucket)) {
            secretKey = "YOUR_MESSAGE_BUCKET_KEY";
        } else if (BUCKET_SOUNDWAVE.equals(cosBucket)) {
            secretKey = "YOUR_SOUNDWAVE_BUCKET_KEY";
        }
        return secretKey;
    }

    /**
     * 字符串中可用的字符列表
     */
    private static final String CHAR_LIST = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
    /**
     * 字符个数（因为是循环取random的，为避免在方法里循环调用，直接计算一个常量值）
     */
    private static final int CHAR_LIST_LENGTH = CHAR_LIST.length();

    /**
     * 生成随机字符串
     */
    public static String generateRandomString() {
        // Length ranges from 5 to 34 inclusive, since nextInt(30) yields 0 to 29; each character
        // is drawn uniformly from the 62 letters and digits in CHAR_LIST.
        int length = new Random().nextInt(30) + 5;
        Random random = new Random();
        StringBuffer sf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sf.append(CHAR_LIST.charAt(random.nextInt(CHAR_LIST_LENGTH)));
        }
        return sf.toString();
    }

}
