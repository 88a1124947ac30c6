/*
 * Renders a webpage-share chat message as a fixed-size card. It builds a share message from the
 * record's title and URL, lays out one reusable CommonShareView at 235×110 dp, and wraps that view
 * in a raw virtual-DOM component with a rounded background and a click handler. While attached to
 * a window, the view listens on the default EventBus and redraws when a thumbnail-loaded event
 * arrives. Long-press options depend on whether the current user sent the message.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.view.View;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.browser.share.ShareHelper;
import com.tencent.solromex.social.module.favorite.CommonShareThumbView;
import com.tencent.solromex.social.module.favorite.CommonShareView;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Common;

import de.greenrobot.event.EventBus;

public class ShareMessageView2 extends BaseMessageView {
    /**
     * Created once per message view and bound again for each message; the raw component draws this
     * view's content.
     */
    private CommonShareView shareView;

    public ShareMessageView2(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        shareView = new CommonShareView(getContext());
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel allUserInfo) {

        Common.CommonShareMsg commonShareMsg = ShareHelper.buildShareMsg(model.getMsgRecord().getContent().getWebpageShareMsg().getTitle(), model.getMsgRecord().getContent().getWebpageShareMsg().getUrl());
        // EXACTLY specs fix the pixel size regardless of content; at density 2 the view measures
        // 470×220 px.
        shareView.measure(View.MeasureSpec.makeMeasureSpec((int) (235 * VitualDom.getDensity()), View.MeasureSpec.EXACTLY)
                , View.MeasureSpec.makeMeasureSpec((int) (110 * VitualDom.getDensity()), View.MeasureSpec.EXACTLY));
        shareView.bind(commonShareMsg);
        // Dividing by density turns pixels back into dp for the component; at density 1.5, 352 px
        // (352.5 truncated by the int cast) gives about 234.67 dp wide.
        root = RawComponent.create(0, 0, shareView.getMeasuredWidth() / VitualDom.getDensity(), shareView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp prop = PropFactory.createRawProp(shareView);
        // The view's own background is cleared so that only the prop's rounded, colored background
        // shows behind it.
        shareView.setBackgroundDrawable(null);
        prop.backgroundCorner = 10;
        prop.backgroundColor = getContext().getResources().getColor(R.color.color_9);

        prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object data) {
                // The listener captures the share message built in this call, so each bind
                // installs a listener for its own message.
                CommonShareView.openShareTarget(commonShareMsg, BaseFragmentActivity.sTopActivity);
            }
        };


        root.setProp(prop);

        return root;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Only messages from other users get REPORT.
        if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
            return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.DELETE};
        } else {
            return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.DELETE, MessageOperation.REPORT};
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregister in onDetachedFromWindow, so events reach the
        // view only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls onEventMainThread on the main thread; the view redraws on any
     * thumbnail-loaded event, not only for its own card.
     */
    public void onEventMainThread(CommonShareThumbView.ThumbLoadedEvent event) {
        postInvalidate();
    }
}
