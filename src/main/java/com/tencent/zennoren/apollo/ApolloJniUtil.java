/*
 * Bridges Java and the native libraries loaded in the static block. The native methods cover
 * login, tokens, long connections, reading and writing data, and sharing. The static on… callbacks
 * turn native results into log lines and EventBus posts of matching event objects, while
 * onDataReceived hands payloads to the one NetDataHandleListener set through
 * setNetDataHandleListener, which ApolloManager installs. The cached open id and login platform
 * are shared state: the *WithCache getters fill them and onAccountLogoutProc clears them.
 */
package com.tencent.zennoren.apollo;

import com.tencent.solromex.social.core.event.account.ApolloAccountInitEvent;
import com.tencent.solromex.social.core.event.account.ApolloAccountLoginEvent;
import com.tencent.solromex.social.core.event.account.ApolloAccountResetEvent;
import com.tencent.solromex.social.core.event.account.ApolloAccountTokenRefreshEvent;
import com.tencent.solromex.social.core.event.network.ApolloConnectErrorEvent;
import com.tencent.solromex.social.core.event.network.ApolloConnectedEvent;
import com.tencent.solromex.social.core.event.network.ApolloDataRecevdEvent;
import com.tencent.solromex.social.core.event.network.ApolloDisConnectEvent;
import com.tencent.solromex.social.core.event.network.ApolloReConnectEvent;
import com.tencent.solromex.social.core.event.network.ApolloRouteChangedEvent;
import com.tencent.solromex.social.core.event.network.ApolloUdpDataRecevdEvent;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkTracer;
import com.tencent.solromex.log.Logger;

import de.greenrobot.event.EventBus;

public class ApolloJniUtil {
    private static final String TAG = "ApolloJniUtil";

    /**
     * Only one data listener is kept; each set replaces the previous one, and while it is null
     * onDataReceived drops incoming payloads.
     */
    private static NetDataHandleListener sNetDataHandleListener;

    // Last non-empty answers of getOpenId()/getLoginPlatform(), dropped on logout.
    private static volatile String sCachedOpenId;
    /**
     * The field is volatile because getters and the logout callback may run on different threads
     * without a lock; 0 means no platform is cached.
     */
    private static volatile int sCachedLoginPlatform;

    static {
        // These libraries load in this order the first time the class is used, before any native
        // method can run. If a library is missing, UnsatisfiedLinkError escapes class
        // initialization and every later use of the class fails with NoClassDefFoundError.
        System.loadLibrary("abase");
        System.loadLibrary("apollo");
        System.loadLibrary("MSDKSystem");
        System.loadLibrary("MsdkAdapter");
        System.loadLibrary("apollojni");
    }



    /**
     * Posts ApolloAccountInitEvent with the raw result; ApolloManager's handler for it only logs.
     */
    public static void onAccountInitializeProc(int result) {
        Logger.i(TAG, "onAccountInitializeProc, result is - " + result);
        EventBus.getDefault().post(new ApolloAccountInitEvent(result));
    }

    /**
     * 登录的回调函数
     *
     * @param result 返回码
     */
    public static void onAccountLoginProc(int result) {
        Logger.i(TAG, "onAccountLoginProc, result is - " + result);

        // Only Success writes the success line to the network tracer; each failure code in the
        // switch gets its own line.
        if(result == ApolloConstants.ApolloResult.Success){
            NetworkTracer.reportLogin("S1微信手Q登录:<font color=\"#00ff00\">成功</font>");
        }else{
            switch (result){
                case ApolloConstants.ApolloResult.UserCancel:
                    NetworkTracer.reportLogin("S1微信手Q登录:<font color=\"#00ff00\">用户取消</font>");
                    break;
                case ApolloConstants.ApolloResult.NetworkException:
                    NetworkTracer.reportLogin("S1微信手Q登录:<font color=\"#ff0000\">网络错误</font>");
                    break;
                case ApolloConstants.ApolloResult.PlatformNotInstall:
                    NetworkTracer.reportLogin("S1微信手Q登录:<font color=\"#ff0000\">APP未安装</font>");
                    break;
                case ApolloConstants.ApolloResult.Timeout:
                    NetworkTracer.reportLogin("S1微信手Q登录:<font color=\"#ff0000\">超时</font>");
                    break;
                default:
                    // Codes the switch does not name, for example UserDenied 13, land here with
                    // the number appended to the message.
                    NetworkTracer.reportLogin("S1微信手Q登录:<font color=\"#00ff00\">未知错误"+result+"</font>");
                    break;
            }

        }

        // The event is posted for every result, including failures, after the tracer report. With
        // EventBus's default delivery, ApolloManager.onEvent and its listeners run on the thread
        // that called this method.
        EventBus.getDefault().post(new ApolloAccountLoginEvent(result));
    }

