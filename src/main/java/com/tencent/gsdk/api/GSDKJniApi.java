/*
 * Holds the static state behind speed probing: cloud-control settings, the two probe timers and
 * the report strings still waiting to be sent. _getExtMsgParse and _cloudExpressionJson turn JSON
 * cloud-control text into an ExtMsg or into the static Kartin fields and the numbered rule maps.
 * _startTimerTask runs Speed's task set-up and then schedules ExecTask or CdnExecTask every 5000
 * ms, and _finishTimerTask stops both timers. _reportNetDelay appends one record per probe result
 * to sReportData, may run QoS, and records the first matching end rule in sKartinReasonList.
 * _dataReport merges Speed's delay info, device info and sReportData into one event, then clears
 * sReportData and restarts the interval at GSDKPlatform.sStartTime. None of this shared static
 * state is synchronized, so callers on different threads touch the same maps and fields.
 */
package com.tencent.gsdk.api;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.tencent.gsdk.GSDKPlatform;
import com.tencent.gsdk.MnaManager;
import com.tencent.gsdk.expr.ExpressionEvaluator;
import com.tencent.gsdk.expr.HostInfo;
import com.tencent.gsdk.expr.KartinParams;
import com.tencent.gsdk.jni.Speed;
import com.tencent.gsdk.qos.QosHelper;
import com.tencent.gsdk.utils.BeaconUserAction;
import com.tencent.gsdk.utils.DevicesInfo;
import com.tencent.gsdk.utils.GSDKUtils;
import com.tencent.gsdk.utils.LocationService;
import com.tencent.gsdk.utils.Logger;
import com.tencent.gsdk.utils.NeighborCellUtils;
import com.tencent.gsdk.utils.NetStatsUtils;
import com.tencent.gsdk.utils.UtilsBase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so every caller shares one set of configuration and pending report data
 * for the whole process.
 */
public class GSDKJniApi {

    /**
     * Maps a report tag to its values joined by ";". _addDataReport and _reportNetDelay fill it,
     * and _dataReport merges it into the event and clears it.
     */
    public static HashMap<String, String> sReportData = new HashMap<String, String>();

    /**
     * Filled by _getWifiSigInfo and used by the next _reportNetDelay call, which then resets it to
     * "-1_-1_-1_-1". Each signal sample therefore lands in one record only.
     */
    private static String sWifiSigInfo = "";
    /**
     * Declared volatile so that a write made on one thread is seen by reads on other threads.
     */
    public static volatile boolean isOnForeground = true;

    ////////////////////////////////////////////////////////////
    // 跳变云控部分异常检测Map
    ////////////////////////////////////////////////////////////
    private static HashMap<Integer, HostInfo> mKartinQueryRules = new HashMap<Integer, HostInfo>();
    /**
     * Each rule map is keyed by the 1-based index of the rule in its JSON object, and
     * _cloudExpressionJson rebuilds it. saveKartinReason reads the end-rule map, walking keys from
     * 1 upward.
     */
    private static HashMap<Integer, HostInfo> mKartinEndRules = new HashMap<Integer, HostInfo>();
    private static HashMap<Integer, HostInfo> mKartinRouterRules = new HashMap<Integer, HostInfo>();
    private static HashMap<Integer, HostInfo> mKartinExportRules = new HashMap<Integer, HostInfo>();
    private static HashMap<Integer, HostInfo> mKartinTerminateRules = new HashMap<Integer, HostInfo>();
    private static HashMap<Integer, HostInfo> mKartinSignalRules = new HashMap<Integer, HostInfo>();
    private static HashMap<Integer, HostInfo> mKartinDirectRules = new HashMap<Integer, HostInfo>();
    private static HashMap<Integer, HostInfo> mKartinNetworkRules = new HashMap<Integer, HostInfo>();

    ////////////////////////////////////////////////////////////
    // 跳变云控部分相关变量
    ////////////////////////////////////////////////////////////
    // 跳变等跳变模块配置
    private static int mKartinSwitch = 31;
    private static String mKartinSpeedip = "0.0.0.0";
    private static int mKartinSpeedport = 0;
    /**
     * The reverse proxy is set from the "rProxy" entry of the Kartin cloud JSON. Unlike the speed
     * server, its port is not zeroed for placeholder IPs in that parser.
     */
    private static String mKartinRProxyIp = "0.0.0.0";
    private static int mKartinRPort = 0;
    /**
     * The forward proxy is never parsed from JSON. _cloudExpressionJson copies it straight from
     * its ip and port arguments.
     */
    private static String mKartinAProxyIp = "0.0.0.0";
    private static int mKartinAport = 0;
    /**
     * Replaced by "kTimeout" when that key is present; otherwise the previous value stays.
     */
    private static int mKartinDelay = 500;
    private static int mKartinDirectMax = 200;
    private static boolean mKartinReport = true;
    private static boolean mKartinCDN = false;
    /**
     * 10 * 60 * 1000 = 600000 ms, the same as the parser's default "ctrlRetry" of 10 minutes.
     */
    private static int mKartinCtrlRetryInterval = 10 * 60 * 1000;
    /**
     * Replaced by a fresh SpeedConfig at the start of each _cloudExpressionJson call. Any field
     * missing from the new JSON therefore falls back to SpeedConfig's defaults rather than keeping
     * the old value.
     */
    private static SpeedConfig mKartinCloudConfig = new SpeedConfig();
    /**
     * Set from the "qos" field by _getExtMsgParse, or through setJumpQos. _reportNetDelay checks
     * it to decide whether to call QosHelper.doQos.
     */
    private static boolean mJumpQos = false;

    // 获取跳变云控所有开关策略
    public static int getKartinSwitch() {
        return GSDKJniApi.mKartinSwitch;
    }

    public static boolean getJumpQos() {
        return mJumpQos;
    }

    public static void setJumpQos(boolean bFlag) {
        mJumpQos = bFlag;
    }

    // 获取跳变请求云控的时间间隔，单位ms
    public static int getKartinCtrlRetryInterval() {
        return GSDKJniApi.mKartinCtrlRetryInterval;
    }

    // 获取是否使用CDN功能
    public static boolean getKartinCDN() {
        return mKartinCDN;
    }

    // 获取是否需要上报
    public static boolean getKartinReport() {
        return mKartinReport;
    }

    // 获取直连上报阈值
    public static int getKartinDirectMax() {
        return mKartinDirectMax;
    }

    // 获取跳变探测拉取IP
    public static String getKartinSpeedip() {
        return mKartinSpeedip;
    }

    // 获取跳变探测拉取端口
    public static int getKartinSpeedport() {
        return mKartinSpeedport;
    }

    // 获取跳变反向代理IP
    public static String getKartinRProxyIp() {
        return mKartinRProxyIp;
    }

    // 获取跳变反向代理端口
    public static int getKartinRPort() {
        return mKartinRPort;
    }

    // 获取跳变正向代理IP
    public static String getKartinAProxyIp() {
        return mKartinAProxyIp;
    }

    // 获取跳变正向代理端口
    public static int getKartinAport() {
        return mKartinAport;
    }

    // 获取云控生效超时时间
    public static int getKartinDelay() {
        return mKartinDelay;
    }

    // 获取云控各项参数
    public static SpeedConfig getKartinCloudConfig() {
        // Returns the current object. Because each parse swaps in a new instance, a reference held
        // across a later parse keeps the old settings.
        return mKartinCloudConfig;
    }

