/*
 * Shows a screen for renaming a group chat and saves the new name. The group id comes from the
 * fragment arguments, and the current name is read from the local group table once the enter
 * animation ends. A text watcher limits the field to 14 code points, strips newlines and recolours
 * the title-bar "done" text. Saving sends a ModifyGroupInfoRequest over the socket. On success the
 * screen closes, and a background task stores the accepted name locally and saves a group system
 * message recording the change.
 */
package com.tencent.solromex.social.module.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.network.error.CommonErrorHandler;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.group.ModifyGroupInfoRequest;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Message;

public class GroupChatNameEditFragment extends TitleBarFragment {

    @Bind(R.id.edit_group_chat_name)
    EditText mEditGroupChatName;
    @Bind(R.id.edit_group_chat_name_del)
    ImageView mEditGroupChatNameDel;
    @Bind(R.id.edit_group_chat_name_container)
    RelativeLayout mEditGroupChatNameContainer;

    /**
     * Local group table, fetched in initOnActivityCreated and queried in onEnterAnimationEnd, so
     * those callbacks must run in that order.
     */
    GroupInfoModel.GroupInfoDao groupInfoDao;

    private TextProp doneTextProp;

    /**
     * Starts as "" so the equals checks in exitWithConfirm and saveName work even when no stored
     * name is found.
     */
    private String initialName = "";
    /**
     * -1 marks a missing group; requestModifyName sends nothing unless the id is zero or more.
     */
    private long   groupId     = -1;

    /**
     * Counted in Unicode code points, not chars, so a surrogate-pair emoji counts as one.
     */
    private int maxLength = 14;