    /**
     * access token刷新的回调函数
     *
     * @param result 返回码
     */
    public static void onAccessTokenRefreshed(int result) {
        Logger.i(TAG, "onAccessTokenRefreshed, result is - " + result);
        // ApolloManager forwards this event to each listener's onAccountTokenRefresh.
        EventBus.getDefault().post(new ApolloAccountTokenRefreshEvent(result));
    }

    /**
     * 登出的回调函数
     *
     * @param result 返回码
     */
    public static void onAccountLogoutProc(int result) {
        Logger.i(TAG, "onAccountLogoutProc, result is - " + result);
        // Unlike the other account callbacks, logout posts no event and only drops both caches, so
        // the *WithCache getters return "" and 0 until the native getters give non-empty answers
        // again.
        sCachedOpenId = null;
        sCachedLoginPlatform = 0;
    }

    /**
     * 重置账号服务的回调函数
     *
     * @param result 返回码
     */
    public static void onAccountResetProc(int result) {
        Logger.i(TAG, "onAccountResetProc, result is - " + result);
        EventBus.getDefault().post(new ApolloAccountResetEvent(result));
    }

    /**
     * Called by ApolloManager.initApolloOnCreate after the data listener has been installed.
     */
    public static native void initAccountService();




    /**
     * 连接成功的回调函数
     *
     * @param serviceId  长连接服务Id
     * @param sessionType 票据类型
     */
    public static void onConnectProc(int serviceId, int sessionType) {
        // Like the connection callbacks below, this logs sessionType before serviceId and posts
        // one event carrying both values unchanged.
        Logger.d(TAG, "onConnectProc - " + sessionType + " type = "+serviceId);
        EventBus.getDefault().post(new ApolloConnectedEvent(serviceId,sessionType));
    }

    /**
     * 重连成功的回调函数
     *
     * @param serviceId  长连接服务Id
     * @param sessionType 票据类型
     */
    public static void onReConnectProc(int serviceId, int sessionType) {
        Logger.d(TAG, "onReConnectProc - " + sessionType + " type = "+serviceId);
        EventBus.getDefault().post(new ApolloReConnectEvent(serviceId,sessionType));
    }

    /**
     * 连接断开的回调函数
     *
     * @param serviceId  长连接服务Id
     * @param sessionType 票据类型
     */
    public static void onDisConnectProc(int serviceId, int sessionType) {
        Logger.d(TAG, "onDisConnectProc - " + sessionType + " type = "+serviceId);
        EventBus.getDefault().post(new ApolloDisConnectEvent(serviceId,sessionType));
    }

    /**
     * 连接个数发生改变的回调函数
     *
     * @param serviceId  长连接服务Id
     * @param sessionType 票据类型
     */
    public static void onRouteChangedProc(int serviceId, long sessionType) {
        // Here sessionType is a long, unlike the other connection callbacks, and it is passed to
        // ApolloRouteChangedEvent as is.
        Logger.d(TAG, "onRouteChangedProc - " + sessionType + " type = "+serviceId);
        EventBus.getDefault().post(new ApolloRouteChangedEvent(serviceId,sessionType));
    }

    /**
     * 连接失败的回调函数
     *
     * @param serviceId  长连接服务Id
     * @param sessionType 票据类型
     */
    public static void onConnectorErrorProc(int serviceId, int sessionType) {
        Logger.d(TAG, "onConnectorErrorProc - " + sessionType + " type = "+serviceId);
        EventBus.getDefault().post(new ApolloConnectErrorEvent(serviceId,sessionType));
    }

    /**
     * 收到数据的回调函数
     *
     * @param serviceId  长连接服务Id
     * @param length 通知上来数据长度
     */
    public static void onDataRecvedProc(int serviceId, int length) {
        Logger.d(TAG, "onDataRecvedProc - " + length + " type = "+serviceId);
        // The event carries only serviceId and length; no bytes pass through this callback.
        EventBus.getDefault().post(new ApolloDataRecevdEvent(serviceId,length));
    }

