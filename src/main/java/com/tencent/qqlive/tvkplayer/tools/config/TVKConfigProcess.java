/*
 * Loads player settings from the local cache, the config server and the host app, and writes them
 * by reflection into the static TVKConfigField fields of TVKMediaPlayerConfig.PlayerConfig.
 * asynGetPlayerConfig starts at most one fetch per 8 seconds and runs syncGetPlayerConfig on
 * TVKThreadUtil's pool. That method first applies the cached JSON, then builds a request URL with
 * UrlBuilder and downloads it through TVKConfigFetch. It caches any reply that parses as a JSON
 * object and applies it. appSetSDKConfig applies app-supplied JSON on the same pool. Cache and
 * server use level 1 and the app uses level 2; a field takes a value only if its privilege mask
 * includes that level and the level is not below the field's current one.
 */
package com.tencent.qqlive.tvkplayer.tools.config;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.plugin.report.common.TVKHttpReporter;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 播放器配置处理. <br>
 */
public class TVKConfigProcess {

    private static final String TAG = "TVKPlayer[TVKConfigProcess.java]";
    
    /**
     * Minimum gap in ms between two fetches started by asynGetPlayerConfig.
     */
    private static final long PLAYER_CONFIG_UPDATE_INTERVAL = 8 * 1000;
    /*
	 * 上次下载播放器配置时间
	 */
	private static long lastGetPlayerConfigTime = 0;

    /*
     * 广告配置更新时间间隔
     */
    private static final long AD_CONFIG_UPDATE_INTERVAL = 8 * 1000;

    private static boolean isAdConfigInit = false;

    private static long lastGetRemoteConfigTime = 0;

    // GET_PLAYER_CONFIG表示获取远程播放器配置
    private static final int GET_PLAYER_CONFIG = 243;

    // 远程播放器配置json解析异常
    private static final int GET_PLAYER_CONFIG_JSON_EXCEPTION = 244;

    // 远程更新广告配置
    private static final int GET_AD_CONFIG = 309;

    // 远程广告配置json解析异常
    private static final int GET_AD_CONFIG_JSON_EXCEPTION = 310;

