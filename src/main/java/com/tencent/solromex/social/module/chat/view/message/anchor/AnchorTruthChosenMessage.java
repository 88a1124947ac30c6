/*
 * Shows the system line that puts a truth question from the entertainment config above the names
 * of the members chosen to answer it. bindModel hands the chosen uid list to a
 * MultiUserInfoViewWrapper and renders at once with UserInfoManager's info for those uids.
 * renderWithUserInfo rebuilds the text whenever the wrapper delivers a list. Each name is a
 * colored, clickable span that posts an avatar click event for its uid.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.FmConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnchorTruthChosenMessage extends RelativeLayout implements IMultiUserInfoView, ChatMessageView {

    @Bind(R.id.system_text)
    TextView systemTextView;
    @Bind(R.id.container)
    public RelativeLayout container;

    private BaseFragment fragment;

    MultiUserInfoViewWrapper userInfoWrapper;

    /**
     * Precondition for bindModel: the model must be a non-null FMChatModel; another type fails the
     * cast and null fails on reading the uid list.
     */
    private FMChatModel chatModel;

    public AnchorTruthChosenMessage(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.view_chat_anchor_room_truth, AnchorTruthChosenMessage.this);
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
        ButterKnife.bind(this, this);
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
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
    public void bindModel(BaseChatModel model) {
        chatModel = (FMChatModel) model;
        userInfoWrapper.setUserIdList(chatModel.anchorTruthChosenUidList);
        renderChosenUsers(UserInfoManager.getUserInfoList(chatModel.anchorTruthChosenUidList));
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void renderChosenUsers(List<AllUserInfoModel> userInfoList) {
        if (chatModel != null) {
            // Each chosen user adds three entries: span start, span end and name color
            ArrayList spanData = new ArrayList();
            FmConfOuterClass.TruthConf truthConf = EntertainmentConfigUtil.getTruthConf(chatModel.anchorTruthTopicId);
            // A missing topic config shows a fixed error caption in place of the question.
            String text = "Q: " + (truthConf == null ? "问题配置错误" : truthConf.getContent()) + "\n";
            String suffix = "你";
            ArrayList<Long> chosenUidList = chatModel.anchorTruthChosenUidList;
            for (int i = 0; i < chosenUidList.size(); i++) {
                long uid = chosenUidList.get(i);
                AllUserInfoModel targetUser = null;
                // Linear search for each chosen uid; a user absent from the list, or a null entry,
                // falls back to the uid digits.
                for (int j = 0; j < userInfoList.size(); j++) {
                    AllUserInfoModel model = userInfoList.get(j);
                    if (model != null && model.uid == uid) {
                        targetUser = model;
                        break;
                    }
                }
                // start is taken before the name is appended, so offsets index the final string;
                // with text "Q: ab\n" (6 chars) and names "x" and "y", x spans 6 to 7, the
                // one-character joiner takes 7, and y spans 8 to 9.
                int start = text.length();
                String showName;
                if (targetUser != null) {
                    showName = targetUser.getShowName();
                } else {
                    showName = String.valueOf(uid);
                }
                int end = start + showName.length();
                int sex = targetUser == null ? 0 : targetUser.sex;
                int nameColor;
                if (sex == 1) {
                    nameColor = 0xFF39B1F6;
                } else if (sex == 2) {
                    nameColor = 0xFFFC435D;
                } else {
                    nameColor = 0xFF9D9CA5;
                }
                text =text + showName;
                // A joiner goes between names but not after the last one.
                if (i != chatModel.anchorTruthChosenUidList.size() - 1) {
                    text += "和";
                    suffix += "们";
                }
                // Stored as boxed Integers in a raw list and read back three at a time below.
                spanData.add(start);
                spanData.add(end);
                spanData.add(nameColor);
            }
            // The fixed tail comes after every name, so it shifts none of the stored offsets.
            text = text + "被选中，尊重真心话规则，认真答题哦";

            SpannableString message = new SpannableString(text);
            // i steps by 3, so i/3 is the index of the chosen uid that produced this triple.
            for (int i = 0; i < spanData.size(); i += 3) {
                // A new local in each pass gives each anonymous span its own uid to post.
                long currentUid = chatModel.anchorTruthChosenUidList.get(i/3);
                message.setSpan(new CustomClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(currentUid, AnchorMemberAvatarClickEvent.From.message));
                                    }
                                },
                        (int) spanData.get(i), (int) spanData.get(i + 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                message.setSpan(new ForegroundColorSpan((Integer) spanData.get(i + 2)),
                        (int) spanData.get(i), (int) spanData.get(i + 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            systemTextView.setText(message);
        }
    }

    @Override
    public void renderIfUidInvalid(int position) {

    }

    @Override
    public void renderIfAdminUser(int position) {

    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userInfoList) {
        renderChosenUsers(userInfoList);
    }
}
