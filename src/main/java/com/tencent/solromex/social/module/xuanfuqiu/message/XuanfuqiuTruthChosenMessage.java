/*
 * Renders the truth-game question followed by the names of every chosen user joined by a
 * connective. Each name is a colored, clickable span that posts AnchorMemberAvatarClickEvent for
 * its own uid. bindModel gives the uid list to MultiUserInfoViewWrapper and renders at once with
 * the profiles UserInfoManager returns; renderWithUserInfo later re-renders with a new profile
 * list. Span ranges are gathered while the string grows and applied afterwards, since the
 * SpannableString can only be made once the full text exists.
 */
package com.tencent.solromex.social.module.xuanfuqiu.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuChatModel;

import solromex.FmConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class XuanfuqiuTruthChosenMessage extends RelativeLayout implements IMultiUserInfoView, ChatMessageView {

    @Bind(R.id.system_text)
    TextView systemTextView;
    @Bind(R.id.container)
    public RelativeLayout container;

    MultiUserInfoViewWrapper userInfoWrapper;
    private BaseFragment fragment;
    private XuanfuChatModel model;

    public XuanfuqiuTruthChosenMessage(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.view_chat_anchor_room_truth, this);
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
        this.model = (XuanfuChatModel) model;

        userInfoWrapper.setUserIdList(this.model.anchorTruthChosenUidList);
        refreshText(UserInfoManager.getUserInfoList(this.model.anchorTruthChosenUidList));
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void refreshText(List<AllUserInfoModel> allUserInfoModelList) {
        if (model != null) {
            String msg = "";
            SpannableString spannableString;
            String nick;


            // start, end and color of each chosen user's name
            List<Integer> spans = new ArrayList<>();
            // The topic is looked up by id, and a missing config puts the fixed error text into
            // the question line.
            FmConfOuterClass.TruthConf truthConf = EntertainmentConfigUtil.getTruthConf(model.anchorTruthTopicId);
            msg += "Q: " + (truthConf != null ? truthConf.getContent() : "问题配置错误") + "\n";
            String youString = "你";//"你们"
            for (int i = 0; i < model.anchorTruthChosenUidList.size(); i++) {
                long chosenUid = model.anchorTruthChosenUidList.get(i);
                AllUserInfoModel userInfo = null;
                // The first non-null profile with a matching uid wins; with no match, the name
                // falls back to the uid digits.
                for (int j = 0; j < allUserInfoModelList.size(); j++) {
                    AllUserInfoModel temp = allUserInfoModelList.get(j);
                    if (temp != null && temp.uid == chosenUid) {
                        userInfo = temp;
                        break;
                    }
                }
                // Taken from the current end of msg, so each name's range already counts the
                // question line and all earlier names and connectives.
                int prefixStart = msg.length();
                nick = userInfo != null ? userInfo.getShowName() : String.valueOf(chosenUid);
                int prefixEnd = prefixStart + nick.length();

                int sex = 0;
                if (userInfo != null) {
                    sex = userInfo.sex;
                }

                int nameColor = 0xff9d9ca5;
                if (sex == 1) {
                    nameColor = 0xff39b1f6;
                } else if (sex == 2) {
                    nameColor = 0xfffc435d;
                }
                msg += nick;
                // The connective goes between names, not after the last one. For uids 7 and 9
                // without profiles after a question line of length L, "7" spans L to L+1, the
                // connective sits at L+1, and "9" spans L+2 to L+3.
                if (i != model.anchorTruthChosenUidList.size() - 1) {
                    msg += "和";
                    youString += "们";
                }

                // One triple per user, in the order start, end, color, parallel to the uid list.
                spans.add(prefixStart);
                spans.add(prefixEnd);
                spans.add(nameColor);
            }
            msg += "被选中，尊重真心话规则，认真答题哦";
            spannableString = new SpannableString(msg);
            // k steps by 3, so k/3 is the index of the user that owns the triple, matching the uid
            // list order.
            for (int k = 0; k < spans.size(); k += 3) {
                // A new local on each pass, so each span's listener posts its own uid.
                long uid = model.anchorTruthChosenUidList.get(k / 3);
                spannableString.setSpan(new CustomClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(uid, AnchorMemberAvatarClickEvent.From.message));
                    }
                }, spans.get(k), spans.get(k + 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(spans.get(k + 2)), spans.get(k), spans.get(k + 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            systemTextView.setText(spannableString);
        }
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    /**
     * Does nothing, so the text drawn in bindModel stays as it is.
     */
    @Override
    public void renderIfUidInvalid(int id) {
    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> allUserInfoModelList) {
        // The given list replaces the one used in bindModel; nothing is drawn while no model is
        // bound.
        refreshText(allUserInfoModelList);
    }

    @Override
    public void renderIfAdminUser(int id) {

    }
}
