/*
 * Lets the user set or clear a private remark name for a followed user, prefilled with the current
 * remark or else the nickname. show packs the user ID, nickname and remark into arguments.
 * syncRenderFirstScreen reads them and fills the field, then aSyncLoadDataAndPostNetReq caps the
 * length, watches edits and opens the keyboard. The remarkEdited flag, flipped on the first edit,
 * sets the colour of the title bar's done button, which calls submitRemark. Submitting sends the
 * remark through FriendManager unless it matches the original, and leaving with an unsaved change
 * asks for confirmation first.
 */
package com.tencent.solromex.social.module.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.network.error.CommonErrorHandler;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.SetFollowRemarkRequestBase;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.friend.FriendManager;
import com.zennoren.lib.input.CustomEditTextLengthFilter;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.view.ApolloDialog;

public class RemarkNameEditFragment extends BaseTitleBarFragment {

    @Bind(R.id.edit_group_chat_name)
    EditText mEditGroupChatName;
    @Bind(R.id.edit_group_chat_name_del)
    ImageView mEditGroupChatNameDel;
    @Bind(R.id.edit_group_chat_name_container)
    RelativeLayout mEditGroupChatNameContainer;

    /**
     * Built once by refreshRightButton and reused, so later calls only recolour it.
     */
    private TextProp rightTextProp;
    private long userId;
    /**
     * Remark passed in at open time and compared against the field text to decide whether anything
     * changed. It may be null if the argument is missing.
     */
    private String originalRemark = "";

    private String nickname = "";
    /**
     * Limit handed to CustomEditTextLengthFilter, matching the 1-12 hint text.
     */
    private int maxLength = 12;

    /**
     * Set on the first text change, or at open time when there is no remark, and never cleared, so
     * the button stays highlighted afterwards.
     */
    private boolean remarkEdited = false;

    public RemarkNameEditFragment() {
    }

