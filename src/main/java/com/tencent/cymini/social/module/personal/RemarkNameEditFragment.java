/*
 * Lets the user set or clear a remark name for another user, prefilled with the existing remark
 * or, when there is none, with the nickname from the fragment arguments. The arguments are read in
 * initOnActivityCreated, but the length filter, text watcher and keyboard are set up only after
 * the enter animation ends. Any text change marks the remark as edited, which recolors the title
 * bar's done text. Tapping that text runs submitRemark, which sends the name through
 * FriendManager.setFollowRemark and closes the page on success. Back and the title bar's left
 * button go through confirmExit, which asks before throwing away a changed remark.
 */
package com.tencent.cymini.social.module.personal;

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

import butterknife.Bind;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.network.error.CommonErrorHandler;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.friend.SetFollowRemarkRequestBase;
import com.tencent.cymini.social.core.tools.CustomEditTextLengthFilter;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.friend.FriendManager;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.view.ApolloDialog;

public class RemarkNameEditFragment extends TitleBarFragment {

    @Bind(R.id.edit_group_chat_name)
    EditText mEditGroupChatName;
    @Bind(R.id.edit_group_chat_name_del)
    ImageView mEditGroupChatNameDel;
    @Bind(R.id.edit_group_chat_name_container)
    RelativeLayout mEditGroupChatNameContainer;

