/*
 * Lets a user rename a group chat: the current name is read from the local group table into an
 * edit box, edited under a length filter that also strips newlines, and sent to the server when
 * the title bar's right text or the save dialog is confirmed. Leaving with the back key or the
 * left title button first compares the text with the loaded name and asks whether to save if they
 * differ. On a successful reply the fragment closes, and a background task writes the accepted
 * name (the server's filtered text if it reports dirty words) to the local row and records a group
 * system message for the change.
 */
package com.tencent.cymini.social.module.chat;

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
import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.chat.BaseChatModel;
import com.tencent.cymini.social.core.database.group.GroupInfoModel;
import com.tencent.cymini.social.core.network.error.CommonErrorHandler;
import com.tencent.cymini.social.core.network.socket.SocketRequest;
import com.tencent.cymini.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.cymini.social.core.network.socket.model.RequestTask;
import com.tencent.cymini.social.core.protocol.request.group.ModifyGroupInfoRequest;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseTitleBarFragment;
import com.tencent.cymini.social.module.chat.callback.ChatMessageSender;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.ui.AppBackgroundRelativeLayout;
import com.zennoren.lib.input.CustomEditTextLengthFilter;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Message;

public class GroupChatNameEditFragment extends BaseTitleBarFragment {

    /**
     * Loaded in aSyncLoadDataAndPostNetReq; stays "" if the row or its name is missing or the
     * query throws, so every later comparison is against "".
     */
    private String originalGroupName = "";
    /**
     * Read from the "group_id" argument with -1 as the default; any negative value makes
     * modifyGroupName return without sending.
     */
    private long   groupId           = -1;
    private int    maxNameLength     = 14;

    /**
     * Picks which of two ResUtils text colors the right title text gets; nothing in this class
     * assigns it after initialisation.
     */
    private boolean rightTextEnabled = true;

