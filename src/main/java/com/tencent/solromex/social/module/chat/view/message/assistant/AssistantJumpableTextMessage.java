/*
 * Shows an assistant message as a title and body text. For assistant message id 35, the first
 * occurrences of param2 and param3 in the body become tappable spans that open a one-item copy
 * sheet. A component click counts only when the last touch fell inside jump_text: the touch
 * listener records that in jumpTouched, and the click listener reads and clears it, reports the
 * notice click and posts hideRunnable 250 ms later on the "thread_ui" handler. Tapping a span
 * removes that pending runnable. The jump target is the model's jumpUrl, otherwise a config-based
 * URL, wrapped in a browser landing link for id 35.
 */
package com.tencent.solromex.social.module.chat.view.message.assistant;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.dlg.HandlerFactory;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.notice.ApolloNoticeFragment;
import com.tencent.solromex.social.module.notice.ApolloNoticeUtil;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.msdk.notice.NoticeInfo;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import solromex.AssitantConf;
import solromex.Message;

import java.util.ArrayList;

public class AssistantJumpableTextMessage extends BaseMessageView implements com.tencent.solromex.social.module.chat.view.message.ChatMessageView {

    View contentView;

    @Bind(R.id.title_text)
    TextView titleTextView;
    @Bind(R.id.content_text)
    TextView contentTextView;
    private NoticeInfo noticeInfo;

    /**
     * Whether the latest touch event fell inside jump_text; written on every touch and reset after
     * every click.
     */
    boolean jumpTouched;

