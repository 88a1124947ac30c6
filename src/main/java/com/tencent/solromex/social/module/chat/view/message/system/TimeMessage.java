/*
 * Chat row that paints a centred timestamp pill itself instead of using child views. bindMessage
 * stores the model and schedules a redraw. onDraw formats the model's local timestamp, measures
 * the text and sizes a translucent rounded rectangle around it, then draws the text inside through
 * TextTools. A model must be bound before the first draw, because onDraw reads it with no null
 * check.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.chat.view.message.MessageView;
import com.zennoren.lib.utils.TimeUtils;

public class TimeMessage extends RelativeLayout implements MessageView, ChatMessageView {

    private BaseChatModel chatModel;
    private BaseFragment fragment;
    private float density;

    public TimeMessage(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Pill geometry uses this density, while the TextProp offsets use VitualDom's density.
        density = getContext().getResources().getDisplayMetrics().density;
        // A ViewGroup skips onDraw by default; without this the pill would never be painted.
        setWillNotDraw(false);
        paint.setAntiAlias(true);
    }

    @Override
    public void bindMessage(BaseChatModel chatMessageModel) {
        this.chatModel = chatMessageModel;
        // postInvalidate only schedules a redraw, so it can be called from any thread.
        postInvalidate();
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        // the chat lists bind their rows through ChatMessageView
        bindMessage(chatModel);
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Seconds are turned into milliseconds; the 1000L makes the product long, so 1,700,000,000
        // becomes 1,700,000,000,000 with no int overflow.
        final String timeText = TimeUtils.formatDateStringForChat(chatModel.getLocalTimestamp()*1000L);

        paint.setTextSize((int)(12*density));

        Rect targetRect = new Rect();
        // The measured text width decides how wide the pill is.
        paint.getTextBounds(timeText, 0, timeText.length(), targetRect);

        paint.setStyle(Paint.Style.FILL);
        // The alpha byte 0x8C gives roughly 55% opaque black.
        paint.setColor(0x8C000000);

        // Padding is 12 dp on each side; at width 1080, text 100 px and density 3 this gives left
        // 454 and right 626. Both halvings are integer divisions, so odd widths round down.
        float left= canvas.getWidth()/2- targetRect.width()/2-12*density;
        float right= canvas.getWidth()/2+ targetRect.width()/2+12*density;
        float top = 0;
        // The pill is 20 dp tall, and the 13 dp corner radius is more than half that, so its ends
        // are fully round.
        float bottom = 20*density;

        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rectF, 13*density, 13*density, paint);

        TextProp textProp = new TextProp() {{
            text = timeText;
            textSizeDp = 12;
            textColor = 0xFFFFFFFF;
            align = Align.CENTER;
            // Offsets are given in dp, so the pixel position of the rectangle is divided back by
            // density.
            offsetX = rectF.left/ VitualDom.getDensity();
            offsetY = rectF.top/VitualDom.getDensity() + 0.5f;
        }};

        TextTools.drawText(rectF, textProp, canvas, paint);
    }

    private boolean layoutLocked;

    @Override
    public void requestLayout() {
        if(!layoutLocked){
            super.requestLayout();
        }
    }

}
