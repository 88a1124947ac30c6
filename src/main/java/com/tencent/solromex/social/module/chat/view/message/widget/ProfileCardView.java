/*
 * Profile card row built entirely in code: an avatar on the left, and nick, sex-and-grade and
 * introduction lines to its right. setChatData takes the card from the message record. For nick,
 * avatar and sex it falls back to the sender's cached user info when the record carries no card.
 * It also stores the sender uid, which the click listener uses to open the personal page.
 */
package com.tencent.solromex.social.module.chat.view.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.Message;

/**
 * Profile card sent in a chat (Message.CardInfoMsg): the sender's avatar, nick, sex and grade and
 * the self-introduction. Tapping it opens the sender's personal page.
 */
public class ProfileCardView extends LinearLayout {

    private ImageView avatarImage;
    private TextView nickText;
    private TextView infoText;
    private TextView notesText;
    /**
     * Sender uid from the last setChatData. It is 0 until then, and the click does nothing while
     * it is not positive.
     */
    private long uid;

    public ProfileCardView(Context context) {
        super(context);
        initView();
    }

    public ProfileCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        int padding = (int) (12 * VitualDom.getDensity());
        int avatarSize = (int) (45 * VitualDom.getDensity());
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xff2b2d3a);

        avatarImage = new ImageView(getContext());
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarImage, new LayoutParams(avatarSize, avatarSize));

        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(VERTICAL);
        textContainer.setPadding(padding, 0, 0, 0);
        nickText = new TextView(getContext());
        nickText.setTextColor(Color.WHITE);
        nickText.setTextSize(15);
        infoText = new TextView(getContext());
        infoText.setTextColor(0x99ffffff);
        infoText.setTextSize(12);
        notesText = new TextView(getContext());
        notesText.setTextColor(0x99ffffff);
        notesText.setTextSize(12);
        notesText.setMaxLines(2);
        notesText.setEllipsize(TextUtils.TruncateAt.END);
        textContainer.addView(nickText);
        textContainer.addView(infoText);
        textContainer.addView(notesText);
        // Width 0 with weight 1 lets the text column take whatever width the fixed-size avatar
        // leaves.
        addView(textContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a positive uid and a context that is a BaseFragmentActivity; otherwise the
                // tap is ignored.
                if (uid > 0 && getContext() instanceof BaseFragmentActivity) {
                    PersonalFragment.launch(uid, (BaseFragmentActivity) getContext());
                }
            }
        });
    }

    /**
     * The card of model's record; where the record has no card, the sender's cached info is shown.
     */
    public void setChatData(BaseChatModel model, AllUserInfoModel userInfo) {
        // A null model returns without clearing anything, so the card keeps its previous text,
        // avatar and uid.
        if (model == null) {
            return;
        }
        uid = model.getSendUid();
        Message.CardInfoMsg card = null;
        if (model.getMsgRecord() != null && model.getMsgRecord().getContent() != null
                && model.getMsgRecord().getContent().hasCardInfoMsg()) {
            card = model.getMsgRecord().getContent().getCardInfoMsg();
        }
        // Card values come first. Without a card the cached user info is used, and without either
        // the fields become empty or 0.
        String nick = card != null ? card.getNick() : (userInfo != null ? userInfo.nick : "");
        String headUrl = card != null ? card.getHeadUrl() : (userInfo != null ? userInfo.headUrl : "");
        int sex = card != null ? card.getSex() : (userInfo != null ? userInfo.sex : 0);
        nickText.setText(nick);
        StringBuilder info = new StringBuilder();
        // Sex values 1 and 2 produce a label; any other value adds nothing.
        if (sex == 1) {
            info.append("男");
        } else if (sex == 2) {
            info.append("女");
        }
        // Grade comes only from the card. For example, sex 2 with grade 7 gives "女 · 段位 7", while
        // grade 7 with no sex label gives "段位 7" without the separator.
        if (card != null && card.getGrade() > 0) {
            if (info.length() > 0) {
                info.append(" · ");
            }
            info.append("段位 ").append(card.getGrade());
        }
        infoText.setText(info);
        // The info line collapses when neither sex nor grade produced text.
        infoText.setVisibility(info.length() > 0 ? VISIBLE : GONE);
        String notes = card != null ? card.getUserNotes() : "";
        notesText.setText(notes);
        notesText.setVisibility(TextUtils.isEmpty(notes) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoadManager.getInstance().loadImage(avatarImage, headUrl);
        } else {
            // Clearing the image stops a reused card from showing the previous sender's avatar
            // when this message has no URL.
            avatarImage.setImageDrawable(null);
        }
    }
}