    GroupInfoModel.GroupInfoDao groupInfoDao;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null && rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg();
        }
        // The view is inflated without a parent, so the layout params from the XML root are not
        // applied; they are set explicitly to fill the container instead.
        View view = inflater.inflate(R.layout.fragment_edit_group_chat_name_page, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private TextProp rightTextProp;

    /**
     * The prop is built once and reused; later calls only recolor it and hand it to the title bar
     * again, and its click always goes to saveGroupName.
     */
    private void updateRightTitleButton() {
        if (rightTextProp == null) {
            rightTextProp = new TextProp() {
                {
                    text = "完成";
                    textColor = 0xFF0FCCAC;
                    textSizeDp = 17;
                    bold = true;
                    align = Align.TOP_RIGHT;
                    typeface = FontUtils.getTypeface(getContext());
                    offsetY = 0;
                    onClickListener = new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent component, Object clickView) {
                            saveGroupName();
                        }
                    };
                }
            };
        }
        if (rightTextEnabled) {
            rightTextProp.textColor = ResUtils.sAppTxtColor_1;
        } else {
            rightTextProp.textColor = ResUtils.sAppTxtColor_7;
        }

        getTitleBar().setRightText(rightTextProp);
    }


    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("修改群名称");
        this.updateRightTitleButton();
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUnsavedAndExit();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // Returns true so the back press is reported as handled; closing happens only through
        // checkUnsavedAndExit's paths.
        checkUnsavedAndExit();
        return true;
    }

    /**
     * Text that is non-empty but judged logically empty by Utils.isLogicEmptyString counts as no
     * change, so the page closes without prompting. Otherwise, for example, original "Team" with
     * text "Team" closes at once, while "Team A" opens the save dialog, whose confirm button goes
     * through saveGroupName and whose cancel button closes without saving.
     */
    private void checkUnsavedAndExit(){
        boolean groupNameUpdate = false;
        if (!TextUtils.isEmpty(this.mEditGroupChatName.getText()) && Utils.isLogicEmptyString(
                this.mEditGroupChatName.getText())) {
            groupNameUpdate = false;
        } else {
            String newGroupName = mEditGroupChatName.getText() == null ? ""
                    : mEditGroupChatName.getText().toString();
            groupNameUpdate = !originalGroupName.equals(newGroupName);
        }
        if(groupNameUpdate){
            // The keyboard is hidden before the dialog is shown.
            hideKeyboard();
            ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
            builder.setTitle("是否保存设置？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveGroupName();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finishSelf();
                }
            });
            builder.create().show();
        }else{
            finishSelf();
        }
    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        // Runs before aSyncLoadDataAndPostNetReq, which depends on both groupId and groupInfoDao
        // being set here.
        groupId = this.getArguments().getLong("group_id", -1L);
        groupInfoDao = DatabaseHelper.getGroupInfoDao();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        try {
            // Takes the first row whose group_id column matches.
            GroupInfoModel groupInfo = groupInfoDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
            if (groupInfo != null && groupInfo.groupName != null) {
                originalGroupName = groupInfo.groupName;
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

        // The text is set before the filter and the watcher are attached, so a stored name longer
        // than the filter allows is shown whole and this first setText does not trigger the
        // watcher.
        mEditGroupChatName.setText(originalGroupName);
        focusAndShowKeyboard(mEditGroupChatName);

        InputFilter[] filters = new InputFilter[1];
        // Length is capped at maxNameLength (14) by CustomEditTextLengthFilter.
        filters[0] = new CustomEditTextLengthFilter(maxNameLength);
        mEditGroupChatName.setFilters(filters);

        mEditGroupChatName.addTextChangedListener(new TextWatcher() {

            /**
             * 编辑框的内容改变之前的事件回调
             * 参数s表示在发生改变前EditText里的内容
             * 参数start表示即将发生改变的字符的位置（从0开始
             * 参数count表示即将被替换的旧字符串的长度。删除时，此参数为0
             * 参数after表示这个改变事件传递进来的新字符串的长度。增加时，此参数为0
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * 编辑框的内容改变过程中的事件回调
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box holds at least one character.
                mEditGroupChatNameDel.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
            }

            /**
             * 编辑框的内容改变以后的事件回调
             */
            @Override
            public void afterTextChanged(Editable s) {
                String editText = s.toString();
                //将输入的换行去掉
                if (editText.contains("\n")) {
                    String groupInfoContent = editText.replaceAll("\n", "");//将换行替换为空字符串，即去掉
                    // Calling setText from inside afterTextChanged runs the watcher again; the new
                    // text has no newline, so the second pass changes nothing and the recursion
                    // stops. For example "ab\ncd" becomes "abcd" with the cursor at 4.
                    mEditGroupChatName.setText(groupInfoContent);//将换行移除后的字符串填充到输入框
                    mEditGroupChatName.setSelection(mEditGroupChatName.length());//永远选择在最后
                }
            }
        });

    }

    @Override
    public void doWhenDestroy() {

    }

    @Override
    public void onAccountLogin(long newId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newId) {

    }


    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        if (!visible) {
            // The keyboard is hidden whenever the page stops being visible.
            hideKeyboard();
        }
    }

    /**
     * Null text closes the page, and logically empty non-empty text shows a toast and keeps the
     * page open. Identical text also just closes the page. Any other text, including "" when the
     * original name was not empty, is sent through modifyGroupName.
     */
    private void saveGroupName() {
        if (mEditGroupChatName.getText() == null) {
            finishSelf();
            return;
        }
        if (!TextUtils.isEmpty(this.mEditGroupChatName.getText()) && Utils.isLogicEmptyString(
                this.mEditGroupChatName.getText())) {
            CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
            return;
        }
        String newGroupName = mEditGroupChatName.getText().toString();
        if (!originalGroupName.equals(newGroupName)) {
            modifyGroupName(newGroupName);
        } else {//修改内容一样还是当做取消
            finishSelf();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Bind(R.id.edit_group_chat_name)
    EditText mEditGroupChatName;

    @Bind(R.id.edit_group_chat_name_del)
    ImageView mEditGroupChatNameDel;
    @Bind(R.id.edit_group_chat_name_container)
    RelativeLayout mEditGroupChatNameContainer;


    private void hideKeyboard() {
        mEditGroupChatName.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getContext(), mEditGroupChatName);
    }

    /**
     * A full-screen loading view covers the page until the request either succeeds or fails. The
     * null third argument to RequestInfo is passed through unchanged.
     */
    private void modifyGroupName(final String newGroupName) {
        if (groupId < 0) {
            return;
        }
        showFullScreenLoading();
        ModifyGroupInfoRequest.RequestInfo requestInfo = new ModifyGroupInfoRequest.RequestInfo(groupId, newGroupName, null);
        RequestTask requestTask = new RequestTask(ModifyGroupInfoRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo responseInfo) {
                handleModifySuccess((ModifyGroupInfoRequest.ResponseInfo) responseInfo);
            }

            public void handleModifySuccess(final ModifyGroupInfoRequest.ResponseInfo info) {
                hideFullScreenLoading();
                // The page closes as soon as the reply arrives; the database write and the system
                // message happen afterwards on a ThreadPool task.
                finishSelf();
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        GroupInfoModel.GroupInfoDao groupInfoDao = DatabaseHelper.getGroupInfoDao();

                        GroupInfoModel groupInfoModel1 = null;
                        try {
                            groupInfoModel1 = groupInfoDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                            if (groupInfoModel1 != null) {
                                // When the reply reports dirty words, the server's filtered text
                                // is stored instead of what the user typed. The message built
                                // below reads groupInfoModel1.groupName, so it carries that stored
                                // value.
                                if(info.hasDirtyWordsInGroupName()){
                                    groupInfoModel1.setGroupName(info.getFilteredTextInGroupName());
                                }else{
                                    groupInfoModel1.setGroupName(newGroupName);
                                }
                                groupInfoDao.insertOrUpdate(groupInfoModel1);

                                // Both the sender and the modifier are the current account's user.
                                // The timestamp is in seconds, for example 1700000000123 ms
                                // becomes 1700000000.
                                Message.MsgRecord msgRecord = Message.MsgRecord.newBuilder()
                                        .setSendUid(AccountManager.getInstance().getUserId2())
                                        .setGroupId(groupId)
                                        .setClientTid(ChatMessageSender.generateClientTid())
                                        .setMsgType(5)
                                        .setSendTimestamp((int) (System.currentTimeMillis() / 1000))
                                        .setContent(Message.MsgContent.newBuilder().setGroupSystemMsg(Message.GroupSystemMsg.newBuilder().setSubType(2).setModifyGroupName(Message.ModifyGroupNameGSM.newBuilder().setModifyUid(AccountManager.getInstance().getUserId2()).setNewGroupName(groupInfoModel1.groupName))))
                                        .build();
                                try {
                                    // Errors here are logged separately so that a failure to
                                    // record the message does not get mixed up with the database
                                    // update, which has already been written.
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
            public void onError(int errorCode, String msg) {
                hideFullScreenLoading();
                // The toast with the error code appears only when CommonErrorHandler reports that
                // it has not already handled that code.
                if (!CommonErrorHandler.isHandled(errorCode)) {
                    CustomToastView.showToastView("修改群名称失败:" + errorCode);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }


    public void focusAndShowKeyboard(EditText v) {
        /**
         * 这里一定要设置为true，才会弹出软键盘
         */
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        /**
         * 这里一定调用requestFocus()方法
         */
        v.requestFocus();
        // Places the cursor at the end of the existing text before the keyboard is requested.
        v.setSelection(v.getText().length());
        KeyboardUtil.showSoftKeyboard(getContext(), v);
    }
}
