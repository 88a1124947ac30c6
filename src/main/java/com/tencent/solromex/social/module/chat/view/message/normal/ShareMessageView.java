/*
 * Shows a shared-content message by wrapping an Android CommonShareView in a virtual-dom raw
 * component. The view is measured at exactly 235x110 dp, and the component is sized from that
 * measurement in dp. A tap opens the share target from the top activity. While attached, the view
 * listens on EventBus and redraws whenever any share thumbnail finishes loading.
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
import com.tencent.solromex.social.module.favorite.CommonShareThumbView;
import com.tencent.solromex.social.module.favorite.CommonShareView;

import de.greenrobot.event.EventBus;

public class ShareMessageView extends BaseMessageView {

    public ShareMessageView(Context context) {
        super(context);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel senderInfoModel) {
        CommonShareView commonShareView = new CommonShareView(this.getContext());
        // Both binding and the click handler read the common-share message from the record content
        // again, rather than storing it.
        commonShareView.bind(model.getMsgRecord().getContent().getCommonShareMsg());
        // Exact measure specs fix the share card at 235x110 dp in pixels. Measuring must happen
        // before the component is sized from the measured values.
        commonShareView.measure(View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 235), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 110), View.MeasureSpec.EXACTLY));
        // Converts the measurement back to dp; at density 3, 705x330 px gives a 235x110 dp
        // component. The result is stored in the inherited root field.
        root = RawComponent.create(0, 0, commonShareView.getMeasuredWidth() / VitualDom.getDensity(), commonShareView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp prop = PropFactory.createRawProp(commonShareView);
        // Rounded corners of 10 and the color_9 background are drawn behind the wrapped Android
        // view.
        prop.backgroundCorner = 10;
        prop.backgroundColor = getContext().getResources().getColor(R.color.color_9);
        prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object data) {
                // Opens from the top activity, not from this view's context.
                CommonShareView.openShareTarget(model.getMsgRecord().getContent().getCommonShareMsg(), BaseFragmentActivity.sTopActivity);
            }
        };
        root.setProp(prop);
        return root;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // A new forward-and-delete array is returned on every long press.
        return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.DELETE};
    }

    /**
     * Registration lasts only while attached; onDetachedFromWindow unregisters.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every thumbnail-loaded event redraws this view, whichever thumbnail finished loading.
     */
    public void onEventMainThread(CommonShareThumbView.ThumbLoadedEvent event) {
        // TODO: 怎么判断具体图片
        postInvalidate();
    }
}
