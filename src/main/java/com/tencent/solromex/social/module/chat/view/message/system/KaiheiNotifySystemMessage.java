/*
 * Renders a notice whose text holds "[uid]" placeholders, with an icon placed before the text.
 * bindModel replaces the current user's placeholder with "你" and renders the rest as is. It then
 * gives the remaining uids to the MultiUserInfoViewWrapper. renderWithUserInfo rebuilds the text
 * from the model and puts each returned profile's display name in place of its placeholder.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.user.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KaiheiNotifySystemMessage extends RelativeLayout implements IMultiUserInfoView, ChatMessageView {
    MultiUserInfoViewWrapper multiUserInfoWrapper;

    @Bind(R.id.entrance_text)
    TextView entranceTextView;

    private BaseFragment fragment;
    private BaseChatModel chatModel;
    /**
     * This holds the last string passed to setEntranceText, before the icon prefix is added.
     */
    private String text;

    public KaiheiNotifySystemMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_kaihei_notify_entrance, this);
        ButterKnife.bind(this, this);
        multiUserInfoWrapper = new MultiUserInfoViewWrapper(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        multiUserInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        multiUserInfoWrapper.onDetachedFromWindow();
    }

    @Override
    public void bindModel(BaseChatModel model) {
        chatModel = model;
        text = chatModel.getText();
        // The current user's placeholder is replaced first, so that uid is never looked up.
        // Example: current user 100 and text "[100]和[200]" give "你和[200]" and the uid list [200].
        text = text.replace("[" + AccountManager.getInstance().getUserId2() + "]", "你");
        List<Long> uidList = new ArrayList<>();
        collectUserIds(uidList, text, Pattern.compile("\\[\\d+\\]"), 0);
        // With no placeholders the text renders now. Otherwise it renders now with its
        // placeholders and again after renderWithUserInfo delivers profiles.
        if (uidList.size() > 0) {
            setEntranceText(text);
            multiUserInfoWrapper.setUserIdList(uidList);
        } else {
            setEntranceText(text);
        }
    }

    /**
     * Each call adds at most one uid: the first match starting at or after startIndex. It then
     * recurses from that match's end and returns, so the recursion depth equals the number of
     * matches. Example: "[200]x[300]". The first call adds 200 and recurses from 5. The new
     * matcher skips [200] (start 0 < 5), adds 300 and stops, since the end 11 equals the length.
     * Repeated uids are added once per occurrence.
     */
    private static void collectUserIds(List<Long> collector, String result, Pattern pattern, int startIndex) {
        Matcher matcher = pattern.matcher(result);
        while (matcher.find()) {
            String text = matcher.group();
            if (matcher.start() < startIndex) {
                continue;
            }
            String uid = text.replace("[", "").replace("]", "");
            // Digit runs too long for a long make parseLong throw. That placeholder is skipped.
            try {
                collector.add(Long.parseLong(uid));
            } catch (Exception e) {
            }
            // This equals matcher.end(), the index just past the closing bracket.
            int matcherEndPosition = matcher.start() + text.length();
            if (matcherEndPosition < result.length()) {
                collectUserIds(collector, result, pattern, matcherEndPosition);
            }
            return;
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void renderIfUidInvalid(int index) {

    }

    @Override
    public void renderIfAdminUser(int index) {

    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userProfileInfoList) {
        // Starting again from the model text keeps substitutions from earlier callbacks from
        // piling up. A null entry leaves its placeholder in place.
        text = chatModel.getText();
        text = text.replace("[" + AccountManager.getInstance().getUserId2() + "]", "你");
        for (int i = 0; i < userProfileInfoList.size(); i++) {
            AllUserInfoModel model = userProfileInfoList.get(i);
            if (model != null) {
                // String.replace substitutes every occurrence of the uid's placeholder.
                text = text.replace("[" + model.uid + "]", model.getShowName());
            }
        }
        setEntranceText(text);
    }

    private void setEntranceText(String text) {
        Drawable drawable = getResources().getDrawable(R.drawable.kaihei_icon_tishi);
        // Five spaces are prefixed, and the image span covers the first four. The fifth space is
        // left as a gap before the text. Example: "你好" becomes "     你好", with the icon over
        // [0,4).
        String title = "     " + text;
        SpannableString spannableString = new SpannableString(title);
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // The bounds are set to the drawable's intrinsic size so the image span has a size to
            // draw at.
            drawable.setBounds(0, 0, width, height);
            spannableString.setSpan(new VerticalImageSpan(drawable), 0, "    ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        entranceTextView.setText(spannableString);
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }
}
