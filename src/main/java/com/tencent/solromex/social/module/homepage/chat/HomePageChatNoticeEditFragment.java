/*
 * Screen for editing a game's official group chat notice. The game id comes from the arguments,
 * and the current notice is fetched and placed in the text box. While the user types, newlines are
 * removed and the title bar's right-hand action is enabled only when there is text. Submitting,
 * either from that action or from the exit dialog, validates the text and sends it to the server
 * only when it changed. On success the screen closes, the notice goes to HomePageChatManager and a
 * ChatNoticeUpdateEvent is posted.
 */
package com.tencent.solromex.social.module.homepage.chat;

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
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.error.CommonErrorHandler;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.homepage.AdminUpdateOfficialGroupNoticeRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GetOfficialGroupNoticeRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.HomePageProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.zennoren.lib.input.CustomEditTextLengthFilter;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.view.ApolloDialog;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

public class HomePageChatNoticeEditFragment extends BaseTitleBarFragment {

    public static final String TAG = HomePageChatNoticeEditFragment.class.getSimpleName();

    @Bind(R.id.edit_group_chat_notice)
    EditText mEditGroupChatNotice;
    @Bind(R.id.edit_group_chat_notice_container)
    RelativeLayout mEditGroupChatNoticeContainer;

    /**
     * Last notice known from the server. It starts empty and is compared with the box to decide
     * whether anything changed.
     */
    private String notice = "";
    /**
     * Stays -1 until syncRenderFirstScreen reads the argument. doUpdateNotice does nothing while
     * it is negative.
     */
    private int gameId = -1;
    private int maxLength = 100;
    /**
     * Tracks whether the box is non-empty. It drives the action colour and whether a click on the
     * action submits.
     */
    private boolean hasText = false;
    private TextProp rightTextProp;

    @Override
    protected View initInflateViewInner(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        useNewStyleBg();
        View rootView = layoutInflater.inflate(R.layout.fragment_edit_group_chat_notice_page, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(final long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(final long userId) {

    }

    /**
     * Creates the right-hand TextProp once, then only changes its colour on later calls. The click
     * listener reads hasText at click time, so an empty box ignores clicks.
     */
    private void updateRightText() {
        if (rightTextProp == null) {
            rightTextProp = new TextProp() {
                {
                    text = "";
                    textColor = 0xff0fccac;
                    textSizeDp = 17;
                    bold = true;
                    align = Align.TOP_RIGHT;
                    typeface = FontUtils.getTypeface(getContext());
                    offsetY = 0;
                    onClickListener = new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent view, Object obj) {
                            if(hasText) {
                                hideKeyboardAndClearFocus();
                                submitNotice();
                            }
                        }
                    };
                }
            };
        }
        // The colour is picked on every call, so it follows hasText after each switch.
        if (hasText) {
            rightTextProp.textColor = ResUtils.sAppTxtColor_1;
        } else {
            rightTextProp.textColor = ResUtils.sAppTxtColor_7;
        }
        getTitleBar().setRightText(rightTextProp);
    }


    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("");
        updateRightText();
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardAndClearFocus();
                confirmExit();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        confirmExit();
        // Returning true consumes the back press, so leaving goes through confirmExit.
        return true;
    }

