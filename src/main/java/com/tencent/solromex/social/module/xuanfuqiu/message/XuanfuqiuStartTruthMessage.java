/*
 * Renders the room owner's truth-game notice followed by the rule text from resources. When the
 * model's applicant uid is 0, the notice is plain text. Otherwise the applicant's name is a
 * colored, clickable span that posts AnchorMemberAvatarClickEvent on EventBus. bindModel picks the
 * uid and hands positive ids to UserInfoViewWrapper, and each IUserInfoView callback re-runs
 * refreshText.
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
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuChatModel;

import de.greenrobot.event.EventBus;

public class XuanfuqiuStartTruthMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
    @Bind(R.id.system_text)
    TextView systemTextView;
    @Bind(R.id.container)
    public RelativeLayout container;

    UserInfoViewWrapper userInfoWrapper;
    private BaseFragment fragment;
    private AllUserInfoModel userInfo;
    private BaseChatModel model;
    /**
     * Starts at 0 as a field default and becomes -1 when bound to a null model.
     */
    private long truthUserId;

    public XuanfuqiuStartTruthMessage(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.view_chat_anchor_room_truth, this);
        userInfoWrapper = new UserInfoViewWrapper(this);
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
        this.model = model;
        long previousUserId = truthUserId;
        truthUserId = model == null ? -1 : ((XuanfuChatModel) model).anchorTruthApplyUid;
        // A uid that differs from the previous bind drops the cached profile, so the old
        // applicant's name is not shown.
        if (truthUserId != previousUserId) {
            userInfo = null;
        }
        // Only positive ids are looked up; 0 is the case without an applicant.
        if (truthUserId > 0) {
            userInfoWrapper.setUserId(truthUserId);
        }
        refreshText();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void refreshText() {
        if (model != null) {
            String msg = "";
            SpannableString spannableString;
            String prefixText, nick;
            // Only exactly 0 takes this branch; any other value, negatives included, goes to the
            // named branch.
            if (truthUserId == 0) {
                msg = "房主发起了真心话\n" + getResources().getString(R.string.anchor_room_truth_game_rule);
                spannableString = new SpannableString(msg);
            } else {
                prefixText = "房主通过了 ";
                nick = userInfo != null ? userInfo.getShowName() : String.valueOf(truthUserId);
                // The prefix is 6 characters long. For uid 42 without a profile, nick is "42" and
                // the name span covers characters 6 to 8.
                int prefixStart = "房主通过了 ".length();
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


                msg = prefixText + nick + " 的请求，发起了真心话\n" + getResources().getString(R.string.anchor_room_truth_game_rule);
                spannableString = new SpannableString(msg);

                spannableString.setSpan(new CustomClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Posts the applicant uid held in the field when tapped, opening nothing
                        // directly itself.
                        EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(truthUserId, AnchorMemberAvatarClickEvent.From.message));
                    }
                }, prefixStart, prefixEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(nameColor), prefixStart, prefixEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            systemTextView.setText(spannableString);
        }
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderIfUidInvalid() {
        refreshText();
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // Stored without a uid check; only the uid-change reset in bindModel clears it.
        this.userInfo = userInfo;
        refreshText();
    }

    @Override
    public void renderIfAdminUser() {

    }
}
