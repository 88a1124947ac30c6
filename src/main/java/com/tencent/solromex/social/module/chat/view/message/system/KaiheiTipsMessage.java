/*
 * Shows a room tip whose text depends on the message type. The magic-input hint has a tappable
 * "不喜欢" that turns the "kaihei_setting_magic_input" preference off and inserts the closed hint as
 * a local message. The closed hint has a tappable "房间设置" that posts an event asking for room
 * settings. Any other type shows MessageUtil's system text. Tapping the first link can therefore
 * make the second tip appear in the chat.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import de.greenrobot.event.EventBus;

public class KaiheiTipsMessage extends RelativeLayout implements ChatMessageView {


    @Bind(R.id.system_text)
    TextView systemTextView;

    private BaseChatModel chatModel;
    private BaseFragment fragment;

    public KaiheiTipsMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_system, this);
        ButterKnife.bind(this, this);
        // LinkMovementMethod is what delivers taps to the ClickableSpans set in bindModel; without
        // it the links would not react.
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void bindModel(BaseChatModel model) {
        chatModel = model;
        int type = chatModel.getMsgType();
        if (type == ChatMessageType.KAIHEI_MAGIC_INPUT_HINT.getCode()) {
            String text = "这么聊天可不容易找到队友，帮你释放了魔法 不喜欢";
            SpannableString spannableString = new SpannableString(text);
            // The span's start and end come from the lengths of the same literal prefix and link
            // word, so it covers exactly "不喜欢". Editing the message means editing those literals
            // together.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The default of true makes an unset preference count as enabled. Only the
                    // first tap while it is enabled writes false and inserts the hint; later taps
                    // do nothing.
                    boolean bEnable = SharePreferenceManager.getInstance().getUserSP().getBoolean("kaihei_setting_magic_input", true);
                    if (bEnable) {
                        SharePreferenceManager.getInstance().getUserSP().putBoolean("kaihei_setting_magic_input", false);
                        // When there is no game core, the preference is still turned off but no
                        // closed-hint message is inserted.
                        if (RoomManager.getInstance().getGameCore() != null) {
                            RoomManager.getInstance().getGameCore().insertLocalMessage(ChatMessageType.KAIHEI_MAGIC_INPUT_CLOSED_HINT.getCode(), "", 0L);
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces the default link style with a fixed colour and no underline.
                    ds.setColor(0xFF0FCCAC);
                    ds.setUnderlineText(false);
                }
            }, "这么聊天可不容易找到队友，帮你释放了魔法 ".length(), "这么聊天可不容易找到队友，帮你释放了魔法 ".length() + "不喜欢".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            systemTextView.setText(spannableString);
        } else if (type == ChatMessageType.KAIHEI_MAGIC_INPUT_CLOSED_HINT.getCode()){
            String text = "已关闭文字趣聊功能，你可以在 房间设置 中再次打开";
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The tip only posts the event; opening settings is left to whichever
                    // subscriber handles GameRoomMenuActionEvent.
                    EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.ROOM_SETTING));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xFF0FCCAC);
                    ds.setUnderlineText(false);
                }
            }, "已关闭文字趣聊功能，你可以在 ".length(), "已关闭文字趣聊功能，你可以在 ".length() + "房间设置".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            systemTextView.setText(spannableString);
        } else {
            // Any other message type falls back to the shared system-message text.
            systemTextView.setText(MessageUtil.getSystemMessageText(chatModel));
        }
    }

    @Override
    public void setFragment(BaseFragment chattingFragment) {
        // The fragment is stored but not read anywhere in this class.
        this.fragment = chattingFragment;

    }


}
