/*
 * Shows an assistant message as a single image, using a layout inflated once in the constructor
 * and wrapped in a dp-sized virtual-DOM raw component on each createContentComponent call. The
 * image URL comes straight from the message's image part. The notice is reported as shown when its
 * id changes. A click reports the notice as clicked, then jumps to the ChatModel's jumpUrl.
 */
package com.tencent.solromex.social.module.chat.view.message.assistant;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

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
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.notice.ApolloNoticeFragment;
import com.tencent.solromex.social.module.notice.ApolloNoticeUtil;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.msdk.notice.NoticeInfo;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class AssistantJumpableImageMessage extends BaseMessageView implements com.tencent.solromex.social.module.chat.view.message.ChatMessageView {

    View contentView;
    @Bind(R.id.image)
    ImageView imageView;
    /**
     * Notice last reported as shown; used both by the display report and by the click handler.
     */
    private NoticeInfo noticeInfo;


    public AssistantJumpableImageMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        contentView = inflate(getContext(), R.layout.view_chat_assistant_jumpable_image, null);
        ButterKnife.bind(this, contentView);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel currentModel, AllUserInfoModel otherUserInfo) {

        // Exact width of widthDp times density pixels with unspecified height, so the layout picks
        // its own height; the result is divided by density below to size the component in dp.
        contentView.measure(View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getWidthDp() * VitualDom.getDensity()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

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

        // Unlike AssistantImageAndTextMessage, the URL is passed to the loader as stored, without
        // CDN completion.
        String imgUrl = currentModel.getMsgRecord().getContent().getImgMsg().getImgUrl();
        // On success, postInvalidate redraws the view once the image arrives; a failure leaves the
        // transparent error drawable.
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
        // Sends a display report only when the notice id differs from the stored one or either
        // side is null; a null result clears the stored notice.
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
     * Uses the inherited chatModel, which must be a ChatModel, and passes its jumpUrl on without
     * checking whether it is empty.
     */
    private void jumpToTarget() {
        TaskJumpHelper.jump(((ChatModel) chatModel).jumpUrl);
    }

}
