/*
 * Renders a text chat message as a bubble. The text is chosen by message type, emoji are turned
 * into spans, and a reusable CellTextView is measured up to 225 dp wide. The measured size is
 * padded into a raw component whose colors and corners depend on whether the message is the user's
 * own. Assistant messages get copy matchers for the parameters their config marks as copyable. A
 * double tap opens a copy screen for the text, a notice tied to the message is reported once per
 * new notice id, and long-press options depend on model class, type validity and sender.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.tools.DoubleClickUtils;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.core.widget.qzone.textview.matcher.CopyMatcher;
import com.tencent.solromex.social.core.widget.qzone.textview.matcher.TextMatcher;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.homepage.chat.HomePageChatManager;
import com.tencent.solromex.social.module.notice.ApolloNoticeFragment;
import com.tencent.solromex.social.module.notice.ApolloNoticeUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.msdk.notice.NoticeInfo;

import solromex.AssitantConf;
import solromex.GameConf;
import solromex.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TextMessageView extends BaseMessageView {
    /**
     * Reused across binds; createContentComponent resets its text, colors and size on every call.
     */
    private CellTextView    textView;
    /**
     * Holds the last reported notice, so binding the same notice id again does not report it a
     * second time.
     */
    private NoticeInfo      notice;

    public TextMessageView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Forwards every redraw request from the text view to this message view, so changes in the
        // text view also repaint the bubble.
        textView = new CellTextView(getContext()) {
            @Override
            public void postInvalidate() {
                super.postInvalidate();
                TextMessageView.this.postInvalidate();
            }
        };
        // Sizes are given in dp and scaled to pixels; at density 3 this yields 15 px line spacing,
        // 75 px minimum width, 675 px maximum width and 48 px text.
        textView.setLineSpace(Math.round(VitualDom.getDensity() * 5));
        textView.setMinimumWidth((int) (VitualDom.getDensity() * 25));
        textView.setMaxWidth((int) (VitualDom.getDensity() * 225));
        textView.setMeasuredTextCacheEnabled(true);
        textView.setTextSize(VitualDom.getDensity() * 16);
        DoubleClickUtils.setOnDoubleClickListener(textView, new DoubleClickUtils.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // getText is called at tap time, so the copy screen gets the current message's
                // plain text, without emoji spans.
                StartFragment.launchTextCopy(BaseFragmentActivity.sTopActivity, getText());
            }
        });
    }

    /**
     * Builds the display text: assistant messages show title and body on two lines, types 1 and 40
     * show the stored text, type 26 shows an upgrade prompt, and any other type shows a generic
     * upgrade prompt.
     */
    private String getText() {
        String text;
        // 策略助手消息处理
        if (chatModel.getMsgType() == ChatMessageType.ASSISTANT_TEXT_MSG.getCode()) {
            // The cast requires assistant messages to be ChatModel instances.
            text = MessageUtil.getAssistantTitle((ChatModel) chatModel) + "\n" + MessageUtil.getAssistantText((ChatModel) chatModel);
        } else {
            switch (chatModel.getMsgType()) {
                case 1:
                case 40:
                    text = chatModel.getText();
                    break;
                // 战绩卡片消息
                case 26:
                    // The game name comes from cached config; if there is no config for the id,
                    // the prompt leaves out the game name.
                    GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(chatModel.getMsgRecord().getContent().getGameCapinfoMsg().getGameId());
                    if (gameListConf != null) {
                        text = "收到" + gameListConf.getGameName() + "战绩卡片，请升级查看";
                    } else {
                        text = "收到战绩卡片，请升级查看";
                    }
                    break;
                default:
                    text = "[收到未知消息，请升级最新版查看]";
                    break;
            }
        }
        // TextUtils.isEmpty also covers null, so callers get "" and never null.
        return TextUtils.isEmpty(text) ? "" : text;
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel allUserInfo) {
        // Emoji are drawn at 17 dp, slightly larger than the 16 dp text.
        Spannable spannable = EmojiCache.buildEmojiSpannable(this, getText(), (int) (VitualDom.getDensity() * 17));

        textView.setTextColorLink(model.isSelf() ? ResUtils.sAppTxtColor_6 : ResUtils.sAppTxtColor_1);
        textView.setRichText(spannable, buildMatchers(spannable));
        textView.setTextColor(getContext().getResources().getColor(model.isSelf() ? R.color.color_9 : R.color.color_6));
        // AT_MOST lets short text shrink below 225 dp, and UNSPECIFIED height lets the text wrap
        // to as many lines as it needs.
        textView.measure(View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 225), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // All layout values from here on are in dp.
        float offsetY = 8;
        // Adds 15 dp of padding on each side; text measuring 100 dp gives a 130 dp bubble.
        float width = (float) textView.getMeasuredWidth() / VitualDom.getDensity() + 15 * 2;
        float height = 40;
        // Multi-line text gets 8 dp above and below, so 60 dp of text gives a 76 dp bubble; a
        // single line keeps a 40 dp bubble and is centered, so 22 dp of text gets offsetY (40 −
        // 22) / 2 = 9.
        if (textView.getLineHeights().size() > 1) {
            height = (float) textView.getMeasuredHeight() / VitualDom.getDensity() + 8 * 2;
        } else {
            offsetY = (40 - (float) textView.getMeasuredHeight() / VitualDom.getDensity()) / 2;
        }

        RawComponent textContainer = RawComponent.create(0, 0, width, height);

        RawProp prop = PropFactory.createRawProp(textView);
        // Matches the 15 dp left padding added to the width.
        prop.offsetX = 15;
        prop.offsetY = offsetY;
        prop.backgroundCorner = 10;
        prop.backgroundColor = getContext().getResources().getColor(model.isSelf() ? R.color.color_1 : R.color.color_9);
        // Own and others' messages swap which of the first two corner flags is set; the last two
        // are set for both.
        prop.backgroundCornerSpec = new boolean[]{model.isSelf(), !model.isSelf(), true, true};
        prop.lineColor = 0xffcdccdc;
        prop.lineWeight = 0;

        textContainer.setProp(prop);

        // A report happens only when a non-null notice arrives and there was no stored notice or
        // its id differs; a null notice just clears the stored one.
        NoticeInfo noticeInfo = ApolloNoticeUtil.toNoticeInfo(model);
        if (notice == null || noticeInfo == null || !notice.mNoticeId.equals(noticeInfo.mNoticeId)) {
            notice = noticeInfo;
            if (notice != null) {
                ApolloNoticeFragment.reportNotice(notice, false);
            }
        }

        // The click listener is only set for home-page room FM messages. It is never cleared, so a
        // reused view keeps it, but it only acts when the current message is such a message.
        if (model != null && model instanceof FMChatModel) {
            if (((FMChatModel) model).from == FMChatModel.From.HOME_PAGE_ROOM) {
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chatModel instanceof FMChatModel && ((FMChatModel) chatModel).from == FMChatModel.From.HOME_PAGE_ROOM) {
                            HomePageChatManager.getInstance().checkForbiddenStatus((FMChatModel) chatModel, getContext());
                        }
                    }
                });
            }
        }

        return textContainer;
    }

    /**
     * Returns null for non-assistant messages, for a missing record or assistant content, and for
     * a missing config; otherwise returns a list of copy matchers for parameters one to four.
     */
    private List<TextMatcher> buildMatchers(Spannable spannable) {
        if (this.chatModel.getMsgType() == ChatMessageType.ASSISTANT_TEXT_MSG.getCode()) {
            ChatModel chatModel = (ChatModel) this.chatModel;
            //判断是否提示可以复制
            if (chatModel.getMsgRecord() == null ||
                    !chatModel.getMsgRecord().getContent().hasAssistantMsg()) {
                return null;
            }
            Message.AssistantMsg assistantMsg = chatModel.getMsgRecord().getContent().getAssistantMsg();
            AssitantConf.AssistantMsgConf config = ConfigUtil.getAssistantMsgConf(assistantMsg.getId());
            if (config == null) {
                return null;
            }
            List<TextMatcher> matcherList = new ArrayList<>();
            // Indexes 0–3 line up with param1–param4 in the config's copy flags.
            addCopyMatcher(matcherList, config, 0, assistantMsg.getParam1());
            addCopyMatcher(matcherList, config, 1, assistantMsg.getParam2());
            addCopyMatcher(matcherList, config, 2, assistantMsg.getParam3());
            addCopyMatcher(matcherList, config, 3, assistantMsg.getParam4());
            return matcherList;
        }
        return null;
    }

    /**
     * Adds a matcher only for a non-empty parameter whose index falls inside the config's flag
     * list and whose flag is at least 1; with two flags, indexes 2 and 3 are never added.
     */
    public void addCopyMatcher(List<TextMatcher> matchers, AssitantConf.AssistantMsgConf config, int index, String param) {
        //判断是否提示可以复制
        if (TextUtils.isEmpty(param)) {
            return;
        }
        if (index < config.getParamCanCopyCount()) {
            if (config.getParamCanCopy(index) >= 1) {
                // Pattern.quote makes the parameter match literally, so characters such as "." or
                // "(" match only themselves.
                matchers.add(new CopyMatcher(Pattern.compile(Pattern.quote(param))));
            }
        }
    }


    @Override
    protected MessageOperation[] getLongOperOptions() {

        // Kaihei room messages are checked first and never offer FORWARD; only other users'
        // messages get REPORT.
        if (chatModel instanceof KaiheiRoomChatModel) {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return new MessageOperation[]{MessageOperation.COPY, MessageOperation.DELETE};
            } else {
                return new MessageOperation[]{MessageOperation.COPY, MessageOperation.DELETE, MessageOperation.REPORT};
            }
        }

        // FM messages from the home-page room get copy, forward and report; other FM messages get
        // null instead of an array.
        if (chatModel instanceof FMChatModel) {
            if (((FMChatModel) chatModel).from == FMChatModel.From.HOME_PAGE_ROOM) {
                return new MessageOperation[]{MessageOperation.COPY, MessageOperation.FORWARD, MessageOperation.REPORT};
            } else {
                return null;
            }
        } else if (!ChatMessageSender.isValidMsgType(chatModel.getMsgType())) {
            // A message type that ChatMessageSender does not accept can only be deleted.
            return new MessageOperation[]{MessageOperation.DELETE};
        } else {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return new MessageOperation[]{MessageOperation.COPY, MessageOperation.FORWARD, MessageOperation.DELETE};
            } else {
                // Assistant messages from others offer neither FORWARD nor REPORT.
                if (chatModel.getMsgType() == ChatMessageType.ASSISTANT_TEXT_MSG.getCode()) {
                    return new MessageOperation[]{MessageOperation.COPY, MessageOperation.DELETE};
                } else {
                    return new MessageOperation[]{MessageOperation.COPY, MessageOperation.FORWARD, MessageOperation.DELETE, MessageOperation.REPORT};
                }
            }
        }
    }
}