    public AssistantJumpableTextMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        contentView = inflate(getContext(), R.layout.view_chat_assistant_jumpable_text, null);
        // Setting a listener, even one that does nothing, makes jump_text clickable.
        View jumpTextView = contentView.findViewById(R.id.jump_text);
        jumpTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ButterKnife.bind(this, contentView);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel currentModel, AllUserInfoModel otherUserInfo) {

        titleTextView.setText(MessageUtil.getAssistantTitle((ChatModel) currentModel));

        String text = MessageUtil.getAssistantText((ChatModel) currentModel);
        // Spans are attached to this copy, which is set on contentTextView only after any id 35
        // spans are in place.
        SpannableString spannableString = new SpannableString(text);

        if (currentModel.getMsgRecord() != null) {
            if (currentModel.getMsgRecord().getContent().hasAssistantMsg()) {
                Message.AssistantMsg assistantMsg = currentModel.getMsgRecord().getContent().getAssistantMsg();
                if (assistantMsg.getId() == 35) {
                    try {
                        // Spans the first occurrence of param2; for example, body "Code ABC123"
                        // with param2 "ABC123" spans indexes 5 to 11. If param2 is absent, indexOf
                        // gives -1, setSpan throws and the catch below logs it, so the movement
                        // method is never set.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                new ActionSheetDialog.Builder().create(getContext(), new ArrayList<AbstractActionSheetDialog.ActionSheetItem>() {{
                                    add(new AbstractActionSheetDialog.ActionSheetItem("复制"));
                                }}, null, null, new AbstractActionSheetDialog.OnClickListener() {
                                    @Override
                                    public void onItemClick(int which, AbstractActionSheetDialog.ActionSheetItem actionSheetItem) {
                                        // Copies param2 of the message captured when the span was
                                        // built.
                                        Utils.copyToClipBoard(assistantMsg.getParam2());
                                        CustomToastView.showToastView("复制成功");
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                }).show();
                                // Removes the delayed jump posted by the component click, matched
                                // by hideRunnable's identity, so a span tap within the 250 ms
                                // delay opens only the copy sheet.
                                HandlerFactory.getHandler("thread_ui").removeCallbacks(hideRunnable);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // Draws the span in the app text colour without the default link
                                // underline.
                                ds.setColor(ResUtils.sAppTxtColor_1);

                                ds.setUnderlineText(false);
                            }
                        }, text.indexOf(assistantMsg.getParam2()), text.indexOf(assistantMsg.getParam2()) + assistantMsg.getParam2().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        // Same span and copy sheet, for the first occurrence of param3.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                new ActionSheetDialog.Builder().create(getContext(), new ArrayList<AbstractActionSheetDialog.ActionSheetItem>() {{
                                    add(new AbstractActionSheetDialog.ActionSheetItem("复制"));
                                }}, null, null, new AbstractActionSheetDialog.OnClickListener() {
                                    @Override
                                    public void onItemClick(int which, AbstractActionSheetDialog.ActionSheetItem actionSheetItem) {
                                        Utils.copyToClipBoard(assistantMsg.getParam3());
                                        CustomToastView.showToastView("复制成功");
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                }).show();
                                HandlerFactory.getHandler("thread_ui").removeCallbacks(hideRunnable);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(ResUtils.sAppTxtColor_1);

                                ds.setUnderlineText(false);
                            }
                        }, text.indexOf(assistantMsg.getParam3()), text.indexOf(assistantMsg.getParam3()) + assistantMsg.getParam3().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        // LinkMovementMethod routes taps in the text to the ClickableSpans, and
                        // the transparent highlight hides the pressed-span background.
                        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        contentTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));

                    } catch (Exception e) {
                        // A failure while adding spans is only logged; the body text is still set
                        // below.
                        Logger.e("Logger", e.toString(), e);
                    }
                }

            }
        }
        contentTextView.setText(spannableString);

        // Measured after both texts are set, so the height covers the final content; the width is
        // exactly widthDp times density pixels, e.g. 360 dp at density 3 gives 1080 px.
        contentView.measure(View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getWidthDp() * VitualDom.getDensity()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Measured pixels divided by density give the component size in dp.
        root = RawComponent.create(0, 0, contentView.getMeasuredWidth() / VitualDom.getDensity(), contentView.getMeasuredHeight() / VitualDom.getDensity());

        RawProp prop = PropFactory.createRawProp(contentView);
        // Hit-tests each touch point against jump_text's hit rectangle, which is in its parent's
        // coordinates. Every touch event overwrites jumpTouched, so at click time it holds the
        // result for the last event delivered.
        prop.onTouchListener = new Prop.OnTouchListener() {
            @Override
            public boolean onTouch(ViewComponent component, MotionEvent motionEvent, Object param) {
                View jumpTextView = contentView.findViewById(R.id.jump_text);
                Rect hitRect = new Rect();
                jumpTextView.getHitRect(hitRect);
                jumpTouched = hitRect.contains((int) motionEvent.getX(), (int) motionEvent.getY());
                return false;
            }
        };
        prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object param) {
                // Only a click whose touch landed on jump_text reports the notice click and
                // schedules the jump; a span tap can still cancel it during the 250 ms delay. The
                // flag is cleared either way.
                if (jumpTouched) {
                    if (noticeInfo != null) {
                        ApolloNoticeFragment.reportNotice(noticeInfo, true);
                    }

                    HandlerFactory.getHandler("thread_ui").postDelayed(hideRunnable, 250);
                }


                jumpTouched = false;
            }
        };
        root.setProp(prop);

        // The display report goes out only when the notice id changed or either side is null; a
        // null result clears the stored notice.
        NoticeInfo noticeInfo = ApolloNoticeUtil.toNoticeInfo(currentModel);
        // 上报通知消息展示
        if(this.noticeInfo == null || noticeInfo == null || !this.noticeInfo.mNoticeId.equals(noticeInfo.mNoticeId)) {
            this.noticeInfo = noticeInfo;
            if(this.noticeInfo != null) {
                ApolloNoticeFragment.reportNotice(this.noticeInfo, false);
            }
        }

        return root;
    }

    /**
     * One shared instance, so removeCallbacks in the span handlers can find the runnable posted by
     * the click.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            jumpToTarget();
        }
    };


    /**
     * Long press offers only deletion.
     */
    @Override
    protected MessageOperation[] getLongOperOptions() {
        return new MessageOperation[]{
                MessageOperation.DELETE,
        };
    }

    /**
     * A non-empty jumpUrl on the ChatModel wins and is used as is, even for id 35. Otherwise an
     * assistant message with a config takes MessageUtil.getAssistantJumpUrl, and a config whose id
     * is 35 sets jumpCopy; without a config the URL stays empty.
     */
    private void jumpToTarget() {
        String url = "";
        boolean jumpCopy = false;

        if (!TextUtils.isEmpty(((ChatModel) chatModel).jumpUrl)) {
            url = ((ChatModel) chatModel).jumpUrl;
        } else if (chatModel.getMsgRecord() != null) {
            if (chatModel.getMsgRecord().getContent().hasAssistantMsg()) {
                AssitantConf.AssistantMsgConf conf = ConfigUtil.getAssistantMsgConf(chatModel.getMsgRecord().getContent().getAssistantMsg().getId());
                if (conf != null) {
                    url = MessageUtil.getAssistantJumpUrl((ChatModel) chatModel);
                }
                if (conf != null && conf.getId() == 35) {
                    jumpCopy = true;
                }
            }
        }

        if (jumpCopy && !TextUtils.isEmpty(url)) {
            // The copy case is wrapped as a system browser landing link with the target
            // URL-encoded. An empty URL is left empty, so no jump happens.
            url = "solromex://landing?P=systembrowser&url=" + Uri.encode(url) + "&qqBrowserFirst=1";
        }


        // An empty URL, as for a message with neither a jumpUrl nor a config, makes no jump.
        if (!TextUtils.isEmpty(url)) {
            TaskJumpHelper.jump(url);
        }
    }

    protected boolean isSelectable() {
        return false;
    }

}