    /**
     * An empty box closes the screen without asking, even when a notice existed on the server.
     * Otherwise the box text is compared with notice, and a dialog appears only if they differ.
     */
    private void confirmExit() {
        if (mEditGroupChatNotice.getText() == null || TextUtils.isEmpty(mEditGroupChatNotice.getText())) {
            finishSelf();
            return;
        }
        boolean isNoticeNoChange = true;
        if (!notice.equals(mEditGroupChatNotice.getText().toString())) {
            isNoticeNoChange = false;
        }

        if (!isNoticeNoChange) {      //是否有修改
            ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
            // The positive button validates and submits, and the negative button discards and
            // closes.
            builder.setTitle("是否保存设置？")
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            submitNotice();

                        }
                    })
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finishSelf();
                        }
                    });
            builder.create().show();
        } else {
            finishSelf();
        }
    }


    @Override
    public void syncRenderFirstScreen(FragmentActivity mActivity, View rootView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no game_id argument the id stays -1, and updates are then skipped.
        gameId = bundle.getInt("game_id", -1);
    }


    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
        try {
            // The server's notice is stored off the UI path, and the box is filled on the UI
            // thread. A failed fetch leaves the box as it was.
            HomePageProtocolUtil.getOfficialGroupNotice(gameId, new IResultListener<GetOfficialGroupNoticeRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(GetOfficialGroupNoticeRequestBase.ResponseInfo data) {
                    if (data != null) {
                        HomePageChatNoticeEditFragment.this.notice = data.response.getNotice();
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                mEditGroupChatNotice.setText(notice);
                            }
                        });
                    }
                }

                @Override
                public void onError(int errorno, String errmsg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows whatever notice holds now. The request callback sets the box again once the server
        // answers.
        mEditGroupChatNotice.setText(notice);
        showKeyboard(mEditGroupChatNotice);

        // Input is capped through CustomEditTextLengthFilter with maxLength 100.
        InputFilter[] filters = {new CustomEditTextLengthFilter(maxLength)};
        mEditGroupChatNotice.setFilters(filters);
        mEditGroupChatNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The title bar is only redrawn when emptiness flips. For example, typing the
                // first character re-renders it, and the second does not.
                boolean hasText = s.toString().length() > 0;
                if(HomePageChatNoticeEditFragment.this.hasText != hasText) {
                    HomePageChatNoticeEditFragment.this.hasText = hasText;
                    updateRightText();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newText = s.toString();
                // Removes newlines and moves the cursor to the end, so "ab\ncd" becomes "abcd".
                // The setText call fires this watcher again, but that pass finds no newline and
                // stops.
                if (newText.contains("\n")) {
                    newText = newText.replaceAll("\n", "");
                    mEditGroupChatNotice.setText(newText);
                    mEditGroupChatNotice.setSelection(mEditGroupChatNotice.length());
                }
            }
        });

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    private void submitNotice() {
        // Rejects text that is blank after trimming, then text whose trimmed length is under 10; "
        // abc  " trims to length 3 and gets the minimum-length toast. The untrimmed text is what
        // gets compared and sent.
        if (mEditGroupChatNotice.getText() != null && mEditGroupChatNotice.getText().toString().trim().length() != 0) {
            if (mEditGroupChatNotice.getText() != null && mEditGroupChatNotice.getText().toString().trim().length() >= 10) {
                String newNotice = mEditGroupChatNotice.getText().toString();
                // Unchanged text closes the screen without a request.
                if (!notice.equals(newNotice)) {
                    doUpdateNotice(newNotice);
                } else {
                    finishSelf();
                }
            } else {
                CustomToastView.showToastView("群公告至少10个字!");
            }
        } else {
            CustomToastView.showToastView("群公告不能为空");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideKeyboardAndClearFocus() {
        mEditGroupChatNotice.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getContext(), mEditGroupChatNotice);
    }

    /**
     * Makes the box focusable, focuses it, puts the cursor after the existing text and opens the
     * soft keyboard.
     */
    public void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        KeyboardUtil.showSoftKeyboard(getContext(), editText);
    }

    /**
     * Sends the box's current text. The loading overlay stays up until either callback hides it.
     */
    private void doUpdateNotice(String name) {
        if (gameId < 0)
            return;
        showFullScreenLoading();
        HomePageProtocolUtil.updateOfficialGroupNotice(gameId, mEditGroupChatNotice.getText().toString(), new IResultListener<AdminUpdateOfficialGroupNoticeRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(AdminUpdateOfficialGroupNoticeRequestBase.ResponseInfo data) {
                Logger.d(TAG, "updateOfficialGroupNotice onSuccess");
                hideFullScreenLoading();
                finishSelf();
                CustomToastView.showToastView("修改群名称成功");
                // Reads the box text again on a background thread and passes it to
                // HomePageChatManager.sendGroupNotice.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        HomePageChatManager.getInstance().sendGroupNotice(mEditGroupChatNotice.getText().toString());
                    }
                });
                // Lets other screens know the notice changed.
                EventBus.getDefault().post(new ChatNoticeUpdateEvent());
            }

            @Override
            public void onError(int errorno, String errmsg) {
                hideFullScreenLoading();
                // Errors not covered by CommonErrorHandler show the raw error number as a toast.
                if (!CommonErrorHandler.isHandled(errorno)) {
                    CustomToastView.showToastView("" + errorno);
                }
            }
        });
    }


}
