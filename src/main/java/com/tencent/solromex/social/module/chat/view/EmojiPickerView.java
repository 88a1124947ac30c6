/*
 * Draws one page of an 8-column by 4-row emoji grid starting at startIndex, with the bottom-right
 * cell reserved for a delete icon. Touch handling works out the cell on ACTION_DOWN and stores its
 * row, column and rectangle. It lets a click through only when ACTION_UP lands inside that same
 * rectangle; otherwise it sends a cancel. The click listener then turns the stored row and column
 * into either a delete callback or an emoji from EmojiData.emojis. onMeasure spreads the leftover
 * width and height evenly around the cells, and drawing and hit testing use the same spacing.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.module.chat.message2.EmojiData;

import java.util.HashMap;

public class EmojiPickerView extends View {

    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji, boolean isDeleteBtn);
    }

    private OnEmojiClickListener emojiClickListener;
    private Paint paint;
    /**
     * Index into EmojiData.emojis of the top-left cell of this page.
     */
    private int startIndex;

    private HashMap<String, Drawable> drawableCache = new HashMap<>();

    private int horizontalPadding = (int) (15 * ScreenManager.getInstance().getDensity());
    private int verticalPadding = (int) (25 * ScreenManager.getInstance().getDensity());
    private int cellSize = (int) (40 * ScreenManager.getInstance().getDensity());
    /**
     * Half of the gap between cells. Each cell gets this much on both sides, so the column pitch
     * is cellSize + 2 * horizontalSpacing. It stays 0 until onMeasure runs.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    private volatile int lastMeasuredHeight = 0;

    private int selectedRow;
    private int selectedColumn;

    private RectF selectedRect = new RectF();
    /**
     * Empty rectangle used as the selection after a press in the padding, so no ACTION_UP can fall
     * inside it.
     */
    private RectF emptyRect = new RectF();

    public EmojiPickerView(Context context) {
        super(context);
        initView();
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        // postInvalidate, so the page can be changed from any thread.
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean doEvent = true;
        // An ACTION_UP outside the pressed cell goes to the base View as ACTION_CANCEL, so the
        // click listener does not fire.
        if (event.getAction() == MotionEvent.ACTION_UP && !selectedRect.contains(event.getX(), event.getY())) {
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
        } else {
            super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Column and row are clamped to 7 and 3. A touch left of or above the padding
                // gives a small negative quotient, which the int cast truncates to 0. Example with
                // padding 15 and pitch 50: x=120 gives column 2 with a rectangle of 115–165, which
                // holds the touch; x=5 gives column 0 with a rectangle of 15–65, which does not.
                selectedColumn = Math.min((int)((event.getX() - horizontalPadding) / (cellSize + horizontalSpacing * 2)), 7);
                selectedRow = Math.min((int)((event.getY() - verticalPadding) / (cellSize + verticalSpacing * 2)), 3);
                int cellStartX = selectedColumn * (cellSize + horizontalSpacing * 2);
                int cellStartY = selectedRow * (cellSize + verticalSpacing * 2);
                selectedRect = new RectF(cellStartX + horizontalPadding, cellStartY + verticalPadding, cellStartX + horizontalPadding + cellSize + horizontalSpacing * 2, cellStartY + verticalPadding + cellSize + verticalSpacing * 2);

                if (!selectedRect.contains(event.getX(), event.getY()))
                {//点击到边界
                    // Returning false on ACTION_DOWN means Android stops sending this view the
                    // rest of the gesture.
                    doEvent = false;
                    selectedRect = emptyRect;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selectedRect.contains(event.getX(), event.getY())) {
                    break;
                }
            // ACTION_UP inside the rectangle breaks out with true; every other action falls
            // through here and returns false.
            default:
                doEvent = false;
                break;
        }
        return doEvent;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.emojiClickListener = listener;
    }

    private void initView() {
        paint = new Paint();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        // The delete icon is cached once, and its bounds start at 80% of a cell; onDraw
        // recalculates them on every draw.
        drawableCache.put("shanchu", VitualDom.getDrawable(R.drawable.xiaoxi_icon_shanchubiaoqing));
        drawableCache.get("shanchu").setBounds(0, 0, (int) (cellSize * 0.8f), (int) (cellSize * 0.8f));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiClickListener != null) {
                    // Row 3, column 7 is the delete cell whatever startIndex is.
                    if (selectedColumn == 7 && selectedRow == 3) {
                        emojiClickListener.onEmojiClick("", true);
                    } else {
                        int index = startIndex + selectedRow * 8 + selectedColumn;
                        // The bounds check makes empty trailing cells on the last page do nothing.
                        if (index < EmojiData.emojis.size()) {
                            emojiClickListener.onEmojiClick(EmojiData.emojis.get(index), false);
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
            // Example at density 3: width 1080, padding 45 and cell 120 give (1080 − 90 − 960) / 8
            // / 2 = 1 pixel of half-gap after integer division.
            horizontalSpacing = (getMeasuredWidth() - horizontalPadding * 2 - cellSize * 8) / 8 / 2;
            verticalSpacing = (getMeasuredHeight() - verticalPadding * 2 - cellSize * 4) / 4 / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At most 31 emojis are drawn, filling cells 0–30, so cell 31 stays free for the delete
        // icon.
        for (int i = startIndex; i < Math.min(EmojiData.emojis.size(), startIndex + 31); ++i) {
            int index = i;
            int col = (index - startIndex) % 8;
            int row = (index - startIndex) / 8;
            int cellStartX = col * (cellSize + horizontalSpacing * 2);
            int cellStartY = row * (cellSize + verticalSpacing * 2);

            final int x = cellStartX + horizontalPadding;
            final int y = cellStartY + verticalPadding;

            final String emoji = EmojiData.emojis.get(index);
            TextTools.drawText(new RectF(x, y, x + cellSize, y + cellSize), new TextProp() {{
                text = emoji;
                singleLine = false;
                textSizeDp = 25;
                textColor = 0xff000000;
                singleLine = false;
                align = Align.CENTER_X;

                // TextProp offsets are given in density-independent units, so the pixel position
                // is divided by density.
                offsetX = x / VitualDom.getDensity();
                offsetY = y / VitualDom.getDensity();
            }}, canvas, paint);
        }

        canvas.save();
        int cellStartX = 7 * (cellSize + horizontalSpacing * 2);
        int cellStartY = 3 * (cellSize + verticalSpacing * 2);

        int x = cellStartX + horizontalPadding;
        int y = cellStartY + verticalPadding;

        Drawable drawable = drawableCache.get("shanchu");

        // Takes the smaller of the width and height ratios between the cell and the icon's size
        // rescaled from its original density to the current one, so the whole icon fits the cell
        // before it is shrunk.
        float imageScale = Math.min(cellSize / ((drawable.getIntrinsicWidth() / VitualDom.getOriginDensity()) * VitualDom.getDensity())
                , cellSize / ((drawable.getIntrinsicHeight() / VitualDom.getOriginDensity()) * VitualDom.getDensity()));

        // 缩小到格子的 80%
        imageScale *= 0.8f;

        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * imageScale), (int) (drawable.getIntrinsicHeight() * imageScale));
        // Centres the icon horizontally in the delete cell and moves it down 3 dp. save and
        // restore keep this translation from affecting later drawing.
        canvas.translate(x + (cellSize - drawable.getBounds().width()) / 2, (int) (y + 3 * VitualDom.getDensity()));
        drawable.draw(canvas);
        canvas.restore();
    }
}
