/*
 * Handles WX API entry intents for a BaseWXEntryActivity through the WeGame singleton and passes
 * each request or response to the game as plain intent extras rather than JSON. onCreate and
 * onNewIntent run the same three steps in order: log the extras; copy platformId, the message ext
 * and the card list into fields; then create and register a fresh API object and hand it the
 * intent. The API calls back into onReq or onResp. These read those fields, start the game
 * activity with NEW_TASK and SINGLE_TOP, and finish the entry activity.
 */
package com.tencent.msdk.weixin;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;

public class WXEntryPrior implements IWXAPIEventHandler
{

	private BaseWXEntryActivity wxEntryActivity;

	private String platformId;
	private String messageExt;
	private String wx_card_list;

	public WXEntryPrior(BaseWXEntryActivity wxEntryActivity)
	{
		this.wxEntryActivity = wxEntryActivity;
	}

	/**
	 * The tag uses BaseWXEntryActivity's class name, so log lines from this class appear under the
	 * activity's tag.
	 */
	private static final String TAG = BaseWXEntryActivity.class.getName();

	public void onCreate(Intent intent)
	{
		Logger.d(TAG, "onCreate");
		TestPlatform(intent);
		setPlatformInfo(intent);
		initEntry(intent);
	}

	/**
	 * Same order as onCreate: setPlatformInfo must run before initEntry, since the callbacks
	 * triggered by initEntry read the fields it sets.
	 */
	protected void onNewIntent(Intent intent)
	{
		Logger.d(TAG, "onNewIntent");
		TestPlatform(intent);
		setPlatformInfo(intent);
		initEntry(intent);
	}

