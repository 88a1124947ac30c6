/*
 * Screen for editing a group's notice text. syncRenderFirstScreen reads the group id and the group
 * DAO. aSyncLoadDataAndPostNetReq then loads the stored notice as the baseline, fills the editor,
 * shows the keyboard and attaches the length filter and text watcher. The watcher keeps hasContent
 * current, and hasContent both colours the "完成" title button and decides whether a click on it
 * submits. Submitting, either from that button or from the exit dialog, validates the text and
 * sends a ModifyGroupInfoRequest only when it differs from the baseline. On success the screen
 * closes, and a background task stores the accepted notice locally and records a group system
 * message for it.
 */
package com.tencent.solromex.social.module.chat;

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
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.network.error.CommonErrorHandler;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.group.ModifyGroupInfoRequest;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.input.CustomEditTextLengthFilter;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Message;

import org.jetbrains.annotations.NotNull;

public class GroupChatNoticeEditFragment extends BaseTitleBarFragment {
    @Bind(R.id.edit_group_chat_notice)
    EditText mEditGroupChatNotice;
    @Bind(R.id.edit_group_chat_notice_container)
    RelativeLayout mEditGroupChatNoticeContainer;
    /**
     * Baseline for change detection. It stays "" when the group has no stored row or notice, and
     * it is never set to null.
     */
    private String originalNotice = "";
    /**
     * Stays -1 when the "group_id" argument is missing; requestModifyNotice then returns without
     * sending.
     */
    private long groupId = -1L;
    GroupInfoModel.GroupInfoDao groupInfoDao;
    private TextProp rightTextProp;
    /**
     * Passed to CustomEditTextLengthFilter to cap what can be typed into the editor.
     */
    private int maxLength = 100;

