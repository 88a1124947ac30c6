/*
 * Receives the intents a BaseWXEntryActivity forwards, passes them to the shared WX API object and
 * turns the onReq and onResp callbacks into one JSON string for the game. handleIntent first
 * checks for a transaction that must be handed to an external package. It then copies platformId,
 * messageExt and the card list from the extras into fields before calling the WX API, because the
 * callbacks read those fields. Each callback reopens the game's start activity and finishes the
 * entry activity. When the native side reports MSDK ready, the JSON goes to WXSdk; otherwise it
 * rides on the launch intent as the WX_EVENT_TYPE and WX_EVENT_DATA extras.
 */
package com.tencent.msdk.weixin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.tools.ChannelUtil;
import com.tencent.msdk.sdkwrapper.wx.WXSdk;
import com.tencent.msdk.tools.HexUtil;
import com.tencent.msdk.tools.MD5Util;
import com.tencent.msdk.tools.T;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntry implements IWXAPIEventHandler {
    /**
     * Values put in WX_EVENT_TYPE so the launched activity can tell a deferred request (1) from a
     * deferred response (2); WX_EVENT_DATA carries the matching JSON.
     */
    public static final int WX_EVENT_REQ        = 1;
    public static final int WX_EVENT_RESP       = 2;
    public static final String WX_EVENT_DATA    = "wx_event_data";
    public static final String WX_EVENT_TYPE    = "wx_event_type";

    /**
     * Holds the forwarded intent after a matching signature check; it is the same object as the
     * incoming intent, modified in place.
     */
    public static Intent activityIntent;

    private String platformId;
    private String messageExt;
    private String wx_card_list;
    private BaseWXEntryActivity wxEntryActivity;
    /**
     * Shared by onReq and onResp and never cleared, so keys from an earlier callback on the same
     * instance stay in the JSON unless overwritten.
     */
    private JSONObject transpatentData = new JSONObject();

    /**
     * Implemented in native code; its answer chooses between dispatching the data at once through
     * WXSdk and deferring it to the launched activity.
     */
    public native static boolean isMSDKInited();

    public WXEntry(BaseWXEntryActivity wxEntryActivity) {
        this.wxEntryActivity = wxEntryActivity;
    }

    public void handleIntent(Intent src_intent){
        MLog.i("WXEntry handleIntent");
        if (src_intent != null) {
            try {
                // Starts empty so the prefix check is skipped when there are no extras;
                // getStringExtra can still return null, hence the null test below.
                String transacionString = "";
                if (src_intent.getExtras() != null) {
                    transacionString = src_intent.getStringExtra("_wxapi_baseresp_transaction");
                    MLog.i("WXEntryActivity _wxapi_baseresp_transaction:" + transacionString);
                }
                // Forwarding happens only when the first signing certificate of the package
                // com.tencent.gamestick hashes to one of two fixed MD5 values, compared
                // case-insensitively as hex.
                if (transacionString != null && transacionString.startsWith("gamestick_launch")) {
                    // 游戏棒
                    final PackageInfo appInfo = this.wxEntryActivity.getPackageManager().getPackageInfo("com.tencent.gamestick", PackageManager.GET_SIGNATURES | PackageManager.GET_PERMISSIONS);
                    if (appInfo != null && appInfo.signatures.length > 0) {
                        // Only the first signature is hashed: its bytes go through MD5 and then
                        // into an uppercase-or-lowercase-agnostic hex string for the comparison
                        // below.
                        final String certMd5 = HexUtil.bytes2HexStr(MD5Util.encode(appInfo.signatures[0].toByteArray()));
                        MLog.i("certMd5=" + certMd5);
                        final String certMd5Yiming = "7CC749CFC0FB5677E6ABA342EDBDBA5A";
                        final String certMd5ZhuoYing = "00B1208638DE0FCD3E920886D658DAF6";
                        if (certMd5Yiming.equalsIgnoreCase(certMd5) || certMd5ZhuoYing.equalsIgnoreCase(certMd5)) {
                            MLog.i("certMd5 is match");
                            activityIntent = src_intent;
                            // Clearing the component and setting action and package turn the
                            // incoming intent into an implicit intent aimed at that package, with
                            // this app's package name added as AuthPackageName.
                            activityIntent.setComponent(null);
                            activityIntent.setAction("com.tencent.gamestick.wxtransactionac");
                            activityIntent.putExtra("AuthPackageName", wxEntryActivity.getPackageName());
                            activityIntent.setPackage("com.tencent.gamestick");
                            wxEntryActivity.startActivityForResult(activityIntent, 1);
                            wxEntryActivity.finish();
                            return;
                        }
                    }
                }
            } catch (Exception ex) {
                MLog.e(ex);
                return;
            }
        }
        boolean result;
        try {
            if (src_intent != null) {
                if (src_intent.getExtras() != null) {
                    Bundle bundle = src_intent.getExtras();
                    // Saved before handleIntent because the WX API calls back into onReq or onResp
                    // with this object, and those copy the fields into the JSON.
                    this.platformId = bundle.getString("platformId");
                    this.messageExt = bundle.getString("messageExt");
                    this.wx_card_list = bundle.getString("_wxapi_add_card_to_wx_card_list");
                }
            }
            // Created lazily on the shared MSDKEnv instance with the game's WX app id and
            // registered once, so later entries reuse the same API object.
            if (MSDKEnv.getInstance().wxApi == null) {
                MSDKEnv.getInstance().wxApi = WXAPIFactory.createWXAPI(wxEntryActivity, MSDKEnv.getInstance().gameInfo.wxAppId);
                MSDKEnv.getInstance().wxApi.registerApp(MSDKEnv.getInstance().gameInfo.wxAppId);
            }
            result = MSDKEnv.getInstance().wxApi.handleIntent(src_intent, this);
        } catch (Exception ex) {
            MLog.e(ex);
            return;
        }
        // When the WX API does not recognise the intent, the game's start activity is opened and
        // this activity finished. The target is chosen as in the callbacks: the class from
        // getMSDKStartActivity if set, otherwise the package's launch intent.
        if (!result) {
            MLog.e("WX API can not handle this Intent!");
            Intent launchIntent;
            if (wxEntryActivity.getMSDKStartActivity() != null) {
            	MLog.i("Use game's startActivity:" + wxEntryActivity.getMSDKStartActivity().toString());
            	launchIntent = new Intent(wxEntryActivity, wxEntryActivity.getMSDKStartActivity());
            }else{
            	launchIntent = wxEntryActivity.getPackageManager().getLaunchIntentForPackage(wxEntryActivity.getPackageName());
            }
            if (launchIntent != null) {
                // setFlags replaces any flags the intent already had with NEW_TASK, and SINGLE_TOP
                // is then added on top.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                wxEntryActivity.startActivity(launchIntent);
            } else {
                MLog.e("Get Launch Intent is null!");
            }
            wxEntryActivity.finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        MLog.i("onReq");
        // When T.ckIsEmpty reports the openId, it is replaced by "" before being put in the JSON.
        if (T.ckIsEmpty(req.openId)) {
            MLog.i("wx req openId is null");
            req.openId = "";

        } else {
            MLog.i("wx req openId is " + req.openId);
        }
        try {
            transpatentData.put("wx_callback", "onReq");
            transpatentData.put("platformId", this.platformId);
            transpatentData.put("wx_transaction", req.transaction);
            transpatentData.put("wx_openId", req.openId);
            // A request is reported as success with msdk_errCode 0; onResp fills this key from
            // toMSDKFlag instead.
            transpatentData.put("msdk_errCode", 0);

            // A launch from WX gets a fixed media tag. A shown message takes its messageExt from
            // the message itself, falling back to the messageExt saved from the intent extras when
            // the message's own is empty.
            if (req instanceof LaunchFromWX.Req) {
                MLog.i("req is LaunchFromWX.Req");
                transpatentData.put("wx_mediaTagName", "wgWXGameRecommend");
                LaunchFromWX.Req lau_req = (LaunchFromWX.Req)req;
                transpatentData.put("messageExt", lau_req.messageExt);
                transpatentData.put("country", lau_req.country);
                transpatentData.put("lang", lau_req.lang);
            }
            else if (req instanceof ShowMessageFromWX.Req) {
                MLog.i("req is ShowMessageFromWX.Req");
                ShowMessageFromWX.Req show_req = (ShowMessageFromWX.Req)req;
                // Only a WXAppExtendObject carries a media tag name; another or missing media type
                // leaves wx_mediaTagName unset.
                WXAppExtendObject extendObj = show_req.message.mediaObject instanceof WXAppExtendObject ? (WXAppExtendObject)show_req.message.mediaObject : null;
                String mediaTagName = extendObj != null ? extendObj.extInfo : null;
                transpatentData.put("wx_mediaTagName", mediaTagName);
                WXMediaMessage mediaMsg = show_req.message;
                transpatentData.put("country", show_req.country);
                transpatentData.put("lang", show_req.lang);
                if (!T.ckIsEmpty(mediaMsg.messageExt)) {
                    transpatentData.put("messageExt", mediaMsg.messageExt);
                } else {
                    transpatentData.put("messageExt", this.messageExt);
                }
            }
        }
        catch (JSONException ex) {
            MLog.e(ex);
        }
        MLog.i("WeiXin data: " + transpatentData.toString());
        ChannelUtil.setPlatformId("wechat");        
        // The launch target is picked the same way in every method here: the game's declared start
        // activity, else the package's launch intent.
        Intent intent = null;
        if (wxEntryActivity.getMSDKStartActivity() != null) {
        	MLog.i("Use game's startActivity:" + wxEntryActivity.getMSDKStartActivity().toString());
        	intent = new Intent(wxEntryActivity, wxEntryActivity.getMSDKStartActivity());
        }else{
        	intent = wxEntryActivity.getPackageManager().getLaunchIntentForPackage(wxEntryActivity.getPackageName());
        }
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // In the ready branch, the game is started and this activity finished before the JSON goes
        // to WXSdk.platformReqEvent. In the other branch, the JSON travels only on the launch
        // intent, so nothing is delivered when no launch intent exists.
        if (WXEntry.isMSDKInited()) {
            if (intent != null) {
                this.wxEntryActivity.startActivity(intent);
            } else {
                MLog.e("Get Launch Intent is null!");
            }
            wxEntryActivity.finish();
            WXSdk.platformReqEvent(transpatentData.toString());
        } else {
            MLog.i("MSDK is not init, would call back in WGPlatform.handleCallback()");
            if (intent != null) {
                intent.putExtra(WX_EVENT_TYPE, WX_EVENT_REQ);
                intent.putExtra(WX_EVENT_DATA, transpatentData.toString());
                this.wxEntryActivity.startActivity(intent);
            } else {
                MLog.e("Get Launch Intent is null!");
            }
            wxEntryActivity.finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        MLog.i("onResp");
        Intent intent = null;
        if (wxEntryActivity.getMSDKStartActivity() != null) {
        	MLog.i("Use game's startActivity:" + wxEntryActivity.getMSDKStartActivity().toString());
        	intent = new Intent(wxEntryActivity, wxEntryActivity.getMSDKStartActivity());
        }else{
        	intent = wxEntryActivity.getPackageManager().getLaunchIntentForPackage(wxEntryActivity.getPackageName());
        }
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MLog.i("getComponent" + intent.getComponent().flattenToString());
        }
        try {
            transpatentData.put("wx_callback", "onResp");
            transpatentData.put("platformId", this.platformId);
            // wx_errCode keeps the raw code as a string, while msdk_errCode holds the mapped value
            // from toMSDKFlag.
            transpatentData.put("wx_errCode", String.valueOf(resp.errCode));
            transpatentData.put("msdk_errCode", this.toMSDKFlag(resp.errCode));
            transpatentData.put("wx_errStr", resp.errStr);
            transpatentData.put("wx_transaction", resp.transaction);
            transpatentData.put("wx_openId", resp.openId);
            MLog.i("wx transaction: " + resp.transaction);
            
            // Only an auth response adds a code, country and lang. Type 19 is read as a
            // mini-program launch response and type 26 as an open-business-view response, matching
            // the casts below.
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp sendResp = (SendAuth.Resp)resp;
                MLog.i("code: " + sendResp.code);
                transpatentData.put("wx_code", sendResp.code);
                transpatentData.put("country", sendResp.country);
                transpatentData.put("lang", sendResp.lang);
            } else if (resp.getType() == 19) {
            	WXLaunchMiniProgram.Resp launchResp = (WXLaunchMiniProgram.Resp) resp;
                String extraData = launchResp.extMsg;
                transpatentData.put("wx_errCode", extraData);
                MLog.i("launch miniapp  " + extraData);
            }
            if(resp.getType() == 26){
                WXOpenBusinessView.Resp openResp  = (WXOpenBusinessView.Resp) resp;
                transpatentData.put("businessType", openResp.businessType);
                transpatentData.put("businessExt", openResp.extMsg);
                // For type 26, the transaction is replaced with the fixed name OpenBusinessView,
                // whatever the response carried.
                transpatentData.put("wx_transaction", "OpenBusinessView");
            }

            String add_transaction = "wechatAddCardToWXCardPackage";
            // The card list saved from the intent extras is added only for this exact transaction
            // name.
            if (add_transaction.equals(resp.transaction)) {
                transpatentData.put("_wxapi_add_card_to_wx_card_list", this.wx_card_list);
            }
        }
        catch (JSONException ex) {
            MLog.e(ex);
        }
        MLog.i("WeiXin data: " + transpatentData.toString());
        if (WXEntry.isMSDKInited()) {
            // A msdkwebpage transaction finishes the entry activity without reopening the game,
            // but the JSON still goes to WXSdk.platformRespEvent. This check exists only in the
            // ready branch; when MSDK is not ready, the game is launched for every transaction to
            // carry the deferred data.
            if (! "msdkwebpage".equals(resp.transaction)){
                if (intent != null) {
                    this.wxEntryActivity.startActivity(intent);
                } else {
                    MLog.e("Get Launch Intent is null!");
                }
            }
            wxEntryActivity.finish();
            WXSdk.platformRespEvent(transpatentData.toString());
        } else {
            MLog.i("MSDK is not init, would call back in WGPlatform.handleCallback()");
            if (intent != null) {
                intent.putExtra(WX_EVENT_TYPE, WX_EVENT_RESP);
                intent.putExtra(WX_EVENT_DATA, transpatentData.toString());
                this.wxEntryActivity.startActivity(intent);
            } else {
                MLog.e("Get Launch Intent is null!");
            }
            wxEntryActivity.finish();
        }
    }

    /**
     * Maps WX error codes to MSDK flags: ERR_OK gives 0, ERR_USER_CANCEL gives 2002 and
     * ERR_AUTH_DENIED gives 2003. Any other code gives 2004.
     */
    int toMSDKFlag(int code) {
        switch (code) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return 2003;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return 2002;
            case BaseResp.ErrCode.ERR_OK:
                return 0;
            default:
                return 2004;
        }
    }

}
