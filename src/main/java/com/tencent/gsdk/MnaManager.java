/*
 * Runs network acceleration and network diagnosis through a process-wide singleton. init stores
 * the app settings, starts two HandlerThreads and a mobile signal listener, and queues a cloud
 * configuration request. postStartSpeed and postEndSpeed hand requests to SpeedMessageHandler on
 * the GSDK thread, which calls startSpeed or the native end routines; startSpeed resolves hosts,
 * calls the native Speed layer, reports the outcome and notifies the observer. postKartinQuery
 * runs a chain of checks on the KarTin thread (network type, cloud config, CDN master, probing,
 * rule evaluation), and its outcome is posted through postQueryResult to a main-looper handler
 * that reports it and calls the observers. The kartinParams field, the static cloud IP cache and
 * the cached error codes are shared between these steps, and init must run before any post method.
 */
package com.tencent.gsdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.widget.Toast;

import com.tencent.gsdk.api.GSDKJniApi;
import com.tencent.gsdk.api.SpeedConfig;
import com.tencent.gsdk.expr.ExpressionEvaluator;
import com.tencent.gsdk.expr.HostInfo;
import com.tencent.gsdk.expr.KartinParams;
import com.tencent.gsdk.jni.Speed;
import com.tencent.gsdk.qos.QosHelper;
import com.tencent.gsdk.utils.BeaconUserAction;
import com.tencent.gsdk.utils.DevicesInfo;
import com.tencent.gsdk.utils.FlagUtils;
import com.tencent.gsdk.utils.FlagUtils.ProbeFlag;
import com.tencent.gsdk.utils.GSDKUtils;
import com.tencent.gsdk.utils.LocationService;
import com.tencent.gsdk.utils.Logger;
import com.tencent.gsdk.utils.LossRateCounter;
import com.tencent.gsdk.utils.LoginInfoReader;
import com.tencent.gsdk.utils.NetStatsUtils;
import com.tencent.gsdk.utils.UtilsBase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MnaManager {

	// 中控域名
	public static String mocCtrlHost = "primary-ctrl.example";
	// 云控域名
	public static String mnaCtrlHost = "cloud-ctrl.example";
	// 云控IP列表
	private static ArrayList<String> cloudIps = new ArrayList<>();
	/**
	 * Time of the last successful cloud update. It starts at class load, so before the first
	 * update handleCloudQuery measures its retry interval from that moment.
	 */
	private static long cloudIpsTime = System.currentTimeMillis();
	/**
	 * Stays true until init overwrites it with the caller's value.
	 */
	public static boolean debugMode = true;

	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly built
	 * object.
	 */
	private static volatile MnaManager instance;
	// 上下文对象
	private Context appContext = null;
	// 游戏appId
	private String appId = "";
	// 游戏zone id
	private int zoneId = 0;
	// 玩家账号
	private String userName = "";
	// 中控返回码
	private int ctrlNo = 0;

	// MNA线程句柄
	private HandlerThread gsdkThread;
	// 结果回调Handler
	private Handler gsdkHandler;

	// 处理加速的线程消息
	private Handler speedHandler;

	// 启动加速结果
	private int startSpeedResult = 10000;

	/**
	 * Runs on the main looper (getLooper(0)) and receives the what=2 messages from
	 * postQueryResult. A Pair carries the params captured when the message was posted. A bare
	 * KartinRet falls back to whatever kartinParams holds when the message is handled.
	 */
	private class KartinResultHandler extends Handler {

		public KartinResultHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (msg.obj != null) {
					if (msg.obj instanceof KartinRet) {
						// The two-argument overload reads this.kartinParams now, which may already
						// belong to a later query.
						MnaManager.this.notifyKartinResult((KartinRet) msg.obj, msg.arg1);
					} else if (msg.obj instanceof Pair) {
						Pair<?, ?> pair = (Pair<?, ?>) msg.obj;
						// The pair holds the kartinParams reference taken at post time. A later
						// probeNetwork assigns a new object to the field, so this still points at
						// the params of the query that produced the result.
						MnaManager.this.notifyKartinResult((KartinRet) pair.first, msg.arg1,
								(KartinParams) pair.second);
					}
				}
				break;
			}
		}
	}

	// MNA 观察者
	public GSDKObserver gsdkObserver = null;

	/**
	 * Receives the whole KartinRet after the clamping in notifyKartinResult, alongside
	 * gsdkObserver.
	 */
	public GHObserver ghObserver = null;

	private String cachedIp = null;

	// 监测项汇总数据
	public KartinParams kartinParams = null;

	// 丢包探测数据包
	private int sendCount = 0;
	// 是否需要更新云控
	private boolean cloudUpdated = false;
	// CDN Master请求返回码
	private int cdnMasterErrno = -1;
	// 加速Ip
	public String vip = "";
	// 其它
	private String lastTag = "";
	/**
	 * Together with lastTag, cleared at the start of each startSpeed and set through the public
	 * setters.
	 */
	private String lastDomain = "";

	/**
	 * Reset to -1 by each startSpeed; read and written only through the accessors.
	 */
	private int cloudCode = -1;

	/**
	 * Written by SignalStrengthListener with values 0..4, since 5 is folded to 4. It stays -1
	 * until the first callback or when the reflective call fails.
	 */
	private int signalLevel = -1;
	/**
	 * Created once and reused, so a repeated init registers the same listener object again.
	 */
	private SignalStrengthListener signalListener = null;

	// 云控返回码
	private int cloudErrno = 0;
	// RTT获取
	int rttThreshold = 3;

	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private MnaManager() {
	}

	public static MnaManager getInstance() {
		// The first check avoids locking once the instance exists. The second check inside the
		// lock stops two threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (MnaManager.class) {
				if (instance == null) {
					instance = new MnaManager();
				}
			}
		}
		return instance;
	}

	private Timer speedTimer;

	/**
	 * Order matters here. Each HandlerThread must be started before getLooper(1) or getLooper(2)
	 * is called, and kartinHandler must exist before startKartinInit, which does nothing while it
	 * is null. Calling init again quits the previous GSDK and KarTin threads and replaces both
	 * handlers.
	 */
	public void init(Context context, String appId, boolean debugMode, int zoneId, boolean formal) {
		/** KARTIN */
		// 初始化参数信息
		MnaManager.debugMode = debugMode;
		// Logging follows the same debug flag as the native layer initialised below.
		Logger.setDebug(debugMode);
		// Holding the application context rather than the caller's context keeps an Activity from
		// being retained by this long-lived singleton.
		this.appContext = context.getApplicationContext();
		this.appId = appId;
		this.zoneId = zoneId;

		// 初始化上报
		QosHelper.init(this.appId, "2.3.0");
		// 初始化so
		Speed.init(Integer.parseInt(this.appId), debugMode);

		/** 初始化线程 */
		// GDSK线程
		if (this.gsdkThread != null && this.gsdkThread.isAlive()) {
			// quit stops the old looper, so messages still queued on the previous speedHandler are
			// dropped.
			this.gsdkThread.quit();
		}
		this.gsdkThread = new HandlerThread("GSDK");
		// Must be started before getLooper(1); HandlerThread.getLooper blocks until the looper
		// exists but returns null for a thread that was never started.
		this.gsdkThread.start();

		// 结果回调线程
		Looper look = MnaManager.getInstance().getLooper(0);
		// Results are delivered on the main thread, so gsdkObserver and ghObserver query callbacks
		// run on the UI thread.
		this.gsdkHandler = this.new KartinResultHandler(look);
		// 加速请求线程
		Looper kartinLook = MnaManager.getInstance().getLooper(1);
		// Despite its name, this Handler runs on the GSDK thread (type 1), so startSpeed and
		// endSpeed run off the main thread, one at a time.
		this.speedHandler = new SpeedMessageHandler(kartinLook);
		// Kartin请求线程
		if (this.kartinThread != null && this.kartinThread.isAlive()) {
			this.kartinThread.quit();
		}
		this.kartinThread = new HandlerThread("KarTin");
		this.kartinThread.start();
		Looper mnaLook = MnaManager.getInstance().getLooper(2);
		// Created before startKartinInit below, which only queues its init message when this
		// handler is non-null.
		this.kartinHandler = new KartinHandler(mnaLook);

		// Needs appContext, which was set a few lines above; with a null context it only creates
		// the listener.
		this.startMobileSignalListener();

		// In the non-formal environment both control hosts are switched before any query is
		// posted. The init request from startKartinInit is queued only after the switch.
		if (!formal) {
			// 切换测试环境地址
			mocCtrlHost = "staging-ctrl.example";
			// These statics are shared by all code in the process, so every later lookup,
			// including those already queued, uses the staging hosts.
			mnaCtrlHost = "staging-ctrl.example";
			try {
				// Toast may fail when called from a thread without a Looper; the exception is
				// swallowed so init still completes.
				Toast.makeText(this.getAppContext(), "MNA测试环境", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
		}
		this.startKartinInit();

		// Queued after the init request on a different thread, so the two tasks have no guaranteed
		// order relative to each other.
		this.speedHandler.post(new PhoneCellInfoTask(this));

	}

	public void setGsdkObserver(GSDKObserver observer) {
		this.gsdkObserver = observer;
	}

	public void setGhObserver(GHObserver observer) {
		this.ghObserver = observer;
	}

	public int getStartSpeedResult() {
		// Reads 10000 while a startSpeed call is in progress or before the first one; otherwise
		// the last result code.
		return this.startSpeedResult;
	}

	public void setCloudCode(int code) {
		this.cloudCode = code;
	}

	public int getCloudCode() {
		return this.cloudCode;
	}

	public void setSignalLevel(int level) {
		this.signalLevel = level;
	}

	public int getSignalLevel() {
		return this.signalLevel;
	}

	public void setLastTag(String tag) {
		this.lastTag = tag;
	}

	public String getLastTag() {
		return lastTag;
	}

	public void setLastDomain(String domain) {
		this.lastDomain = domain;
	}

	public String getLastDomain() {
		return lastDomain;
	}

	public void setCtrlNo(int ctrlNo) {
		this.ctrlNo = ctrlNo;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public int getZoneId() {
		return this.zoneId;
	}

	// MNA玩家属性
	private int userFlag = 0;

	/**
	 * 设置用户信息
	 * 
	 * @param flag
	 *            用户标识
	 * @param name
	 *            用户名
	 */
	public void setUserInfo(int flag, String name) {
		// userName takes priority over LoginInfoReader in getOpenId whenever it is non-empty.
		this.userFlag = flag;
		this.userName = name;
		QosHelper.setUserName(name);
	}

	public String getUserName() {
		return this.userName;
	}

	public Context getAppContext() {
		return this.appContext;
	}

	/**
	 * 获取玩家openid
	 * 
	 * @return
	 */
	public String getOpenId() {
		String openid = "";
		// An empty or missing user name falls back to the login reader, so the openid in reports
		// can change once setUserInfo is called.
		if (UtilsBase.ckIsEmpty(this.userName)) {
			openid = LoginInfoReader.getOpenId();
		} else {
			openid = this.userName;
		}
		return openid;
	}

	/**
	 * 构建启动加速所用的json，包含玩家的区服id，openid和版本version
	 * 
	 * @return
	 */
	private String buildSpeedJson(int zoneId, String gameIp) {
		// A JSONException is only printed, so the method may return a JSON string missing the
		// fields after the failing put.
		JSONObject json = new JSONObject();
		try {
			json.put("zoneid", zoneId);
			json.put("openid", this.getOpenId());
			json.put("version", (4));
			int nType = DevicesInfo.getNetworkState();
			// Network state 4 sends the router MAC in the "mac" field; any other state sends the
			// phone cell info in the same field.
			if (nType == 4) {
				json.put("mac", DevicesInfo.getRouterMac());
			} else {
				json.put("mac", DevicesInfo.getPhoneCellInfo());
			}
			json.put("gameIP", gameIp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private String buildCloudJson(int zoneId) {
		// Same layout as buildSpeedJson, but with version 101 and a fixed gameIP value, since a
		// cloud request has no game server.
		JSONObject json = new JSONObject();
		try {
			json.put("zoneid", zoneId);
			json.put("openid", this.getOpenId());
			json.put("version", (101));
			json.put("gameIP", "10000");
			int nType = DevicesInfo.getNetworkState();
			if (nType == 4) {
				json.put("mac", DevicesInfo.getRouterMac());
			} else {
				json.put("mac", DevicesInfo.getPhoneCellInfo());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 获取GSDK工作线程
	 * 
	 * @param type
	 *            0主线程，1加速线程，2Kartin查询线程
	 * @return
	 */
	public Looper getLooper(int type) {
		// Type 0 needs no started thread. Types 1 and 2 dereference gsdkThread and kartinThread,
		// so calling them before init throws NullPointerException. Any other type returns null.
		if (type == 0) {
			return Looper.getMainLooper();
		} else if (type == 1) {
			return this.gsdkThread.getLooper();
		} else if (type == 2) {
			return this.kartinThread.getLooper();
		}
		return null;
	}

	/**
	 * 玩家调用进行加速
	 * 
	 * @param vip
	 *            游戏服务器地址，支持IP和域名传入
	 * @param vport
	 *            游戏服务器端口
	 * @param vtype
	 * @param options
	 * @param gameType
	 *            区服id
	 * @param mode
	 * @param delay
	 * @param flags
	 *            大于0时作为强制结束加速的定时时长
	 * @return int 0 成功， 2 无需开启加速，其他是错误码
	 */
	public int startSpeed(String vip, int vport, int vtype, String options, int gameType, int mode, int delay,
			int flags) {
		// Runs on the GSDK thread when reached through postStartSpeed. Calling it directly blocks
		// the caller for the whole native start and report sequence.
		Logger.d("startSpeed, vip:" + vip + ",vport:" + vport);
		if ((GSDKJniApi.sStartReportData != null)) {
			// The per-start report map is reset so the detail data merged into tassimsg below only
			// comes from this attempt.
			GSDKJniApi.sStartReportData.clear();
		} else {
			GSDKJniApi.sStartReportData = new HashMap<String, String>();
		}
		if ((GSDKJniApi.sReportData != null)) {
			GSDKJniApi.sReportData.clear();
		}

		// flags doubles as a timeout in milliseconds. onStartSpeedResult cancels this timer at the
		// end of the same call, so SpeedStopTask can only fire while the native start is still
		// running longer than flags.
		if (flags > 0) {
			if (this.speedTimer != null) {
				this.speedTimer.cancel();
			}
			this.speedTimer = new Timer();
			TimerTask task = new SpeedStopTask(this, vip, vport);
			speedTimer.schedule(task, flags);
		}

		int result;
		// Reset so that getStartSpeedResult reports the in-progress value 10000 until this call
		// finishes.
		this.startSpeedResult = 10000;
		this.setCloudCode(-1);
		MnaManager.getInstance().setLastDomain("");
		MnaManager.getInstance().setLastTag("");
		this.vip = vip;
		String gsip = vip;
		// For a domain, the first resolved address becomes the target and every address is
		// registered with the native DNS cache, so traffic to any of them for this domain is
		// recognised.
		if (!GSDKUtils.isIpAddress(vip)) {
			List<String> ips = GSDKUtils.getDomainIpList(vip);
			if (ips != null) {
				// set max priority
				if (ips.size() > 0) {
					gsip = ips.get(0);
				}
				// add all ip to dns cache
				for (String ip : ips) {
					Speed.addDomainIp(vip, ip);
				}
			}
		}
		// Both an IP input and a resolved domain pass this check. A domain that resolved to
		// nothing leaves gsip as the domain, and the result becomes -6.
		boolean failed = !GSDKUtils.isIpAddress(gsip);
		Logger.d("startSpeed, getIpByDomain:" + gsip);
		long begin = System.currentTimeMillis();
		// 是否加速
		if (!failed) { // 是
			String cloudIp = "";
			// This local list hides the static cloudIps field; it is resolved from mocCtrlHost,
			// not mnaCtrlHost.
			List<String> cloudIps = GSDKUtils.getDomainIpList(MnaManager.mocCtrlHost);
			int startSpeedRet = 0;
			String openId = this.getOpenId();
			String localInfo = this.buildSpeedJson(gameType, gsip);
			// mna server list
			String mnaIp = "0.0.0.0";
			int mnaPort = 8090;
			List<String> mnaIps = GSDKUtils.getDomainIpList("master-node.example");
			String reqId = java.util.UUID.randomUUID().toString();

			// Both the control host and the master node must resolve. If either yields no address,
			// the native start is skipped and the result is -8.
			if (cloudIps != null && cloudIps.size() > 0 && null != mnaIps && mnaIps.size() > 0) {
				cloudIp = cloudIps.get(0);
				Logger.d("cip: " + cloudIp);
				mnaIp = mnaIps.get(0);
				Logger.d("mip: " + mnaIp);

				// Only the first address of each resolved list is used; the other addresses are
				// never tried.
				startSpeedRet = Speed.startSpeed(cloudIp, 31002, gsip, vport, vtype, options, localInfo, delay, openId,
						mnaIp, mnaPort, reqId, flags);

			} else {
				Logger.d("cip default: 203.0.113.10");
				startSpeedRet = -8;
			}
			result = startSpeedRet;
		} else { // 游戏服务器域名解析失败
			result = -6;
		}

		// Stored before reporting so that getStartSpeedResult already shows the final code while
		// the report is built.
		this.startSpeedResult = result;

		try {
			GSDKJniApi._addDataReport("client", "normalflag:" + String.valueOf(result));
		} catch (Exception e) {
		}
		long end = System.currentTimeMillis();
		//report start flag
		HashMap<String, String> tassimsg = new HashMap<String, String>();
		tassimsg.put("flag", String.valueOf(result));
		tassimsg.put("param_FailCode", String.valueOf(result));
		// Newlines are replaced so that the native detail text fits in one report field.
		String extra = Speed.getDetailInfo("", 0).replace("\n", " ");
		tassimsg.put("extra", extra);
		long elapse = end - begin;
		tassimsg.put("exapse", Long.toString(elapse));
		// ctrlNo is reported only for results -3, -11 and -12; every other result reports 0. For
		// example, result -11 with ctrlNo 7 reports "7", and result 0 reports "0".
		tassimsg.put("ctrlno",
				String.valueOf((result == -3 || result == -11 || result == -12) ? this.ctrlNo : 0));
		tassimsg.put("openid", gameType + "_" + MnaManager.getInstance().getOpenId());
		tassimsg.put("netype", String.valueOf(DevicesInfo.testGetNetworkState()));
		//add detail info
		try {
			if ((GSDKJniApi.sStartReportData != null) && GSDKJniApi.sStartReportData.size() > 0) {
				// Native detail fields are merged last, so a key they share with the fixed fields
				// above replaces the fixed value.
				tassimsg.putAll(GSDKJniApi.sStartReportData);
			}
		} catch (Exception e) {
		}
		// Counted as a success only when result is 0; code 2, which means no acceleration is
		// needed, is still reported as a failure.
		boolean ret = BeaconUserAction.onUserAction(BeaconUserAction.START_RESULT_EVENT_NAME, (result == 0), elapse,
				-1, tassimsg, true);
		Logger.d("report start eventname" + BeaconUserAction.START_RESULT_EVENT_NAME + "=>ret:" + ret + ",elapse:"
				+ elapse + ",errno:" + this.ctrlNo + ",flag:" + result);
		Logger.debug("report start flag:" + result + ",extra:" + extra);

		String discription = "";
		// Codes with no case, such as -7, get an empty description but are still passed to the
		// observer.
		switch (result) {
		case 0: {
			discription = "成功 ";
			break;
		}
		case -1: {
			discription = "初始化时获取JVM失败 ";
			break;
		}
		case -2: {
			discription = "unknown、2G或者无网络";
			break;
		}
		case -3: {
			discription = "请求中控失败";
			break;
		}
		case -4: {
			discription = "未达到加速条件";
			break;
		}
		case -5: {
			discription = "hook失败";
			break;
		}
		case -6: {
			discription = "GameServer DNS请求失败";
			break;
		}
		case -8: {
			discription = "中控DNS请求失败";
			break;
		}
		case -11: {
			discription = "请求调度失败";
			break;
		}
		case -12: {
			discription = "请求协商失败";
			break;
		}
		case 2: {
			discription = "无需开启加速";
			break;
		}
		case 1: {
			discription = "正在执行startSpeed";
			break;
		}
		}
		// The observer is called on the thread that ran startSpeed, normally the GSDK thread, not
		// the main thread.
		this.onStartSpeedResult(new StartSpeedRet(vip, vport, vtype, result, discription));

		// Called after every attempt, including the failures -6 and -8.
		NetStatsUtils.onSpeedStarted();
		return result;
	}

	public void onStartSpeedResult(StartSpeedRet ret) {
		// Nulling the timer after cancel lets the next startSpeed with flags > 0 create a fresh
		// Timer without cancelling an already cancelled one.
		if (this.speedTimer != null) {
			Logger.debug("cancel timer");
			speedTimer.cancel();
			speedTimer = null;
		}
		Logger.d("StartSpeedRet, type:" + ret.type + ",flag:" + ret.flag);
		if (this.gsdkObserver != null) {
			this.gsdkObserver.OnStartSpeedNotify(ret.type, ret.flag, ret.desc);
		}
	}

	/**
	 * 玩家加速 入口
	 * 
	 * @param vip
	 * @param vport
	 * @param vtype
	 * @param options
	 * @param gameType
	 * @param mode
	 * @param delay
	 * @param flags
	 */
	public void postStartSpeed(String vip, int vport, int vtype, String options, int gameType, int mode, int delay,
			int flags) {
		// A non-positive zone id is replaced by the zoneId from init or setZoneId. For example,
		// gameType 0 with zoneId 12 starts with zone 12.
		if (gameType <= 0) {
			gameType = this.zoneId;
		}

		QueryRequest request = new QueryRequest(vip, vport, vtype, options, gameType, mode, delay, flags);
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = request;
		// Requires init to have created speedHandler. Requests are handled one at a time in order,
		// so a later end request waits for an earlier start to finish.
		this.speedHandler.sendMessage(msg);
	}

	public void forceEndSpeed(String vip, int vport) {
		Logger.d("forceEndSpeed");
		// Runs the native call directly on the caller's thread, unlike postEndSpeed, which queues
		// the end on the GSDK thread.
		Speed.forceEndSpeed(vip, vport);
	}

	/**
	 * 停止加速
	 * 
	 * @param vip
	 *            停止加速所用的IP
	 * @param vport
	 *            停止加速所用的端口
	 */
	public void postEndSpeed(String vip, int vport) {

		// Only vip and vport matter for an end request; the rest are zero placeholders for the
		// shared QueryRequest type.
		QueryRequest request = new QueryRequest(vip, vport, 0, "", 0, 0, 0, 0);
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = request;
		this.speedHandler.sendMessage(msg);
	}

	void startMobileSignalListener() {

		Logger.debug("startMobileSignalListener");
		if (this.signalListener == null) {
			this.signalListener = new SignalStrengthListener();
		}

		try {
			if (this.appContext != null) {
				Logger.debug("startMobileSignalListener 2");
				TelephonyManager telMgr = (TelephonyManager) this.appContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Registration only; the level is filled in asynchronously by
				// SignalStrengthListener.
				telMgr.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}
		} catch (Exception e) {
			Logger.e("startMobileSignal:" + e.getMessage());
		}
	}

	/**
	 * Builds the request body from the singleton's zone and openid data and returns the native
	 * result code, where 0 means success and -1 means the native call never completed.
	 */
	private static int requestCloud(String cloudIp, int zoneId) {
		String cloudInfo = MnaManager.getInstance().buildCloudJson(zoneId);
		// A fallback body is sent if the built JSON is null or empty.
		if (cloudInfo == null || cloudInfo.equals("")) {
			cloudInfo = "{\"zoneid\":0,\"openid\":\"UNKNOWN\", \"version\":1}";
		}
		int nRet = -1;
		try {
			nRet = Speed.requestCloud(cloudIp, 31002, cloudInfo);
		} catch (UnsatisfiedLinkError e) {
			try {
				Logger.e("Can't Load gsdk.so in requestCloud, try call getSocketFd");
				Speed.getSocketFd();
				Logger.e("getSocketFd success");
			} catch (UnsatisfiedLinkError e1) {
				Logger.e("getSocketFd failed:" + e1.getMessage());
			}
			try {
				Logger.e("Can't Load gsdk.so in requestCloud, try reload");
				NativeLibraryLoader.loadNativeLibrary(MnaManager.getInstance().getAppContext());
				Logger.e("reload success");
				nRet = Speed.requestCloud(cloudIp, 31002, cloudInfo);
				Logger.e("requestCloud success");
			} catch (UnsatisfiedLinkError e2) {
				Logger.e("reload error : " + e2.getMessage());
			} catch (Exception e3) {
				Logger.e("reload exception : " + e3.getMessage());
			}
		}
		return nRet;
	}

	/**
	 * Replaces the cache in place and resets the timestamp that the next handleCloudQuery compares
	 * against the retry interval.
	 */
	private static void updateCloudIps(List<String> ipList) {
		cloudIps.clear();
		cloudIps.addAll(ipList);
		cloudIpsTime = System.currentTimeMillis();
	}

	/**
	 * Returns true for the first enabled probe whose rule table is missing or empty, checked in
	 * the order router, export, terminal, direct. For direct, failure needs both the query and
	 * direct tables to be empty; disabled probes are never checked.
	 */
	private static boolean isKartinConfigFailed() {
		boolean configFailed = false;
		HashMap<Integer, HostInfo> mRouterRules = GSDKJniApi.getKartinRouterRules();
		HashMap<Integer, HostInfo> mExportRules = GSDKJniApi.getKartinExportRules();
		HashMap<Integer, HostInfo> mTerminateRules = GSDKJniApi.getKartinTerminateRules();
		HashMap<Integer, HostInfo> mSignalRules = GSDKJniApi.getKartinSignalRules();
		HashMap<Integer, HostInfo> mQueryRules = GSDKJniApi.getKartinQueryRules();
		HashMap<Integer, HostInfo> mDirectRules = GSDKJniApi.getKartinDirectRules();

		boolean bDirectSwitch = FlagUtils.hasFlag(GSDKJniApi.getKartinSwitch(), ProbeFlag.Direct);
		boolean bExportSwitch = FlagUtils.hasFlag(GSDKJniApi.getKartinSwitch(), ProbeFlag.Export);
		boolean bTerminalSwitch = FlagUtils.hasFlag(GSDKJniApi.getKartinSwitch(), ProbeFlag.Routermacs);
		boolean bRouterSwitch = FlagUtils.hasFlag(GSDKJniApi.getKartinSwitch(), ProbeFlag.Ping);
		if (bRouterSwitch && (mRouterRules == null || mRouterRules.size() == 0)) {
			configFailed = true;
		} else if (bExportSwitch && (mExportRules == null || mExportRules.size() == 0)) {
			configFailed = true;
		} else if (bTerminalSwitch && (mTerminateRules == null || mTerminateRules.size() == 0)) {
			configFailed = true;
		} else if (bDirectSwitch && (mQueryRules.size() == 0 && mDirectRules.size() == 0)) {
			configFailed = true;
		}

		return configFailed;
	}

	/**
	 * Starts a fresh KartinParams for the query, optionally snapshots NIC counters around the
	 * direct UDP loop, copies the loop's rates into the params and then adjusts the level values.
	 * It always returns false, so callers cannot use its result to stop the query.
	 */
	private boolean probeNetwork(String tag, int networkType) {

		KartinParams param = new KartinParams();

		// The field is replaced before probing, so a result posted earlier keeps its own params
		// object, while later steps of this query write into the new one.
		kartinParams = param;

		int RTT_THRESHOLD = 3;
		boolean isNicSwitchClose = false;
		// Both the packet count and the rtt threshold are reset per query, since
		// adjustLossCounters subtracts them.
		sendCount = 0;
		rttThreshold = RTT_THRESHOLD;
		Map<String, Object> errInfoNic = null;

		// 收发包数量
		isNicSwitchClose = !FlagUtils.hasFlag(GSDKJniApi.getKartinSwitch(), ProbeFlag.NIC);

		if (isNicSwitchClose) {
			Logger.debug("NIC switch close");
		}

		// NIC counters are read only on network type 4 with the NIC flag on; on any other path
		// errInfoNic stays null and updateNetErrorInfo returns immediately.
		if (networkType == 4 && !isNicSwitchClose) {
			errInfoNic = NetStatsUtils.readNetStats();
		}

		/** DIRECT PROBE */
		// wifi的使用UDP探测
		if (networkType == 4) {
			/** UDP */

			// 监测直连
			SpeedConfig udpConfig = GSDKJniApi.getKartinCloudConfig();
			boolean bDirectSwitch = FlagUtils.hasFlag(GSDKJniApi.getKartinSwitch(), ProbeFlag.Direct);
			if (bDirectSwitch) {
				LossRateCounter.startUdpLoop(udpConfig, GSDKJniApi.getKartinSpeedip(), GSDKJniApi.getKartinSpeedport());
			} else {
				Logger.debug("Direct switch close");
			}

		} else { // 非wifi网络

			// Marking paramM as -1 keeps adjustLossCounters from applying its paramM correction on
			// these networks.
			kartinParams.paramM = -1;

			// 监测直连
			SpeedConfig tcpConfig = GSDKJniApi.getKartinCloudConfig();
			boolean bDirectSwitch = FlagUtils.hasFlag(GSDKJniApi.getKartinSwitch(), ProbeFlag.Direct);
			if (bDirectSwitch) {
				// Both branches run the same UDP loop with the same config; they differ only in
				// the paramM reset above.
				LossRateCounter.startUdpLoop(tcpConfig, GSDKJniApi.getKartinSpeedip(), GSDKJniApi.getKartinSpeedport());
			} else {
				Logger.debug("Direct switch close");
			}
		}

		// wifi下统计收发包数
		if (networkType == 4 && !isNicSwitchClose) {
			// 网卡统计信息更新
			Map<String, Object> errInfoNicEnd = NetStatsUtils.readNetStats();

			// The end snapshot is taken after the loop, so the difference covers the probing
			// period.
			updateNetErrorInfo(errInfoNic, errInfoNicEnd);

			try {
				// 计算发包数
				adjustLossCounters(networkType, LossRateCounter.getSendCount(), LossRateCounter.getRecvCount(), sendCount,
						rttThreshold);
			} catch (Exception e) {
				Logger.e("updateParamsRcvSndPk,err:" + e.getMessage());
			}

		}
		/** DIRECT PROBE Query Result */

		LossRateCounter.SendRecvRate rate = LossRateCounter.getDgnData();
		// These values come from the loop just run and overwrite any earlier D, X, Y and Z values.
		kartinParams.paramD = rate.direct;
		kartinParams.paramX = rate.drops;
		kartinParams.paramY = rate.jumps;
		kartinParams.paramZ = rate.pdrops;

		Logger.debug("direct:" + kartinParams.paramD + ",drops:" + kartinParams.paramX + ",jumps:"
				+ kartinParams.paramY + ",pdrops:" + kartinParams.paramZ);

		// paramLevel and paramCount keep the values before the adjustment below;
		// notifyKartinResult reports them as the prefixes of "out" and "direct".
		kartinParams.paramLevel = kartinParams.paramH;
		kartinParams.paramCount = kartinParams.paramD;

		if (networkType == 4) {
			// Enforces F < H and then H < D by raising the larger one above the smaller by a
			// random amount. For example, F=40, H=30, D=35 moves H to 40 plus getRandom(1,10), say
			// 45; then D moves to 45 plus getRandom(5,15). paramFlag=1 records the change as
			// "modified".
			if (kartinParams.paramF >= kartinParams.paramH && kartinParams.paramH > 0) {
				kartinParams.paramLevel = kartinParams.paramH;
				kartinParams.paramH = kartinParams.paramF + GSDKUtils.getRandom(1, 10);
				kartinParams.paramFlag = 1;
			}
			if (kartinParams.paramH >= kartinParams.paramD && kartinParams.paramD > 0) {
				kartinParams.paramCount = kartinParams.paramD;
				kartinParams.paramD = kartinParams.paramH + GSDKUtils.getRandom(5, 15);
				kartinParams.paramFlag = 1;
			}
		} else {
			// Without type 4, only the H < D ordering is enforced, in the same way.
			if (kartinParams.paramH >= kartinParams.paramD && kartinParams.paramD > 0) {
				kartinParams.paramCount = kartinParams.paramD;
				kartinParams.paramD = kartinParams.paramH + GSDKUtils.getRandom(5, 15);
				kartinParams.paramFlag = 1;
			}
		}

		return false;
	}

	private void updateNetErrorInfo(Map<String, Object> errorInfoStart, Map<String, Object> errInfoNicEnd) {
		// With no start snapshot there is nothing to subtract, so the NIC fields stay as
		// KartinParams created them.
		if (errorInfoStart == null) {
			return;
		}
		Map<String, Object> errInfoDiff = NetStatsUtils.diffNetStats(errorInfoStart, errInfoNicEnd);
		if (errInfoDiff != null) {
			NetStatsUtils.DevStats dstRet = (NetStatsUtils.DevStats) errInfoDiff.get("dev");
			NetStatsUtils.FlowStats diffRet = (NetStatsUtils.FlowStats) errInfoDiff.get("flow");
			if (kartinParams != null) {
				// The rx and tx error and drop counters come from the "dev" part of the
				// difference; the packet totals come from the "flow" part.
				kartinParams.paramV = dstRet.rxErrors;
				kartinParams.paramW = dstRet.rxDropped;
				kartinParams.paramT = dstRet.txErrors;
				kartinParams.paramU = dstRet.txDropped;
				kartinParams.paramR = diffRet.recvPackets;
				kartinParams.paramS = diffRet.sendPackets;

				Logger.debug("setNetErrorInfo: " + NetStatsUtils.formatNetStats(errorInfoStart));
				Logger.debug("setNetErrorInfo: " + NetStatsUtils.formatNetStats(errInfoNicEnd));
				Logger.debug("setNetErrorInfo div,rcv(" + kartinParams.paramR + "," + kartinParams.paramW + ","
						+ kartinParams.paramV + "),snd(" + kartinParams.paramS + "," + kartinParams.paramU + ","
						+ kartinParams.paramT + ")");

			}
		}

	}

	/**
	 * Removes the probe's own traffic from the NIC totals. The raw values are kept first in
	 * paramSpare and paramQ so the report can show both.
	 */
	private void adjustLossCounters(int networkType, int rcvPkCount, int sndPkCount, int sendCount, int rtt) {
		// 扣除探测自身产生的收发包数
		kartinParams.paramSpare = kartinParams.paramS;
		kartinParams.paramQ = kartinParams.paramR;
		int tsndpk = 0;
		int trecvpk = 0;
		// Applies only on network type 4 with a positive paramM. For example, sendCount 5 and
		// paramM 2 give tsndpk (5-2)*3+2 = 11 and trecvpk 2. With sendCount 0, as probeNetwork
		// passes, the first term is negative.
		if (networkType == 4 && kartinParams.paramM > 0) {
			tsndpk = (sendCount - kartinParams.paramM) * 3 + kartinParams.paramM;
			trecvpk = kartinParams.paramM;
		}
		kartinParams.paramS -= rcvPkCount + tsndpk;
		kartinParams.paramR -= sndPkCount + trecvpk;
		int tt = rtt;
		// rtt, which probeNetwork passes as 3, is taken off both totals as a fixed allowance, even
		// when that makes them negative.
		kartinParams.paramS -= tt;
		kartinParams.paramR -= tt;

		Logger.debug("origsnd:" + kartinParams.paramSpare + ",newsnd:" + kartinParams.paramS + ",selfsnd:" + rcvPkCount
				+ ",tsndpk:" + tsndpk + ",tt:" + tt);
		Logger.debug("origrcv:" + kartinParams.paramQ + ",newrcv:" + kartinParams.paramR + ",selfrcv:" + sndPkCount
				+ ",tsndpk:" + trecvpk);
	}

	/**
	 * Returns true once it has posted a result, so the caller must stop. Type 0 posts flag -1 and
	 * type 1 posts flag -5 with the signal level; other types return false without posting.
	 */
	private boolean handleNetworkJump(int networkType, String tag, int zoneId) {

		// 未联网
		if (networkType == 0) {
			KartinRet ret = new KartinRet();
			ret.flag = -1;
			ret.desc = "无网络";
			ret.tag = tag;
			this.postQueryResult(ret, zoneId);
			return true;
		}

		// 2G网络下
		if (networkType == 1) {
			KartinRet ret = new KartinRet();
			ret.flag = -5;
			ret.desc = "2G网络下网速差";
			ret.jump_network = networkType;
			ret.jump_signal = GSDKJniApi.getSignalInfo(networkType);
			ret.tag = tag;
			this.postQueryResult(ret, zoneId);
			return true;
		}

		return false;
	}

	/**
	 * Decides whether the cloud config must be fetched again and fetches it. It returns true after
	 * posting a flag -2 failure and false when the query may go on. It sets cloudUpdated, which
	 * handleCdnMasterQuery reads next.
	 */
	private boolean handleCloudQuery(String tag, int zoneId) {
		List<String> cloudIps = new ArrayList<>();
		// 判断是否需要更新云控
		boolean isOperatorChange = false;
		// The local list hides the static cache; the first resolved address is compared against
		// the static cloudIps below.
		cloudIps = GSDKUtils.getDomainIpList(MnaManager.mnaCtrlHost);
		if (cloudIps != null && cloudIps.size() > 0) {
			String cloudIp = cloudIps.get(0);
			isOperatorChange = !MnaManager.cloudIps.contains(cloudIp);
			boolean configFailed = MnaManager.isKartinConfigFailed();
			long interval = System.currentTimeMillis() - cloudIpsTime;
			boolean isTimeout = interval > GSDKJniApi.getKartinCtrlRetryInterval();

			Logger.d("MSG_KARTIN_QUERY cloud cip: " + cloudIp + ",isOperatorChange:" + isOperatorChange
					+ ",ConfigFailed:" + configFailed + ",isTimeout:" + isTimeout + ",interval:" + interval);
			// IP变化、配置失败或超时时更新云控
			if (isOperatorChange || configFailed || isTimeout) {
				this.cloudUpdated = true;
			} else {
				this.cloudUpdated = false;
			}
			// 重新执行一次请求云控
			this.cloudErrno = 0;
			if (this.cloudUpdated) {
				int nRet = MnaManager.requestCloud(cloudIp, zoneId);
				if (nRet != 0) {
					this.cloudErrno = nRet;
					KartinRet ret = new KartinRet();
					ret.flag = -2;
					// The errno range selects the text. For example, nRet 20500 falls in
					// 20000..29999 and gets the send-failure text, 44444 gets the socket-creation
					// text, and values below 10000 get no suffix.
					ret.desc = "请求云控失败,errno:" + nRet + ","
							+ (nRet == 44444 ? "创建Socket失败" : (nRet >= 10000 && nRet < 20000) ? "Socket连接失败"
									: (nRet >= 20000 && nRet < 30000) ? "Socket发送失败"
											: (nRet >= 30000 && nRet < 40000) ? "Socket接收失败"
													: (nRet >= 40000) ? "Socket接收JSON内容失败" : "");
					ret.tag = tag;
					this.postQueryResult(ret, zoneId);
					return true;
				}

				// The native request may succeed yet leave unusable rules, so the config is
				// checked again before the cache is trusted.
				configFailed = MnaManager.isKartinConfigFailed();
				Logger.debug("MSG_KARTIN_QUERY ConfigFailed2:" + configFailed);
				if (configFailed) {
					KartinRet ret = new KartinRet();
					ret.tag = tag;
					ret.flag = -2;
					ret.desc = "请求云控失败：云控配置解析失败";
					this.postQueryResult(ret, zoneId);
					return true;
				}
				// The cache and timestamp change only after a successful, valid refresh, so a
				// failed query triggers another refresh next time.
				MnaManager.updateCloudIps(cloudIps);
			}
		} else {
			KartinRet ret = new KartinRet();
			ret.flag = -2;
			ret.desc = "请求云控失败：域名解析失败";
			ret.tag = tag;
			this.postQueryResult(ret, zoneId);
			return true;
		}

		return false;
	}

	private boolean handleCdnMasterQuery(String tag, int zoneId) {
		// When the CDN switch is off, the master step is skipped entirely.
		boolean cdnSwitch = GSDKJniApi.getKartinCDN();
		if (!cdnSwitch) {
			return false;
		}
		Logger.debug("MSG_KARTIN_QUERY fUpdate:" + this.cloudUpdated + ",CDNMaster:" + this.cdnMasterErrno);
		// 是否需要更新CDN
		if (this.cloudUpdated || this.cdnMasterErrno != 0) { // SDK还未更新到CDNMaster

			List<String> ips = GSDKUtils.getDomainIpList("master-node.example");
			if (ips != null && ips.size() > 0) {
				String cloudIp = ips.get(0);
				int appId = 0;
				try {
					// A non-numeric appId is sent as 0 instead of aborting the request.
					appId = Integer.valueOf(this.appId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int nRet = Speed.cdnReqCloudMaster(cloudIp, 8090, appId, this.getOpenId());
				this.cdnMasterErrno = nRet;
				if (nRet != 0) {
					// 信号等级不高于1且返回53011时不视为失败
					if (GSDKJniApi.getSignalInfo(DevicesInfo.getNetworkState()) <= 1 && nRet == 53011) {
						return false;
					} else {
						KartinRet ret = new KartinRet();
						ret.flag = -2;
						ret.desc = "请求Master失败,errno:" + nRet;
						ret.tag = tag;
						this.postQueryResult(ret, zoneId);
						return true;
					}
				}
			} else {
				KartinRet ret = new KartinRet();
				ret.flag = -2;
				ret.desc = "请求Master失败,域名解析失败";
				ret.tag = tag;
				this.postQueryResult(ret, zoneId);
				return true;
			}
		}

		return false;
	}

	private boolean checkNetworkSwitch(String tag, int startNetworkType, int endNetworkType, int zoneId) {
		// The end network type is checked for no network or type 1 first, so those report their
		// own flags instead of -4.
		if (this.handleNetworkJump(endNetworkType, tag, zoneId)) {
			return true;
		}

		// Only crossing the type 4 boundary counts as a switch. For example, start 4 and end 3
		// posts -4, while start 2 and end 3 goes on.
		if ((endNetworkType == 4 && startNetworkType != 4)
				|| (endNetworkType != 4 && startNetworkType == 4)) {
			KartinRet ret = new KartinRet();
			ret.flag = -4;
			ret.desc = "查询过程网络类型切换";
			ret.tag = tag;
			this.postQueryResult(ret, zoneId);
			return true;
		}

		return false;
	}

	/**
	 * Evaluates the cloud rule tables against the current params and posts a successful KartinRet
	 * whose status fields come from the first matching rule of each table.
	 */
	private void buildKartinResult(String tag, int zoneId) {

		if (this.kartinParams == null) {
			this.kartinParams = new KartinParams();
		}

		try {
			// Tags of the form "TESTVALUE#..." override params. Seven fields set B, C, F, G, H and
			// M; seventeen also set the NIC and direct values. For example,
			// "TESTVALUE#4#3#10#20#30#2" sets B=4, C=3, F=10, G=20, H=30, M=2; other lengths
			// change nothing.
			if (tag != null && tag.startsWith("TESTVALUE")) {
				String[] arrays = tag.split("#");
				if (arrays != null && arrays.length == 7) { // Remove Network Info
					this.kartinParams.paramB = Integer.valueOf(arrays[1]);
					this.kartinParams.paramC = Integer.valueOf(arrays[2]);
					this.kartinParams.paramF = Integer.valueOf(arrays[3]);
					this.kartinParams.paramG = Integer.valueOf(arrays[4]);
					this.kartinParams.paramH = Integer.valueOf(arrays[5]);
					this.kartinParams.paramM = Integer.valueOf(arrays[6]);
				} else if (arrays != null && arrays.length == 17) { // With Network Info
					this.kartinParams.paramB = Integer.valueOf(arrays[1]);
					this.kartinParams.paramC = Integer.valueOf(arrays[2]);
					this.kartinParams.paramF = Integer.valueOf(arrays[3]);
					this.kartinParams.paramG = Integer.valueOf(arrays[4]);
					this.kartinParams.paramH = Integer.valueOf(arrays[5]);
					this.kartinParams.paramM = Integer.valueOf(arrays[6]);
					this.kartinParams.paramR = Integer.valueOf(arrays[7]);
					this.kartinParams.paramV = Integer.valueOf(arrays[8]);
					this.kartinParams.paramW = Integer.valueOf(arrays[9]);
					this.kartinParams.paramS = Integer.valueOf(arrays[10]);
					this.kartinParams.paramT = Integer.valueOf(arrays[11]);
					this.kartinParams.paramU = Integer.valueOf(arrays[12]);
					this.kartinParams.paramD = Integer.valueOf(arrays[13]);
					this.kartinParams.paramX = Integer.valueOf(arrays[14]);
					this.kartinParams.paramY = Integer.valueOf(arrays[15]);
					this.kartinParams.paramZ = Integer.valueOf(arrays[16]);
				}
			}
		} catch (Exception ex) {
			// A bad number stops parsing, but assignments already made stay in place.
			Logger.e("TESTVALUE, msg:" + ex.getMessage());
		}

		// The evaluator receives the params map once, so the TESTVALUE overrides above must come
		// first to affect every rule.
		ExpressionEvaluator evaluator = new ExpressionEvaluator(this.kartinParams.toParamMap());
		Logger.d("mKartinParams:" + this.kartinParams.toString());
		KartinRet ret = new KartinRet(this.kartinParams);
		// When jump_direct is above 5, a positive jump_export is kept below it. For example,
		// direct 20 and export 25 become export 15.
		if (ret.jump_direct > 5 && ret.jump_export > 0) {
			if (ret.jump_export > ret.jump_direct) {
				ret.jump_export = ret.jump_direct - 5;
			}
		}
		ret.tag = tag;
		/** 参数规则计算 */
		HashMap<Integer, HostInfo> mRouterRules = GSDKJniApi.getKartinRouterRules();
		HashMap<Integer, HostInfo> mExportRules = GSDKJniApi.getKartinExportRules();
		HashMap<Integer, HostInfo> mTerminateRules = GSDKJniApi.getKartinTerminateRules();
		HashMap<Integer, HostInfo> mSignalRules = GSDKJniApi.getKartinSignalRules();
		HashMap<Integer, HostInfo> mDirectRules = GSDKJniApi.getKartinDirectRules();
		HashMap<Integer, HostInfo> mNetworkRules = GSDKJniApi.getKartinNetworkRules();
		HashMap<Integer, HostInfo> mQueryRules = GSDKJniApi.getKartinQueryRules();

		// 路由规则
		int index = 0;
		// Rules are looked up by keys 1 through size in order, so each table must use consecutive
		// keys starting at 1. The first expression that evaluates to 1 wins, and with no match the
		// default status is kept.
		while (index < mRouterRules.size()) {
			HostInfo rule = mRouterRules.get(++index);
			if (evaluator.evaluate(rule.host) == 1) {
				ret.router_status = rule.port;
				ret.router_desc = rule.address;
				break;
			}

		}
		// 出口规则
		index = 0;
		while (index < mExportRules.size()) {
			HostInfo rule = mExportRules.get(++index);
			if (evaluator.evaluate(rule.host) == 1) {
				ret.export_status = rule.port;
				ret.export_desc = rule.address;
				break;
			}
		}
		// 终端规则
		index = 0;
		while (index < mTerminateRules.size()) {
			HostInfo rule = mTerminateRules.get(++index);
			if (evaluator.evaluate(rule.host) == 1) {
				ret.terminal_status = rule.port;
				ret.terminal_desc = rule.address;
				break;
			}
		}

		// 信号规则
		index = 0;
		while (index < mSignalRules.size()) {
			HostInfo rule = mSignalRules.get(++index);
			if (evaluator.evaluate(rule.host) == 1) {
				ret.signal_status = rule.port;
				ret.signal_desc = rule.address;
				break;
			}
		}

		// 直连规则
		index = 0;
		while (index < mDirectRules.size()) {
			HostInfo rule = mDirectRules.get(++index);
			if (evaluator.evaluate(rule.host) == 1) {
				ret.direct_status = rule.port;
				String directDesc = rule.address;
				// TEST
				if (this.appId != null && this.appId.equals("APP_ID_PLACEHOLDER")) {
					directDesc = rule.address + "[" + this.kartinParams.paramX + "," + this.kartinParams.paramY + ","
							+ this.kartinParams.paramZ + "]";
				}

				ret.direct_desc = directDesc;
				break;
			}
		}

		index = 0;
		while (index < mNetworkRules.size()) {
			HostInfo rule = mNetworkRules.get(++index);
			if (evaluator.evaluate(rule.host) == 1) {
				ret.netinfo_status = rule.port;
				String netinfoDesc = rule.address;
				// TEST
				if (this.appId != null && this.appId.equals("APP_ID_PLACEHOLDER")) {
					netinfoDesc = rule.address + "[rcv(" + this.kartinParams.paramQ + "," + this.kartinParams.paramR
							+ "," + this.kartinParams.paramW + "," + this.kartinParams.paramV + ");snd("
							+ this.kartinParams.paramSpare + "," + this.kartinParams.paramS + ","
							+ this.kartinParams.paramU + "," + this.kartinParams.paramT + ")]";
				}
				ret.netinfo_desc = netinfoDesc;
				break;
			}
		}
		// 查询规则
		index = 0;
		// A match here sets only network_star; this table has no description field.
		while (index < mQueryRules.size()) {
			HostInfo rule = mQueryRules.get(++index);
			if (evaluator.evaluate(rule.host) == 1) {
				ret.network_star = rule.port;
				break;
			}
		}

		// Reached only when no earlier step posted a failure, so each query posts exactly one
		// result on this path.
		ret.flag = 0;
		ret.desc = "成功";
		this.postQueryResult(ret, zoneId);

	}

	/**
	 * 网络切换监测结果回调
	 * 
	 * @param ret
	 *            监测结果
	 */
	public void postQueryResult(KartinRet ret, int zoneId) {
		Message msg = Message.obtain();
		msg.what = 2;
		// The params reference taken now travels with the result, so the main thread reports this
		// query's values even if a new query has already replaced the field.
		msg.obj = new Pair<KartinRet, KartinParams>(ret, this.kartinParams);
		msg.arg1 = zoneId;
		// Needs gsdkHandler from init; delivery is asynchronous on the main looper.
		this.gsdkHandler.sendMessage(msg);
	}

	public void notifyKartinResult(KartinRet result, int zoneId) {
		this.notifyKartinResult(result, zoneId, this.kartinParams);
	}

	private void notifyKartinResult(KartinRet result, int zoneId, KartinParams params) {
		if (this.gsdkObserver != null) {
			String notifyDetail = "notifyQueryKartinResult, flag:" + result.flag + ",observer not null,detail("
					+ result.jump_network + "," + result.jump_signal + "," + result.jump_router + ","
					+ result.jump_export + "," + result.jump_terminal + "," + result.jump_direct + ")";
			Logger.d(notifyDetail);
		} else {
			Logger.d("notifyQueryKartinResult, flag:" + result.flag + ",observer is null,detail("
					+ ",observer not null,detail(" + result.jump_network + "," + result.jump_signal + ","
					+ result.jump_router + "," + result.jump_export + "," + result.jump_terminal + ","
					+ result.jump_direct + ")");
		}

		// The report is sent before the clamping below, so negative jump values reach the report
		// unchanged while observers only see values of 0 or more.
		if (GSDKJniApi.getKartinReport()) {
			try {
				HashMap<String, String> tassMsg = new HashMap<>();
				tassMsg.put("tag", result.tag);
				tassMsg.put("flag", String.valueOf(result.flag));
				tassMsg.put("desc", result.desc);

				// NET
				tassMsg.put("net", String.valueOf(result.jump_network));
				// SIG
				tassMsg.put("sig", String.valueOf(result.jump_signal));
				tassMsg.put("sc", result.signal_desc);
				// ROUTER
				tassMsg.put("router", String.valueOf(result.jump_router));
				tassMsg.put("rs", String.valueOf(result.router_status));
				tassMsg.put("rd", result.router_desc);
				// EXPORT
				tassMsg.put("out", (params != null ? params.paramLevel : -1) + "_"
						+ String.valueOf(result.jump_export));
				tassMsg.put("es", String.valueOf(result.export_status));
				tassMsg.put("ed", result.export_desc);
				// TERMINAL
				tassMsg.put("terminal", String.valueOf(result.jump_terminal));
				tassMsg.put("ts", String.valueOf(result.terminal_status));
				tassMsg.put("td", result.terminal_desc);
				// TESTPROXY
				tassMsg.put("tproxy", String.valueOf(result.jump_proxy));
				tassMsg.put("tedge", String.valueOf(result.jump_edge));

				tassMsg.put("openid", zoneId + "_" + MnaManager.getInstance().getOpenId());

				// DIRECT
				tassMsg.put("direct",
						(params != null ? params.paramCount : -1) + "_" + String.valueOf(result.jump_direct));
				tassMsg.put("ds", String.valueOf(result.direct_status));
				tassMsg.put("dd", String.valueOf(result.direct_desc));
				tassMsg.put("modified", "" + (params != null ? params.paramFlag : -1));
				tassMsg.put("errno", "" + this.cloudErrno);

				if (GSDKJniApi.getKartinCDN()) {
					tassMsg.put("cdnproxy", Speed.getKartinEdge());
				}

				SpeedConfig pSpeedconfig = GSDKJniApi.getKartinCloudConfig();
				// Cloud Control
				if (pSpeedconfig != null) {
					tassMsg.put("vipsvr",
							pSpeedconfig.vipAddress + ":" + pSpeedconfig.port);
				}

				if (params != null) {
					tassMsg.put("netinfo",
							params.paramR + "_" + params.paramQ + "_" + params.paramV
									+ "_" + params.paramW + "_" + params.paramS + "_"
									+ params.paramSpare + "_" + params.paramT + "_"
									+ params.paramU);
					tassMsg.put("directvalue",
							params.paramX + "_" + params.paramY + "_" + params.paramZ);
				} else {
					// The fallback has six parts, while the params branch writes eight.
					tassMsg.put("netinfo", "-1_-1_-1_-1_-1_-1");
					tassMsg.put("directvalue", "-1_-1_-1");
				}

				// NETSTAR 探测
				tassMsg.put("nets", String.valueOf(result.netinfo_status));
				tassMsg.put("netd", String.valueOf(result.netinfo_desc));
				tassMsg.put("speedip", String.valueOf(GSDKJniApi.getKartinSpeedip()));
				tassMsg.put("randomip", String.valueOf(GSDKJniApi.getKartinRProxyIp()));
				tassMsg.put("usecdn", String.valueOf(GSDKJniApi.getKartinCDN() ? 1 : 0));

				tassMsg.put("wmac",
						DevicesInfo.getRouterMac() + "_" + DevicesInfo.getWifiSSID());
				tassMsg.put("pcell", DevicesInfo.getPhoneCellInfo());
				// 位置信息上报
				LocationService service = LocationService.getInstance();
				tassMsg.put("location",
						service.getLatitude() + "_" + service.getLongitude());

				boolean ret = BeaconUserAction.onUserAction(BeaconUserAction.KARTIN_QUERY_REPORT_EVENT_NAME, true, 0,
						-1, tassMsg, true);
				Logger.debug("report eventname:" + BeaconUserAction.KARTIN_QUERY_REPORT_EVENT_NAME + ",result: " + ret);
			} catch (Exception e) {
				// A failure while building or sending the report is printed and never stops the
				// observer notification below.
				e.printStackTrace();
			}
		}

		// Negative jump values are clamped to 0 before observers see them.
		if (result.jump_network < 0) {
			result.jump_network = 0;
		}
		if (result.jump_signal < 0) {
			result.jump_signal = 0;
		}
		if (result.jump_router < 0) {
			result.jump_router = 0;
		}
		if (result.jump_export < 0) {
			result.jump_export = 0;
		}
		if (result.jump_terminal < 0) {
			result.jump_terminal = 0;
		}
		if (result.jump_direct < 0) {
			result.jump_direct = 0;
		}

		// 通知检测结果
		if (this.gsdkObserver != null) {
			// Both observers are independent and may both be called for one result.
			this.gsdkObserver.OnQueryKartinNotify(result.tag, result.flag, result.desc, result.jump_network,
					result.jump_signal, result.jump_router, result.router_status, result.router_desc,
					result.jump_export, result.export_status, result.export_desc, result.jump_terminal,
					result.terminal_status, result.terminal_desc, result.jump_proxy, result.jump_edge, result.signal_desc,
					result.signal_status, result.jump_direct, result.direct_status, result.direct_desc,
					result.netinfo_status, result.netinfo_desc);
		}
		if (this.ghObserver != null) {
			this.ghObserver.OnQueryKartinNotify(result);
		}
	}

	// Kartin查询线程
	private HandlerThread kartinThread;
	private Handler kartinHandler;

	private void startKartinInit() {
		// The cloud init message is queued before LocationService starts, so the first cloud
		// request is not delayed behind location setup on the caller's thread.
		if (this.kartinHandler != null) {
			this.kartinHandler.sendEmptyMessage(1);
			LocationService.init(this.getAppContext(), this.kartinHandler);
			LocationService.getInstance().startLocation();
		}

		// Forces handleCdnMasterQuery to ask the master on the next query, whether or not the
		// handler existed.
		this.cdnMasterErrno = -1;
	}

	/**
	 * MNA入口
	 * 
	 * @param tag
	 * @param zoneId
	 */
	public void postKartinQuery(String tag, int zoneId) {
		// A non-positive zone id falls back to the default zone, as in postStartSpeed.
		if (zoneId <= 0) {
			zoneId = this.zoneId;
		}
		if (this.kartinHandler != null) {
			Message queryMsg = Message.obtain();
			queryMsg.what = 2;
			queryMsg.obj = tag;
			queryMsg.arg1 = zoneId;
			this.kartinHandler.sendMessage(queryMsg);
		} else {
			// Without a KarTin handler the query fails at once with flag -3 instead of being
			// queued.
			KartinRet ret = new KartinRet();
			ret.tag = tag;
			ret.flag = -3;
			ret.desc = "初始化MNA失败";
			MnaManager.getInstance().postQueryResult(ret, zoneId);
		}
	}

	/**
	 * Tracks the mobile signal level for getSignalLevel, using the hidden getLevel and
	 * getEvdoLevel methods by reflection.
	 */
	class SignalStrengthListener extends PhoneStateListener {

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			try {
				int signalLevel = 0;
				// GSM signals and API 23 and later use getLevel; older non-GSM devices use
				// getEvdoLevel. Any reflection failure is caught and leaves the previous level.
				if (signalStrength.isGsm()) {
					Method method = SignalStrength.class.getMethod("getLevel");
					method.setAccessible(true);
					signalLevel = (int) method.invoke(signalStrength);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Method method = SignalStrength.class.getMethod("getLevel");
					method.setAccessible(true);
					signalLevel = (int) method.invoke(signalStrength);
				} else {
					Method method = SignalStrength.class.getMethod("getEvdoLevel");
					method.setAccessible(true);
					signalLevel = (int) method.invoke(signalStrength);
				}

				// 等级5按4处理
				if (signalLevel == 5) {
					signalLevel = 4;
				}
				MnaManager.getInstance().setSignalLevel(signalLevel);
			} catch (Exception e) {
				Logger.w("MobileSignalState:" + e.getMessage());

			}
		}
	}

	/**
	 * Kartin处理线程Handler
	 *
	 */
	private class KartinHandler extends Handler {
		public KartinHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// what=1 is the cloud init from startKartinInit; what=2 is a diagnosis query from
			// postKartinQuery, with the tag in obj and the zone in arg1.
			switch (msg.what) {

			case 1: {
				int networkType = DevicesInfo.getNetworkState();
				// Init is attempted only for network types above 1. Otherwise no request is made
				// and the next query fetches the config through handleCloudQuery.
				if (networkType > 1) {
					// 请求CtrlCloud IP Address
					List<String> cloudIps = GSDKUtils.getDomainIpList(MnaManager.mnaCtrlHost);
					if (cloudIps != null && cloudIps.size() > 0) {
						String cloudIp = cloudIps.get(0);
						Logger.d("MSG_KARTIN_INIT cloud cip: " + cloudIp);
						int nRet = MnaManager.requestCloud(cloudIp, MnaManager.this.zoneId);
						if (nRet != 0) {
							// A single retry, and only if the network type is still above 1.
							if (DevicesInfo.getNetworkState() > 1) {
								nRet = MnaManager.requestCloud(cloudIp, MnaManager.this.zoneId);
								Logger.e("execute second req cloud errno:" + nRet);
							}
						} else {
							Logger.debug("execute first req cloud success");
						}

						if (nRet == 0) {
							// The cache is filled only after success, so after a failed init the
							// next query sees an unknown address and refreshes.
							MnaManager.updateCloudIps(cloudIps);
						}
					} else {
						Logger.d("MSG_KARTIN_INIT fail to get cloud ip");
					}
				} else {
					Logger.d("MSG_KARTIN_INIT networkType1 = " + networkType);
				}
				break;
			}
			case 2: {
				String tag = String.valueOf(msg.obj);
				int zoneId = msg.arg1;
				int startNetworkType = DevicesInfo.getNetworkState();
				// 1 起始网络判断：未联网或2G网络
				if (MnaManager.this.handleNetworkJump(startNetworkType, tag, zoneId)) {
					return;
				}
				// 开始多次查询
				MnaManager.this.cloudUpdated = false;
				// 2 判断是否需要更新云控,请求云控失败 ret-2
				if (MnaManager.this.handleCloudQuery(tag, zoneId)) {
					return;
				}
				// 2-1 #判断是否需要更新Master信息,再次请求Master ret-2
				if (MnaManager.this.handleCdnMasterQuery(tag, zoneId)) {
					return;
				}
				// 3 检查网络状态
				int networkType = DevicesInfo.getNetworkState();
				if (MnaManager.this.handleNetworkJump(networkType, tag, zoneId)) {
					return;
				}
				// 3-1 检测网络状态 赋值回填
				MnaManager.this.probeNetwork(tag, networkType);
				// 3-2 检查网络切换
				int endNetworkType = DevicesInfo.getNetworkState();
				// Compares the type seen before probing with the type after it, so a switch during
				// the probe discards the measurement.
				if (MnaManager.this.checkNetworkSwitch(tag, networkType, endNetworkType, zoneId)) {
					return;
				}
				// 4-1 参数回填
				MnaManager.this.kartinParams.paramB = endNetworkType;
				MnaManager.this.kartinParams.paramC = GSDKJniApi.getSignalInfo(MnaManager.this.kartinParams.paramB);
				// 4-2 计算查询结果
				MnaManager.this.buildKartinResult(tag, zoneId);

			}
			// Case 2 has no break and falls into this empty default, which does nothing.
			default: {
			}
			}
		}
	}

	/**
	 * Carries the arguments of postStartSpeed and postEndSpeed to the GSDK thread so they are read
	 * there in queue order.
	 */
	class QueryRequest {
		String vip;
		int vport;
		int vtype;
		String options;
		int gameType;
		int mode;
		int flags;
		int delay;

		/**
		 * @param vip
		 * @param vport
		 * @param vtype
		 * @param options
		 * @param gameType
		 * @param mode
		 * @param delay
		 * @param flags
		 */
		public QueryRequest(String vip, int vport, int vtype, String options, int gameType, int mode, int delay,
				int flags) {
			this.vip = vip;
			this.vport = vport;
			this.vtype = vtype;
			this.options = options;
			this.gameType = gameType;
			this.mode = mode;
			this.delay = delay;
			this.flags = flags;
		}
	}

	/**
	 * Runs on the GSDK thread and handles the requests from postStartSpeed and postEndSpeed one at
	 * a time in posting order.
	 */
	private class SpeedMessageHandler extends Handler {

		public SpeedMessageHandler(Looper lp) {
			super(lp);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// Messages with another obj type are dropped silently.
				if (msg.obj instanceof QueryRequest) {
					QueryRequest request = (QueryRequest) msg.obj;

					MnaManager.this.startSpeed(request.vip, request.vport, request.vtype, request.options,
							request.gameType, request.mode, request.delay, request.flags);

				}
				break;
			}
			case 2: {
				if (msg.obj instanceof QueryRequest) {
					QueryRequest request = (QueryRequest) msg.obj;
					// Ends the timer task, stops native acceleration for that address, and then
					// removes QoS, in that order.
					GSDKJniApi._finishTimerTask();
					Speed.endSpeed(request.vip, request.vport);
					QosHelper.doUnQos();
				}
				break;
			}

			default: {

			}
			}
		}
	}
}
