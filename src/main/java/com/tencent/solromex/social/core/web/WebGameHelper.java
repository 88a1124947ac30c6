/*
 * Prepares game web views and works out where a web game loads from. initGameWebView adds a client
 * tag to the user agent. adjustWebviewMargin compares the screen's width-to-height ratio with the
 * game's configured range and sets equal margins on two opposite sides when the ratio falls
 * outside it. loadGameOnly and playGame both resolve an entrance URL through getWebGameEntranceUrl
 * and hand it to the game player as a GameResource. GameWebCromeClient logs page console output
 * after passing it through its own WebLogProcessor, which warns when log volume within a
 * three-second window grows too large.
 */
package com.tencent.solromex.social.core.web;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.util.ScreenManager;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.cynovio.game.player.dsbridge.DWebView;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.cynovio.game.runtimebase.resource.GameResource;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.EnvironmentUtil;

import solromex.GameConf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class WebGameHelper {
    private static final String TAG = "WebGameHelper";

    //Webview建议的存活时间
    public static final int WEBVIEW_SURVIVAL_DURATION_BEFORE_DESTROY = 300;

    /**
     * Three host-side hooks for a game web view: configuration finished, shown and hidden.
     */
    public interface WebViewStatusCallBack {
        void onWebViewConfigFinish();
        void onWebViewShow();
        void onWebViewHide();
    }

    /**
     * 设置userAgent
     */
    public static void initGameWebView(DWebView webView) {
        WebSettings setting = webView.getSettings();
        String oriUserAgent = setting.getUserAgentString();
        // A semicolon is added first so the client tag stays a separate token; e.g. "abc" becomes
        // "abc;" and then "abc;solromex/...;".
        if(!oriUserAgent.endsWith(";")){
            oriUserAgent += ";";
        }
        //在userAgent后拼接客户端版本标识
        String userAgent = oriUserAgent + "solromex/0.0.340.11075;";
        setting.setUserAgentString(userAgent);
        Logger.d(TAG,"userAgent is : " + userAgent);


    }

    /**
     * 根据游戏配置的宽高比例范围调整webview边距
     * @param gameId 游戏id
     * @param layoutParams webview的布局参数
     * @return 是否调整了边距
     */
    public static boolean adjustWebviewMargin(int gameId,ViewGroup.MarginLayoutParams layoutParams){
        // Returns false without touching layoutParams when the game has no cached config or no
        // ratio string, so the caller keeps its current margins.
        GameConf.GameListConf conf = ConfigUtil.getGameConfCached(gameId);
        if(conf==null)
            return false;

        String ratio = conf.getWebviewDisplayRateRange();
        if(TextUtils.isEmpty(ratio))
            return false;

        float min = 0;
        float max = 0;

        try {
            //目标宽高比例
            String[] splitStr = ratio.split("-");
            // The range is two integers joined by a hyphen, each one a width/height ratio times
            // 1000; e.g. "500-600" gives 0.5 and 0.6. The order of the two doesn't matter because
            // min and max are taken next. A missing second part or text that isn't a number
            // throws, and is logged and reported as false.
            float rate1 = Float.parseFloat(splitStr[0])/1000.0f;
            float rate2 = Float.parseFloat(splitStr[1])/1000.0f;

            min = Math.min(rate1,rate2);
            max = Math.max(rate1,rate2);
        }catch (Exception e){
            Logger.e(TAG,"parse webview ratio failed",e);
            return false;
        }

        // A zero bound would make w/min infinite in the narrow-screen branch, so such a config is
        // ignored.
        if(min==0 || max==0)
            return false; //宽高不能是0

        //判断游戏是否是横屏还是竖屏
        boolean landscape = (conf.getLandscape()==1);
        // Pixel sizes are turned into floats so that w/h below is a real ratio and not integer
        // division.
        float h = ScreenManager.getScreenHeightPx()*1.0f;
        float w = ScreenManager.getScreenWidthPx()*1.0f;

        //当前屏幕的比例
        float ratioScreen = w/h;

        if(ratioScreen < min){
            //比例小于最小值，需要调整
            float margin = (h - (w/min))/2f;
            Logger.d(TAG,"adjustWebviewMargin when device widthHeightRatio too small,margin:"+margin+",landscape:"+landscape);
            if(landscape){
                layoutParams.leftMargin = layoutParams.rightMargin = (int)margin;
            }else{
                layoutParams.topMargin = layoutParams.bottomMargin = (int)margin;
            }
            return true;
        }else if(ratioScreen > max){
            //比例大于最大值，需要调整
            float margin = (w - (h*max))/2f;
            Logger.d(TAG,"adjustWebviewMargin when device widthHeightRatio too big,margin:"+margin+",landscape:"+landscape);
            if(landscape){
                layoutParams.topMargin = layoutParams.bottomMargin = (int)margin;
            }else{
                layoutParams.leftMargin = layoutParams.rightMargin = (int)margin;
            }
            return true;
        }else{
            // Both bounds are inclusive, so a ratio equal to min or max leaves the margins alone.
            Logger.d(TAG,"device screen ratio is ok,ratio:"+ratioScreen+",min:"+min+",max:"+max);
            return false;
        }
    }

    //确保根目录以分隔符结尾
    public static String ensureRootUrlEndfix(String rootUrl){
        // "a/b" becomes "a/b/" and "a/b/" is returned unchanged. A null rootUrl throws here.
        if(!rootUrl.endsWith(File.separator)) {
            return rootUrl + File.separator;
        }else {
            return rootUrl;
        }
    }

    /**
     * Resolves the URL the same way playGame does, but asks the player only to load it. Returns
     * false and calls nothing on the player when no URL resolves.
     */
    public static boolean loadGameOnly(IGamePlayer gamePlayer,int gameId, String rootUrl, String indexFile){
        String entranceUrl = getWebGameEntranceUrl(rootUrl,indexFile,true,"load game");
        if(TextUtils.isEmpty(entranceUrl))
            return false;
        gamePlayer.loadOnly(new GameResource(gameId,entranceUrl));
        return true;
    }
    /**
     * 游戏加载
     * @param gamePlayer 游戏播放器
     * @param gameId 游戏id
     * @param rootUrl 游戏根地址
     * @param indexFile assets中的入口文件
     */
    public static boolean playGame(IGamePlayer gamePlayer,int gameId, String rootUrl, String indexFile){
        String entranceUrl = getWebGameEntranceUrl(rootUrl,indexFile,true,"load game");
        if(TextUtils.isEmpty(entranceUrl))
            return false;
        gamePlayer.play(new GameResource(gameId,entranceUrl));
        return true;
    }

    /**
     * Returns null for an empty rootUrl, an empty string when the asset check fails, and a URL
     * otherwise. Callers treat both null and empty as failure through TextUtils.isEmpty.
     * reportToast only controls the debug toast, and tag only prefixes the log lines.
     */
    public static String getWebGameEntranceUrl(String rootUrl,String indexFile,boolean reportToast,String tag){
        //游戏入口地址
        String url;
        if(TextUtils.isEmpty(rootUrl)){
            Logger.e(TAG,"webGame entranceUrl is empty");
            return null;
        }

        //debug模式如果开启了调试开关，直接从sd加载游戏
        if(SocialUtil.isRealDebugMode() && SharePreferenceManager.getInstance().getUserSP().getBoolean("web_game_load_from_sdcard", false)){
            //真实路径
            File file = new File(EnvironmentUtil.getSDParentPath() + File.separator + "web-mobile" + "/index.html");
            // When the debug switch is on, this branch ignores rootUrl's value and indexFile, and
            // always loads web-mobile/index.html under the SD parent path.
            url =  "file://" + file;
            if (reportToast) CustomToastView.showToastView("Debug开关已开，当前强制从sd卡加载游戏");
            Logger.i(TAG, tag + " url local:" + url + " convertLongToString " + WebProtoUtil.isConvertLongToString() + " bridgeVersion " + GameWebApiVersion.getBridgeVersion());
            return url;
        }

        if (rootUrl.startsWith("http://") || rootUrl.startsWith("https://")) {
            // Remote roots are returned as given: no trailing separator is added and indexFile is
            // not appended.
            url = rootUrl;
            Logger.e(TAG, tag + "url http:" + url);
            return url;
        }

        File rootDirFile = new File(rootUrl);
        if (rootDirFile.exists()) {
            //真实路径
            url =  "file://" + rootDirFile;
            Logger.i(TAG, tag + " url normal:" + url + " convertLongToString " + WebProtoUtil.isConvertLongToString() + " bridgeVersion " + GameWebApiVersion.getBridgeVersion());
            return url;
        }

        //assets文件路径
        String assetsPath = "/" +indexFile;
        //提供相对assets的路径
        url =  "file:///android_asset" + assetsPath;

        //检查assets文件是否存在
        InputStream inputStream = null;
        try {
            inputStream = BaseAppLike.getGlobalContext().getAssets().open(indexFile);
            //assets文件存在，直接从assets加载游戏
            Logger.i(TAG, tag + " url package:" + url + " convertLongToString " + WebProtoUtil.isConvertLongToString() + " bridgeVersion " + GameWebApiVersion.getBridgeVersion());
        } catch (IOException e) {
            //assets不存在
            url = "";
            // Failure is signalled with an empty string rather than null.
            Logger.e(TAG, "android_asset open error " + e.getMessage());
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    /**
     * 游戏信息输出
     */
    public static class GameWebCromeClient extends WebChromeClient{
        /**
         * Each client holds its own processor, so the rate counters are kept separately for each
         * client.
         */
        private WebLogProcessor webLogProcessor = new WebLogProcessor();
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage != null) {
                // The logged text can be cut to 2048 characters, or be empty for an empty message.
                // The processor only shapes what is logged.
                Logger.i(TAG, String.format(
                        "ConsoleMessage %s -- From line %d of %s",webLogProcessor.process(consoleMessage.message())
                        ,consoleMessage.lineNumber(), consoleMessage.sourceId()));
            }
            // The return value is left to the superclass, so console handling past logging is
            // unchanged.
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * web日志处理
     */
    public static class WebLogProcessor{
        //检查的时间间隔
        public static final int CHECK_TIME_GAP = 3 * 1000;
        //时间间隔内日志条数上限
        public static final int LOG_NUM_LIMIT_IN_TIME_GAP = 100;
        //时间间隔内日志总长度上限
        public static final int TOTAL_LOG_LENGTH_LIMIT_IN_TIME_GAP = 10 * 1024;
        //单条日志长度上限
        public static final int SINGLE_LOG_LENGTH_LIMIT = 2 * 1024;

        //上次记录的时间
        private long lastRecordTimestamp = 0;
        //时间间隔内日志条数
        private long curLogAmount = 0;
        //当前日志总长度
        private long curLogLengthAmount = 0;

        /**
         * Each call counts toward a window that restarts once more than CHECK_TIME_GAP ms have
         * passed since the last reset. The first call always restarts it, because
         * lastRecordTimestamp starts at 0. Not synchronized, so it expects calls from one thread.
         */
        public String process(String message){
            if(TextUtils.isEmpty(message))
                return "";

            final long currentTime = System.currentTimeMillis();
            if(currentTime - lastRecordTimestamp > CHECK_TIME_GAP){
                reset(currentTime);
            }
            curLogAmount ++;

            //单条日志
            if(message.length() > SINGLE_LOG_LENGTH_LIMIT){
                // An oversized message adds only the 2048 cap to the length total and returns
                // early, skipping the count and total-length checks below. E.g. a 5000-character
                // message adds 2048 and comes back as its first 2048 characters.
                curLogLengthAmount += SINGLE_LOG_LENGTH_LIMIT;

                final String warningMsg = "DebugOnly:\nweb单条日志长度超过"+SINGLE_LOG_LENGTH_LIMIT+",请注意性能";

                //debug模式弹出toast
                if(SocialUtil.isRealDebugMode()) CustomToastView.showToastView(warningMsg);
                Logger.e(TAG,warningMsg);
                return message.substring(0,SINGLE_LOG_LENGTH_LIMIT);
            }else{
                curLogLengthAmount += message.length();
            }

            String errorMsg = "";

            //时间间隔内日志条数统计
            if(curLogAmount > LOG_NUM_LIMIT_IN_TIME_GAP){
                // This trips on the 101st message within a window.
                errorMsg += "DebugOnly:\n" + CHECK_TIME_GAP/1000 + "秒内web日志条数超过"+LOG_NUM_LIMIT_IN_TIME_GAP + "条";
            }

            //时间间隔内日志总长度统计
            if(curLogLengthAmount > TOTAL_LOG_LENGTH_LIMIT_IN_TIME_GAP){
                // When both limits trip, the two notices are joined with a comma under a single
                // prefix.
                if(TextUtils.isEmpty(errorMsg)){
                    errorMsg += "DebugOnly:\n";
                }else{
                    errorMsg += ",";
                }
                errorMsg += CHECK_TIME_GAP/1000 + "秒内web日志总长度超过"+TOTAL_LOG_LENGTH_LIMIT_IN_TIME_GAP;
            }

            // When either limit trips, the counters restart at the current time. A steady flood
            // therefore warns once per fresh batch of 101 messages or 10240 characters, not on
            // every message that follows.
            if(!TextUtils.isEmpty(errorMsg)){
                //重置
                reset(currentTime);
                errorMsg += ",请注意性能";
                //打印错误日志
                Logger.e(TAG,errorMsg);
            }

            //debug模式弹出toast
            if(!TextUtils.isEmpty(errorMsg) && SocialUtil.isRealDebugMode()) CustomToastView.showToastView(errorMsg);

            // The message passes through unchanged even when a limit tripped; only warnings and
            // toasts result.
            return message;
        }

        private void reset(long currentTime){
            lastRecordTimestamp = currentTime;
            curLogAmount = 0;
            curLogLengthAmount = 0;
        }
    }
}
