/*
 * Draws a date label centred in a chat list row, on a light grey rounded pill. bindModel stores
 * the message and asks for a redraw. onDraw formats the message's timestamp and measures the text
 * to size the pill. It then hands the text to the virtual-dom text helper, which centres it inside
 * the pill. Layout requests go through a gate flag.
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
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.zennoren.lib.utils.TimeUtils;

public class DateSeparatorView extends RelativeLayout implements ChatMessageView {

    /**
     * The same paint is reused on every draw; onDraw resets its size, style and color each time.
     */
    private Paint paint = new Paint();
    private BaseChatModel chatModel;
    private float density;

    private BaseFragment fragment;

    public DateSeparatorView(Context context) {
        super(context);
        init();
    }

    private void init() {
        density = getContext().getResources().getDisplayMetrics().density;
        // ViewGroups skip onDraw by default; without this the date would never be painted.
        setWillNotDraw(false);
        paint.setAntiAlias(true);
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        this.chatModel = chatModel;

        postInvalidate();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The stored timestamp is in seconds, so it is scaled to milliseconds before formatting.
        final String dateStr = TimeUtils.formatDateStringForChat(chatModel.getLocalTimestamp() * 1000L);
        paint.setTextSize((int) (density * 12));
        Rect dateRect = new Rect();
        paint.getTextBounds(dateStr, 0, dateStr.length(), dateRect);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffe1e4eb);
        // The pill is the text width plus 12dp padding on each side, and 20dp tall. For example,
        // at density 2 with a 400px canvas and 100px text: left = 200 - 50 - 24 = 126, right =
        // 274, height 40px. The halving uses integer division.
        RectF textBound = new RectF(canvas.getWidth() / 2 - dateRect.width() / 2 - density * 12, 0, canvas.getWidth() / 2 + dateRect.width() / 2 + density * 12, density * 20);
        canvas.drawRoundRect(textBound, density * 13, density * 13, paint);

        TextProp textProp = new TextProp() {{
            text = dateStr;
            textSizeDp = 12;
            textColor = getResources().getColor(R.color.color_7);
            align = TextProp.Align.CENTER;
            /** 单位为dp */
            offsetX = textBound.left / VitualDom.getDensity();
            offsetY = textBound.top / VitualDom.getDensity()+0.5f;
        }};
        TextTools.drawText(textBound, textProp, canvas, paint);
    }

    private boolean suppressLayout;

    @Override
    public void requestLayout() {
        // Layout requests pass to the parent only while suppressLayout is false.
        if (!suppressLayout) {
            super.requestLayout();
        }
    }
}