    private long userId;
    private String originalRemark = "";
    private String nickname = "";
    /**
     * Used only to build the length filter; the hint text states its limit separately.
     */
    private int maxLength = 12;
    /**
     * Starts false and is only ever set to true in this class; it decides which color the done
     * text gets.
     */
    private boolean remarkEdited = false;
    private TextProp doneTextProp;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_edit_group_chat_name_page, null, false);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return contentView;
    }

    /**
     * Builds the done text prop once and reuses it, then on every call picks its color from
     * remarkEdited and pushes it to the title bar again so the new color shows. The click listener
     * calls submitRemark whatever the color, and submitRemark itself closes the page without a
     * request when nothing changed.
     */
    private void setupDoneButton() {
        if (doneTextProp == null) {
            doneTextProp = new TextProp() {{
                text = "完成";
                textColor = 0xff0fccac;
                textSizeDp = 17;
                align = Align.TOP_RIGHT;
                typeface = FontUtils.getTypeface(RemarkNameEditFragment.this.getContext());
                offsetY = 0;
                onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent view, Object param) {
                        submitRemark();
                    }
                };
            }};
        }

        if (remarkEdited) {
            doneTextProp.textColor = 0xff0fccac;
        } else {
            doneTextProp.textColor = 0xff767782;
        }
        getTitleBar().setRightText(doneTextProp);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("设置备注");
        setupDoneButton();
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        confirmExit();
        return true;
    }

    /**
     * Unlike submitRemark, this compares the raw text without stripping spaces, so with no
     * original remark, a field holding only spaces still brings up the discard dialog.
     */
    private void confirmExit() {
        String newRemarkName = "";
        if (!TextUtils.isEmpty(mEditGroupChatName.getText())) {
            newRemarkName = mEditGroupChatName.getText().toString();
        }
        if (isRemarkChanged(newRemarkName)) {
            // The keyboard is hidden before the dialog is shown so it does not cover the dialog.
            hideKeyboard();
            ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
            builder.setTitle("确定放弃对备注的修改？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finishSelf();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        // Falls back to -1 when no "userid" argument was passed; that value is still sent on
        // submit.
        userId = getArguments().getLong("userid", -1);
        originalRemark = getArguments().getString("original_remark");
        nickname = getArguments().getString("nickname");
        mEditGroupChatName.setHint("支持1-12个中英文字符");
        // This prefill runs before the text watcher is added in onEnterAnimationEnd, so it does
        // not set remarkEdited.
        mEditGroupChatName.setText(!TextUtils.isEmpty(originalRemark) ? originalRemark : nickname);
        mEditGroupChatNameDel.setVisibility(View.VISIBLE);
        // With no original remark, the prefilled nickname counts as an edit, so the done text
        // starts in its edited color.
        if (TextUtils.isEmpty(originalRemark)) {
            remarkEdited = true;
            setupDoneButton();
        }
        mEditGroupChatNameDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the watcher is attached, clearing the text also hides this delete icon
                // through onTextChanged.
                mEditGroupChatName.setText("");
            }
        });
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        focusAndShowKeyboard(mEditGroupChatName);
        // The filter is attached only here, so text set earlier in initOnActivityCreated is not
        // passed through it.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new CustomEditTextLengthFilter(maxLength);
        mEditGroupChatName.setFilters(filters);
        mEditGroupChatName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String groupName = s.toString();
                // Newlines are ignored only to decide whether the delete icon shows; the actual
                // removal happens in afterTextChanged.
                if (groupName.contains("\n")) {
                    groupName = groupName.replaceAll("\n", "");
                }
                mEditGroupChatNameDel.setVisibility(TextUtils.isEmpty(groupName) ? View.GONE : View.VISIBLE);
                if (!remarkEdited) {
                    remarkEdited = true;
                    setupDoneButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText here runs the watcher again, but the new text has no newline, so
                // the second pass stops without another setText. The cursor is then moved to the
                // end, because setText would otherwise reset it.
                String groupName = s.toString();
                if (groupName.contains("\n")) {
                    groupName = groupName.replaceAll("\n", "");
                    mEditGroupChatName.setText(groupName);
                    mEditGroupChatName.setSelection(mEditGroupChatName.length());
                }
            }
        });
    }

    /**
     * With no original remark, any non-empty text counts as a change; otherwise an exact string
     * compare is used. For example, an original "Tom" with new text "" counts as changed and is
     * submitted as an empty remark.
     */
    private boolean isRemarkChanged(String newRemarkName) {
        return TextUtils.isEmpty(originalRemark) ? !TextUtils.isEmpty(newRemarkName) : !originalRemark.equals(newRemarkName);
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            hideKeyboard();
        }
    }

    @Override
    protected void destroyOnDetach() {
    }

    private void submitRemark() {
        String newRemarkName = "";
        if (!TextUtils.isEmpty(mEditGroupChatName.getText())) {
            newRemarkName = mEditGroupChatName.getText().toString();
        }

        //		将空格字符替换成空字符串，表示只含空格等同于没填备注
        if ("".equals(newRemarkName.replaceAll(" ", ""))) {
            newRemarkName = "";
        }
        // When nothing changed, no request is sent and the page just closes.
        if (!isRemarkChanged(newRemarkName)) {
            finishSelf();
        } else {
            showFullScreenLoading();
            FriendManager.setFollowRemark(userId, newRemarkName, new IResultListener<SetFollowRemarkRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(SetFollowRemarkRequestBase.ResponseInfo data) {
                    hideFullScreenLoading();
                    // The page closes before the success toast shows, so the toast comes up over
                    // the previous screen.
                    finishSelf();
                    CustomToastView.showToastView("备注设置成功");
                }

                @Override
                public void onError(int errorCode, String msg) {
                    hideFullScreenLoading();
                    // On error the page stays open with the text kept, so the user can tap done
                    // again. The toast is shown only when CommonErrorHandler.isHandled returns
                    // false for the code.
                    if (!CommonErrorHandler.isHandled(errorCode)) {
                        CustomToastView.showToastView("设置备注失败，" + msg + "(" + errorCode + ")");
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideKeyboard() {
        // Focus is cleared as well as hiding the keyboard, so the field does not keep its cursor
        // while the page is hidden or the dialog is up.
        mEditGroupChatName.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getContext(), mEditGroupChatName);
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long tgpAreaId) {

    }

    @Override
    public void onAccountLogin(long tgpAreaId) {

    }

    /**
     * 获取焦点，显示软键盘
     */
    public void focusAndShowKeyboard(EditText etInput) {
        // Focusable flags are set before requestFocus because the request would not take effect on
        // a view that cannot take focus.
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        etInput.setSelection(etInput.getText().length());  //光标移动到文字最后
        KeyboardUtil.showSoftKeyboard(getContext(), etInput);
    }
}
