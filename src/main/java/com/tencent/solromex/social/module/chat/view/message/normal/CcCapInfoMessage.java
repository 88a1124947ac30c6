/*
 * Declares a capability-info card with the same five bound views and the same fixed 235 × 138 dp
 * measurement as CFMCapInfoMessage. createContentComponent wraps contentView in a raw component
 * without setting any text. Long-press options come from operOptions, and the only constructor is
 * protected and passes a null context to the base class.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;

public class CcCapInfoMessage extends BaseMessageView{
    
    @Bind(R.id.level)
    TextView                   levelText;
    @Bind(R.id.total_num)
    TextView                   totalNumText;
    @Bind(R.id.score)
    TextView                   scoreText;
    @Bind(R.id.win_rate)
    TextView                   winRateText;
    @Bind(R.id.icon)
    ImageView                  icon;

    private View contentView;
    private MessageOperation[] operOptions;
    
    RawComponent rawComponent;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel toUser) {
        // Exact specs fix the size at 235 × 138 dp whatever the content. Measured pixels are
        // divided by the density to size the component in dp, so 705 px at density 3 gives 235.
        contentView.measure(View.MeasureSpec.makeMeasureSpec((int) (235 * VitualDom.getDensity()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (138 * VitualDom.getDensity()), View.MeasureSpec.EXACTLY));
        rawComponent= RawComponent.create(0,0,(float)contentView.getMeasuredWidth()/VitualDom.getDensity(), (float) contentView.getMeasuredHeight()/VitualDom.getDensity());
        RawProp rawProp= PropFactory.createRawProp(contentView);
        rawComponent.setProp(rawProp);
        return rawComponent;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return operOptions;
    }

    /**
     * Protected, so only subclasses and code in this package can construct it.
     */
    protected CcCapInfoMessage() {
        super(null);
    }
}