    /**
     * 收到UDP数据的回调函数
     *
     * @param serviceId  长连接服务Id
     * @param length 通知上来数据长度
     */
    public static void onUdpDataRecvedProc(int serviceId, int length) {
        Logger.d(TAG, "onUdpDataRecvedProc - " + length + " type = "+serviceId);
        EventBus.getDefault().post(new ApolloUdpDataRecevdEvent(serviceId,length));
    }


    /**
     * 从C++拿数据的接口
     *
     * @param accountType  长连接服务Id
     * @param dataInfo 读取到的数据
     */
    public static native boolean read(int accountType,ApolloJniBytesDataInfo dataInfo);

    /**
     * 从C++拿UDP数据的接口
     *
     * @param accountType  长连接服务Id
     * @param dataInfo 读取到的数据
     */
    public static native boolean readUdp(int accountType,ApolloJniBytesDataInfo dataInfo);
    /**
     * 处理数据的回调函数
     *
     * @param serviceId  长连接服务Id
     * @param cmdID 命令Id
     */
    public static void onDataReceived(int serviceId,boolean isResponse, byte[] data, int cmdID){
        // The listener is read once into a local variable, so a set to null on another thread
        // between the check and the call cannot cause a NullPointerException.
        NetDataHandleListener listener = getNetDataHandleListener();
        if (listener != null){
            // The listener's fourth parameter is named length but receives cmdID, not a byte
            // count; the payload size comes from the array itself.
            listener.onDataReceived(serviceId,isResponse,data,cmdID);
        }
    }

    //分享结果回调
    public static void onShareNotify(int platformType, int errCode, String desc, String extString)
    {
        // Every share result, success included, is logged at error level; no event is posted.
        Logger.e("ApolloJniUtil", "OnShareNotify - platform: " + platformType +
                "  result:" + errCode + " desc:" + desc + "  extString:" + extString);
    }

    /**
     * This and the group callbacks below take no arguments, only log, and post no event.
     */
    public static void onRelationNotify(){
        Logger.d("ApolloJniUtil", "OnRelationNotify - ");
    }

    public static void onQueryGroupInfoNotify(){
        Logger.d("ApolloJniUtil", "OnQueryGroupInfoNotify - ");
    }

    public static void onCreateWXGroupNotify(){
        Logger.d("ApolloJniUtil", "OnCreateWXGroupNotify - ");
    }

    public static void onJoinWXGroupNotify(){
        Logger.d("ApolloJniUtil", "OnJoinWXGroupNotify - ");
    }

    public static void onBindGroupNotify(){
        Logger.d("ApolloJniUtil", "OnBindGroupNotify - ");
    }

    public static void onUnbindGroupNotify(){
        Logger.d("ApolloJniUtil", "OnUnbindGroupNotify - ");
    }

    public static void onQueryGroupKeyNotify(){
        Logger.d("ApolloJniUtil", "OnQueryGroupKeyNotify - ");
    }

    public static NetDataHandleListener getNetDataHandleListener() {
        return sNetDataHandleListener;
    }
    /**
     * Passing null stops delivery. ApolloManager.destroy clears the listener only when it is still
     * the one ApolloManager installed.
     */
    public static void setNetDataHandleListener(NetDataHandleListener sNetDataHandleListener) {
        ApolloJniUtil.sNetDataHandleListener = sNetDataHandleListener;
    }

    /**
     * 登录的接口
     *
     * @param pid 服务的Id
     */
    public static native void login(int pid);

    /**
     * 登出的接口
     */
    public static native void logout();

    /**
     * 获取token的接口
     *
     * @param pid 服务的Id
     */
    public static native String getToken(int pid);

    /**
     * 获取openId的接口
     *
     */
    public static native String getOpenId();

    /**
     * 获取pf的接口
     *
     */
    public static native String getPf();

    /**
     * 获取pfkey的接口
     *
     */
    public static native String getPfKey();

    /**
     * 获取登录方式的接口
     *
     */
    public static native int getLoginPlatform();