    @Override
    public void readArguments(@Nullable Bundle savedInstanceState, @Nullable Bundle cacheState) {

    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle
            savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_edit_group_chat_name_page, null, false);
        // -1 is MATCH_PARENT, so the page fills both dimensions.
        mView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return mView;
    }

    /**
     * Creates the done-button prop on first use, then colours it by remarkEdited and pushes it to
     * the title bar. It can be called repeatedly because the prop is created only once.
     */
    private void refreshRightButton() {
        if (rightTextProp == null) {
            rightTextProp = new TextProp() {
                {
                    text = "完成";
                    textColor = ResUtils.sAppTxtColor_1;
                    textSizeDp = 17;
                    align = TextProp.Align.TOP_RIGHT;
                    typeface = FontUtils.getTypeface(RemarkNameEditFragment.this.getContext());
                    offsetY = 0;
                    onClickListener = new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent view, Object userinfo) {
                            submitRemark();
                        }
                    };
                }
            };
        }
        // Colour 1 marks the button active and colour 7 marks it as not yet edited. The click
        // handler still submits in either state.
        if (remarkEdited) {
            rightTextProp.textColor = ResUtils.sAppTxtColor_1;
        } else {
            rightTextProp.textColor = ResUtils.sAppTxtColor_7;
        }
        getTitleBar().setRightText(rightTextProp);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("设置备注");
        refreshRightButton();
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDiscardOrFinish();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // Back press and the title bar's left button share the same discard check.
        confirmDiscardOrFinish();
        return true;
    }

    private void confirmDiscardOrFinish() {
        // Null or empty text is read as "". Unlike submitRemark, spaces are not stripped here, so
        // "  " against an empty original counts as a change.
        String remark = !TextUtils.isEmpty(mEditGroupChatName.getText()) ? mEditGroupChatName.getText().toString() : "";
        if (isRemarkChanged(remark)) {
            // The keyboard is hidden first so it does not cover the dialog.
            hideKeyboard();
            ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
            // Confirming discards the edit and closes the page. Cancelling only dismisses the
            // dialog and keeps the user editing.
            builder.setTitle("确定放弃对备注的修改？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finishSelf();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            finishSelf();
        }
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        // -1 marks a missing user ID and is passed to the request unchanged.
        userId = getArguments().getLong("userid", -1);
        originalRemark = getArguments().getString("original_remark");
        nickname = getArguments().getString("nickname");
        mEditGroupChatName.setHint("支持1-12个中英文字符");
        // With original "" and nickname "Tom", the field starts as "Tom"; with original "Boss", it
        // starts as "Boss".
        mEditGroupChatName.setText(!TextUtils.isEmpty(originalRemark) ? originalRemark : nickname);
        mEditGroupChatNameDel.setVisibility(View.VISIBLE);
        // A prefilled nickname is not yet saved as a remark, so it counts as an edit and the done
        // button starts active.
        if (TextUtils.isEmpty(originalRemark)) {
            remarkEdited = true;
            refreshRightButton();
        }

        mEditGroupChatNameDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher added in aSyncLoadDataAndPostNetReq, which hides
                // this icon once the field is empty.
                mEditGroupChatName.setText("");
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
        // The cursor is placed at the end of the prefilled text so typing appends to it.
        focusAndShowKeyboard(mEditGroupChatName);

        // Caps input at maxLength (12), as measured by CustomEditTextLengthFilter.
        InputFilter[] nameFilters = new InputFilter[]{
                new CustomEditTextLengthFilter(maxLength),
        };
        mEditGroupChatName.setFilters(nameFilters);
        mEditGroupChatName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Newlines are ignored when deciding emptiness, so text holding only line breaks
                // hides the clear icon.
                if (content.contains("\n")) {
                    content = content.replaceAll("\n", "");
                }
                mEditGroupChatNameDel.setVisibility(!TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);

                // Only the first change flips the flag. Restoring the original text later does not
                // turn the button back off.
                if (!remarkEdited) {
                    remarkEdited = true;
                    refreshRightButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Stripping newlines here keeps the remark on a single line.
                if (content.contains("\n")) {
                    content = content.replaceAll("\n", "");
                    // setText re-enters this watcher, but the second pass finds no newline, so it
                    // stops after one round.
                    mEditGroupChatName.setText(content);
                    // Replacing the text resets the cursor, so it is moved back to the end.
                    mEditGroupChatName.setSelection(mEditGroupChatName.length());
                }
            }
        });
    }

    /**
     * Null and "" originals are treated alike, and then any non-empty text is a change. Otherwise
     * any text differing from the original, including "", is a change. For example, original
     * "Boss" with new "" returns true, and original null with new "" returns false.
     */
    private boolean isRemarkChanged(String newRemark) {
        if (TextUtils.isEmpty(originalRemark)) {
            if (!TextUtils.isEmpty(newRemark)) {
                return true;
            }
        } else if (!originalRemark.equals(newRemark)) {
            return true;
        }
        return false;
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void doWhenVisibleChanged(boolean show) {
        super.doWhenVisibleChanged(show);
        // Hides the keyboard whenever the page becomes hidden.
        if (!show) {
            hideKeyboard();
        }
    }


    private void submitRemark() {
        String remark = !TextUtils.isEmpty(mEditGroupChatName.getText()) ? mEditGroupChatName.getText().toString() : "";
        // Text of only spaces, such as "   ", becomes "" and is sent as an empty remark. Other
        // whitespace, such as tabs, is kept.
        if ("".equals(remark.replaceAll(" ", ""))) {
            remark = "";
        }
        // An unchanged remark closes the page without a network call.
        if (!isRemarkChanged(remark)) {
            finishSelf();
            return;
        }

        // The loading overlay is hidden in both the success and the error callback.
        showFullScreenLoading();
        FriendManager.setFollowRemark(userId, remark, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                handleRemarkSuccess((SetFollowRemarkRequestBase.ResponseInfo) data);
            }

            @Override
            public void onError(int error, String errMsg) {
                hideFullScreenLoading();
                // A toast appears only when CommonErrorHandler has not already dealt with the
                // code. It shows the server message followed by the numeric code in parentheses.
                if (!CommonErrorHandler.isHandled(error)) {
                    CustomToastView.showToastView("设置备注失败，" + errMsg + "(" + error + ")");
                }
            }

            // Closes the page before showing the success toast.
            public void handleRemarkSuccess(SetFollowRemarkRequestBase.ResponseInfo data) {
                hideFullScreenLoading();
                finishSelf();
                CustomToastView.showToastView("备注设置成功");
            }
        });
    }

    @Override
    public void onAccountLogin(long account) {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void hideKeyboard() {
        // Focus is cleared along with the keyboard so the cursor does not stay active.
        mEditGroupChatName.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getContext(), mEditGroupChatName);
    }

    public void focusAndShowKeyboard(EditText mNick) {
        // Focus flags are set explicitly before requestFocus so the request can take effect.
        mNick.setFocusable(true);
        mNick.setFocusableInTouchMode(true);
        mNick.requestFocus();
        mNick.setSelection(mNick.getText().length());
        KeyboardUtil.showSoftKeyboard(getContext(), mNick);
    }

    /**
     * Arguments use the keys read in syncRenderFirstScreen. A null remark makes the editor prefill
     * the nickname.
     */
    public static void show(BaseFragmentActivity activity, long userId, String nickName, String remark) {
        Bundle bundle = new Bundle();
        bundle.putLong("userid", userId);
        bundle.putString("nickname", nickName);
        bundle.putString("original_remark", remark);
        activity.startFragment(new RemarkNameEditFragment(), bundle, true, 1, true);
    }
}
