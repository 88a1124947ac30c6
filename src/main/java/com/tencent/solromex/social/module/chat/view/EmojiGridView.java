/*
 * Draws one page of the emoji keyboard as a single custom view: an 8-by-4 grid whose first 31
 * cells show emojis from EmojiCache.emojiList starting at startIndex, and whose last cell (column
 * 7, row 3) is a delete button. onMeasure spreads the spare width and height into gaps. onDraw
 * places each cell with the same stride the touch code uses. onTouchEvent records the touched cell
 * in selectedColumn and selectedRow, and the click listener set in initView turns that cell into a
 * list position or a delete signal for OnEmojiClickListener.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.widget.util.ScreenManager;

import java.util.HashMap;

public class EmojiGridView extends View {

    public static final int emojiTextSize = (int) VitualDom.getPixel(20);
    private HashMap<String, Drawable> drawables = new HashMap<>();
    /**
     * Position in EmojiCache.emojiList of the emoji drawn in the top-left cell; EmojiPagerView
     * sets it to multiples of 31.
     */
    private int startIndex;
    private int paddingLeft = (int) (ScreenManager.getDensity() * 15);
    private int paddingTop = (int) (ScreenManager.getDensity() * 12);
    private int cellSize = (int) (ScreenManager.getDensity() * 40);
    /**
     * Half the spare space per column, added on both sides of every cell, so the horizontal stride
     * is cellSize + 2 * horizontalGap; set in onMeasure.
     */
    private int horizontalGap = 0;
    private int verticalGap = 0;
    private OnEmojiClickListener emojiClickListener;
    /**
     * Cell of the latest ACTION_DOWN, read later by the click listener; clamped to at most column
     * 7 and row 3.
     */
    private int selectedColumn;
    private int selectedRow;
    private BaseInputBox inputBox;
    private volatile int lastMeasuredHeight = 0;

    public EmojiGridView(Context context) {
        super(context);
        initView();
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        postInvalidate();
    }


    private RectF touchRect = new RectF();
    /**
     * Stays empty, so contains() is false for it and an ACTION_UP after a missed ACTION_DOWN is
     * not claimed.
     */
    private RectF emptyRect = new RectF();
    //事件拦截
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Dividing by the stride gives the cell index. Touches past the grid are clamped
                // into the last column or row and then rejected by the rectangle check. Example: x
                // = 10 with paddingLeft 45 gives -35 / stride, which truncates to column 0; that
                // cell starts at 45, so the touch misses.
                selectedColumn = (int) Math.min((event.getX() - paddingLeft) / (cellSize + horizontalGap * 2), 7);
                selectedRow = (int) Math.min((event.getY() - paddingTop) / (cellSize + verticalGap * 2), 3);

                float left = selectedColumn * (cellSize + horizontalGap * 2) + paddingLeft;
                float top = selectedRow * (cellSize + verticalGap * 2) + paddingTop;
                touchRect = new RectF(left, top,
                        left + cellSize + horizontalGap * 2,
                        top + cellSize + verticalGap * 2);
                // Returning false on a missed ACTION_DOWN keeps the rest of the gesture from this
                // view, so taps in the padding never reach the click listener.
                if (!touchRect.contains(event.getX(), event.getY())) {
                    touchRect = emptyRect;
                } else {
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchRect.contains(event.getX(), event.getY())) {
                    return true;
                }
                break;
        }

        return false;
    }

    public interface OnEmojiClickListener {
        void onSelect(String txt, boolean isClose);
    }

    public void setOnEmojiClickListener(OnEmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    public void setInput(BaseInputBox inputBox) {
        this.inputBox = inputBox;
    }

    /**
     * Called once from the constructor; sets up the paint, the full-size layout, the delete icon
     * and the click listener.
     */
    private void initView() {
        paint = new Paint();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drawables.put("shanchu", VitualDom.getDrawable(R.drawable.xiaoxi_icon_shanchubiaoqing));
        drawables.get("shanchu").setBounds(0, 0, (int) (cellSize * 0.8), (int) (cellSize * 0.8));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiClickListener != null) {
                    // The bottom-right cell is the delete button and sends empty text with isClose
                    // true.
                    if (selectedColumn == 7 && selectedRow == 3) {
                        emojiClickListener.onSelect("", true);
                    } else {
                        // Example: startIndex 31, row 1, column 2 gives 31 + 8 + 2 = 41. On a
                        // partial last page the position can pass the list end, and then nothing
                        // is reported.
                        int pos = startIndex + selectedRow * 8 + selectedColumn;
                        if (pos < EmojiCache.emojiList.size()) {
                            emojiClickListener.onSelect(EmojiCache.emojiList.get(pos).getText(), false);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (lastMeasuredHeight != getMeasuredHeight()) {
            // Leftover width after both side paddings and eight cells, split over eight columns
            // and halved for each side, in integer pixels. Example at density 3 and width 1080:
            // (1080 - 90 - 960) / 8 / 2 = 1. The vertical formula subtracts three top paddings
            // rather than two.
            horizontalGap = (getMeasuredWidth() - paddingLeft * 2 - cellSize * 8) / 8 / 2;
            verticalGap = (getMeasuredHeight() - paddingTop * 3 - cellSize * 4) / 4 / 2;
        }

    }

    private Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At most 31 emojis per page, so the 32nd cell stays free for the delete button; the bound
        // also stops at the list end.
        for (int i = startIndex; i < Math.min(EmojiCache.emojiList.size(), startIndex + 31); i++) {
            int column = (i - startIndex) % 8;
            int row = (i - startIndex) / 8;
            float left = column * (cellSize + horizontalGap * 2) + paddingLeft;
            float top = row * (cellSize + verticalGap * 2) + paddingTop;
            String txt = EmojiCache.emojiList.get(i).getText();


            // An image already held in the input box's emojiCache for this text is drawn as a
            // 30-unit square centred across the cell. Otherwise the text is laid out by TextTools.
            if (inputBox != null && inputBox.emojiCache != null && inputBox.emojiCache.get(txt) != null) {
                canvas.save();
                BitmapDrawable bitmapDrawable = new BitmapDrawable(inputBox.emojiCache.get(txt));
                int size = (int) VitualDom.getPixel(30);
                bitmapDrawable.setBounds(0, 0, size, size);
                canvas.translate(left + (cellSize - size) / 2f, top);
                bitmapDrawable.draw(canvas);
                canvas.restore();
            } else {
                final Spannable spannable = EmojiCache.buildEmojiSpannable(this, txt, emojiTextSize);
                TextTools.drawText(new RectF(left, top, left + cellSize, top + cellSize), new TextProp() {
                    {
                        textSpannable = spannable;
                        singleLine = false;
                        // Pixel values are divided by VitualDom.getDensity() here, as the offsets
                        // below are.
                        textSizeDp = emojiTextSize / VitualDom.getDensity();
                        textColor = 0xFF000000;
                        singleLine = false;
                        align = Align.CENTER_X;
                        offsetX = left / VitualDom.getDensity();
                        offsetY = top / VitualDom.getDensity();
                    }
                }, canvas, paint);
            }
        }
        // save and restore keep the translate below from shifting anything drawn later on this
        // canvas.
        canvas.save();
        //画删除按钮
        float left = 7 * (cellSize + horizontalGap * 2) + paddingLeft;
        float top = 3 * (cellSize + verticalGap * 2) + paddingTop;

        Drawable drawable = drawables.get("shanchu");
        // The intrinsic size is rescaled from VitualDom.getOriginDensity() to
        // VitualDom.getDensity() before it is compared with cellSize. Taking the smaller ratio
        // keeps the aspect ratio, and 0.8 leaves a margin.
        float widthScale = cellSize / (drawable.getIntrinsicWidth() / VitualDom.getOriginDensity() * VitualDom.getDensity());
        float heightScale = cellSize / (drawable.getIntrinsicHeight() / VitualDom.getOriginDensity() * VitualDom.getDensity());
        float scale = Math.min(widthScale, heightScale) * 0.8f;
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
        // Centred across the cell horizontally and dropped 6 density units from its top.
        canvas.translate(left + (cellSize - drawable.getBounds().width()) / 2, (int) (top + 6 * VitualDom.getDensity()));
        drawable.draw(canvas);
        canvas.restore();
    }
}