    /**
     * 探测定时器
     */
    private static Timer mTimer;
    /**
     * The CDN probe timer is separate from mTimer and is started by the no-argument
     * _startTimerTask. _finishTimerTask still cancels it together with mTimer.
     */
    private static Timer mCdnTimer;
    /**
     * Remember the target of the running mTimer so that a repeated start with the same target
     * returns without restarting.
     */
    private static String lastIp;
    private static int lastPort = 0;

    //启动探测任务
    public static void _startTimerTask(String ip, int port) {
        // With a timer running, the same ip and port (null matching null) is a no-op. A different
        // target calls _finishTimerTask first, which also stops the CDN timer, so a change from
        // port 80 to 81 tears down both probes before the new one starts.
        if (mTimer != null) {
            if ((lastIp == null ? ip == null : lastIp.equals(ip)) && lastPort == port) {
                return;
            } else {
                _finishTimerTask();
            }
        }
        lastIp = ip;
        lastPort = port;
        // Speed's task set-up runs before the timer exists, so it is done before the first
        // ExecTask run, which is due at delay 0.
        Speed.initTask(ip, port);
        ExecTask task = new ExecTask();
        mTimer = new Timer();
        // Delay 0 and period 5000 ms: the first run happens at once on the Timer's own thread,
        // then every 5 seconds.
        mTimer.schedule(task, 0, 5000);
    }

    // 结束探测任务
    public static void _finishTimerTask() {
        // Each timer is cancelled and nulled before its matching Speed end call. The null lets the
        // next start call create a fresh Timer, since a cancelled Timer cannot be scheduled again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            Speed.endTask();
        }