    /**
     * The timestamp is set before the task is queued, so any call within 8000 ms of the last start
     * is dropped, even if that fetch failed or the executor refused it; e.g. calls at 0 s and 5 s
     * start one fetch, and a call at 9 s starts another.
     */
    public static void asynGetPlayerConfig() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastGetPlayerConfigTime > PLAYER_CONFIG_UPDATE_INTERVAL) {
            lastGetPlayerConfigTime = curTime;
            try{
                TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    public void run() {
                        syncGetPlayerConfig();
                    }
                });
            }catch(Exception e){
                TVKLogUtil.e(TAG, e);
            }
        }
    }

    /**
     * 解析SDK端传递的播放器配置
     * 
     * @param playerConf 播放器配置文件
     */
    public static void appSetSDKConfig(final String playerConf) {
    	// Parsing runs on the pool thread, so the values take effect some time after this returns;
    	// a JSON syntax error is only logged.
    	try{
    		TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    try {
                        // 配置级别2：SDK端设置
                        setPlayerConfig(playerConf, 2);
                    } catch (JSONException e) {
                        TVKLogUtil.e(TAG, e);
                    }
                }
            });
    	}catch(Exception e){
    		TVKLogUtil.e(TAG, e);
    	}
    }

    /**
     * 获取播放器配置项，先使用本地缓存的配置项 <br>
     * 之后立刻从服务器获取新的配置项，并根据新的配置项改写自己
     */
    private static void syncGetPlayerConfig() {
        // 获取之前缓存的player config
    	String localPlayerConfig = TVKConfigStorage.getPlayerConfig(TVKCommParams.getApplicationContext());
    	TVKLogUtil.i(TAG, "[PlayerConfig]localPlayerConfig = " + localPlayerConfig);
    	// Applying the cached copy first gives the fields the last stored server values before the
    	// network reply arrives; a null or empty cache is skipped.
    	if(!TextUtils.isEmpty(localPlayerConfig)){
    		try{
    			// Cache and server both use level 1, and 1 >= 1, so the server reply applied below
    			// overrides values set here.
    			setPlayerConfig(localPlayerConfig, 1);
    		}catch (JSONException e) {
            	TVKLogUtil.e(TAG, e);
    		}
    	}
        // Building the URL also reloads the shared guid from storage (see makeGetPlayerConfigUrl).
        String playerConfigUrl = UrlBuilder.makeGetPlayerConfigUrl();
        TVKLogUtil.i(TAG, "playerConfigUrl = " + playerConfigUrl);

        // downloadConfig tries the main host, then the backup host, and throws its last
        // IOException if all attempts fail; that lands in the catch below, and the cached values
        // stay in effect.
        try {
            // get new player config from cgi
            String result = TVKConfigFetch.downloadConfig(playerConfigUrl);
            TVKLogUtil.i(TAG,"playerConfigUrl result= " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (Exception e) {
                    TVKLogUtil.i(TAG, "playerConfigUrl result is not a legal json object, " + e.toString());
                }
                // A reply that is empty or does not parse as a JSON object is neither cached nor
                // applied.
                if (jsonObject != null) {
                	if (TVKCommParams.getApplicationContext() != null) {
                		 // The raw reply is cached before it is applied, so it is replayed on the
                		 // next fetch even if applying it throws; a null context skips caching but
                		 // the reply is still applied.
                		 TVKConfigStorage.setPlayerConfig(TVKCommParams.getApplicationContext(), result);
                	}
                	setPlayerConfig(result, 1);
                }
            }
        } catch (Exception e) {
            // Only a JSONException, which here comes from setPlayerConfig, is reported with code
            // 244; download failures and other errors are only logged.
            if (e instanceof JSONException) {
                TVKHttpReporter.reportException(GET_PLAYER_CONFIG_JSON_EXCEPTION, playerConfigUrl, e, true, 1);
            }
            TVKLogUtil.w(TAG, "throw exception while update player config. playerConfigUrl = "
                    + playerConfigUrl);
        }
    }

    /**
     * The url parameter holds JSON text. It is parsed once for the guid and the field values, then
     * the same text goes to TVKConfigUrl.parseHostConfig; a syntax error throws before anything
     * changes. A guid that differs from the current one replaces it in TVKCommParams and in
     * storage; an equal guid writes nothing.
     */
    private static void setPlayerConfig(String url, int level) throws JSONException {
        JSONObject jsonObject = new JSONObject(url);
        // 获取guid
        String guid = null;
        if (jsonObject.has("guid")) {
            guid = jsonObject.getString("guid");
            if (!guid.equals(TVKCommParams.getStaGuid())) {
                // 更新guid
                TVKCommParams.setStaGuid(guid, false);
                TVKVcSystemInfo.writeGuidToStorage(TVKCommParams.getApplicationContext(), guid);
                TVKLogUtil.i(TAG, "[synGetPlayerConfig] guid = " + guid);
            }
        }
        // 解析播放器配置
        parsePlayerConfig(jsonObject, level);
    	// 老的方式域名解析
        TVKConfigUrl.parseHostConfig(url);
    }

    /**
     * 判断返回的是否是合法的json数据
     * 
     * @param result
     * @return
     */
    private static boolean isValidJsonData(String result) {
        // The wrapper prefix is removed before parsing; replace drops every occurrence of that
        // text, not only the leading one.
        try {
            if (result.startsWith("QZOutputJson=")) {
                result = result.replace("QZOutputJson=", "");
            }
            JSONObject jsonRoot = new JSONObject(result);

            // Valid means the text parses as a JSON object and either has no ret key or ret is 0,
            // e.g. {ret:0} passes and {ret:-1} fails; parse errors also return false.
            if (jsonRoot.has("ret") && (jsonRoot.getInt("ret") != 0)) {
                return false;
            }

        } catch (Exception e) {
            TVKLogUtil.e(TAG, "isValidJsonData json exception: " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * 解析播放器配置项
     * <p>
     * 拿到app或远程的播放器配置文件之后触发，解析各层次配置
     * </p>
     * 
     * @param config 播放器配置文件
     * @param playerConfigLevel 配置项优先级
     */
    private static void parsePlayerConfig(JSONObject config, int playerConfigLevel) {
        TVKLogUtil.i(TAG,"ParsePlayerConfig, type:" + playerConfigLevel);
        // 解析Confid格式的配置项
        parsePlayerConfJson(config, playerConfigLevel);
    }

    /**
     * Synchronized on the class, so passes from the cache, the server and the app, which run on
     * pool threads, cannot interleave their check-then-set on a field's level and value.
     */
    private static synchronized void parsePlayerConfJson(JSONObject config, int playerConfigLevel) {
        // The root must hold both player_confid and player_config, and player_config must be an
        // object, or nothing changes.
        if (!config.has("player_confid")) {
            return;
        }
        if (!config.has("player_config")) {
            return;
        }
        JSONObject plconfig = config.optJSONObject("player_config");
        if (plconfig == null) {
            return;
        }
        TVKLogUtil.i(TAG, "parsePlayerConf:" + plconfig.toString());
        // Fields are found among PlayerConfig's public fields and matched to JSON keys by field
        // name. Renaming a field leaves its key unmatched, and renaming the class, given here as a
        // string, makes forName throw, which is caught below.
        try {
            // 如果PlayerConfig则类名改变，需要在此处获取改变
            Field[] fieldArray = Class.forName(
                    "com.tencent.qqlive.tvkplayer.tools.config." + "TVKMediaPlayerConfig$PlayerConfig")
                    .getFields();
            if (fieldArray != null && fieldArray.length > 0) {
                for (int i = 0; i < fieldArray.length; ++i) {
                    Type type = (fieldArray[i].getGenericType());
                    String key = fieldArray[i].getName();
                    fieldArray[i].setAccessible(true);
                    // Only static fields whose name is a key in player_config are touched; fields
                    // with a non-generic declared type are skipped without a log.
                    if (plconfig.has(key) && Modifier.isStatic(fieldArray[i].getModifiers())) {
                        if (type instanceof ParameterizedType) {
                            ParameterizedType pt = (ParameterizedType) type;
                            Type[] classType = pt.getActualTypeArguments();
                            // The first type argument picks the JSON getter; get(null) reads the
                            // field object because the field is static.
                            if (classType[0].equals(Long.class)) {
                                TVKConfigField<Long> intField = 
                                        (TVKConfigField<Long>) fieldArray[i].get(null);
                                // The privilege is a bit mask tested against the level, and the
                                // level must be at least the field's current level. E.g. privilege
                                // 1 with level 2 gives 1 & 2 = 0, so the app value is ignored; a
                                // field already at level 2 rejects a later level-1 server value.
                                if ((intField.getConfigPrivilege() & playerConfigLevel) != 0) {
                                    if (playerConfigLevel >= intField.getConfigLevel()) {
                                        intField.setConfigLevel(playerConfigLevel);
                                        // optLong falls back to the current value when the key's
                                        // value cannot be read as a number, yet the field's level
                                        // has already been raised.
                                        intField.setValue(plconfig.optLong(key,
                                                intField.getValue()));
                                    }
                                }
                            } else if (classType[0].equals(Integer.class)) {
                                TVKConfigField<Integer> intField = 
                                        (TVKConfigField<Integer>) fieldArray[i].get(null);
                                if ((intField.getConfigPrivilege() & playerConfigLevel) != 0) {
                                    if (playerConfigLevel >= intField.getConfigLevel()) {
                                        intField.setConfigLevel(playerConfigLevel);
                                        intField.setValue(
                                                plconfig.optInt(key,
                                                intField.getValue()));
                                    }
                                }
                            } else if (classType[0].equals(Boolean.class)) {
                                TVKConfigField<Boolean> booleanField = 
                                        (TVKConfigField<Boolean>) fieldArray[i].get(null);
                                if ((booleanField.getConfigPrivilege() & playerConfigLevel) != 0) {
                                    if (playerConfigLevel >= booleanField.getConfigLevel()) {
                                        booleanField.setConfigLevel(playerConfigLevel);
                                        booleanField.setValue(plconfig.optBoolean(key,
                                                booleanField.getValue()));
                                    }
                                }
                            } else if (classType[0].equals(String.class)) {
                                TVKConfigField<String> stringField = 
                                        (TVKConfigField<String>) fieldArray[i].get(null);
                                if ((stringField.getConfigPrivilege() & playerConfigLevel) != 0) {
                                    if (playerConfigLevel >= stringField.getConfigLevel()) {
                                        stringField.setConfigLevel(playerConfigLevel);
                                        stringField.setValue(plconfig.optString(key,
                                                stringField.getValue()));
                                    }
                                }
                            } else if (classType[0].equals(Double.class)) {
                                TVKConfigField<Double> doubleField = 
                                        (TVKConfigField<Double>) fieldArray[i].get(null);
                                if ((doubleField.getConfigPrivilege() & playerConfigLevel) != 0) {
                                    if (playerConfigLevel >= doubleField.getConfigLevel()) {
                                        doubleField.setConfigLevel(playerConfigLevel);
                                        doubleField.setValue(plconfig.optDouble(key,
                                                doubleField.getValue()));
                                    }
                                }
                            } else {
                                // Fields with any other type argument are logged and left
                                // unchanged.
                                TVKLogUtil.i(TAG, "ParsePlayerConfig this type is not parsed:" + type);
                            }
                        }

                    }

                }
            }

        } catch (Exception e) {
            // Any reflection or cast failure ends the whole loop, so fields after the failing one
            // keep their old values.
            TVKLogUtil.e(TAG,"parsePlayerConfig()" + e.toString());
        }
    }

   
    /**
     * 播放器配置下发Url生成类
     */
    private static class UrlBuilder {

        // cgi for player config
        private static final String CMD_ANDROID_FOMAT = "get_android_fomat";

        // cgi for adconfig download
        private static final String CMD_CGI_AD_CONFIG_SDK = "50";

        private static final String OS_CGI_AD_CONFIG = "2";

        // 拉取播放器配置时的Android0S值
        private static final String ANDROID_PLATFORM = "2";

        private static final String CMD_CGI_AD_CONFIG = "36";

        /**
         * 获取播放器配置的url
         */
        private static String makeGetPlayerConfigUrl() {

            // Reloads the guid from storage into TVKCommParams before the guid parameter below
            // reads it.
            TVKCommParams.setStaGuid(
                    (TVKVcSystemInfo.getGuidFromStorage(
                            TVKCommParams.getApplicationContext())),
                    false);

            // Query parameters come out in HashMap iteration order, not in the order they are put
            // below.
            HashMap<String, String> urlMap = new HashMap<String, String>();
            urlMap.put("appver", TVKVersion.getPlayerVersion());
            urlMap.put("platform", "aphone");
            urlMap.put("cmd", CMD_ANDROID_FOMAT);
            urlMap.put("uin", TVKCommParams.getQQ());
            urlMap.put("submodel", Build.MODEL);
            urlMap.put("model", android.os.Build.MODEL);
            urlMap.put("sysver", android.os.Build.VERSION.RELEASE);
            urlMap.put("osver", android.os.Build.VERSION.RELEASE);
            urlMap.put("otype", "json");
            urlMap.put("width", Integer.toString(TVKVcSystemInfo.
                    getScreenWidth(TVKCommParams.getApplicationContext())));
            urlMap.put("height", Integer.toString(TVKVcSystemInfo.
                    getScreenHeight(TVKCommParams.getApplicationContext())));
            urlMap.put("guid", TVKCommParams.getStaGuid());
            urlMap.put("qqlog", TVKCommParams.getQQ());
            urlMap.put("install_time",
                    "" + TVKVcSystemInfo.getAppInstallTime(TVKCommParams.getApplicationContext()));
            urlMap.put("market_id" , String.valueOf((TVKVcSystemInfo.getMarketId(TVKCommParams.getApplicationContext()))));
            urlMap.put("network_type", Integer.toString(TVKVcSystemInfo.getNetWorkType(TVKCommParams.getApplicationContext())));
            urlMap.put("device_id", TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()));
            urlMap.put("imsi", TVKVcSystemInfo.getDeviceIMSI(TVKCommParams.getApplicationContext()));
            urlMap.put("mac", TVKVcSystemInfo.getDeviceMacAddr(TVKCommParams.getApplicationContext()));
            urlMap.put("numofcpucore", String.valueOf(TVKVcSystemInfo.getNumCores()));
            urlMap.put("cpufreq", String.valueOf(TVKVcSystemInfo.getCurrentCpuFreq()/1000));
            urlMap.put("cpuarch", String.valueOf(TVKVcSystemInfo.getCpuArchitecture()));
            urlMap.put("player_channel_id", TVKVersion.getPlayerChannelId());
            urlMap.put("cpuname", TVKVcSystemInfo.getCpuHarewareName());
            // A random number in [0, 1), so each request URL differs.
            urlMap.put("randnum", String.valueOf(Math.random()));
            
            StringBuilder urlBuilder = new StringBuilder(TVKConfigUrl.sdk_config_cgi_host + "?");
            StringBuilder paramsBuilder = new StringBuilder();
            Set<Map.Entry<String, String>> entrys = urlMap.entrySet();
            for (Iterator<Map.Entry<String, String>> iter = entrys.iterator(); iter.hasNext();) {
                // '&' goes before every pair except the first.
                if (paramsBuilder.length() != 0) {
                    paramsBuilder.append('&');
                }
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String val = entry.getValue();
                // A null value becomes empty, so its key still appears as key= with nothing after
                // it.
                val = (val == null) ? "" : val;
                try {
                    // Keys and values are URL-encoded as UTF-8, e.g. a model name with a space
                    // becomes Model+X.
                    paramsBuilder.append(URLEncoder.encode(key.toString(), "UTF-8"));
                    paramsBuilder.append('=');
                    paramsBuilder.append(URLEncoder.encode(val.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException ex) {
                    TVKLogUtil.i(TAG, "[makeGetPlayerConfigUrl] " + ex.toString());
                }

            }
            urlBuilder.append(paramsBuilder.toString());
            return urlBuilder.toString();
        }
    }

}
