/*
 * Shows a real-name verification form inside an MSDK view panel and trades JSON messages with the
 * host through sendEvent and recvEvent. onCreate reads the user name and platform from the start
 * intent, then initRes looks up every resource id by name, wires the click listeners and text
 * watchers, and puts the escaped nickname into the description. Commit checks the agreement box,
 * name, identity type and number, shows a progress dialog and sends a "commit" message. The host
 * replies with "open_result_dialog", which hides the progress and shows a reused result dialog.
 * When Router reports runCppCode false, onCreate, onDestroy and onConfigurationChanged return
 * early.
 */
package com.tencent.msdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.msdk.api.refactor.Router;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.MSDKViewPanel;
import com.tencent.msdk.tools.ResID;
import com.tencent.msdk.tools.T;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Panel activity that implements the recvEvent, getViewName and finishView hooks of MSDKViewPanel;
 * the hardware back key is swallowed, so the screen closes only through the host.
 */
public class NameAuthActivity extends MSDKViewPanel {
	private EditText mName;
	private TextView mIdentityType;
	private EditText mIdentityNum;
	private TextView mProvince;
	private EditText mCity;
	private CheckBox mCheckBox;

	/**
	 * Description whose layout text holds a format placeholder; initRes fills it with the
	 * highlighted nickname.
	 */
	private TextView mDes1;

	//stand for "*" symbol
	private ImageView mNameMust;
	/**
	 * Markers beside each required field, switched between the must, correct and error drawables
	 * by the check methods.
	 */
	private ImageView mIdentityTypeMust;
	private ImageView mIdentityNumMust;
	private ImageView mProvinceMust;

	/**
	 * View and resource ids are resolved by name at runtime in initRes; they stay 0 until then.
	 */
	private int id_agreement;
	private int id_back;
	private int id_commit;

	private int drawable_correct;
	private int drawable_error;
	private int drawable_must;

	/**
	 * Dialog style shared by the agreement dialog and the result dialog.
	 */
	private int style_dialog;

	private Dialog mWebDialog;
	/**
	 * Resolved only when showWebDialog first builds the agreement dialog.
	 */
	private int id_web_dialog_close;

	/**
	 * Parent of the agreement text, resized to three quarters of the screen on creation and on
	 * every configuration change.
	 */
	private View mDialogViewLayout;

	private int id_identity_type;

	/**
	 * The index of the chosen item is stored as the tag of mIdentityType and sent as identity_type
	 * on commit.
	 */
	private String[] mIdentityTypeItems;
	private String[] mProvinceItems;
	/**
	 * Loaded from an int array resource alongside mProvinceItems.
	 */
	private int[] mProvinceIDs;

	private int string_check_name;
	private int string_check_identity;
	private int string_check_identity_type;

	/** record input illegal alerting*/
	private boolean hasShow = false;

	/**
	 * Empty by default so that escaping and formatting in initRes still work when the intent
	 * carries no user name.
	 */
	private String mNickName = "";
	private String mProgressMsg;
	/**
	 * Compared with EPlatform values in initRes to pick the QQ or WeChat platform name.
	 */
	private int platform;

	private int id_province;

	//auth result
	private int id_dialog_close;
	private int id_dialog_tips_qq;
	private int id_dialog_confirm;

	/**
	 * Inflated once in initRes and reused as the content of mResultDialog, so openResultDialog
	 * edits its child views in place before each show.
	 */
	private View dialogView;
	private View mTipsQQ;

	/** Auth result dialog icon and confirm button*/
	private ImageView mImgTips;
	private Button mConfirm;

	private TextView mTips;
	private TextView mTipsDes;

	private int string_success;
	private int string_fail;
	private int string_success_des;
	private int string_tryagain;
	private int string_login;
	private int string_qq;
	private int string_wx;

	private int string_sel_agreement;

	private boolean isRealAuth = false;
	private int drawable_success;
	private int drawable_fail;

	private ProgressDialog mProgressDialog;
	private Dialog mResultDialog;
	private String mQQUrl;