    /**
     * openId from the native getter; when it has none, the last non-empty answer it gave, or "" when
     * there is none (logged out).
     */
    public static String getOpenIdWithCache() {
        // Example: the native getter returns "abc", which is cached and returned; a later empty or
        // null answer still returns "abc"; after onAccountLogoutProc, the same empty answer gives
        // "".
        String openId = getOpenId();
        if (openId != null && openId.length() > 0) {
            sCachedOpenId = openId;
            return openId;
        }
        return sCachedOpenId != null ? sCachedOpenId : "";
    }

    /**
     * Login platform from the native getter; when it answers 0, the last non-zero answer it gave.
     */
    public static int getLoginPlatformWithCache() {
        // Example: the native getter returns 2, which is cached; a later 0 still gives 2; after
        // onAccountLogoutProc it gives 0.
        int platform = getLoginPlatform();
        if (platform != 0) {
            sCachedLoginPlatform = platform;
            return platform;
        }
        return sCachedLoginPlatform;
    }

    /**
     * 获取token的过期时间的接口
     *
     * @param pid 服务的Id
     */
    public static native int getTokenExpireTime(int pid);

    /**
     * 初始化链接信息的接口
     *
     * @param pid 服务的Id
     */
    public static native void createConnectInstance(int pid);

    /**
     * 重置链接信息的接口
     *
     * @param pid 服务的Id
     */
    public static native void resetRelease(int pid);

    /**
     * 销毁链接信息的接口
     *
     * @param pid 服务的Id
     */
    public static native void destroyConnectInstance(int pid);

    /**
     * 链接长连接的接口
     *
     * @param serviceId 服务的Id
     */
    public static native boolean connect(int serviceId, int localPort, int timeoutSeconds, String fileName);

    /**
     * 链接长连接的接口 (0 主服务, 1 dir 服务); the native connect does the work.
     */
    public static boolean connectSvr(int serviceId, int loginPlatform, int timeoutSeconds, String url) {
        // The arguments map by position: loginPlatform goes into connect's localPort and url into
        // fileName.
        return connect(serviceId, loginPlatform, timeoutSeconds, url);
    }

    /**
     * 断开长连接的接口
     *
     * @param pid 服务的Id
     */
    public static native boolean disconnect(int pid);

    /**
     * 查询长链接状态的接口
     *
     * @param pid 服务的Id
     */
    public static native boolean isConnected(int pid);

    /**
     * 判断是否已经准备就绪的接口
     */
    public static native boolean isTokenValidate();

    /**
     * ime安全数据的上报接口
     *
     * @param pid 服务的Id
     */
    public static native int reportAccessToken(String token, int pid);

    /**
     * 告诉C++使用哪种方式写数据到服务端
     *
     * @param type
     * @param data
     * @param length
     */
    public static native boolean write(int type,byte[] data, int length);

    public static native boolean writeUdp(int type,byte[] data, int length);

    /**
     * 手动更新appInfoTable的接口
     */
    public static native void updateManual();

    /**
     * C++定时读取数据的开关函数
     */
    public static native int startReadDataTimer(int readTimerTimes);

    /**
     * C++定时读取数据的停止函数
     */
    public static native void stopReadDataTimer();

    /**
     * 发给QQ sns
     */
    public static native void sendToQQ(int platformType, String appName, String appDescription, String image_url, String image_path, int contentType);

    /**
     * 发给微信链接 snsVideo snsMusic 的接口
     */
    public static native void sendToWeixinWithUrl(int platformType, String mediaTagName, String messageExt, String messageAction, String title, byte[] thumbData, int wayToShare, String description);

    public static native boolean snsShareQueryMyInfo();
    public static native void snsShareReset();

    /**
     * A holder with public fields for read and readUdp. The two-argument constructor stores the
     * array reference as given, without copying it.
     */
    public static class ApolloJniBytesDataInfo
    {
        public ApolloJniBytesDataInfo()
        {
        }

        public ApolloJniBytesDataInfo(byte[] data,int length)
        {
            this.mData = data;
            this.mLength = length;
        }

        /**
         * mLength is stored separately from mData.length, and nothing in this class keeps the two
         * in step.
         */
        public int mLength;
        public byte[] mData;
    }

    /**
     * ApolloJniUtil.onDataReceived calls this with (serviceId, isResponse, data, cmdID) in that
     * order.
     */
    public interface NetDataHandleListener{
        void onDataReceived(int type, boolean flag, byte[] data, int length);
    }
}
