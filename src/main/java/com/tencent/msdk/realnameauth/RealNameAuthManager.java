/*
 * Runs one real-name check per StartRealNameAuth call and reports its result to the game's
 * RealNameAuthListener on the main thread. The start call stores the game's parameters in this
 * singleton and posts MSG_START. The main-thread handler then reads extInfo, builds a
 * CloudParameters from its "prajnaExt" and, by showType, opens the high-risk image dialog, an
 * in-process web page or the native view. Web page clicks and closes come back through
 * webWebEventLisenter into OnWebRealNameAuthNotify. Every result reaches the listener through a
 * MSG_CALLBACK post, so the listener always runs on the main looper. These steps share the stored
 * parameters and clickButton, so a new start replaces them for any flow still running.
 */
package com.tencent.msdk.realnameauth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.msdk.realnameauth.model.CloudParameters;
import com.tencent.msdk.realnameauth.tool.PluginUtil;
import com.tencent.msdk.sdkwrapper.realname.RealNameWrapper;
import com.tencent.msdk.webviewx.api.MSDKWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthManager {
    public static final int FLAG_NETWORK_ERROR = -1;
    public static final int FLAG_MSDK_SERVER_ERROR = -2;
    public static final int FLAG_CLOSE_BY_USER = -3;
    public static final int FLAG_SUCCEED = 0;
    public static final int FLAG_IMAGEDIALOG_INIT_FAIL = -3;

    private static final int MSG_START = 1;
    private static final int MSG_CALLBACK = 2;

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile RealNameAuthManager instance = null;
    // call back to game
    private RealNameAuthListener realNameAuthListener;

    /**
     * judge user have clicked button
     */
    private boolean clickButton = false;

    /**
     * parameters from game
     */
    private String openid;
    private String accesstoken;
    private String nickName;
    private String extInfo;
    private int platform;
    /**
     * Public so ConfigRequest can read it through getInstance(). It is replaced on each
     * StartRealNameAuth and used to build the image dialog and to init the web view.
     */
    public Activity activity = null;

    /**
     * real name auth for serial number
     */
    private String mSerialNumber = "";

    private RealNameAuthManager() {
    }

    public static RealNameAuthManager getInstance() {
        if (instance == null) {
            synchronized (RealNameAuthManager.class) {
                if (instance == null) {
                    instance = new RealNameAuthManager();
                }
            }
        }

        return instance;
    }

    /**
     * Can be called from any thread: it only stores the parameters and resets clickButton, then
     * posts MSG_START so the real work runs in startRealNameProcessInMainThread on the main
     * looper. The fields must be stored before the post, because the handler reads them when the
     * message is handled.
     */
    public void StartRealNameAuth(Activity act, int platform, String openId, String accessToken, String nickName, String exInfo, RealNameAuthListener realNameAuthListener) {
        PluginUtil.logDebug("StartRealNameAuth");
        this.realNameAuthListener = realNameAuthListener;
        this.activity = act;
        clickButton = false;
        this.platform = platform;
        this.openid = openId;
        this.accesstoken = accessToken;
        this.nickName = nickName;
        this.extInfo = exInfo;

        if (mainHandler != null) {
            Message message = mainHandler.obtainMessage();
            message.what = MSG_START;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * Called with the web view's close message. An empty message means close button 0 was pressed
     * or no message was set; it reports 6 if a button was clicked and sends FLAG_CLOSE_BY_USER to
     * the game.
     */
    public void OnWebRealNameAuthNotify(String jsonMsg) {
        if (TextUtils.isEmpty(jsonMsg)) {
            if (clickButton) {
                RealNameWrapper.reportData(6);
            }
            clickButton = false;
            onRealNameAuthNotify(RealNameAuthManager.FLAG_CLOSE_BY_USER, "");
            return;
        }

        try {
            JSONObject json = new JSONObject(jsonMsg);
            // A message without "flag" reads as 0 and a missing "desc" as an empty string, so the
            // message {} reaches the game as success with an empty id.
            int flag = json.optInt("flag");
            String realNameId = json.optString("desc");
            // Only a close that follows a button click reports 7 for flag 0 or 8 for any other
            // flag. clickButton is then reset, so a later close without a click reports nothing.
            if (clickButton) {
                if (flag == 0)
                    RealNameWrapper.reportData(7);
                else
                    RealNameWrapper.reportData(8);
                clickButton = false;
            }
            onRealNameAuthNotify(flag, realNameId);
        } catch (Exception e) {
            // Malformed JSON is only logged; no MSG_CALLBACK is posted for it.
            e.printStackTrace();
        }
    }

    /**
     * callback to game
     *
     * @param flag :error flag
     * @param desc :error message
     */
    public void onRealNameAuthNotify(int flag, String desc) {
        // Posting instead of calling the listener directly lets the dialog, web and parse paths
        // report from any thread, while the game hears only on the main looper. The flag travels
        // in arg1 and desc in obj.
        if (mainHandler != null) {
            Message message = mainHandler.obtainMessage();
            message.what = MSG_CALLBACK;
            message.arg1 = flag;
            message.obj = desc;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * Handed to MSDKWeb for each opened page. OnClose forwards the page's close message, and
     * OnClick sets clickButton before choosing the close message.
     */
    private MSDKWeb.WebEventLisenter webWebEventLisenter = new MSDKWeb.WebEventLisenter() {
        @Override
        public void OnClose(String jsonMsg) {
            OnWebRealNameAuthNotify(jsonMsg);
        }

        @Override
        public void OnClick(int buttonId) {
            clickButton = true;
            switch (buttonId) {
                case 0:
                    // Button 0 clears any message already set; an empty close message is what
                    // OnWebRealNameAuthNotify maps to FLAG_CLOSE_BY_USER.
                    MSDKWeb.setCloseMsg("");
                    MSDKWeb.closeWeb();
                    break;
                case 1:
                    // Button 1 writes the cancel message only when none is set, so a message
                    // already set keeps priority. If this message comes back through OnClose, the
                    // game gets flag -3 with desc "real name auth user cancel", and 8 is reported.
                    if (TextUtils.isEmpty(MSDKWeb.getCloseMsg())) {
                        MSDKWeb.setCloseMsg("{\"flag\":-3,\"desc\":\"real name auth user cancel\"}");
                    }
                    MSDKWeb.closeWeb();
                    break;
                case 2:
                    // Button 2 likewise writes a flag-0 message only when none is set, which
                    // OnWebRealNameAuthNotify turns into FLAG_SUCCEED with an empty desc.
                    if (TextUtils.isEmpty(MSDKWeb.getCloseMsg())) {
                        MSDKWeb.setCloseMsg("{\"flag\":0}");
                    }
                    MSDKWeb.closeWeb();
                    break;
                default:
                    // Any other id closes without touching the message, so whatever is already set
                    // is reported.
                    MSDKWeb.closeWeb();
                    break;
            }
        }
    };


    /**
     * Created on the main looper, so handleMessage runs there whatever thread posted: MSG_START
     * begins a flow and MSG_CALLBACK delivers a result.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == MSG_CALLBACK) {
                final int flag = msg.arg1;
                String desc = "";
                // A non-String obj gives an empty desc. With no listener set, the result is
                // dropped.
                if (msg.obj != null && msg.obj instanceof String) {
                    desc = (String) msg.obj;
                }

                if (realNameAuthListener != null) {
                    realNameAuthListener.onRealNameAuthFinished(flag, desc);
                }
            } else if (msg.what == MSG_START) {
                startRealNameProcessInMainThread();
            } else {
                PluginUtil.logError("unknown message");
            }


        }
    };

    /**
     * extInfo must be JSON holding "serial_number" and "prajnaExt"; the latter is itself a JSON
     * string parsed by CloudParameters. A missing key or bad JSON ends the flow with FLAG_SUCCEED,
     * so parse failures never block the game. A null extInfo is read as an empty one.
     */
    private void startRealNameProcessInMainThread() {
        PluginUtil.logDebug("startRealNameProcess");

        try {
            PluginUtil.logDebug("startRealNameProcessInMainThread exinfo :" + extInfo);
            JSONObject ret = new JSONObject(extInfo == null ? "" : extInfo);
            mSerialNumber = ret.getString("serial_number");
            String cloudList = ret.getString("prajnaExt");
            final CloudParameters parameters = new CloudParameters();
            parameters.parseJsonOnlyBody(cloudList);

            // showType stays 0 when "type" is missing, is not numeric or the JSON is bad, and 0
            // falls into the FLAG_SUCCEED branch. For example, prajnaExt {"type":"2"} with no
            // webview_frame goes to h5RealNameAuth, which then also reports FLAG_SUCCEED.
            if (parameters.showType == 1) {
                // 高危弹窗
                highRiskAuth(parameters);
            } else if (parameters.showType == 2) {
                // H5进程内实名认证
                h5RealNameAuth(parameters);
            } else if (parameters.showType == 3) {
                //旧实名认证
                oldRealNameAuth();
            } else {
                onRealNameAuthNotify(RealNameAuthManager.FLAG_SUCCEED, "");
            }

        } catch (JSONException e) {
            onRealNameAuthNotify(RealNameAuthManager.FLAG_SUCCEED, "");
        }
    }

    /**
     * Shows the image dialog. Its flag 0 opens the web page built from webveiwFrameRet.openurl and
     * the game's identity, without the serial_number parameter that h5RealNameAuth adds, and
     * reports 5. Any other flag goes straight to the game as the result.
     */
    private void highRiskAuth(final CloudParameters parameters) {

        final ImageDialog imageDialog = new ImageDialog(activity, parameters, new ImageDialog.EventCallback() {

            @Override
            public void callback(int flag, String desc) {
                PluginUtil.logDebug("image dialog event flag:" + flag + ", desc:" + desc);
                // flag 0: open the web page
                if (flag == 0) {
                    String url = PluginUtil.getEncodeUrl(parameters.webveiwFrameRet.openurl, platform, openid, accesstoken, nickName);
                    MSDKWeb.init(activity);
                    MSDKWeb.openWebWithConfig(url, parameters.webveiwFrameRet, webWebEventLisenter);
                    RealNameWrapper.reportData(5);
                } else {
                    onRealNameAuthNotify(flag, desc);
                }
            }

        });
        imageDialog.show();
    }

    private void h5RealNameAuth(CloudParameters parameters) {
        // Without a frame or URL there is nothing to show, so the check is reported as passed.
        if (parameters.webveiwFrameRet == null || TextUtils.isEmpty(parameters.webveiwFrameRet.openurl)) {
            onRealNameAuthNotify(RealNameAuthManager.FLAG_SUCCEED, "");
            return;
        }
        String baseUrl = PluginUtil.getEncodeUrl(parameters.webveiwFrameRet.openurl, platform, openid, accesstoken, nickName);
        // The serial number read from extInfo is appended as one more query parameter; for
        // example, serial_number "abc" adds "&serial_number=abc" to the encoded URL.
        String url = baseUrl + "&serial_number=" + mSerialNumber;
        MSDKWeb.init(activity);
        MSDKWeb.openWebWithConfig(url, parameters.webveiwFrameRet, webWebEventLisenter);
        RealNameWrapper.reportData(5);
    }

    /**
     * 旧版 Native 实名认证
     */
    private void oldRealNameAuth() {
        // Posts no result itself, unlike the other branches of startRealNameProcessInMainThread.
        RealNameWrapper.startRealNameNativeView();
    }


}