    /**
     * True while the field holds at least one code point. The watcher updates it and calls
     * refreshRightText only when the value flips.
     */
    private boolean hasInput = false;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the full-size layout params are set by hand on the next
        // line.
        View v = inflater.inflate(R.layout.fragment_edit_group_chat_name_page, null, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    /**
     * Builds the "done" TextProp once and reuses it. Later calls only change its colour and set it
     * on the title bar again.
     */
    private void refreshRightText() {
        if (doneTextProp == null) {
            doneTextProp = new TextProp() {{
                text = "完成";
                textColor = 0xFF0FCCAC;
                textSizeDp = 17;
                align = Align.TOP_RIGHT;
                typeface = FontUtils.getTypeface(getContext());
                offsetY = 0F;
                onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent source, Object tag) {
                        saveName();

                    }
                };
            }};
        }
        // Only the colour depends on hasInput; a click still calls saveName when the field is
        // empty.
        if (hasInput) {
            doneTextProp.textColor = 0xFF0FCCAC;
        } else {
            doneTextProp.textColor = 0xFF767782;
        }
        getTitleBar().setRightText(doneTextProp);

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("修改群名称");
        refreshRightText();

        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithConfirm();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // Returning true consumes the back press so the confirm logic decides whether to leave.
        exitWithConfirm();
        return true;
    }

    private void exitWithConfirm() {
        boolean isChanged = false;
        // Non-empty text that Utils.isLogicEmptyString flags counts as unchanged, so the screen
        // closes without asking. Any other text is compared with the loaded name.
        if (!TextUtils.isEmpty(mEditGroupChatName.getText()) && Utils.isLogicEmptyString(mEditGroupChatName.getText())) {
            isChanged = false;
        } else {
            String newName = mEditGroupChatName.getText() == null ? "" : mEditGroupChatName.getText().toString();
            isChanged = !initialName.equals(newName);
        }

        if (isChanged) {
            // The keyboard is hidden before the save/cancel dialog is shown.
            hideKeyboard();
            ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
            builder.setTitle("是否保存设置？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveName();

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
    protected void initOnActivityCreated(View root, Bundle savedInstanceState) {
        // Reads the "group_id" argument, which defaults to -1 when absent; getArguments() must not
        // be null here.
        groupId = getArguments().getLong("group_id", -1);
        groupInfoDao = DatabaseHelper.getGroupInfoDao();
    }

    @Override
    protected void onEnterAnimationEnd(View root, Bundle savedInstanceState) {
        try {
            // This query runs on the calling thread. If it fails or finds no row, initialName
            // stays "".
            GroupInfoModel model = groupInfoDao.queryBuilder().where()
                    .eq("group_id", groupId).queryForFirst();
            if (model != null && model.groupName != null) {
                initialName = model.groupName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mEditGroupChatNameDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditGroupChatName.setText("");
            }
        });

        // The watcher is added after this line, so the loaded name is not trimmed and does not
        // update hasInput or the delete icon.
        mEditGroupChatName.setText(initialName);
        focusAndShowKeyboard(mEditGroupChatName);

        mEditGroupChatName.addTextChangedListener(new TextWatcher() {

            private int previousStart = 0;

            private int selectionStart = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Length is measured in code points so the 14-character limit matches what the
                // user sees.
                int containsCount = text.codePointCount(0, text.length());

                // For example, pasting up to 20 code points gives min(14 + 10, 19) = 19, and the
                // loop then drops one code point at a time until 14 remain. With exactly 15, the
                // first cut already leaves 14.
                if (containsCount > maxLength) {
                    selectionStart = start;
                    text = text.substring(text.offsetByCodePoints(0, 0),
                            text.offsetByCodePoints(0, Math.min(maxLength + 10, containsCount - 1)));

                    containsCount = text.codePointCount(0, text.length());
                    while (containsCount > maxLength) {
                        text = text.substring(text.offsetByCodePoints(0, 0),
                                text.offsetByCodePoints(0, containsCount - 1));

                        containsCount = text.codePointCount(0, text.length());
                    }
                    // setText runs this watcher again, but the shortened text no longer exceeds
                    // maxLength, so the second pass does not truncate.
                    mEditGroupChatName.setText(text);
                    // The cursor goes back to where the edit began, clamped to the new char length
                    // so setSelection stays in range.
                    mEditGroupChatName.setSelection(Math.min(selectionStart, text.length()));
                }
                // containsCount is recomputed after truncation, so the icon and hasInput reflect
                // the trimmed text.
                boolean newHasInput = containsCount > 0;
                mEditGroupChatNameDel.setVisibility(newHasInput ? View.VISIBLE : View.GONE);
                if (hasInput != newHasInput) {
                    hasInput = newHasInput;
                    refreshRightText();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString();
                // Newlines, whether typed or pasted, are removed. The resulting setText re-enters
                // the watchers, and the second pass finds no "\n" and stops.
                if (result.contains("\n")) {
                    result = result.replaceAll("\n", "");
                    mEditGroupChatName.setText(result);
                    // The cursor is moved to the end because replacing the text would otherwise
                    // misplace it.
                    mEditGroupChatName.setSelection(mEditGroupChatName.length());
                }
            }
        });
    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {
        // Hides the keyboard whenever the fragment stops being visible.
        if (!visiable) {
            hideKeyboard();
        }
    }

    @Override
    protected void destroyOnDetach() {

    }

    /**
     * Closes when the text is null or equal to the loaded name, shows a toast and stays open when
     * Utils.isLogicEmptyString flags non-empty text, and otherwise sends the rename request.
     */
    private void saveName() {

        if (mEditGroupChatName.getText() == null) {
            finishSelf();
        } else if (!TextUtils.isEmpty(mEditGroupChatName.getText()) && Utils.isLogicEmptyString(mEditGroupChatName.getText())) {
            CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
        } else {
            String newName = mEditGroupChatName.getText().toString();
            boolean isModified = !initialName.equals(newName);
            if (isModified) {
                requestModifyName(newName);
            } else {
                finishSelf();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideKeyboard() {
        mEditGroupChatName.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getContext(), mEditGroupChatName);
    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onRoleChanged(long userId) {

    }

    @Override
    public void onLogout() {

    }

    private void requestModifyName(final String newName) {
        // When groupId is negative nothing is sent and the screen stays open.
        if (groupId >= 0) {
            showFullScreenLoading();
            ModifyGroupInfoRequest.RequestInfo request = new ModifyGroupInfoRequest.RequestInfo(groupId, newName, null);
            // The listener casts the generic response to ModifyGroupInfoRequest.ResponseInfo,
            // matching the class name passed as the task's first argument.
            RequestTask task = new RequestTask<>(ModifyGroupInfoRequest.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener() {
                @Override
                public void onSuccess(BaseResponseInfo info) {
                    onModifySuccess((ModifyGroupInfoRequest.ResponseInfo) info);
                }

                public void onModifySuccess(final ModifyGroupInfoRequest.ResponseInfo responseInfo) {
                    hideFullScreenLoading();
                    // The screen closes before the database work, which runs on ThreadPool off the
                    // UI thread.
                    finishSelf();

                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            // This local dao shadows the field, so the background task does not
                            // depend on fragment state except groupId and newName.
                            GroupInfoModel.GroupInfoDao groupInfoDao = DatabaseHelper.getGroupInfoDao();
                            try {
                                GroupInfoModel model = groupInfoDao.queryBuilder().where()
                                        .eq("group_id", groupId).queryForFirst();
                                if (model != null) {
                                    // When the server reports dirty words, the filtered name it
                                    // returns is stored instead of the typed one.
                                    if(responseInfo.hasDirtyWordsInGroupName()){
                                        model.setGroupName(responseInfo.getFilteredTextInGroupName());
                                    }else{
                                        model.setGroupName(newName);
                                    }

                                    // Only an existing row is updated; if no row matches groupId,
                                    // neither the name nor the system message is saved.
                                    groupInfoDao.insertOrUpdate(model);

                                    //修改插入一条消息
                                    Message.MsgRecord msgRecord = Message.MsgRecord.newBuilder()
                                            .setSendUid(AccountManager.getInstance().getUserId())
                                            .setGroupId(groupId)
                                            .setClientTid(ChatMessageHelper.generateClientTid())
                                            .setMsgType(5)
                                            .setSendTimestamp((int) (System.currentTimeMillis() / 1000))
                                            .setContent(Message.MsgContent.newBuilder()
                                                    .setGroupSystemMsg(Message.GroupSystemMsg.newBuilder()
                                                            .setSubType(2)
                                                            .setModifyGroupName(Message.ModifyGroupName.newBuilder()
                                                                    .setModifyUid(AccountManager.getInstance().getUserId())
                                                                    .setNewGroupName(model.groupName)))
                                            ).build();
                                    // The message uses model.groupName, so it carries the filtered
                                    // name when one was returned. A failure here is logged and
                                    // does not undo the name update above.
                                    try {
                                        ChatMessageHelper.saveRecord(msgRecord, groupId, true, BaseChatModel.State.SUCCESS);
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
                public void onError(int errorCode, String errorMsg) {
                    // On failure the loading overlay is removed and the screen stays open with the
                    // typed name, so the user can retry.
                    hideFullScreenLoading();
                    // The toast with the error code appears only for codes CommonErrorHandler does
                    // not already handle.
                    if (!CommonErrorHandler.isHandled(errorCode)) {
                        CustomToastView.showToastView("修改群名称失败:" + errorCode);
                    }
                }
            });
            SocketRequest.getInstance().send(task);
        }
    }

    /**
     * Makes the field focusable, places the cursor after the existing text and opens the soft
     * keyboard.
     */
    public void focusAndShowKeyboard(final EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.setSelection(et.getText().length());
        KeyboardUtil.showSoftKeyboard(getContext(), et);
    }
}
