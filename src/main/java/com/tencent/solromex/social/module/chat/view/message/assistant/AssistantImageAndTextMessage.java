/*
 * Shows an assistant chat message as an image, a bold title and body text inside a virtual-DOM raw
 * component, using a layout inflated once in the constructor. Each createContentComponent call
 * measures that layout at the configured width, wraps it in a RawComponent sized in dp, starts the
 * image load, fills the texts and reports the notice as shown when it changed. The noticeInfo
 * field links that display report to the click handler, which reports a click and then jumps to a
 * target taken from assistant config or from the model's jumpUrl.
 */
package com.tencent.solromex.social.module.chat.view.message.assistant;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.notice.ApolloNoticeFragment;
import com.tencent.solromex.social.module.notice.ApolloNoticeUtil;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.msdk.notice.NoticeInfo;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.AssitantConf;

public class AssistantImageAndTextMessage extends BaseMessageView implements com.tencent.solromex.social.module.chat.view.message.ChatMessageView {

    /**
     * Layout inflated with no parent; its measured size sets the component size, and it is the
     * view the raw prop wraps.
     */
    View contentView;

    @Bind(R.id.title_text)
    TextView titleTextView;
    @Bind(R.id.content_text)
    TextView contentTextView;
    @Bind(R.id.image)
    ImageView imageView;
    /**
     * Notice last reported as shown; compared by id to avoid repeat display reports, and reused
     * when reporting a click.
     */
    private NoticeInfo noticeInfo;



    public AssistantImageAndTextMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        contentView = inflate(getContext(), R.layout.view_chat_assistant_image_and_text, null);
        ButterKnife.bind(this, contentView);
        titleTextView.getPaint().setFakeBoldText(true);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel currentModel, AllUserInfoModel otherUserInfo) {

        // Width is fixed at the configured dp width in pixels and height is left unspecified so
        // the content decides it; for example 360 dp at density 3 measures at exactly 1080 px
        // wide.
        contentView.measure(View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getWidthDp() * VitualDom.getDensity()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Converts the measured pixel size back to dp for the component, so a 1080 by 600 px
        // result at density 3 gives 360 by 200.
        root = RawComponent.create(0, 0, contentView.getMeasuredWidth() / VitualDom.getDensity(), contentView.getMeasuredHeight() / VitualDom.getDensity());

        RawProp prop = PropFactory.createRawProp(contentView);
        prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object param) {
                if (noticeInfo != null) {
                    ApolloNoticeFragment.reportNotice(noticeInfo, true);
                }
                jumpToTarget();
            }
        };
        root.setProp(prop);

        // An assistant message takes its image from the config found by its id and keeps an empty
        // URL when no config exists; any other message uses the image message URL, and both pass
        // through CDNConstant.getCompleteUrl.
        String imgUrl = "";
        if(currentModel.getMsgRecord().getContent().hasAssistantMsg()) {
            AssitantConf.AssistantMsgConf conf = ConfigUtil.getAssistantMsgConf(currentModel.getMsgRecord().getContent().getAssistantMsg().getId());
            if(conf != null) {
                imgUrl = CDNConstant.getCompleteUrl(conf.getImg());
            }
        } else {
            imgUrl = CDNConstant.getCompleteUrl(currentModel.getMsgRecord().getContent().getImgMsg().getImgUrl());
        }
        // Transparent drawables are shown while loading and on failure; a successful load calls
        // postInvalidate so the view is redrawn with the image.
        ImageLoadManager.getInstance().loadImage(imageView, imgUrl,
                R.drawable.transparent_total,
                R.drawable.transparent_total,
                new ImageLoadManager.ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess() {
                        postInvalidate();
                    }

                    @Override
                    public void onLoadFail() {

                    }
                });

        titleTextView.setText(MessageUtil.getAssistantTitle((ChatModel) currentModel));
        contentTextView.setText(MessageUtil.getAssistantText((ChatModel) currentModel));

        // A display report is sent when no notice was stored, the new one is null, or the ids
        // differ; rebinding the same notice id sends nothing, and a null result clears the stored
        // notice without a report.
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

    protected boolean isSelectable() {
        return false;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return new MessageOperation[]{
                MessageOperation.DELETE,
        };
    }

    /**
     * Reads the inherited chatModel, not the model passed to createContentComponent. An assistant
     * message jumps to its config's jump URL only when a config exists and its style is non-empty;
     * any other message jumps to the ChatModel's jumpUrl.
     */
    private void jumpToTarget() {
        if(chatModel.getMsgRecord().getContent().hasAssistantMsg()) {
            AssitantConf.AssistantMsgConf conf = ConfigUtil.getAssistantMsgConf(chatModel.getMsgRecord().getContent().getAssistantMsg().getId());
            if(conf != null && !TextUtils.isEmpty(conf.getStyle())) {
                TaskJumpHelper.jump(conf.getJumpUrl());
            }
        } else {
            TaskJumpHelper.jump(((ChatModel) chatModel).jumpUrl);
        }

    }

}