	/**
	 * Only logs. It returns early on a null intent or missing extras, otherwise dumps the intent,
	 * and changes no state.
	 */
	private void TestPlatform(Intent intent)
	{
		Logger.d(TAG, "TestPlatform");
		if (null == intent)
		{
			Logger.d(TAG, "wx intent is NULL");
			return;
		}

		try
		{
			Bundle bundle = intent.getExtras();
			if (null == bundle)
			{
				Logger.d(TAG, "wx getExtras is NULL");
				return;
			}
			Logger.d(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Logger.d(TAG, "intent content end");
	}

	private void setPlatformInfo(Intent intent)
	{
		Logger.d(TAG, "setPlatformInfo");
		try
		{
			if (intent != null)
			{
				if (intent.getExtras() != null)
				{
					Bundle bundle = intent.getExtras();
					this.platformId = bundle.getString("platformId");
					// The message ext comes from _wxobject_message_ext, not from a messageExt
					// extra; onReq uses it when a shown message has none of its own. Fields keep
					// their old values when a new intent has no extras.
					this.messageExt = bundle.getString("_wxobject_message_ext");
					this.wx_card_list = bundle.getString("_wxapi_add_card_to_wx_card_list");
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void initEntry(Intent wxEtryIntent)
	{
		Logger.d(TAG, "initEntry");
		// A new API object is created and registered on every call, replacing the one held by
		// WeGame; the third argument asks the API to check the app signature.
		WeGame.getInstance().api = WXAPIFactory.createWXAPI(wxEntryActivity, WeGame.getInstance().wx_appid, true);
		WeGame.getInstance().api.registerApp(WeGame.getInstance().wx_appid);
		try
		{
			boolean result = WeGame.getInstance().api.handleIntent(wxEtryIntent, this);
			// Unrecognised intents reopen the game and finish this activity. An exception,
			// including one from building or starting the launch intent, is printed and leaves
			// this activity unfinished.
			if (!result)
			{
				Logger.w("IWXAPI can not handle this Intent.");
				Intent intent;
				if (wxEntryActivity.getMSDKStartActivity() != null)
				{
					Logger.d("Use game's startActivity:" + wxEntryActivity.getMSDKStartActivity().toString());
					intent = new Intent(wxEntryActivity, wxEntryActivity.getMSDKStartActivity());
				}
				else
				{
					intent = wxEntryActivity.getPackageManager().getLaunchIntentForPackage(wxEntryActivity.getPackageName());
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				wxEntryActivity.startActivity(intent);
				wxEntryActivity.finish();
			}
			else
			{
				Logger.d(wxEtryIntent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onReq(BaseReq req)
	{
		Logger.d(TAG, "onReq");
		if (null == req.openId)
		{
			Logger.d("OpenID Null");
		}
		else if ("".equals(req.openId))
		{
			Logger.d("OpenID is empty");
		}
		else
		{
			Logger.d("OpenID : " + req.openId);
		}

		// Only null is replaced; an empty openId is passed through as is.
		if (null == req.openId)
		{
			req.openId = "";
		}
		Intent intent;
		if (wxEntryActivity.getMSDKStartActivity() != null)
		{
			Logger.d("Use game's startActivity:" + wxEntryActivity.getMSDKStartActivity().toString());
			intent = new Intent(wxEntryActivity, wxEntryActivity.getMSDKStartActivity());
		}
		else
		{
			intent = wxEntryActivity.getPackageManager().getLaunchIntentForPackage(wxEntryActivity.getPackageName());
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Each value is a separate extra. For every request type, wx_transaction, wx_openId and
		// platformId are added after the type-specific ones.
		intent.putExtra("wx_callback", "onReq");

		Logger.d("onReq" + this.messageExt);

		if (req instanceof LaunchFromWX.Req)
		{
			intent.putExtra("wx_mediaTagName", "wgWXGameRecommend");
			LaunchFromWX.Req lau_req = (LaunchFromWX.Req) req;
			intent.putExtra("messageExt", lau_req.messageExt);
			intent.putExtra("country", lau_req.country);
			intent.putExtra("lang", lau_req.lang);
		}
		else if (req instanceof ShowMessageFromWX.Req)
		{
			ShowMessageFromWX.Req show_req = (ShowMessageFromWX.Req) req;
			WXAppExtendObject extendObj = show_req.message.mediaObject instanceof WXAppExtendObject ? (WXAppExtendObject) show_req.message.mediaObject : null;
			String mediaTagName = extendObj != null ? extendObj.extInfo : null;
			intent.putExtra("wx_mediaTagName", mediaTagName);

			WXMediaMessage mediaMsg = show_req.message;
			intent.putExtra("country", show_req.country);
			intent.putExtra("lang", show_req.lang);

			Logger.d("mediaMsg.messageExt" + mediaMsg.messageExt);

			// A shown message's own messageExt wins; when it is empty, the one saved from the
			// entry intent's extras is used.
			if (T.ckIsEmpty(mediaMsg.messageExt))
			{
				intent.putExtra("messageExt", this.messageExt);
			}
			else
			{
				intent.putExtra("messageExt", mediaMsg.messageExt);
			}

		}

		intent.putExtra("wx_transaction", req.transaction);

		intent.putExtra("wx_openId", req.openId);

		intent.putExtra("platformId", this.platformId);

		Logger.d("打印最终给msdk 的intent ---- s\n");

		Logger.d(intent);

		Logger.d("打印最终给msdk 的intent ---- e\n");

		wxEntryActivity.startActivity(intent);
		wxEntryActivity.finish();
	}

	@Override
	public void onResp(BaseResp resp)
	{
		Logger.d(TAG, "onResp");
		try
		{
			Intent intent;
			if (wxEntryActivity.getMSDKStartActivity() != null)
			{
				Logger.d("Use game's startActivity:" + wxEntryActivity.getMSDKStartActivity().toString());
				intent = new Intent(wxEntryActivity, wxEntryActivity.getMSDKStartActivity());
			}
			else
			{
				intent = wxEntryActivity.getPackageManager().getLaunchIntentForPackage(wxEntryActivity.getPackageName());
			}

			// The start activity's class is loaded by name and a new explicit intent is built from
			// it, so only the component of the chosen intent is kept. A ClassNotFoundException is
			// printed, and then neither is the game launched nor is this activity finished.
			Class<?> gameClass = Class.forName(intent.getComponent().getClassName());
			Intent activityIntent = new Intent(wxEntryActivity, gameClass);

			activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			Logger.d("getComponent" + intent.getComponent().flattenToString());
			Logger.d("getComponent" + intent.getComponent().getClassName());

			activityIntent.putExtra("wx_callback", "onResp");
			// Unlike the JSON path, wx_errCode stays an int here, and the response type is passed
			// separately as wx_respType.
			activityIntent.putExtra("wx_errCode", resp.errCode);
			activityIntent.putExtra("wx_errStr", resp.errStr);
			activityIntent.putExtra("wx_respType", resp.getType());
			activityIntent.putExtra("wx_transaction", resp.transaction);
			activityIntent.putExtra("wx_openId", resp.openId);

			activityIntent.putExtra("platformId", this.platformId);

			if (resp instanceof SendAuth.Resp)
			{
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				Logger.d("code: " + sendResp.code);
				// The auth code travels as wx_token. A type 19 response, cast to a mini-program
				// launch response, passes its extMsg as wx_extraData instead.
				activityIntent.putExtra("wx_token", sendResp.code);
			}
			else if (resp.getType() == 19)
			{
				WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
				String extraData = launchMiniProResp.extMsg;
				activityIntent.putExtra("wx_extraData", extraData);
				Logger.d("wx_extraData: " + extraData);
			}

			String add_transaction = "wechatAddCardToWXCardPackage";
			if (add_transaction.equals(resp.transaction))
			{
				// The extra key written here has no leading underscore, unlike the key the card
				// list was read from in setPlatformInfo.
				activityIntent.putExtra("wxapi_add_card_to_wx_card_list", this.wx_card_list);
			}

			// For msdkwebpage the game is not reopened, but this activity still finishes.
			if (!"msdkwebpage".equals(resp.transaction))
			{
				wxEntryActivity.startActivity(activityIntent);
			}
			wxEntryActivity.finish();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
