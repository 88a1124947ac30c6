/*
 * Row for a group system notice whose text depends on the group members' user info. bindMessage
 * stores the model, gives the member ids from any group info GroupInfoManager returns to a
 * MultiUserInfoViewWrapper, and renders the text at once. When the wrapper later delivers user
 * info, renderWithUserInfo rebuilds the text from the same stored model. Attach and detach events
 * are passed to the wrapper.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.graphics.Paint;
import android.text.method.LinkMovementMethod;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.message2.ChatMessageUtil;
import com.tencent.solromex.social.module.chat.view.message.MessageView;
import com.tencent.solromex.social.module.group.GroupInfoManager;

import java.util.List;

public class NoticeSystemMessage extends FrameLayout implements IMultiUserInfoView, MessageView {

    TextView textView;

    private MultiUserInfoViewWrapper userInfoWrapper;

    /**
     * Kept so that later user-info callbacks can re-render; updateText before bindMessage would
     * pass null to ChatMessageUtil.
     */
    private BaseChatModel chatModel;



    public NoticeSystemMessage(Context context) {
        super(context);
        initView();
    }

    private Paint paint = new Paint();

    private void initView() {
        inflate(getContext(), R.layout.view_chat_system, this);
        textView = (TextView)findViewById(R.id.system_text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        userInfoWrapper = new MultiUserInfoViewWrapper(this);
    }


    @Override
    public void bindMessage(BaseChatModel chatMessageModel) {
        this.chatModel = chatMessageModel;

        // With a null callback only the returned value is used; when it is null the wrapper gets
        // no member ids, but the text is still rendered.
        GroupInfoModel gim = GroupInfoManager.getGroupInfoAsync(chatModel.getGroupId(), null);
        if (gim != null) {
            userInfoWrapper.setUserIdList(gim.groupMemberList);
        }

        // Drawn straight away, before any user info arrives, so the row is never left blank while
        // it waits.
        updateText();
    }

    private void updateText() {
        textView.setText(ChatMessageUtil.getGroupSystemMsgText(chatModel, false));
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Keeps the wrapper's attached state in step with this row's.
        userInfoWrapper.onAttachedToWindow();
    }
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }

    @Override
    public boolean isViewContentEmpty() {
        // The row always reports that it has content.
        return false;
    }

    @Override
    public void renderIfAdminUser(int adminUid) {

    }

    @Override
    public void renderIfUidInvalid(int uid) {

    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userInfoList) {
        // The list itself is not read; the text is rebuilt from the bound model.
        updateText();
    }
}
