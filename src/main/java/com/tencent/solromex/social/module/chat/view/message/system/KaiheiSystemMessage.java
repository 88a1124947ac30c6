/*
 * Renders a room reminder line. bindModel takes the message text, replaces the current user's own
 * [id] with "你", collects the remaining [id] tokens and asks a MultiUserInfoViewWrapper for those
 * users. Each render puts a white label in front and the message's local time as HH:mm:ss at the
 * end. When user info arrives, renderWithUserInfo rebuilds the text from the raw message and swaps
 * each [uid] for that user's display name. chatModel must be bound before either text update,
 * because the timestamp is read from it.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.widget.util.ScreenManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KaiheiSystemMessage extends RelativeLayout implements IMultiUserInfoView, ChatMessageView {

    @Bind(R.id.entrance_text)
    TextView entranceTextView;

    MultiUserInfoViewWrapper userInfoWrapper;
    private float density;
    private BaseChatModel chatModel;
    private BaseFragment fragment;
    private String text;

    public KaiheiSystemMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_kaihei_entrance, this);
        ButterKnife.bind(this, this);
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
        density = ScreenManager.getDensity();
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
        this.chatModel = model;
        this.text = chatModel.getText();
        // Replacing the own id first removes its bracketed form, so the regex below never collects
        // the current user and the wrapper is never asked for them.
        this.text = this.text.replace("[" + AccountManager.getInstance().getUserId2() +"]", "你");
        List<Long> list = new ArrayList<>();
        // Matches only bracketed runs of digits such as "[123]"; "[abc]" or "[12a]" is never
        // collected.
        String regex = "\\[\\d+\\]";
        findUserIds(list, text, Pattern.compile(regex), 0);

        // With no ids left, the text is shown at once. Otherwise it is shown at once with its
        // [id] forms and again when renderWithUserInfo delivers the names.
        if (list.size() > 0) {
            updateText(this.text);
            userInfoWrapper.setUserIdList(list);
        } else {
            updateText(this.text);
        }

    }

    // Collects the numeric ids written as [id] in the text, starting at startIndex.
    private static void findUserIds(List<Long> list , String str, Pattern regex, int startIndex) {

        // Each call starts a new matcher from the beginning of the string, skips matches that
        // start before startIndex, takes the first one at or after it, recurses from just past it,
        // and then breaks. For "a[12]b[34]" the first call adds 12 and recurses from 5; that call
        // skips [12], adds 34, and stops because 10 is not below the length. Recursion depth
        // equals the number of ids.
        Matcher matcher = regex.matcher(str);
        while (matcher.find()) {
            String temp = matcher.group();
            if (matcher.start() < startIndex) {
                continue;
            }
            temp = temp.replace("[", "");
            temp = temp.replace("]", "");
            try {
                // A digit run too long for a long throws here and is skipped; the search still
                // goes on past it.
                long id = Long.parseLong(temp);
                list.add(Long.valueOf(id));
            } catch (Exception e) {

            }
            int pos = matcher.start() + matcher.group().length();
            // Stops the recursion once a match ends exactly at the end of the string.
            if (pos < str.length()) {
                findUserIds(list, str, regex ,pos);
            }
            break;
        }
    }

    @Override
    public void setFragment(BaseFragment chattingFragment) {
        this.fragment = chattingFragment;

    }

    @Override
    public void renderIfUidInvalid(int position) {

    }

    @Override
    public void renderIfAdminUser(int position) {

    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> modelList) {
        // Starts again from the raw message text rather than the text already shown, so repeated
        // callbacks never stack replacements.
        this.text = this.chatModel.getText();
        this.text = this.text.replace("[" + AccountManager.getInstance().getUserId2() +"]", "你");
        for (int i = 0; i < modelList.size(); ++i) {
            AllUserInfoModel model = modelList.get(i);
            // Null entries are skipped, and users missing from the list keep their [id] form in
            // the text.
            if (model != null) {
                String key = "[" + model.uid + "]";
                this.text = this.text.replace(key, model.getShowName());
            }
        }
        updateText(this.text);

    }

    private void updateText(String text) {
        Calendar calendar = Calendar.getInstance();
        // The timestamp is in seconds. The cast comes before the multiplication, so the product is
        // computed as a long and the milliseconds do not overflow an int.
        calendar.setTimeInMillis((long) chatModel.getLocalTimestamp() * 1000);
        String dateStr = "";
        String suffix = "【开黑提醒】";
        {
            // Each field is zero-padded in the default time zone; for example 9:05:07 becomes
            // "09:05:07".
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            String h = "" + hour;
            if (hour < 10) {
                h = "0" + h;
            }
            String m = "" + minute;
            if (minute < 10) {
                m = "0" + m;
            }
            String s = "" + second;
            if (second < 10) {
                s = "0" + s;
            }
            dateStr = h + ":" + m + ":" + s;
        }
        String entranceText = suffix + text + " " + dateStr;

        SpannableString span = new SpannableString(entranceText);
        // Only the label, the first suffix.length() characters, is coloured white; the rest keeps
        // the layout's text colour.
        span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, suffix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        entranceTextView.setText(span);
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }
}
