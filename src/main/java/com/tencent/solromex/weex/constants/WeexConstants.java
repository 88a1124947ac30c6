/*
 * Shared keys, preference prefixes, intent actions, endpoints and debug patterns for the weex
 * layer. WeexCenter joins the preference prefixes with "_" and a page id, and ConfigureManager
 * uses HOT_REFRESH_LIST as its intent extra key. Loading the class evaluates HOT_REFRESH_DIR from
 * BaseAppLike's global context, so that context must already exist when the class is first
 * touched.
 */
package com.tencent.solromex.weex.constants;

import com.tencent.solromex.tinker.BaseAppLike;

import java.io.File;

public class WeexConstants {
	public static final String EasyAppID = "100042";
	
	public static final String WEEX_KEY = "key";
	public static final String WEEX_VALUE = "value";
	public static final String WEEX_MAP = "map";
	
	public static final int CODE_HTTP_RESPONSE_NO_TOAST = -99;
	
	//是否是debug版本，控制weex的debug之类
	public static final boolean IS_DEBUG = false;
	
	//weex 更新文件配置
	public static final String HOT_REFRESH_DIR = BaseAppLike.getGlobalContext().getFilesDir().toString() + File.separator + "hotrefresh";

	//weex全局事件广播
	public static final String INTENT_BROADCAST_WEEX_GLOBAL_EVENT = "com.tencent.djcity.intent.intent_broadcast_weex_global";
	public static final String PERMISSION_BROADCAST = "com.tencent.solromex.permission.BROADCAST";

	public static final String HOT_REFRESH_URL_TEST = "https://test.example/daoju/igw/main/?_service=easyapp.svr.index&_env=1&appid=100042";
	public static final String HOT_REFRESH_URL_FORMAL = "https://prod.example/daoju/igw/main/?_service=easyapp.svr.index&appid=100042";
	public static final int PARAM_ENVIRONMENT_TEST = 1;
	public static final int PARAM_ENVIRONMENT_FORMAL = 0;
	/**
	 * Not final, but HOT_REFRESH_URL is computed once when the class initializes, so changing this
	 * field at runtime does not switch the URL.
	 */
	public static int ENVIRONMENT=  PARAM_ENVIRONMENT_FORMAL;
	/**
	 * Because ENVIRONMENT is not a constant, this is worked out at class load instead of being
	 * inlined; with the formal default it picks HOT_REFRESH_URL_FORMAL.
	 */
	public static final String HOT_REFRESH_URL=( ENVIRONMENT == PARAM_ENVIRONMENT_FORMAL)?HOT_REFRESH_URL_FORMAL:HOT_REFRESH_URL_TEST;
	
	/**
	 * Intent extra key for the page list that ConfigureManager sends to WeexService.
	 */
	public static final String HOT_REFRESH_LIST  = "hot_refresh_list";
	public static final int APP_WEEX_VERSION = 1;//app weex的基本版本
	public static final String WEEX_ID = "id"; 
	public static final String WEEX_SCHEME = "weex_scheme";
	public static final String WEEX_URL = "url";
	/**
	 * Preference key prefixes; WeexCenter appends "_" and a page id, for example
	 * "weex_force_version_3".
	 */
	public static final String WEEX_VERSION = "weex_version";
	public static final String WEEX_FORCE_VERSION = "weex_force_version";
	public static final String WEEX_DOWNLOAD_URL = "weex_download_url";
	public static final String WEEX_TARGET_VERSION = "weex_target_version";
	public static final String WEEX_JS_NAME = "weex_js_name";
	public static final String WEEX_INDEX_HOTUPDATE = "weex_index_hotupdate";
	public static final String WEEX_DEBUG = "WeexDebugEnable";
	public static final String WEEX_DEBUG_ADDRESS = "WeexDebugAddress";
	public static final String WEEX_DELAY_LOAD_TIME = "delay_load_time";
	/**
	 * Matches host:port where the port is exactly four digits, so "devhost:8088" matches but
	 * "devhost:80" does not.
	 */
	public static final String WEEX_IP_PAT = "^(\\S+):([0-9]{4})$";
	/**
	 * The same host and four-digit port rule, wrapped as a websocket URL that must end in
	 * /debugProxy/native.
	 */
	public static final String WEEX_ADDRESS_PAT = "^ws://(\\S+):([0-9]{4})/debugProxy/native$";
    //weex热更新
    public static final String WEEX_HOT_REFRESH_DEV = "WeexHotRefreshDevEnable";
    public static final String WEEX_HOT_REFRESH_DISABLE = "WeexHotRefreshDisable";
    public static final String WEEX_VERSION_TOAST = "WeexVersionToastEnable";

	public static class WxParamName{
		public static final String STATUS_BAR_STYLE =  "status_bar_style"; //state_bar的样式
	}

	public static class WxEventName{
		public static final String CHANGE_STATUS_BAR_STYLE = "change_status_bar_style"; //更换状态背景
		public static final String LOTTERY_EXCHANGE_SUCCESS = "wx_lottery_exchange_success";  //抽奖兑换成功
	}
}