    /**
     * True while the editor holds at least one character, whitespace included. Read by the
     * title-button click and by its colour.
     */
    private boolean hasContent = false;

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        useNewStyleBg();
        View rootView = inflater.inflate(R.layout.fragment_edit_group_chat_notice_page, null, false);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);

        return rootView;
    }

    /**
     * Builds the title-bar TextProp once and reuses it. On every call its colour is reset from
     * hasContent, which overrides the initial 0xFF0FCCAC. Its click hides the keyboard and submits
     * only while hasContent is true, so an empty editor makes the button inert.
     */
    private void updateRightButton() {
        if (rightTextProp == null) {
            rightTextProp = new TextProp() {{
                text = "完成";
                textColor = 0xFF0FCCAC;
                textSizeDp = 17;
                bold = true;
                align = TextProp.Align.TOP_RIGHT;
                typeface = FontUtils.getTypeface(getContext());
                offsetY = 0f;

                onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent viewComponent, Object o) {
                        if (hasContent) {
                            hideKeyboard();
                            submitNotice();
                        }
                    }
                };
            }};
        }
        if (hasContent) {
            rightTextProp.textColor = ResUtils.sAppTxtColor_1;
        } else {
            rightTextProp.textColor = ResUtils.sAppTxtColor_7;
        }

        getTitleBar().setRightText(rightTextProp);
    }

    @Override
    protected void initTitleBar() {
        //标题栏
        getTitleBar().setTitle("修改群公告");
        // Runs before any text is loaded, so the button starts in its empty-state colour.
        updateRightButton();
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                confirmExit();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // Consumes the back press; confirmExit alone decides whether the screen closes.
        confirmExit();
        return true;
    }

    /**
     * An empty editor closes the screen without a prompt, even if a notice was stored. Unchanged
     * text also just closes. Changed text asks whether to save: "确定" submits, which can still stop
     * on validation and keep the screen open, and "取消" discards the edit and closes.
     */
    private void confirmExit() {
        if (mEditGroupChatNotice.getText() == null || TextUtils.isEmpty(mEditGroupChatNotice.getText())) {
            finishSelf();
            return;
        }
        String currentNotice = mEditGroupChatNotice.getText().toString();
        boolean noticeNotChanged = originalNotice.equals(currentNotice);

        if (noticeNotChanged) {
            finishSelf();
        } else {
            ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
            builder.setTitle("是否保存设置？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    submitNotice();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finishSelf();
                }
            });

            builder.create().show();
        }
    }


    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // Calls getArguments() without a null check, so the fragment expects an arguments bundle.
        groupId = getArguments().getLong("group_id", -1L);
        groupInfoDao = DatabaseHelper.getGroupInfoDao();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        try {
            // Looks up the group's row by group_id. If there is no row, a null notice or an
            // exception, originalNotice keeps its "" value.
            GroupInfoModel groupInfoModel = groupInfoDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
            if (groupInfoModel != null) {
                if (groupInfoModel.groupNotice != null) {
                    originalNotice = groupInfoModel.groupNotice;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mEditGroupChatNotice.setText(originalNotice);
        // Called after setText so the caret lands at the end of the loaded notice.
        focusAndShowKeyboard(mEditGroupChatNotice);
        InputFilter[] filters = {new CustomEditTextLengthFilter(maxLength)};
        mEditGroupChatNotice.setFilters(filters);

        mEditGroupChatNotice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recolours the button only when the empty/non-empty state flips, not on every
                // keystroke.
                boolean newHasContent = s.toString().length() > 0;
                if (hasContent != newHasContent) {
                    hasContent = newHasContent;
                    updateRightButton();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // Keeps the notice on one line: every newline is removed and the caret is moved to
                // the end, so "ab\ncd" becomes "abcd". The setText here re-enters this watcher,
                // but the new text has no newline, so the second pass stops.
                if (content.contains("\n")) {
                    String newContent = content.replaceAll("\n", "");
                    mEditGroupChatNotice.setText(newContent);
                    mEditGroupChatNotice.setSelection(mEditGroupChatNotice.length());
                }
            }
        });

    }

    @Override
    public void onAccountLogin(long newUser) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void readArguments(@Nullable Bundle argumentsBundle, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void doWhenVisibleChanged(boolean newVisible) {
        super.doWhenVisibleChanged(newVisible);
    }


    /**
     * Both length checks use the trimmed text. "   hello   " trims to 5 characters and is rejected
     * by the 10-character minimum, but the untrimmed text is what gets compared and sent. Text
     * equal to the baseline closes the screen without a request.
     */
    private void submitNotice() {
        if (mEditGroupChatNotice.getText() == null || mEditGroupChatNotice.getText().toString().trim().length() == 0) {
            CustomToastView.showToastView("群公告不能为空");
            return;
        }
        if (mEditGroupChatNotice.getText() == null || mEditGroupChatNotice.getText().toString().trim().length() < 10) {
            CustomToastView.showToastView("群公告至少10个字!");
            return;
        }

        String currentNotice = mEditGroupChatNotice.getText().toString();
        boolean noticeNotChanged = originalNotice.equals(currentNotice);
        if (!noticeNotChanged) {
            requestModifyNotice(currentNotice);
        } else {
            finishSelf();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears focus before hiding the keyboard so the editor does not grab it back.
     */
    private void hideKeyboard() {
        mEditGroupChatNotice.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getContext(), mEditGroupChatNotice);
    }


    /**
     * Shows the full-screen loading only after the group-id check, so a negative id returns with
     * nothing shown. Both callbacks hide the loading. On error the screen stays open, and a toast
     * with the error code appears unless CommonErrorHandler reports the code as handled.
     */
    private void requestModifyNotice(final String notice) {
        if (groupId < 0) {
            return;
        }
        showFullScreenLoading();
        ModifyGroupInfoRequest.RequestInfo info = new ModifyGroupInfoRequest.RequestInfo(groupId, null, notice);
        RequestTask<ModifyGroupInfoRequest.RequestInfo, ModifyGroupInfoRequest.ResponseInfo> task = new RequestTask<ModifyGroupInfoRequest.RequestInfo, ModifyGroupInfoRequest.ResponseInfo>(ModifyGroupInfoRequest
                .ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<ModifyGroupInfoRequest.ResponseInfo>() {
            @Override
            public void onSuccess(ModifyGroupInfoRequest.ResponseInfo responseInfo) {
                handleModifySuccess(responseInfo);
            }

            public void handleModifySuccess(final ModifyGroupInfoRequest.ResponseInfo responseInfo) {
                hideFullScreenLoading();
                // The screen closes before the local update runs. The update therefore uses only
                // the captured groupId, notice and response.
                finishSelf();
                // Moves the database read and write, and the message record, onto ThreadPool
                // instead of the response callback.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        GroupInfoModel.GroupInfoDao dao = DatabaseHelper.getGroupInfoDao();
                        try {
                            GroupInfoModel groupInfoModel = dao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                            if (groupInfoModel != null) {
                                // When the server reports dirty words in the notice, the filtered
                                // text it returns is stored instead of what the user typed.
                                if (responseInfo.hasDirtyWordsInGroupNotice()) {
                                    groupInfoModel.groupNotice = responseInfo.getFilteredTextInGroupNotice();
                                } else {
                                    groupInfoModel.groupNotice = notice;
                                }
                                dao.insertOrUpdate(groupInfoModel);

                                // Send time in whole seconds since the epoch, narrowed to int for
                                // setSendTimestamp.
                                int timestamp = (int) (System.currentTimeMillis() / 1000);
                                // The stored notice and the current user id go into a
                                // ModifyGroupNotice group system message, wrapped below in a
                                // MsgRecord for this group with a fresh client tid.
                                Message.GroupSystemMsg build = Message.GroupSystemMsg.newBuilder()
                                        .setSubType(3)
                                        .setModifyGroupNotice(
                                                Message.ModifyGroupNotice.newBuilder()
                                                        .setModifyUid(AccountManager.getInstance().getUserId2())
                                                        .setNewGroupNotice(groupInfoModel.groupNotice)
                                        ).build();

                                Message.MsgRecord msgRecord = Message.MsgRecord.newBuilder()
                                        .setSendUid(AccountManager.getInstance().getUserId2())
                                        .setGroupId(groupId)
                                        .setClientTid(ChatMessageSender.generateClientTid())
                                        .setMsgType(5)
                                        .setSendTimestamp(timestamp)
                                        .setContent(Message.MsgContent.newBuilder().setGroupSystemMsg(build))
                                        .build();
                                // A failure while recording the message is logged and does not
                                // undo the notice already written to the database.
                                try {
                                    ChatMessageSender.sendMsgRecord(msgRecord, groupId, true, BaseChatModel.State.SUCCESS);
                                } catch (Exception e) {
                                    Logger.e("db", "fake delete message", e);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                hideFullScreenLoading();
                if (!CommonErrorHandler.isHandled(errorCode)) {
                    CustomToastView.showToastView("修改群名称失败:" + errorCode );
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }


    /**
     * show soft input.
     */
    public void focusAndShowKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        /**
         * 这个一定要写, 这儿才是真正的获取焦点
         */
        editText.requestFocus();
        editText.setSelection((editText.getText().length()));
        KeyboardUtil.showSoftKeyboard(getContext(), editText);
    }

}
