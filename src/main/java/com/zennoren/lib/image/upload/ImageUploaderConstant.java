/*
 * Holds the image-server address tables and endpoint names used by ImageUploader, plus the bean
 * parsed from a successful upload reply. selectGameServer picks an address pair by environment key
 * and writes it into the mutable statics Upload.SERVER_URL and Download.SERVER_URL_FINAL, which
 * ImageUploader reads on each upload. Until that call, both hold the URL_FINAL pair.
 */
package com.zennoren.lib.image.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class ImageUploaderConstant {

    /**
     * In each array, index 0 is the upload base and index 1 the download base, and
     * selectGameServer reads them by position.
     */
    public static final String URL_FINAL[] = {"https://images.example", "https://media.example"};        // 正式服务器
    public static final String URL_PRE[] = {"https://images.example/pre", "https://media.example"};      // 预发服务器
    public static final String URL_DAILY[] = {"https://staging-images.example/daily", "http://203.0.113.47"};     //  daily
    public static final String URL_TEST[] = {"https://staging-images.example/test", "http://203.0.113.47"};       // 内网测试服务器
    public static final String URL_EXP[] = {"https://staging-images.example/exp", "http://203.0.113.47"};         // exp
    public final static String URL_DEFAULT[] = URL_FINAL;

    // key与env相同， 0=测试环境, 2=正式环境，4预发布环境
    public static HashMap<String, String[]> sImgUrlConfigMap = new HashMap<String, String[]>();
    static {
        // Lookups match the exact string, so a null key or a key such as "02" finds nothing and
        // falls back to URL_DEFAULT.
        sImgUrlConfigMap.clear();
        sImgUrlConfigMap.put("0", URL_DAILY);
        sImgUrlConfigMap.put("1", URL_TEST);
        sImgUrlConfigMap.put("2", URL_FINAL);
        sImgUrlConfigMap.put("4", URL_PRE);
        sImgUrlConfigMap.put("3", URL_EXP);
    }

    /**
     * 切换游戏环境
     * 0：daily 1：test 2：regular 4: staging 3:exp
     */
    public static void selectGameServer(String env) {
        String[] config = sImgUrlConfigMap.get(env);
        // Arrays with fewer than two entries are also replaced by the default, which keeps the
        // config[1] read in range.
        if (config == null || config.length < 2) {
            config = URL_DEFAULT;
        }

        String upload = config[0];
        String download = config[1];
        // The setting solromex.image.server ("http://host:port") uploads to and downloads from that
        // server instead of the hosts above; unset, the addresses stay as they are.
        String server = System.getProperty("solromex.image.server");
        if (!TextUtils.isEmpty(server)) {
            // Only the scheme and host prefix is replaced and the path is kept, so a base ending
            // in "/pre" becomes server + "/pre". The server string serves as a regex replacement,
            // so "$" and "\" in it have special meaning.
            upload = upload.replaceFirst("^https?://[^/]+", server);
            download = download.replaceFirst("^https?://[^/]+", server);
        }

        // getFormalServerIP reads this field on every call, so the new value applies to uploads
        // started after this point.
        Upload.SERVER_URL = upload;
        Download.SERVER_URL_FINAL = download;

        if (Env.isRealDebugMode()) {
            Logger.i("ImageUploadConstant", "selectGameServer_" + env + ": Upload:" + (Upload.SERVER_URL) + ", Download:" + (Download.SERVER_URL_FINAL));
        }
    }

    public static boolean isWifi(Context context) {
        // Returns false when there is no active network, and true only for TYPE_WIFI.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static class Upload {
        public static final String CGI_AVATAR = "cgi/upload_head";                          // 头像接口
        public static final String CGI_FEEDS = "cgi/upload_article";                        // 发动态接口
        public static final String CGI_CHAT = "cgi/upload_chat";                            // 聊天界面接口
        public static final String CGI_PERSONAL_BG = "cgi/upload_bkg";                      // 个人主页背景图
        public static String SERVER_URL = URL_DEFAULT[0];

        /**
         * Returns whatever selectGameServer last stored, or URL_DEFAULT[0] if it has never run.
         */
        public static String getFormalServerIP(Context context) {
            return SERVER_URL;
        }
    }

    public static class Download {

        public static final String APPID_AVATAR = "cy_head";
        public static final String APPID_PERSONAL_BG = "cy_bkg";
        public static final String APPID_FEEDS = "cy_article";
        public static final String APPID_CHAT = "cy_chat";

        public static final int SIZE_128 = 128;
        public static final int SIZE_256 = 256;
        public static final int SIZE_512 = 512;
        public static final int SIZE_1280 = 1280;

        public static final int SIZE_750 = 750;
        public static final int SIZE_1080 = 1080;
        public static final int SIZE_RECT_255 = 255;
        public static final int SIZE_RECT_511 = 511;
        public static final int SIZE_FULL = 0;

        public static String SERVER_URL_FINAL = URL_DEFAULT[1];
    }

    public static class ImageUploadResponseBean {
        /**
         * These fields are filled from the reply's "data" object, and missing keys leave 0, "" or
         * false.
         */
        private long    mChID  ;
        private long    mFID   ;
        private String  mFileId;
        private boolean mIsFace;

        public ImageUploadResponseBean(JSONObject jsonObject) {
            if (jsonObject != null) {
                mChID = jsonObject.optInt("chid", 0);
                mFID = jsonObject.optInt("fid", 0);
                mFileId = jsonObject.optString("fileid", "");
                int isFaceInt = jsonObject.optInt("isface", 0);
                // Only the exact value 1 marks the image as a face.
                if (isFaceInt == 1) {
                    mIsFace = true;
                }
            }
        }

        public boolean isValid() {
            // Validity depends only on fileid; a null JSON object leaves mFileId null, so the bean
            // is invalid.
            if (!TextUtils.isEmpty(mFileId)) {
                return true;
            }
            return false;
        }

        public String getFileId() {
            return mFileId;
        }
    }
}
