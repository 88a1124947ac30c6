/*
 * Shows one group system line in the chat list. bindModel stores the message and, when
 * GroupInfoManager returns the group, hands its member ids to a MultiUserInfoViewWrapper; it then
 * sets text built by MessageUtil. When the wrapper later calls renderWithUserInfo, the text is
 * rebuilt from the stored model, so bindModel must run before that callback. The wrapper follows
 * the view's window attach and detach.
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
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.group.GroupInfoManager;

import java.util.List;

public class GroupSystemMessage extends FrameLayout implements IMultiUserInfoView, ChatMessageView {
    TextView textView;
    private Paint paint = new Paint();
    private BaseChatModel chatModel;
    private MultiUserInfoViewWrapper userInfoWrapper;

    public GroupSystemMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_system, this);
        textView = (TextView) findViewById(R.id.system_text);
        // LinkMovementMethod lets clickable spans in the built text receive taps; without it they
        // would draw but not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        this.chatModel = model;
        // If no group info comes back, the wrapper gets no ids, and the text is still set once
        // below.
        GroupInfoModel groupInfoModel = GroupInfoManager.getGroupInfo(model.getGroupId(), null);
        if (groupInfoModel != null) {
            userInfoWrapper.setUserIdList(groupInfoModel.groupMemberList);
        }
        updateText();
    }

    private void updateText() {
        // Reads chatModel, so it depends on bindModel having stored it first.
        CharSequence spannableString = MessageUtil.buildGroupSystemText(chatModel, false);
        textView.setText(spannableString);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
    }

    @Override
    public void renderIfUidInvalid(int position) {

    }

    @Override
    public void renderIfAdminUser(int position) {

    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> modelList) {
        // modelList itself is not read here; the text is rebuilt from chatModel each time user
        // info arrives.
        updateText();
    }

    @Override
    public void setFragment(BaseFragment chattingFragment) {

    }

    @Override
    public boolean isViewContentEmpty() {
        // Always reports content, so this row is never treated as empty.
        return false;
    }
}