	/**
	 * Runs after each edit of the name field: empty text shows the must marker, otherwise
	 * checkName sets the marker to correct or error and makes it visible again, so the GONE lasts
	 * only until that call.
	 */
	private TextWatcher mNameTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s.toString())) {
				if (mNameMust != null) {
					mNameMust.setImageResource(drawable_must);
					mNameMust.setVisibility(View.VISIBLE);
				}
			} else {
				if (mNameMust != null) {
					mNameMust.setVisibility(View.GONE);
				}
				checkName();
			}
		}
	};

	/**
	 * Same pattern as the name watcher, applied to the identity number field through
	 * checkIdentityNum.
	 */
	private TextWatcher mIdentityNumTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s.toString())) {
				if (mIdentityNumMust != null) {
					mIdentityNumMust.setImageResource(drawable_must);
					mIdentityNumMust.setVisibility(View.VISIBLE);
				}
			} else {
				if (mIdentityNumMust != null) {
					mIdentityNumMust.setVisibility(View.GONE);
				}
				checkIdentityNum();
			}
		}

	};

	/**
	 * Single listener for the form and both dialogs, dispatching on view ids; the web dialog close
	 * id matches only once showWebDialog has resolved it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == id_back) {
				sendReturnGame();
			} else if (v.getId() == id_commit) {
				// commitNameAuth runs synchronously on the UI thread, so the button is re-enabled
				// at once; repeat submits are blocked instead by the progress dialog check in
				// commitNameAuth.
				v.setEnabled(false);
				commitNameAuth();
				v.setEnabled(true);
			} else if (v.getId() == id_agreement) {
				v.setEnabled(false);
				showWebDialog();
				v.setEnabled(true);
			} else if (v.getId() == id_web_dialog_close) {
				if (mWebDialog != null && mWebDialog.isShowing()) {
					mWebDialog.cancel();
				}
			} else if (v.getId() == id_dialog_tips_qq) {
				openCustomerService();
			} else if (v.getId() == id_identity_type) {
				showSelectDialog(mIdentityType, mIdentityTypeItems);
			} else if (v.getId() == id_province) {
				showSelectDialog(mProvince, mProvinceItems);
			} else if (v.getId() == id_dialog_close) {
				// The host is told before the dialog hides, on both the close and the confirm
				// path, so it can act on the result.
				sendCloseResultDialog();
				closeResultDialog();
			} else if (v.getId() == id_dialog_confirm) {
				sendCloseResultDialog();
				closeResultDialog();
			}
		}
	};

	/**
	 * Expects JSON such as {"req_type":"open_result_dialog","auth_result":false,"auth_msg":"..."};
	 * a missing key or bad JSON is logged and shows nothing, and any other req_type is only
	 * logged.
	 */
	@Override
	public void recvEvent(String msg) {

		MLog.i("NameAuthActivity receive " + msg);
		JSONObject req;
		try {
			req = new JSONObject(msg);
			String req_type = req.getString("req_type");
			if ("open_result_dialog".equals(req_type)) {
				String auth_msg = req.getString("auth_msg");
				boolean auth_result = req.getBoolean("auth_result");
				openResultDialog(auth_result, auth_msg);
			} else {
				MLog.e("Receive unknown request type!");
			}
		} catch (JSONException e) {
			MLog.e(e);
		}
	}

	private void sendReturnGame() {
		try {
			JSONObject rsp = new JSONObject();
			rsp.put("req_type", "return_game");
			sendEvent(rsp.toString());
		} catch (JSONException e) {
			MLog.e(e);
		}
	}

	/**
	 * Sends the trimmed name, the index of the chosen identity type and the trimmed number to the
	 * host as one "commit" message.
	 */
	private void sendCommit(String name, int identityType, String identityNum) {
		try {
			JSONObject rsp = new JSONObject();
			rsp.put("req_type", "commit");
			rsp.put("user_name", name);
			rsp.put("identity_type", identityType);
			rsp.put("identity_number", identityNum);
			sendEvent(rsp.toString());
		} catch (JSONException e) {
			MLog.e(e);
		}
	}

	private void sendCloseResultDialog() {
		try {
			JSONObject rsp = new JSONObject();
			rsp.put("req_type", "close_result_dialog");
			sendEvent(rsp.toString());
		} catch (JSONException e) {
			MLog.e(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MLog.i("onCreate");
		super.onCreate(savedInstanceState);

		// Without runCppCode no layout is set and no field is initialised, which is why the other
		// lifecycle callbacks return early under the same test.
		if (!Router.getInstance().runCppCode()) {
			return;
		}

		setContentView(ResID.loadIdentifierResource(getResources(),
				"msdk_name_auth_main", "layout", getPackageName()));

		// Must run before initRes, which uses mNickName and platform; finish() only schedules
		// closing, so initRes still runs afterwards with the default values.
		handlerIntent();

		initRes();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (!Router.getInstance().runCppCode()) {
			return;
		}

		// Cancels both dialogs so they are not left attached to a destroyed activity.
		if (mResultDialog != null) {
			mResultDialog.cancel();
		}
		if (mWebDialog != null && mWebDialog.isShowing()) {
			mWebDialog.cancel();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

        if (!Router.getInstance().runCppCode()) {
            return;
        }

		// Reapplies the three-quarter sizing of the agreement dialog, for example 1080x1920 pixels
		// gives 810x1440; nothing changes before showWebDialog has built it.
		if (mWebDialog != null) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			if (dm != null && mDialogViewLayout != null) {
				int height = dm.heightPixels;
				int width = dm.widthPixels;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 3 / 4, height * 3 / 4);
				mDialogViewLayout.setLayoutParams(params);
			}
		}
	}

	@Override
	public String getViewName() {
		return "view_name_real_name_auth";
	}
	
	@Override
	public void finishView() {
		this.finish();
	}

	@Override
	public void onBackPressed() {
		//ban back
	}

	/**
	 * Reads the "method_start_view" extra as JSON with user_name and platform; a missing intent,
	 * an empty extra or a missing key finishes the activity.
	 */
	private void handlerIntent() {
		Intent intent = getIntent();
		if (null == intent) {
			MLog.e("Start NameAuthActivity error, without Intent data!");
			finish();
			return;
		}

		String data = intent.getStringExtra("method_start_view");
		if (T.ckIsEmpty(data)) {
			MLog.e("Start NameAuthActivity error, start info is empty!");
			finish();
			return;
		}

		try {
			JSONObject infoObj = new JSONObject(data);
			mNickName = infoObj.getString("user_name");
			platform = infoObj.getInt("platform");
		} catch (Exception e) {
			MLog.e(e);
			finish();
		}
	}

	/**
	 * Resolves all ids, drawables, strings and arrays by name through ResID, binds the views of
	 * the form and the result dialog, attaches listeners and watchers, and sets the initial form
	 * state.
	 */
	public void initRes() {
		MLog.i("real name auth activity init Res start");
		int id_name = 0;
		int des1 = 0;

		int id_identity_num = 0;
		int id_city = 0;

		int name_must = 0;
		int identity_type_must = 0;
		int identity_num_must = 0;
		int province_must = 0;

		int id_check_box = 0;

		int identity_type_array = 0;
		int province_array = 0;
		int province_id_array = 0;

		int id_img_tips = 0;
		int id_tips = 0;
		int id_tips_des = 0;

		int progress_msg_id = 0;
		int qq_url_id = 0;

		Resources res = getResources();
		String packeageName = getPackageName();

		id_name = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_name", "id", packeageName);
		id_identity_type = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_identity_type", "id", packeageName);
		id_identity_num = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_identity_num", "id", packeageName);
		id_province = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_province", "id", packeageName);
		id_city = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_city", "id", packeageName);
		des1 = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_des1", "id", packeageName);
		name_must = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_name_must", "id", packeageName);
		identity_type_must = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_identity_type_must", "id", packeageName);
		identity_num_must = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_identity_num_must", "id", packeageName);
		province_must = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_province_must", "id", packeageName);
		id_check_box = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_check_box", "id", packeageName);
		drawable_correct = ResID.loadIdentifierResource(res,
				"msdk_name_auth_correct", "drawable", packeageName);
		drawable_error = ResID.loadIdentifierResource(res,
				"msdk_name_auth_error", "drawable", packeageName);
		drawable_must = ResID.loadIdentifierResource(res,
				"msdk_name_auth_must", "drawable", packeageName);

		drawable_success = ResID.loadIdentifierResource(res,
				"msdk_name_auth_success", "drawable", packeageName);
		drawable_fail = ResID.loadIdentifierResource(res,
				"msdk_name_auth_warning", "drawable", packeageName);

		id_agreement = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_agreement", "id", packeageName);
		id_back = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_back", "id", packeageName);
		id_commit = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_commit", "id", packeageName);

		int layout_dialog = ResID.loadIdentifierResource(res,
				"msdk_name_auth_dialog", "layout", packeageName);
		// Inflated with no parent because the view becomes the content of a Dialog later.
		dialogView = LayoutInflater.from(this).inflate(layout_dialog, null);
		id_dialog_close = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_close", "id", packeageName);
		style_dialog = ResID.loadIdentifierResource(res,
				"ADCustomDialog", "style", packeageName);

		id_img_tips = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_img_tips", "id", packeageName);
		id_tips = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_tips", "id", packeageName);
		id_tips_des = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_tips_des", "id", packeageName);

		id_dialog_tips_qq = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_tips_qq", "id", packeageName);

		id_dialog_confirm = ResID.loadIdentifierResource(res,
				"msdk_name_auth_id_confirm", "id", packeageName);

		// Result dialog widgets are looked up in dialogView, not in the activity layout.
		View close = dialogView.findViewById(id_dialog_close);
		mTipsQQ = dialogView.findViewById(id_dialog_tips_qq);
		mImgTips = (ImageView) dialogView.findViewById(id_img_tips);
		mTips = (TextView) dialogView.findViewById(id_tips);
		mTipsDes = (TextView) dialogView.findViewById(id_tips_des);

		mConfirm = (Button) dialogView.findViewById(id_dialog_confirm);


		mCheckBox = (CheckBox) findViewById(id_check_box);

		mName = (EditText) findViewById(id_name);
		mDes1 = (TextView) findViewById(des1);

		mIdentityType = (TextView) findViewById(id_identity_type);
		mIdentityNum = (EditText) findViewById(id_identity_num);
		mProvince = (TextView) findViewById(id_province);
		mCity = (EditText) findViewById(id_city);

		mNameMust = (ImageView) findViewById(name_must);
		mIdentityTypeMust = (ImageView) findViewById(identity_type_must);
		mIdentityNumMust = (ImageView) findViewById(identity_num_must);
		mProvinceMust = (ImageView) findViewById(province_must);

		TextView agreement = (TextView) findViewById(id_agreement);
		View back = findViewById(id_back);
		View commit = findViewById(id_commit);

		agreement.setOnClickListener(mOnClickListener);
		back.setOnClickListener(mOnClickListener);
		commit.setOnClickListener(mOnClickListener);
		mIdentityType.setOnClickListener(mOnClickListener);
		mProvince.setOnClickListener(mOnClickListener);
		close.setOnClickListener(mOnClickListener);
		mConfirm.setOnClickListener(mOnClickListener);
		mTipsQQ.setOnClickListener(mOnClickListener);

		// Watchers go on after the views are bound; they call checkName and checkIdentityNum,
		// which use the marker views found above.
		mName.addTextChangedListener(mNameTextWatcher);
		mIdentityNum.addTextChangedListener(mIdentityNumTextWatcher);

		identity_type_array = ResID.loadIdentifierResource(res,
				"name_auth_identity_type", "array", packeageName);
		province_array = ResID.loadIdentifierResource(res,
				"name_auth_province", "array", packeageName);
		province_id_array = ResID.loadIdentifierResource(res,
				"name_auth_provinceid", "array", packeageName);

		string_success = ResID.loadIdentifierResource(res,
				"msdk_name_auth_success", "string", packeageName);
		string_fail = ResID.loadIdentifierResource(res,
				"msdk_name_auth_fail", "string", packeageName);
		string_success_des = ResID.loadIdentifierResource(res,
				"msdk_name_auth_success_des", "string", packeageName);
		string_tryagain = ResID.loadIdentifierResource(res,
				"msdk_name_auth_tryagain", "string", packeageName);
		string_login = ResID.loadIdentifierResource(res,
				"msdk_name_auth_login", "string", packeageName);
		string_qq = ResID.loadIdentifierResource(res,
				"msdk_name_auth_plat_qq", "string", packeageName);
		string_wx = ResID.loadIdentifierResource(res,
				"msdk_name_auth_plat_wx", "string", packeageName);

		progress_msg_id = ResID.loadIdentifierResource(res,
				"msdk_name_auth_progress_msg", "string", packeageName);
		qq_url_id = ResID.loadIdentifierResource(res,
				"msdk_name_auth_qq_url", "string", packeageName);
		// Both strings are read once here; openCustomerService and showProgress use these cached
		// values.
		mQQUrl = getResources().getString(qq_url_id);
		mProgressMsg = getResources().getString(progress_msg_id);
		
		string_sel_agreement = ResID.loadIdentifierResource(res,
				"msdk_name_auth_sel_agreement", "string", packeageName);

		string_check_name = ResID.loadIdentifierResource(res,
				"msdk_name_auth_check_name", "string", packeageName);
		
		string_check_identity = ResID.loadIdentifierResource(res,
				"msdk_name_auth_check_name", "string", packeageName);
		
		string_check_identity_type = ResID.loadIdentifierResource(res,
				"msdk_name_auth_check_identity_type", "string", packeageName);
		
		string_check_identity = ResID.loadIdentifierResource(res,
				"msdk_name_auth_check_identity", "string", packeageName);

		mIdentityTypeItems = getResources().getStringArray(identity_type_array);
		mProvinceItems = getResources().getStringArray(province_array);
		mProvinceIDs = getResources().getIntArray(province_id_array);

		// Picks the QQ name for QQ and QQHall and the WeChat name for Weixin; other platforms keep
		// an empty string.
		String loginName = "";
		if (platform == EPlatform.ePlatform_QQ.val()
				|| platform == EPlatform.ePlatform_QQHall.val()) {
			loginName = getResources().getString(string_qq);
		} else if (platform == EPlatform.ePlatform_Weixin.val()) {
			loginName = getResources().getString(string_wx);
		}

		//replace nick name
		String stringReplacement = "<font color='#3997ee'>"
				+ TextUtils.htmlEncode(mNickName) + "</font>";
		if (mDes1.getText() != null) {
			String des = mDes1.getText().toString();
			String str = String.format(des.replace(
					"\n", "<br>"), stringReplacement);
			mDes1.setText(Html.fromHtml(str));
		}
		// Shows item 0 as the default type with a correct marker; the tag stays null, and
		// commitNameAuth then sends 0, which is the index of that same item.
		mIdentityType.setText(mIdentityTypeItems[0]);
		mIdentityTypeMust.setImageResource(drawable_correct);
		MLog.i("real name auth activity init Res end");
	}

	/**
	 * Validates, shows progress and sends the commit; a progress dialog already showing means a
	 * commit is in flight, so the call returns without sending again.
	 */
	private void commitNameAuth() {
		if (!checkField()) {
			MLog.w("input params error");
			return;
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			return;
		}
		showProgress();

		String userName = mName.getEditableText().toString();
		int identityType = 0;
		// The tag holds the index set by showSelectDialog; with no selection made it stays 0.
		if (mIdentityType.getTag() != null) {
			identityType = (Integer) mIdentityType.getTag();
		}
		String identityNumber = mIdentityNum.getEditableText().toString();
		sendCommit(userName != null ? userName.trim() : userName, identityType, identityNumber != null ? identityNumber.trim() : identityNumber);
	}

	/**
	 * Resets hasShow so each attempt can show one toast; the non-short-circuit & runs every check
	 * so all markers update, while only the first failure in order agreement, name, type, number
	 * shows a toast.
	 */
	private boolean checkField() {
		hasShow = false;
		return (checkAgreement() & checkName() & checkIdentityType() & checkIdentityNum());
	}

	private boolean checkAgreement() {
		if (mCheckBox.isChecked()) {
			return true;
		}
		showToast(string_sel_agreement);
		return false;
	}

	/**
	 * Accepts any name with a non-blank trimmed value, so "   " fails; sets the marker to correct
	 * or error and always leaves it visible.
	 */
	private boolean checkName() {
		String name = "";
		if (mName.getEditableText() != null) {
			name = mName.getEditableText().toString();
		}
		mNameMust.setVisibility(View.VISIBLE);
		if(name != null && !TextUtils.isEmpty(name.trim())) {
			mNameMust.setImageResource(drawable_correct);
			return true;
		}
		mNameMust.setImageResource(drawable_error);
		showToast(string_check_name);
		return false;
	}

	/**
	 * Same rule as checkName for the identity number: only whitespace or nothing counts as
	 * missing.
	 */
	private boolean checkIdentityNum() {
		String num = "";
		if (mIdentityNum.getEditableText() != null) {
			num = mIdentityNum.getEditableText().toString();
		}
		mIdentityNumMust.setVisibility(View.VISIBLE);
		if (num != null && !TextUtils.isEmpty(num.trim())) {
			mIdentityNumMust.setImageResource(drawable_correct);
			return true;
		}
		mIdentityNumMust.setImageResource(drawable_error);
		showToast(string_check_identity);
		return false;
	}

	/**
	 * Shows at most one toast until checkField resets hasShow, so errors from the text watchers
	 * are silent once any toast has appeared.
	 */
	private void showToast(int msgId) {
		if (hasShow)
			return;
		try {
			Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_SHORT)
					.show();
			hasShow = true;
		} catch (Resources.NotFoundException e) {
			MLog.e(e);
		}
	}

	/**
	 * Builds the agreement dialog on first use and reuses it afterwards; the agreement text is
	 * loaded from resources once and rendered as HTML.
	 */
	private void showWebDialog() {
		if (mWebDialog == null) {
			mWebDialog = new Dialog(this, style_dialog);
			Resources res = getResources();
			String packeageName = getPackageName();
			int layout_dialog = ResID.loadIdentifierResource(res,
					"msdk_name_auth_web_dialog", "layout", packeageName);
			View dialogView = LayoutInflater.from(this).inflate(layout_dialog,
					null);
			id_web_dialog_close = ResID.loadIdentifierResource(res,
					"msdk_name_auth_webview_close", "id", packeageName);
			int id_dialog_agreement = ResID.loadIdentifierResource(res,
					"msdk_name_auth_agreementview", "id", packeageName);

			View close = dialogView.findViewById(id_web_dialog_close);
			close.setOnClickListener(mOnClickListener);

			TextView agreementTextView = (TextView) dialogView
					.findViewById(id_dialog_agreement);
			if (agreementTextView != null) {
				// The parent of the text view is kept so onConfigurationChanged can resize it
				// later.
				View layout = (View) agreementTextView.getParent();
				mDialogViewLayout = layout;
				String agreement = getFromAssets("msdk_agreement");
				if (!TextUtils.isEmpty(agreement)) {
					agreementTextView.setText(Html.fromHtml(agreement));
				}
			}
			mWebDialog.setContentView(dialogView);

			DisplayMetrics dm = getResources().getDisplayMetrics();
			if (dm != null && mDialogViewLayout != null) {
				int height = dm.heightPixels;
				int width = dm.widthPixels;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 3 / 4, height * 3 / 4);
				mDialogViewLayout.setLayoutParams(params);
			}

		}
		// Showing a dialog on a finishing activity is avoided here, as in the other dialog
		// methods.
		if (!isFinishing()) {
			mWebDialog.show();
		}
	}

	/**
	 * Get String from res/raw, or from assets if no raw resource exists
	 * 
	 * @param str			file name without ".txt"
	 * @return the file content, or "" on error
	 */
	private String getFromAssets(String str) {
		// Looks up a raw resource of that name first and falls back to the assets file name plus
		// ".txt"; lines are joined with no separator, so breaks in the rendered agreement come
		// only from its HTML tags.
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		InputStreamReader inputReader = null;
		BufferedReader bufferReader = null;
		try {
			int id = getResources().getIdentifier(str, "raw", getPackageName());
			if (id == 0) {
				MLog.w(str + ".txt is not add to MSDKLibrary project res/raw");
				inputReader = new InputStreamReader(getResources().getAssets().open(str + ".txt"));
			} else {
				MLog.i(str + ".txt ResId is " + id);
				inputReader = new InputStreamReader(getResources().openRawResource(id));
			}
			bufferReader = new BufferedReader(inputReader);
			String line;

			StringBuilder builder = new StringBuilder();
			while ((line = bufferReader.readLine()) != null) {
				builder.append(line);
			}
			// Any exception while opening or reading falls through to the final return of an empty
			// string, which showWebDialog treats as no agreement text.
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bufferReader != null) {
				try {
					bufferReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * Opens the cached QQ URL with ACTION_VIEW; a failure such as no app to handle it is only
	 * logged.
	 */
	private void openCustomerService() {
		if (TextUtils.isEmpty(mQQUrl)) {
			return;
		}
		try {
			Uri uri = Uri
					.parse(mQQUrl);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			MLog.e(e);
		}
	}

	/**
	 * Uses hide rather than dismiss so the dialog and its content view stay ready for the next
	 * result.
	 */
	private void closeResultDialog() {
		if (mResultDialog != null) {
			mResultDialog.hide();
		}
	}


	/**
	 * Fills the shared result view for success (login button, support link hidden) or failure
	 * (host message, support link shown, retry button), then shows the dialog, created on first
	 * use and not cancelable, so only its close or confirm buttons end it.
	 */
	private void openResultDialog(boolean auth_result, String auth_msg) {
		// Any result ends the wait started by commitNameAuth.
		hideProgress();
		if (auth_result) {
			mImgTips.setImageResource(drawable_success);
			mTips.setText(string_success);
			mTipsDes.setText(string_success_des);
			mTipsQQ.setVisibility(View.GONE);
			mConfirm.setText(string_login);
		} else {
			mImgTips.setImageResource(drawable_fail);
			mTips.setText(string_fail);
			mTipsDes.setText(auth_msg);
			mTipsQQ.setVisibility(View.VISIBLE);
			mConfirm.setText(string_tryagain);
		}

		if (mResultDialog == null) {
			mResultDialog = new Dialog(this, style_dialog);
			mResultDialog.setContentView(dialogView);
			mResultDialog.setCancelable(false);
		}
		if (!isFinishing()) {
			mResultDialog.show();
		}
	}

	/**
	 * Show select dialog and set the choice result to the textview's tag
	 * 
	 * @param view
	 * @param items
	 */
	private void showSelectDialog(final TextView view, final String[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (view != null) {
					view.setText(items[which]);
					view.setTag(which);
				}
				// Re-validates only the field that was just picked, updating its marker at once.
				if (view == mIdentityType) {
					checkIdentityType();
				}
				if (view == mProvince) {
					checkProvince();
				}
			}
		});
		builder.create();
		if (!isFinishing()) {
			builder.show();
		}
	}

	/**
	 * check if selected identity type
	 */
	private boolean checkIdentityType() {
		if (mIdentityType.getText() != null) {
			if (TextUtils.isEmpty(mIdentityType.getText().toString())) {
				mIdentityTypeMust.setImageResource(drawable_error);
				showToast(string_check_identity_type);
				return false;
			} else {
				mIdentityTypeMust.setImageResource(drawable_correct);
				return true;
			}
		}
		showToast(string_check_identity_type);
		return false;
	}

	/**
	 * check if selected province
	 */
	private boolean checkProvince() {
		if (mProvince.getText() != null) {
			if (!TextUtils.isEmpty(mProvince.getText().toString())) {
				mProvinceMust.setImageResource(drawable_correct);
				mProvinceMust.setVisibility(View.VISIBLE);
			}
			return true;
		}
		return false;
	}

	/**
	 * Cancels any earlier progress first, then reuses the existing dialog instead of creating a
	 * new one on each commit.
	 */
	private void showProgress() {
		if (isFinishing()) {
			return;
		}

		hideProgress();
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(this, null, this.mProgressMsg);
		} else {
			mProgressDialog.show();
		}
	}

	/**
	 * Safe to call before any progress was shown, because the dialog is null until showProgress
	 * creates it.
	 */
	private void hideProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}
	}
}