        if (mCdnTimer != null) {
            mCdnTimer.cancel();
            mCdnTimer = null;
            Speed.cdnEndTask();
        }
    }

    // 获得本地网络状态，1~3为移动网络，4为WIFI
    public static int _getNetworkState() {
        int iNetType = -1;
        Context ctx = MnaManager.getInstance().getAppContext();

        // The value comes straight from DevicesInfo. Callers here treat 1 to 3 as mobile, 4 as
        // WiFi and anything else as neither.
        iNetType = DevicesInfo.getNetworkState(ctx);

        return iNetType;
    }

    // 获得Wifi信号强度
    public static int _getWifiRssi() {
        int iSigInfo = 0;
        Context ctx = MnaManager.getInstance().getAppContext();

        iSigInfo = DevicesInfo.getWifiRssi(ctx);

        return iSigInfo;
    }

    public static void _addDataReport(String tag, String value) {
        // A repeated tag is appended rather than replaced, so "a" then "b" under one tag gives
        // "a;b".
        if (!sReportData.containsKey(tag)) {
            sReportData.put(tag, value);
        } else {
            String tmpValue = sReportData.get(tag);
            tmpValue += ";" + value;
            sReportData.put(tag, tmpValue);
        }
    }

    //////////////////////////////
    //
    // 接收应用启动时的上报
    //
    //////////////////////////////
    public static HashMap<String, String> sStartReportData = new HashMap<String, String>();

    public static void _addStartDataReport(String tag, String value) {
        // sStartReportData is public and can be set to null from outside, so it is recreated
        // before use.
        if (sStartReportData == null) {
            sStartReportData = new HashMap<String, String>();
        }
        // Values under a repeated tag are joined with ";", the same way as in _addDataReport.
        if (!sStartReportData.containsKey(tag)) {
            sStartReportData.put(tag, value);
        } else {
            String tmpValue = sStartReportData.get(tag);
            tmpValue += ";" + value;
            sStartReportData.put(tag, tmpValue);
        }
    }

    // 数据上报
    public static void _dataReport() {
        // Only keys that come from Speed's delay string and from the device helpers start out in
        // this map; the pending tags from sReportData are added later.
        HashMap<String, String> values = new HashMap<String, String>();
        String report_info = Speed.getDelayReportInfoString();
        // If Speed has no delay info, the pending sReportData is thrown away without sending
        // anything. GSDKPlatform.sStartTime is not reset on this path, so the next report covers a
        // longer interval.
        if (report_info == null || report_info.length() <= 0) {
            Logger.i("data report list is null");
            sReportData.clear();
            return;
        }
        // Each non-empty piece becomes normalvalue<i>, where i is its position in the split.
        // Because inner empty pieces still count, "a;;b" gives normalvalue0=a and normalvalue2=b.
        String[] decstr = report_info.split(";");
        for (int i = 0; i < decstr.length; i++) {
            if (decstr[i].length() > 0) {
                values.put("normalvalue" + i, decstr[i]);
            }
        }

        // 扫描日志内容
        String strExtra = Speed.getDetailInfo("", 0);
        // 替换掉换行符
        String newTxt = strExtra.replace("\n", " ");
        // Detail entries written by _reportNetDelay end in "\n", so newlines are flattened to
        // spaces to keep "extra" on one line.
        values.put("extra", newTxt);

        String starttime = Long.toString(GSDKPlatform.sStartTime);
        String endtime = Long.toString(System.currentTimeMillis());
        String origtime = Long.toString(GSDKPlatform.sOrigTime);
        values.put("origtime", origtime);
        values.put("starttime", starttime);          // 上报时间间隔开始时间
        values.put("endtime", endtime);              // 上报时间间隔结束时间
        values.put("sdirect", MnaManager.getInstance().getLastTag());                // 启动定向
        values.put("sforward", MnaManager.getInstance().getLastDomain());             // 启动转发
        values.put("openid", MnaManager.getInstance().getZoneId()+"_"+MnaManager.getInstance().getOpenId());
        values.put("wmac", DevicesInfo.getRouterMac()+"_"+DevicesInfo.getWifiCode()+"_"+
        DevicesInfo.getWifiSSID()+"_"+DevicesInfo.getRouterTitle());
        values.put("pcell",DevicesInfo.getPhoneCellInfo());

        // These five client entries go into sReportData before the putAll below, so they travel in
        // this same report under one ";"-joined "client" value.
        _addDataReport("client", "qosworked:"+QosHelper.QosWorked);
        _addDataReport("client", "qosflag:"+QosHelper.QosFlag);
        _addDataReport("client", "qos:"+QosHelper.QosAdj);
        _addDataReport("client", "qossid:"+QosHelper.QosSid);
        _addDataReport("client", "qosip:"+QosHelper.QosPip);

        // Format is baseTime_baseStats;seconds_currentStats. Dropping the last three digits of
        // endtime turns milliseconds into seconds, so "1234567890123" becomes "1234567890".
        _addDataReport("sysdataall", NetStatsUtils.baseTime+"_"+NetStatsUtils.format(NetStatsUtils.baseStats)+";"+endtime.substring(0, endtime.length()-3)+"_"+NetStatsUtils.format(NetStatsUtils.getCurrentStats()));

        // putAll runs after the normal values, so a key present in both maps ends up with
        // sReportData's value.
        if (sReportData.size() > 0) {
            values.putAll(sReportData);

            for (int i=0;i<sReportData.size();i++){
                Logger.i("report " + "jumpvalue" + i +":" + values.get("jumpvalue" + i));
            }
        }

        // The result is only logged. sReportData is cleared and sStartTime reset whether or not
        // the event was accepted.
        boolean result = BeaconUserAction.onUserAction(BeaconUserAction.SPEED_REPORT_EVENT_NAME, true, 0, -1, values, true);
        Logger.d("report eventname:" + BeaconUserAction.SPEED_REPORT_EVENT_NAME + ",result: " + result + ",origtime:"
                + origtime + ",starttime:" + starttime + ",endtime:" + endtime);

        // In debug log mode, each normalvalue entry is written back into Speed's detail log so the
        // sent delay values can be inspected locally.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            Logger.debug("report mna_normal_p key: " + entry.getKey() + " value: " + entry.getValue());
            // 如果开启了debug日志模式，则将结果上报包信息输出到本地日志
            if (Logger.getDebug() && entry.getKey() != null && entry.getKey().contains("normalvalue")) {
                Speed.addDetailInfo("", 0, entry.getKey() + ":" + entry.getValue(), false);
            }
        }
        // sStartTime重新赋值以记录新的起始时间
        GSDKPlatform.sStartTime = System.currentTimeMillis();
        // 跳变上报值重新初始化
        sReportData.clear();
        return;
    }

    // 返回当前设置的openid
    public static String _getCurrentOpenid() {
        return MnaManager.getInstance().getOpenId();
    }

    // 记录控制错误码
    public static void _setControlErrCode(String tag, int level, int errno) {
        // Only errno is kept; tag and level are ignored.
        MnaManager.getInstance().setCtrlNo(errno);
    }

    // 解析ExtMsg到Java对象
    public static ExtMsg _getExtMsgParse(String extMsg) {
        Logger.debug("extmsg:" + extMsg);
        ExtMsg msg = null;

        // 云控内容解析，解析失败时未解析的字段保持默认值
        int debugLog = 0;
        // These are the defaults for every cloud field. A field that is missing keeps its default.
        // A JSONException aborts the rest of the try block, so fields read before the failure keep
        // their parsed values and later fields keep their defaults.
        int delayAdj = 10;
        int delayTop = 350;
        int autoBreak = 0;
        int repTimes = 50;
        int testTime = 3000;
        int breakDelay = 350;
        int mna = 0;
        int diagnose = 0;
        int qos = 0;
        int preDelayMax = 300;
        int curMinDelay = 300;
        int jumpDvalue = 100;
        int rPort = 0;
        int spTimeout = 0;
        String rProxyIp = "0.0.0.0";
        String speedIp = "0.0.0.0";
        int speedPort = 0;
        int startTimeout = 500;
        int checkTimeout = 1000;
        int cdn = 0;
        int dSend = 0;
        int cdnProxy = 0;

        try {
            // Text that is not valid JSON throws here, so the method returns an ExtMsg made only
            // of the defaults above.
            JSONObject extMsgObj = new JSONObject(extMsg);

            // errno starts at -1, so a message with no "errno" key counts as an error and also
            // yields the defaults.
            int errno = -1;

            if(!extMsgObj.isNull("errno")){
                errno = extMsgObj.getInt("errno");
            }

            // This early return comes before "qos" is read, so mJumpQos keeps its previous value
            // when errno is non-zero.
            if (errno != 0) {
                Logger.e("cloud control errno is non-zero, value:" + errno);
                msg = new ExtMsg(debugLog, delayAdj, delayTop, autoBreak, repTimes, testTime, breakDelay, mna, diagnose,
                        qos, preDelayMax, curMinDelay, jumpDvalue, rPort, rProxyIp, startTimeout, checkTimeout, cdn,
                        dSend, cdnProxy, speedIp, speedPort, spTimeout);
                return msg;
            }

            if(!extMsgObj.isNull("islog")){
                debugLog = extMsgObj.getInt("islog");
            }

            if(!extMsgObj.isNull("cdn")){
                cdn = extMsgObj.getInt("cdn");
            }

            if(!extMsgObj.isNull("cdnproxy")){
                cdnProxy = extMsgObj.getInt("cdnproxy");
            }

            if(!extMsgObj.isNull("delayAdj")){
                delayAdj = extMsgObj.getInt("delayAdj");
            }

            if(!extMsgObj.isNull("delayTop")){
                delayTop = extMsgObj.getInt("delayTop");
            }

            if(!extMsgObj.isNull("autoBreak")){
                autoBreak = extMsgObj.getInt("autoBreak");
            }

            if(!extMsgObj.isNull("repTimes")){
                repTimes = extMsgObj.getInt("repTimes");
            }

            if(!extMsgObj.isNull("testTime")){
                testTime = extMsgObj.getInt("testTime");
            }

            if(!extMsgObj.isNull("breakDelay")){
                breakDelay = extMsgObj.getInt("breakDelay");
            }

            if(!extMsgObj.isNull("mna")){
                // When the lowest bit of GSDKPlatform.sReserved is set, mna is forced to 0
                // whatever the JSON says.
                if ((GSDKPlatform.sReserved & 1) == 0) {
                    mna = extMsgObj.getInt("mna");
                } else {
                    Logger.e("reserved = 1");
                    mna = 0;
                }
            }

            if(!extMsgObj.isNull("diagnose")){
                diagnose = extMsgObj.getInt("diagnose");
            }

            if(!extMsgObj.isNull("qos")){
                qos = extMsgObj.getInt("qos");
            }
            // The parse also changes static state. A missing "qos" leaves qos at 0, which clears
            // mJumpQos.
            if(qos == 1){
                mJumpQos = true;
            }else{
                mJumpQos = false;
            }

            if(!extMsgObj.isNull("debuglog")){
               int flag = extMsgObj.getInt("debuglog");
                // The cloud switch only applies when MnaManager.debugMode is false, so the local
                // debug mode cannot be turned off remotely.
                if (!MnaManager.debugMode) {
                    Logger.setDebug(flag == 1);
                    Speed.setLogDebug(flag == 1);
                }
            }

            if(!extMsgObj.isNull("speedsvr")){
                String speedServer = extMsgObj.getString("speedsvr");
                if(! UtilsBase.ckIsEmpty(speedServer)){
                    // The value must split into exactly two parts, as in "host:8000". Text with
                    // more or fewer colons leaves both the speed IP and port at their defaults.
                    String [] decStr2 = speedServer.split(":");
                    if (decStr2 != null && decStr2.length == 2) {
                        String ip = decStr2[0];
                        String portString = decStr2[1];
                        if (! UtilsBase.ckIsEmpty(ip)) {
                            speedIp = ip;
                        }

                        // A port that is not numeric becomes 0, while a non-empty IP is still
                        // kept.
                        try {
                            speedPort = Integer.valueOf(portString);
                        } catch (Exception e) {
                            speedPort = 0;
                            e.printStackTrace();
                        }
                        // 当IP是255.255.255.255或0.0.0.0时，端口置0
                        if ("255.255.255.255".equals(speedIp) || "0.0.0.0".equals(speedIp)) {
                            speedPort = 0;
                        }
                    }
                }
            }

            if(!extMsgObj.isNull("preDelayMax")) {
                preDelayMax = extMsgObj.getInt("preDelayMax");
            }

            if (!extMsgObj.isNull("curMinDelay")) {
                curMinDelay = extMsgObj.getInt("curMinDelay");
            }

            if (!extMsgObj.isNull("jumpDvalue")) {
                jumpDvalue = extMsgObj.getInt("jumpDvalue");
            }

            if (!extMsgObj.isNull("rProxy")) {
                int port;
                String proxy = extMsgObj.getString("rProxy");
                if (! UtilsBase.ckIsEmpty(proxy)) {
                    String [] decStr = proxy.split(":");
                    if (decStr != null && decStr.length == 2) {
                        String ip = decStr[0];
                        String portString = decStr[1];
                        if (! UtilsBase.ckIsEmpty(ip)) {
                            rProxyIp = ip;
                        }

                        try {
                            port = Integer.valueOf(portString);
                        } catch (Exception e) {
                            port = 0;
                            e.printStackTrace();
                        }

                        rPort = port;

                        // 当反向代理IP是255.255.255.255时，端口置0
                        if ("255.255.255.255".equals(rProxyIp)) {
                            rPort = 0;
                        }
                    }
                }
            }

            if (!extMsgObj.isNull("startTimeout")) {
                startTimeout = extMsgObj.getInt("startTimeout");
            }

            if (!extMsgObj.isNull("checkTimeout")) {
                checkTimeout = extMsgObj.getInt("checkTimeout");
            }

            if (!extMsgObj.isNull("dSend")) {
                dSend = extMsgObj.getInt("dSend");
                // Negative values are clamped to 0, so -5 becomes 0.
                if (dSend < 0) {
                    dSend = 0;
                }
            }

            if (!extMsgObj.isNull("spTimeout")) {
                // Clamped to 0 in the same way as dSend.
                spTimeout = extMsgObj.getInt("spTimeout");
                if (spTimeout < 0) {
                    spTimeout = 0;
                }
            }

        }
        catch (JSONException e)
        {
            // The exception is only printed. Execution falls through to build an ExtMsg from
            // whatever was parsed before the failure.
            e.printStackTrace();
        }

        // 构造返回的ExtMsg内容
		msg = new ExtMsg(debugLog, delayAdj, delayTop, autoBreak, repTimes, testTime, breakDelay, mna, diagnose,
                qos, preDelayMax, curMinDelay, jumpDvalue, rPort, rProxyIp, startTimeout, checkTimeout, cdn,
                dSend, cdnProxy, speedIp, speedPort, spTimeout);

        return msg;
    }

    // ping 网关的延时
    public static int _pingGateway(int timeOut) {
        // -2 is returned when the network is not WiFi or when the ping throws. Otherwise the
        // result is getPingTime's code or delay.
        int delayMs = -2;

        // 先获取网络类型
        int iNetType = _getNetworkState();

        // 只有在Wifi情况下才ping网关
        if (iNetType == 4) {
            Context ctx = MnaManager.getInstance().getAppContext();
            final WifiManager wifimanager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            // The WiFi manager's DHCP record supplies the gateway as a packed int, which intToIp
            // turns into dotted form.
            DhcpInfo dhcpinfo = wifimanager.getDhcpInfo();

            // 获取默认网关
            String gw = intToIp(dhcpinfo.gateway);

            // 就以当前网关IP进行延迟获取
            try {
                // timeOut is passed to getPingTime as its ping count, the -c argument, so it sets
                // how many echo requests are sent.
                delayMs = getPingTime(gw, timeOut);

                Logger.debug("ping gateway, ip: " + gw + ", delay: " + delayMs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 如果不为WIFI情况，直接不进行获取
            Logger.debug("ping gateway fail, not wifi");
        }

        return delayMs;
    }

    // 获取Wifi信号详细信息
    public static void _getWifiSigInfo() {
        Context ctx = MnaManager.getInstance().getAppContext();

        // The string is only stored here. The next _reportNetDelay reads it and then resets it.
        String strWifiInfo = DevicesInfo.getWifiSignal(ctx);

        sWifiSigInfo = strWifiInfo;
    }

    // 获取信号强度，WIFI时使用传入的默认值
    public static int getSignalInfo(int iNetType, int defSignal) {
        // Network types 1 to 3 use MnaManager's signal level, 4 (WiFi) returns defSignal
        // unchanged, and anything else gives -1.
        int iSigInfo = -1;

        switch (iNetType) {
            case 1:
            case 2:
            case 3:
                iSigInfo = MnaManager.getInstance().getSignalLevel();
                break;
            case 4:
                iSigInfo = defSignal;
                break;
            default:
                break;
        }

        return iSigInfo;
    }

    // 获取信号强度，WIFI时返回dbm值
    public static int getSignalInfo(int iNetType) {
        // Same mapping as the two-argument overload, except WiFi reads the live RSSI from
        // DevicesInfo.
        int iSigInfo = -1;

        switch (iNetType) {
            case 1:
            case 2:
            case 3:
                iSigInfo = MnaManager.getInstance().getSignalLevel();
                break;
            case 4:
                iSigInfo = DevicesInfo.getWifiRssi(MnaManager.getInstance().getAppContext());
                break;
            default:
                break;
        }

        return iSigInfo;
    }

	/*
	 * 跳变上报，依次记录到jumpvalue0~jumpvalue8，每个Tag存放长度控制在1000以内
	 * 跳变阶段：0-启动阶段，1-转发阶段，2-直连阶段，3-只启动诊断
	 * 格式：时间_网络类型_跳变阶段_直连_转发_路由_代理_随机代理_r值_上次时延_信号强度_周边终端数_信道信息_链接速度_上次网络类型_经度_纬度
	 */
    public static void _reportNetDelay(int scene, int iDirect, int iForward, int iRouter, int iProxy, int iStProxy,
            int iRValue, int lastRTTDelay, int signalLevel, int lastNetType) {
        // The whole body is wrapped so that any exception drops this record silently, including
        // everything not yet written to sReportData or sKartinReasonList.
        try{
            long time = System.currentTimeMillis();

            int isWifi = _getNetworkState();
            // The caller's signalLevel survives only on WiFi. On mobile it is replaced by
            // MnaManager's level, and on other types by -1.
            signalLevel = getSignalInfo(isWifi, signalLevel);
            // 获取wifi速度，非wifi时为-1
            int iWifiSpeed = -1;

            if (isWifi == 4) {
                Context ctx = MnaManager.getInstance().getAppContext();
                iWifiSpeed = DevicesInfo.getWifiLinkSpeed(ctx);
            }
            // The neighbour-count field starts from MnaManager's cloud code and is only refreshed
            // in the start (0) and start-only diagnosis (3) scenes.
            int iMnaReqTime = MnaManager.getInstance().getCloudCode();
            // 启动阶段或只启动诊断时更新周边终端数
            if (scene == 0 || scene == 3) {
                // On WiFi the first element from NeighborCellUtils becomes the count; if that call
                // fails, the previous cloud code is kept. Off WiFi -3 is used, and either result
                // is stored back through setCloudCode so later scenes reuse it.
                if (isWifi == 4) {
                    long sTime = System.currentTimeMillis();
                    try {
                        int iNeighbor[] = NeighborCellUtils.getNeighborInfo(MnaManager.getInstance().getAppContext());
                        iMnaReqTime = iNeighbor[0];
                    } catch (Exception e) {
                    }

                    long eTime = System.currentTimeMillis();

                    Logger.debug("reques neighborPhones time:" + (eTime - sTime));
                } else {
                    iMnaReqTime = -3;
                }
                MnaManager.getInstance().setCloudCode(iMnaReqTime);
            } else {
                // In other scenes off WiFi, -1 is used for this record only and is not stored
                // back.
                if (isWifi != 4) {
                    iMnaReqTime = -1;
                }
            }

            // 经纬度处理
            LocationService ins = LocationService.getInstance();
            // The record holds 17 underscore-joined fields in the header comment's order.
            // sWifiSigInfo itself contains underscores, such as "-1_-1_-1_-1", so a split on "_"
            // yields more tokens than fields.
            String value =  time + "_" + isWifi + "_" + scene + "_" + iDirect + "_" + iForward + "_" + iRouter + "_" + iProxy
                    + "_" + iStProxy + "_" + iRValue + "_" + lastRTTDelay + "_" + signalLevel + "_" + iMnaReqTime + "_"
                    + sWifiSigInfo + "_" + iWifiSpeed + "_" + lastNetType + "_" + ins.getLongitude() + "_" + ins.getLatitude();

            // A new formatter is built per call with the default time zone. It is used only for
            // the human-readable detail line.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String jumpDate = df.format(time);

            // Unknown scene values leave the stage label empty in the detail line; the numeric
            // scene is still in the record.
            String strScence = "";
            switch (scene) {
                case 0:
                    strScence = "启动阶段";
                    break;
                case 1:
                    strScence = "转发阶段";
                    break;
                case 2:
                    strScence = "直连阶段";
                    break;
                case 3:
                    strScence = "只启动诊断";
                    break;
                default:
                    break;
            }
            String detailInfo = "跳变探测时间：" + jumpDate + ",网络类型:" + isWifi + ",stage:" + strScence + ",直连:" + iDirect
                    + ",转发:" + iForward + ",路由:" + iRouter + ",代理:" + iProxy + ",随机代理:" + iStProxy + ",r值:"
                    + iRValue + ",上次时延:" + lastRTTDelay + ",信号强度:" + signalLevel + ",周边终端数:" + iMnaReqTime
                    + ", 信道信息:" + sWifiSigInfo + "链接速度:" + iWifiSpeed + ",上次网络类型:" + lastNetType
                    + "经纬度:(" + ins.getLongitude() + "," + ins.getLatitude() + ")";

            // Reset after use so that a later record without a fresh _getWifiSigInfo shows
            // "-1_-1_-1_-1" instead of a stale sample.
            sWifiSigInfo = "-1_-1_-1_-1";    // 使用过后置为-1

            // The trailing newline separates entries in Speed's detail log. _dataReport replaces
            // these newlines with spaces when it sends the log.
            Speed.addDetailInfo("", 0, detailInfo + "\n", false);

            Logger.debug("report net delay: " + value);

            // The nine tags jumpvalue0 to jumpvalue8 are tried in order. The record goes into the
            // first empty tag, or is appended with ";" to the first tag whose length plus the
            // record's length is under 1000.
            int len = value.length();
            for (int i = 0; i <= 8; i++) {
                String tag = "jumpvalue" + i;
                String tmpValue = sReportData.get(tag);

                if(tmpValue == null) {
                    sReportData.put(tag, value);
                    break;
                }

                // For example, with 950 characters in jumpvalue0 and a 120-character record, 1070
                // is not under 1000, so jumpvalue1 is tried. Since the ";" is not counted, a tag
                // can reach 1000 characters, and when all nine are full the record is left out of
                // the report but stays in the detail log.
                if (tmpValue.length() + len < 1000) {
                    tmpValue += ";" + value;
                    sReportData.put(tag, tmpValue);
                    break;
                }
            }

            // 此处进行Qos跳变
            if(getJumpQos()) {
                List<String> ips = new Vector<String>();
                String domain = MnaManager.getInstance().vip;
                if(!GSDKUtils.isIpAddress(domain)){
                    List<String> dip = GSDKUtils.getDomainIpList(domain);
                    if(dip != null && dip.size() > 0){
                        for (String strIp : dip) {
                            ips.add(strIp);
                        }
                        String ip = Speed.getSpeedIp();
                        ips.add(ip);
                    }else{
                        ips.add("0.0.0.0");
                        ips.add("255.255.255.255");
                    }
                }else{
                    ips.add(MnaManager.getInstance().vip);
                    String ip = Speed.getSpeedIp();
                    ips.add(ip);
                }
                try {
                    // A QoS failure is logged and does not stop the end-rule check below.
                    QosHelper.doQos(iRValue, signalLevel, ips);
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
            // 添加跳变原因
            KartinParams info = new KartinParams();
            // These fields feed ExpressionEvaluator through toParamMap, so the end-rule
            // expressions can test any of these values.
            info.stage = scene;
            info.netType = isWifi;
            info.signalLevel = signalLevel;
            info.direct = iDirect;
            info.forward = iForward;
            info.router = iRouter;
            info.proxy = iProxy;
            info.randomProxy = iStProxy;
            info.rValue = iRValue;
            info.lastDelay = lastRTTDelay;
            info.lastNetType = lastNetType;
            info.wifiLinkSpeed = iWifiSpeed;
            info.neighborCount = iMnaReqTime;
            String wifiInfo = DevicesInfo.getWifiSignal(MnaManager.getInstance().getAppContext());
            // A fresh WiFi signal reading is taken here, because sWifiSigInfo was reset above. Its
            // first three "_" tokens become integers, and fewer tokens or any non-numeric token
            // sets all three to -1.
            String[] values = wifiInfo.split("_");
            try {
                info.wifiSigFirst = Integer.parseInt(values[0]);
                info.wifiSigSecond = Integer.parseInt(values[1]);
                info.wifiSigThird = Integer.parseInt(values[2]);
            } catch (Exception e) {
                info.wifiSigFirst = -1;
                info.wifiSigSecond = -1;
                info.wifiSigThird = -1;
            }
            // Only the end rules are checked. The start scene is skipped inside saveKartinReason.
            saveKartinReason(info);
        }catch (Exception e){
            return;
        }
    }

    /**
     * Matches are stored under string keys "0", "1" and so on, taken from sKartinReasonListCount,
     * which only increases.
     */
    public static JSONObject sKartinReasonList = new JSONObject();
    public static int sKartinReasonListCount = 0;

    private static void saveKartinReason(KartinParams info) {
        // Start-stage records (stage 0) never produce a reason entry.
        if (info.stage == 0) {
            return;
        }

        // 这里进行表达式赋值
        ExpressionEvaluator rule = new ExpressionEvaluator(info.toParamMap());

        HashMap<Integer, HostInfo> endRules = getKartinEndRules();
        if (endRules == null) {
            return;
        }
        JSONArray array = new JSONArray();
        // Rules are evaluated in key order from 1 upward, and only the first rule whose host
        // expression evaluates to 1 is recorded. If rule 2 matches, the entry is [now, 2, rule 2's
        // address], and the remaining rules are not checked.
        for (int i = 0; i < endRules.size(); ++i) {
            HostInfo endInfo = endRules.get(i + 1);
            long queryRet = rule.evaluate(endInfo.host);
            if (queryRet == 1) {
                array.put(System.currentTimeMillis());
                array.put(endInfo.status);
                array.put(endInfo.address);
                Logger.debug("kartin list: " + array.toString());
                try {
                    sKartinReasonList.put("" + sKartinReasonListCount, array);
                    sKartinReasonListCount++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    // 将int形式的IP转换为点分字符串
    public static String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    // 获取ICMP延时
    public static int getPingTime(String ipAddress, int iPingCount) {
        String android = Build.MODEL;

        int delay = -1;
        Process process = null;
        BufferedReader br = null;
        String line = null;
        // -c 次数 -W 超时 -i 间隔
        String command = "/system/bin/ping -c " + iPingCount + " -W 1 -i 0.2 " + ipAddress;
        String info = null;

        try {
            // -W 1 waits at most 1 second per reply and -i 0.2 sends every 200 ms, so about
            // iPingCount * 0.2 s plus the final wait bounds the run.
            process = Runtime.getRuntime().exec(command);
                InputStream input = process.getInputStream();
                br = new BufferedReader(new InputStreamReader(input, "GBK"));
                // Only the last output line is kept, which for ping is the summary "rtt
                // min/avg/max/mdev = a/b/c/d ms".
                while ((line = br.readLine()) != null) {
                    info = line;
                }
                Logger.debug("ping gateway res: " + info);
                float fValue;
                if (info != null) {
                    // 取最后一行中第一个与第二个'/'之间的延时值
                    String stats = info.substring(info.indexOf("=") + 1, info.indexOf("ms")).trim();
                    // The text between "=" and "ms" is split on "/", and the second value, the
                    // average, is taken. For "= 1.2/3.4/5.6/0.7 ms", stats is "1.2/3.4/5.6/0.7"
                    // and 3.4 is read.
                    int divideOne = stats.indexOf("/") + 1;
                    fValue = Float.valueOf(stats.substring(divideOne, stats.indexOf("/", divideOne)).trim()).floatValue();
                    // Truncation plus one turns 3.4 into 4, so a non-zero average is never
                    // reported as 0. A last line without "=" or "ms" throws and ends in -2.
                    delay = (int) fValue + 1;
                }
                else{
                    // No output at all gives 1000, but the exit code check below can still
                    // override it.
                    delay = 1000;
                }
                // Exit code 1, meaning no reply, gives -2 even when a delay was parsed; 0 keeps
                // the parsed delay; any other code gives -1.
                int iCode = process.waitFor();
                if (iCode == 1) {
                    Logger.debug("ping gateway failed.");
                    delay = -2;
                } else if (iCode == 0) {
                    // 成功时返回解析出的延时
                } else {
                    Logger.debug("ping gateway not support " + iCode);
                    delay = -1;
                }
        } catch (Exception e) {
            e.printStackTrace();
            delay = -2;
        }finally{
            // The ping process is destroyed on every path so it does not outlive this call.
            if (process != null) {
                try {
                    process.destroy();
                }
                catch(Exception e) {
                    Logger.e("ping instream, error:" + e.getMessage());
                }
            }
        }

        return delay;
    }

    ////////////////////////////////////////////////////////////
    // 跳变云控获取，以及解析
    ////////////////////////////////////////////////////////////
    public static HashMap<Integer, HostInfo> getKartinQueryRules() {
        return mKartinQueryRules;
    }

    // 获取结束跳变规则
    public static HashMap<Integer, HostInfo> getKartinEndRules() {
        return mKartinEndRules;
    }

    // 获取路由跳变规则
    public static HashMap<Integer, HostInfo> getKartinRouterRules() {
        return mKartinRouterRules;
    }

    // 获取出口跳变规则
    public static HashMap<Integer, HostInfo> getKartinExportRules() {
        return mKartinExportRules;
    }

    // 获取终端跳变规则
    public static HashMap<Integer, HostInfo> getKartinTerminateRules() {
        return mKartinTerminateRules;
    }

    // 获取信号跳变规则
    public static HashMap<Integer, HostInfo> getKartinSignalRules() {
        return mKartinSignalRules;
    }

    // 获取直连跳变规则
    public static HashMap<Integer, HostInfo> getKartinDirectRules() {
        return mKartinDirectRules;
    }

    // 获取网络跳变规则
    public static HashMap<Integer, HostInfo> getKartinNetworkRules() {
        return mKartinNetworkRules;
    }

    // 解析跳变云控配置
    public static void _cloudExpressionJson(String extCfgInfo, String hash, int checkTimeout, String ip, int port) {
        Logger.debug("kartin cloud string: "+extCfgInfo);
        // Reset before parsing, so even an errno failure leaves the cloud config at SpeedConfig
        // defaults.
        mKartinCloudConfig = new SpeedConfig();
        // The forward proxy is taken from the arguments before parsing, so it updates even when
        // the JSON is rejected.
        mKartinAProxyIp = ip;
        mKartinAport = port;
        // The labeled block lets an errno failure skip all parsing while still reaching the
        // summary log at the end.
        parse:
        try{
            JSONObject extCfg = new JSONObject(extCfgInfo);
            int errno = -1;
            if(! extCfg.isNull("errno")){
                errno = extCfg.getInt("errno");
            }

            // A missing or non-zero errno stops here. Every other static setting, and every rule
            // map, keeps its previous value.
            if (errno != 0) {
                Logger.e("_cloudExpressionJson errno is non-zero, value:" + errno);
                break parse;
            }

            int cdn = 0;
            if(! extCfg.isNull("cdn")){
                cdn = extCfg.getInt("cdn");
            }
            if(cdn == 1) {
                mKartinCDN = true;
            } else {
                mKartinCDN = false;
            }

            // A missing "ctrlRetry" resets the interval to 10 minutes, while a value of 5 gives 5
            // * 60 * 1000 = 300000 ms.
            int retryInterval = 10;
            if (! extCfg.isNull("ctrlRetry")) {
                retryInterval = extCfg.getInt("ctrlRetry");
            }
            // 单位从分钟转化为毫秒，重试间隔默认是10分钟
            mKartinCtrlRetryInterval = retryInterval * 60 * 1000;

            Logger.debug("MSG_KARTIN_QUERY interval:" + mKartinCtrlRetryInterval + ",CDN:" + mKartinCDN);

            if(! extCfg.isNull("speedsvr")){
                String speedServer = extCfg.getString("speedsvr");
                if(! UtilsBase.ckIsEmpty(speedServer)){
                    String [] decStr2 = speedServer.split(":");
                    if (decStr2 != null && decStr2.length == 2) {
                        String ip1 = decStr2[0];
                        String portString = decStr2[1];
                        if (! UtilsBase.ckIsEmpty(ip1)) {
                            // The speed server is written straight into the static fields. An
                            // empty IP part keeps the previous IP but still replaces the port.
                            GSDKJniApi.mKartinSpeedip = ip1;
                        }

                        int port1 = 0;
                        try {
                            port1 = Integer.valueOf(portString);
                        } catch (Exception e) {
                            port1 = 0;
                            e.printStackTrace();
                        }
                        GSDKJniApi.mKartinSpeedport = port1;

                        // 当IP是255.255.255.255或0.0.0.0时，端口置0
                        if ("255.255.255.255".equals(GSDKJniApi.mKartinSpeedip) || "0.0.0.0".equals(GSDKJniApi.mKartinSpeedip)) {
                            // Placeholder IPs force the speed port to 0, as in _getExtMsgParse.
                            GSDKJniApi.mKartinSpeedport = 0;
                        }
                    }
                }
            }

            if(! extCfg.isNull("rProxy")){
                String decStr1 = extCfg.getString("rProxy");
                if (! UtilsBase.ckIsEmpty(decStr1)) {
                    String [] decStr2 = decStr1.split(":");
                    if (decStr2 != null && decStr2.length == 2) {
                        String ip1 = decStr2[0];
                        String portString = decStr2[1];
                        if (! UtilsBase.ckIsEmpty(ip1)) {
                            GSDKJniApi.mKartinRProxyIp = ip1;
                        }

                        int port1 = 0;
                        try {
                            port1 = Integer.valueOf(portString);
                        } catch (Exception e) {
                            port1 = 0;
                            e.printStackTrace();
                        }
                        // The reverse-proxy port is stored as parsed, with no placeholder check in
                        // this parser.
                        GSDKJniApi.mKartinRPort = port1;
                    }
                }
            }

            if(! extCfg.isNull("kTimeout")){
                // "kTimeout", "kReport" and "dKartin" each change their field only when present;
                // otherwise the value from earlier calls stays.
                mKartinDelay = extCfg.getInt("kTimeout");
            }

            if(! extCfg.isNull("kReport")){
                int flag = extCfg.getInt("kReport");
                if(flag == 1) {
                    mKartinReport = true;
                } else {
                    mKartinReport = false;
                }
            }

            if(! extCfg.isNull("dKartin")){
                mKartinDirectMax = extCfg.getInt("dKartin");
            }

            // 默认值31，以防服务器未下发此字段
            mKartinSwitch = 31;
            // 云控所有开关策略控制解析
            if (!extCfg.isNull("control")) {
                // The switch is reset to 31 on each successful parse before this read, so an
                // omitted "control" does not keep an older value.
                mKartinSwitch = extCfg.getInt("control");
            }

            if (! extCfg.isNull("preDelayMax")) {
                mKartinCloudConfig.preDelayMax = extCfg.getInt("preDelayMax");
            }

            if (! extCfg.isNull("curMinDelay")) {
                mKartinCloudConfig.curMinDelay = extCfg.getInt("curMinDelay");
            }

            if (! extCfg.isNull("jumpDvalue")) {
                mKartinCloudConfig.jumpDvalue = extCfg.getInt("jumpDvalue");
            }

            // "extime" and "pcount" set the CDN probe timing and count on the fresh SpeedConfig.
            if (! extCfg.isNull("extime")) {
                mKartinCloudConfig.cdnDtime = extCfg.getInt("extime");
            }

            if (! extCfg.isNull("pcount")) {
                mKartinCloudConfig.cdnSendLen = extCfg.getInt("pcount");
            }

            // vipsvr has its own try block, so a bad value is logged without aborting the rest of
            // the parse.
            if (! extCfg.isNull("vipsvr")) {
                try {
                    String decStr1 = extCfg.getString("vipsvr");
                    if (! UtilsBase.ckIsEmpty(decStr1)) {
                        String [] decStr2 = decStr1.split(":");
                        if (decStr2 != null && decStr2.length == 2) {
                            String ip1 = decStr2[0];
                            String portString = decStr2[1];
                            if (! UtilsBase.ckIsEmpty(ip1)) {
                                mKartinCloudConfig.vipAddress = ip1;
                            }

                            int port1 = 0;
                            try {
                                port1 = Integer.valueOf(portString);
                            } catch (Exception e) {
                                port1 = 0;
                                e.printStackTrace();
                            }
                            mKartinCloudConfig.port = port1;

                            // 当IP是255.255.255.255或0.0.0.0时，端口置0
                            if ("255.255.255.255".equals(mKartinCloudConfig.vipAddress) || "0.0.0.0".equals(mKartinCloudConfig.vipAddress)) {
                                mKartinCloudConfig.port = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("vipsvr value:" + e.getMessage());
                }
            }

            if (! extCfg.isNull("srconfig")) {
                try {
                    String decStr1 = extCfg.getString("srconfig");
                    String [] decStr2 = decStr1.split("_");
                    // Exactly nine "_"-separated integers are required, assigned in order. A
                    // non-numeric part stops at that point, so earlier fields keep their parsed
                    // values and later ones keep their defaults.
                    if (decStr2 != null && decStr2.length == 9) {
                        mKartinCloudConfig.dtime      		= Integer.valueOf(decStr2[0]);
                        mKartinCloudConfig.interval   		= Integer.valueOf(decStr2[1]);
                        mKartinCloudConfig.sendLen    		= Integer.valueOf(decStr2[2]);
                        mKartinCloudConfig.doubleSend 		= Integer.valueOf(decStr2[3]);
                        mKartinCloudConfig.recvLen    		= Integer.valueOf(decStr2[4]);
                        mKartinCloudConfig.pushLen    		= Integer.valueOf(decStr2[5]);
                        mKartinCloudConfig.pushInterval   	= Integer.valueOf(decStr2[6]);
                        mKartinCloudConfig.doublePush   	= Integer.valueOf(decStr2[7]);
                        mKartinCloudConfig.pushTimes  		= Integer.valueOf(decStr2[8]);
                    }
                } catch (Exception e) {
                    Logger.debug("srconfig value:"+e.getMessage());
                }
            }

            if(! extCfg.isNull("debuglog")){
                int flag = extCfg.getInt("debuglog");
                // As in _getExtMsgParse, the cloud switch only changes logging when local debug
                // mode is off.
                if (!MnaManager.debugMode) {
                    Logger.setDebug(flag == 1);
                    Speed.setLogDebug(flag == 1);
                }
            }

            // 路由跳变
            int iRouterSize = 0;
            // The map is cleared only when "router" is present, so an omitted section keeps the
            // previous rules. The value is parsed as a JSON object keyed "1" to "n", where n is
            // its key count.
            if(! extCfg.isNull("router")){
                try{
                    mKartinRouterRules.clear();
                    JSONObject jRules = new JSONObject(extCfg.getString("router"));
                    iRouterSize = jRules.length();
                    for (int i = 1; i<=iRouterSize; ++i) {
                        // A missing index empties the whole map. For example, keys "1" and "3"
                        // give a count of 2; "2" is then missing, so no router rules are left.
                        if (jRules.isNull("" + i)) {
                            mKartinRouterRules.clear();
                            Logger.e("router rules count not match");
                            break;
                        }
                        try {
                            // Each entry is an array [expression, address, port], and status holds
                            // its index. A malformed entry is skipped, leaving a gap at that key
                            // while later entries are still added.
                            HostInfo info = new HostInfo();
                            info.status = i;
                            JSONArray jRule = jRules.getJSONArray("" + i);
                            info.host = jRule.getString(0);
                            info.address = jRule.getString(1);
                            info.port = jRule.getInt(2);
                            mKartinRouterRules.put(i, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("routerRule value:" + e.getMessage());
                }
            }

            // 出口跳变
            int iExportSize = 0;
            // Export rules use the same layout and the same clear-on-gap rule as router rules.
            if(! extCfg.isNull("export")){
                try{
                    mKartinExportRules.clear();
                    JSONObject jRules = new JSONObject(extCfg.getString("export"));
                    iExportSize = jRules.length();
                    for (int i = 1; i<=iExportSize; ++i) {
                        if (jRules.isNull("" + i)) {
                            mKartinExportRules.clear();
                            Logger.e("export rules count not match");
                            break;
                        }
                        try {
                            HostInfo info = new HostInfo();
                            info.status = i;
                            JSONArray jRule = jRules.getJSONArray("" + i);
                            info.host = jRule.getString(0);
                            info.address = jRule.getString(1);
                            info.port = jRule.getInt(2);
                            mKartinExportRules.put(i, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("exportRule value:"+e.getMessage());
                }
            }

            // 客户端终端跳变
            int iTerminalSize = 0;
            // Terminal rules use the same layout, stored in mKartinTerminateRules.
            if(! extCfg.isNull("terminal")){
                try{
                    mKartinTerminateRules.clear();
                    JSONObject jRules = new JSONObject(extCfg.getString("terminal"));
                    iTerminalSize = jRules.length();
                    for (int i = 1; i<=iTerminalSize; ++i) {
                        if (jRules.isNull("" + i)) {
                            mKartinTerminateRules.clear();
                            Logger.e("terminal rules count not match");
                            break;
                        }
                        try {
                            HostInfo info = new HostInfo();
                            info.status = i;
                            JSONArray jRule = jRules.getJSONArray("" + i);
                            info.host = jRule.getString(0);
                            info.address = jRule.getString(1);
                            info.port = jRule.getInt(2);
                            mKartinTerminateRules.put(i, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("terminalRule value:" + e.getMessage());
                }
            }

            // 信号跳变
            int iSignalSize = 0;
            // Signal rules use the same layout, stored in mKartinSignalRules.
            if(! extCfg.isNull("signal")){
                try{
                    mKartinSignalRules.clear();
                    JSONObject jRules = new JSONObject(extCfg.getString("signal"));
                    iSignalSize = jRules.length();
                    for (int i = 1; i<=iSignalSize; ++i) {
                        if (jRules.isNull("" + i)) {
                            mKartinSignalRules.clear();
                            Logger.e("signal rules count not match");
                            break;
                        }
                        try {
                            HostInfo info = new HostInfo();
                            info.status = i;
                            JSONArray jRule = jRules.getJSONArray("" + i);
                            info.host = jRule.getString(0);
                            info.address = jRule.getString(1);
                            info.port = jRule.getInt(2);
                            mKartinSignalRules.put(i, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("signalRule value:"+e.getMessage());
                }
            }

            // 直连跳变
            int iDirectSize = 0;
            // Direct rules use the same layout, stored in mKartinDirectRules.
            if(! extCfg.isNull("direct")){
                try{
                    mKartinDirectRules.clear();
                    JSONObject jRules = new JSONObject(extCfg.getString("direct"));
                    iDirectSize = jRules.length();
                    for (int i = 1; i<=iDirectSize; ++i) {
                        if (jRules.isNull("" + i)) {
                            mKartinDirectRules.clear();
                            Logger.e("signal rules count not match");
                            break;
                        }
                        try {
                            HostInfo info = new HostInfo();
                            info.status = i;
                            JSONArray jRule = jRules.getJSONArray("" + i);
                            info.host = jRule.getString(0);
                            info.address = jRule.getString(1);
                            info.port = jRule.getInt(2);
                            mKartinDirectRules.put(i, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("directRule value:"+e.getMessage());
                }
            }

            // 网络跳变
            int iNetworkSize = 0;
            // Network rules use the same layout, stored in mKartinNetworkRules.
            if(! extCfg.isNull("network")){
                try{
                    mKartinNetworkRules.clear();
                    JSONObject jRules = new JSONObject(extCfg.getString("network"));
                    iNetworkSize = jRules.length();
                    for (int i = 1; i<=iNetworkSize; ++i) {
                        if (jRules.isNull("" + i)) {
                            mKartinNetworkRules.clear();
                            Logger.e("network rules count not match");
                            break;
                        }
                        try {
                            HostInfo info = new HostInfo();
                            info.status = i;
                            JSONArray jRule = jRules.getJSONArray("" + i);
                            info.host = jRule.getString(0);
                            info.address = jRule.getString(1);
                            info.port = jRule.getInt(2);
                            mKartinNetworkRules.put(i, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("networkRule value:"+e.getMessage());
                }
            }

            // query
            int iQuerySize = 0;
            // Query rules use the same layout, but parse failures go to the debug log instead of a
            // stack trace.
            if(! extCfg.isNull("queryRule")){
                try{
                    mKartinQueryRules.clear();
                    JSONObject jRules = new JSONObject(extCfg.getString("queryRule"));
                    iQuerySize = jRules.length();
                    for (int i = 1; i<=iQuerySize; ++i) {
                        if (jRules.isNull("" + i)) {
                            mKartinQueryRules.clear();
                            Logger.e("query rules count not match");
                            break;
                        }
                        try {
                            HostInfo info = new HostInfo();
                            info.status = i;
                            JSONArray jRule = jRules.getJSONArray("" + i);
                            info.host = jRule.getString(0);
                            info.address = jRule.getString(1);
                            info.port = jRule.getInt(2);
                            mKartinQueryRules.put(i, info);
                        } catch (Exception e) {
                            Logger.d("queryRule value1:"+e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    Logger.d("queryRule value:"+e.getMessage());
                }
            }

            // The sizes are JSON key counts, not the number of rules stored, so a cleared or
            // partly skipped map can log a larger count.
            Logger.d("cloudkey[router:"+iRouterSize+",export:"+iExportSize+",terminal:"
                    +iTerminalSize+",signal:"+iSignalSize+",direct:"+iDirectSize+",network:"
                    +iNetworkSize+",query:"+iQuerySize+"]");

            // 结束跳变规则
            if(! extCfg.isNull("endRule")){
                // End rules are arrays [expression, address] with no port. saveKartinReason
                // evaluates the expression and records the address. A missing index empties the
                // map without logging.
                try{
                    mKartinEndRules.clear();
                    JSONObject jRules = new JSONObject(extCfg.getString("endRule"));
                    int iCount = jRules.length();
                    Logger.debug("endRule size:"+iCount);
                    for (int i = 1; i<=iCount; ++i) {
                        if (jRules.isNull("" + i)) {
                            mKartinEndRules.clear();
                            break;
                        }
                        try {
                            HostInfo info = new HostInfo();
                            info.status = i;
                            JSONArray jRule = jRules.getJSONArray("" + i);
                            info.host = jRule.getString(0);
                            info.address = jRule.getString(1);
                            mKartinEndRules.put(i, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }catch (Exception e){
            // Any other exception ends parsing. Settings assigned before the failure keep their
            // new values, and the rest keep their previous ones.
            Logger.e("_cloudExpressionJson:"+e.getMessage());
        }
        Logger.debug("cloud Req data, aproxy:"+GSDKJniApi.mKartinAProxyIp+",aport:"+GSDKJniApi.mKartinAport+",speedip:"
                + mKartinSpeedip + ",speedport:" + mKartinSpeedport + ",rproxy:"+mKartinRProxyIp+",rport:"+mKartinRPort);
    }

    // *************************** CDN 探测 ********************************

    /**
     * 启动CDN探测任务
     */
    public static void _startTimerTask() {
        // The no-argument overload starts the CDN probe. It returns if a CDN timer already exists,
        // whatever its state, and it runs Speed's CDN set-up before scheduling every 5000 ms.
        if (mCdnTimer != null) {
            return;
        }
        Speed.cdnInitTask();
        CdnExecTask task = new CdnExecTask();
        mCdnTimer = new Timer();
        mCdnTimer.schedule(task, 0, 5000);
    }

    // 系统网络质量信息
    public static void _reportSysNetErr(int publicnet, int pcount) {
        // 时间戳处理
        long itime = System.currentTimeMillis();
        // The system network stats are read on every call, but they are only recorded when the
        // threshold check below passes.
        Map sysinfo = NetStatsUtils.getSysNetStats();
        Logger.debug("_reportSysNetErr " + publicnet + pcount);
        // A "sysdata" entry of seconds_stats is added only when publicnet reaches pcount, so 3 and
        // 3 records an entry while 2 and 3 does not. The entries pile up under one tag until
        // _dataReport sends them.
        if (publicnet >= pcount) {
            _addDataReport("sysdata", itime/1000+"_"+NetStatsUtils.format(sysinfo));
        }
    }

}
