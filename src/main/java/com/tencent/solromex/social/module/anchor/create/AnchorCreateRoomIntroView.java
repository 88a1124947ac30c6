/*
 * Draws up to three rows of rounded text chips that scroll steadily across the view, like a
 * marquee. setData measures each string once, queues all of them in one pool that every row
 * shares, and picks the row count from their total width. startAnimation begins a redraw loop. In
 * it, onDraw asks each TextLine to move its chips by elapsed time, send chips that left the screen
 * to the back of the pool, and fill the free space at the far edge from the front of the pool. A
 * touch pauses the row under the finger and reports the tapped chip's text; lifting or cancelling
 * resumes the rows.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 跑马灯动画的实现，关键词：文字宽度，宽度和，位置，动态位置
 * 提前计算每个文字的宽度并存储起来，按一定的速度去移动它们，移出屏幕的文字会被回收后重新排入。
 */


public class AnchorCreateRoomIntroView extends View {

    /**
     * 每行的数据
     */
    private List<TextLine> lines = new ArrayList<>();
    /**
     * 默认的TextView的文字画笔和背景画笔
     */
    private Paint textPaint;
    /**
     * 高亮的TextView的文字画笔和背景画笔
     */
    private Paint highlightTextPaint;
    /**
     * Fill colours for the rounded chip behind the text. onDraw uses the highlight pair when a
     * chip's text equals highlightText and the plain pair otherwise.
     */
    private Paint backgroundPaint;
    private Paint highlightBackgroundPaint;

    /**
     * 此变量用于存储内容总的高度，用于调整View的高度
     */
    private int contentHeight;
    /**
     * 用于存储内容的总行数
     */
    private int lineCount;

    private static final int ITEM_MARGIN = ViewUtils.dpToPx(24f);
    /**
     * 文字之间以及每行之间的间距
     */
    private static final int ITEM_SPACING = ViewUtils.dpToPx(15f);
    /**
     * Height of each row and of every chip in it; setData places rows ITEM_HEIGHT plus
     * ITEM_SPACING apart.
     */
    private static final int ITEM_HEIGHT = ViewUtils.dpToPx(32f);
    /**
     * 文字的大小
     */
    private static final int TEXT_SIZE = ViewUtils.dpToPx(15f);
    /**
     * 横向左右padding
     */
    private static final int TEXT_HORIZONTAL_PADDING = ViewUtils.dpToPx(18f);
    /**
     * 轮播View的屏幕宽度
     */
    private static final int SCREEN_WIDTH = ViewUtils.dpToPx(VitualDom.getWidthDp());
    /**
     * 背景的圆角
     */
    private static final int CORNER_RADIUS = ViewUtils.dpToPx(5f);
    /**
     * 高亮的字
     */
    private String highlightText = "";
    /**
     * Gates only the click callback; a touch on a row still pauses that row when this is false.
     */
    private boolean itemClickable = true;
    /**
     * Receives the text of the tapped chip; while null, taps only pause the row.
     */
    private OnItemClickListener playItemClickListener;

    /**
     * 点击事件回调
     */
    public interface OnItemClickListener {
        /**
         * Receives the chip's text exactly as it was passed to setData.
         */
        void onItemClick(String text);
    }

    /**
     * 是否已开始动画
     */
    public boolean animating = false;
    /**
     * Only shifts row tops down by one extra spacing in setData; scrolling direction comes from
     * the direction fields of TextLine and ScrollingText.
     */
    private boolean rightToLeft = false;

    /**
     * Every constructor ends in init, so the paints and the pool exist before setData or onDraw
     * run.
     */
    public AnchorCreateRoomIntroView(@NonNull Context context) {
        super(context);
        init();
    }

    public AnchorCreateRoomIntroView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnchorCreateRoomIntroView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Matching in onDraw is by exact text equality, so every chip with this text is highlighted;
     * the change shows on the next drawn frame.
     */
    public void setCurHeighLightText(String text) {
        this.highlightText = text;
    }

    public void setPlayItemClick(OnItemClickListener listener) {
        playItemClickListener = listener;
    }

    public void setItemClickable(boolean flag) {
        itemClickable = flag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 初始化字体，背景画笔
     */
    private void init() {
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.color_7));
        // Left alignment makes drawText's x the glyph origin, which the centring arithmetic in
        // onDraw depends on.
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(TEXT_SIZE);
        highlightTextPaint = new Paint();
        highlightTextPaint.setColor(getResources().getColor(R.color.color_9));
        highlightTextPaint.setTextAlign(Paint.Align.LEFT);
        highlightTextPaint.setTextSize(TEXT_SIZE);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.color_10));
        highlightBackgroundPaint = new Paint();
        highlightBackgroundPaint.setColor(getResources().getColor(R.color.color_1));
        // A single pool serves every row, and setData fills it, so it must exist before setData is
        // called.
        linePool = new TextLinePool();
        // Ensures onDraw is invoked, since the whole content is painted there.
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
    }


    /**
     * 重新设置数据的时候，应该重置一些参数
     */
    private void clearLines() {
        // Empties the shared pool as well as the rows, so texts from an earlier setData call stop
        // cycling.
        linePool.clear();
        lines.clear();
    }

    /**
     * 设置具体的数据，以换行的方式排版，View的高度根据实际行数适应，最多展示3行
     */
    public void setData(List<String> infos) {
        // A null list leaves rows, line count and height unchanged, but the current contentHeight
        // is still written to the layout params below.
        if (infos != null) {
            clearLines();
            float maxPostion = 0;
            for (String info : infos) {
                // Null or empty strings get no chip and add no width.
                if (TextUtils.isEmpty(info)) {
                    continue;
                }
                // Chip width is the text's advance width plus TEXT_HORIZONTAL_PADDING once; onDraw
                // splits that padding evenly when it centres the text.
                float width = textPaint.measureText(info) + TEXT_HORIZONTAL_PADDING;
                Rect rect = new Rect();
                // Ink bounds, relative to origin and baseline, are kept for centring the text
                // inside the chip in onDraw.
                textPaint.getTextBounds(info, 0, info.length(), rect);
                ScrollingText text = new ScrollingText(info, width, rect);
                // Chips enter the pool in list order and rows take them from the front, so the
                // text order is kept as they cycle.
                linePool.recycle(text);
                // The sum is each chip width plus one spacing, the length all texts would need
                // laid end to end.
                maxPostion += width + ITEM_SPACING;
            }
            // Rows follow how many screen widths the texts fill, dropping the last when its
            // remainder is under half a screen. With width W, a total of 2.3W gives count 2 and
            // remainder 0.3W, so 1 row; 2.7W gives 2 rows; 1.2W keeps 1 row because count is not
            // above 1.
            if (maxPostion > SCREEN_WIDTH) {
                int count = (int) (maxPostion / SCREEN_WIDTH);
                int left = (int) (maxPostion - count * SCREEN_WIDTH);
                if (left < SCREEN_WIDTH / 2 && count > 1) {
                    lineCount = count - 1;
                } else {
                    lineCount = count;
                }
            } else if (maxPostion > 0) {
                lineCount = 1;
            } else {
                lineCount = 0;
            }
            // No more than three rows are built, however long the content is.
            lineCount = lineCount > 3 ? 3 : lineCount;
            if (lineCount > 0) {
                float top = 0;
                float bottom = 0;
                for (int i = 0; i < lineCount; i++) {
                    // Rows stack with ITEM_SPACING between them: at 32dp and 15dp the tops are 0,
                    // 47 and 94dp. With rightToLeft, each row also shifts down by one spacing.
                    top = i * ITEM_HEIGHT + (rightToLeft ? i + 1 : i) * ITEM_SPACING;
                    TextLine line = new TextLine(linePool, top, (ITEM_HEIGHT + top));
                    bottom = top + ITEM_HEIGHT;
                    lines.add(line);
                }
                // The height is the last row's bottom, so three rows give 94 + 32 = 126dp with no
                // spacing below.
                contentHeight = (int) bottom;
            } else {
                // When lineCount is 0 the height is reset to 0.
                contentHeight = 0;
            }
        }
        // The new height is applied only when layout params already exist; otherwise contentHeight
        // is stored but not used.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = contentHeight;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Sets the flag that onDraw and onTouchEvent check. The rows are still empty here and are
        // filled from the pool on the first onDraw.
        this.animating = true;
        if (lines != null && lines.size() > 0) {
            for (TextLine line : lines) {
                line.resumeItems();
            }
            // Only the first frame is requested here, 8 ms later; after that, onDraw schedules
            // each next frame itself.
            postInvalidateDelayed(8);//发出刷新的请求
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // While animating, each row whose vertical range holds the touch is paused.
                // Returning true keeps the gesture, so the matching UP or CANCEL arrives and
                // resumes scrolling.
                if (lines != null && animating) {
                    for (TextLine line : lines) {
                        if (line.coversY(y)) {
                            line.pauseItems();
                            // A touch between chips still pauses the row, but itemAt returns null,
                            // so no callback fires.
                            if (itemClickable && playItemClickListener != null) {
                                ScrollingText item = line.itemAt(x, y);
                                if (item != null) {
                                    playItemClickListener.onItemClick(item.text);
                                }
                            }
                        }
                    }
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resumes every row, not just the touched one; this is harmless for unpaused chips
                // because ScrollingText.resume acts only when paused.
                if (lines != null && animating) {
                    for (TextLine line : lines) {
                        line.resumeItems();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each frame, a row is first advanced and refilled and then painted; chips lacking rect or
        // bounds are skipped.
        if (animating && lines != null && lines.size() > 0) {
            for (TextLine line : lines) {
                line.update();
                if (line.items != null && line.items.size() > 0) {
                    for (ScrollingText item : line.items) {
                        if (item.rect != null && item.bounds != null) {
                            Paint paint = textPaint;
                            Paint backgroundPaint = AnchorCreateRoomIntroView.this.backgroundPaint;
                            if (TextUtils.equals(item.text, highlightText)) {
                                paint = highlightTextPaint;
                                backgroundPaint = highlightBackgroundPaint;
                            }
                            canvas.drawRoundRect(item.rect, CORNER_RADIUS, CORNER_RADIUS, backgroundPaint);
                            //让文字在背景中居中绘制
                            float offsetX = item.rect.width() / 2 - item.bounds.width() / 2 - item.bounds.left;
                            float offsetY = item.rect.height() / 2 + item.bounds.height() / 2 - item.bounds.bottom;
                            canvas.drawText(item.text, item.rect.left + offsetX, item.rect.top + offsetY, paint);
                        }
                    }
                }
            }
            // Requests the next frame, so the loop runs as long as animating is true and rows
            // exist, without any timer.
            postInvalidateOnAnimation();
        }
    }

    /**
     * One horizontal row: its chips, its vertical extent, a pause flag, and the shared pool it
     * takes chips from and returns them to.
     */
    private static class TextLine {

        float top;
        float bottom;
        /**
         * 每条数据的内容
         */
        ArrayList<ScrollingText> items;
        /**
         * With 0, chips move left and the row refills at its right end; 1 mirrors both the layout
         * and the visibility test.
         */
        int direction = 0; // 0-从右到左，1-左到右
        AtomicBoolean updating = new AtomicBoolean(false);
        /**
         * While true, update returns at once, so the row neither moves nor refills, and its chips
         * keep their positions.
         */
        boolean paused = false;
        TextLinePool pool;

        public TextLine(TextLinePool pool, float top, float bottom) {
            items = new ArrayList<ScrollingText>();
            this.pool = pool;
            this.top = top;
            this.bottom = bottom;
        }


        /**
         * Both levels are flagged: the row flag stops update, and the chip flag lets resume
         * restart each chip's clock.
         */
        public void pauseItems() {
            paused = true;

            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    ScrollingText item = items.get(i);
                    item.pause();
                }
            }
        }

        public void resumeItems() {
            paused = false;
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    ScrollingText item = items.get(i);
                    item.resume();
                }
            }
        }

        /**
         * Inclusive at top and bottom; the spacing between rows belongs to no row.
         */
        public boolean coversY(float y) {
            return (top <= y) && (bottom >= y);
        }

        /**
         * 根据触点的位置，去找到对应的Item
         */
        public ScrollingText itemAt(float x, float y) {
            // Returns the first chip in list order whose rect holds the point.
            if (coversY(y) && items != null) {
                for (ScrollingText item : items) {
                    if (item.containsPoint(x, y)) {
                        return item;
                    }
                }
            }
            return null;
        }

        /**
         * 每次执行onDraw的时候，需要对文字每行的每个Item的位置进行平移刷新
         */
        public void update() {
            if (paused) return;
            updating.set(true);
            if (items != null) {
                // maxKey ends as the right edge of the rightmost chip still visible, or -1 if
                // none; refilling starts one spacing past it.
                float maxKey = -1;
                Iterator<ScrollingText> iterator = items.iterator();
                while (iterator.hasNext()) {
                    ScrollingText item = iterator.next();
                    item.updateOffset();
                    // A chip whose right edge has moved more than 5px past the left edge goes to
                    // the end of the shared pool, so any row may show it next.
                    if (!item.isVisible()) {
                        if (pool != null) {
                            // 回收
                            pool.recycle(item);
                            iterator.remove();
                        }
                    }
                    if (direction == 0) {
                        if (item.isVisible()) {
                            float itemKey = item.rect.right;
                            if (itemKey > maxKey) {
                                maxKey = itemKey;
                            }
                        }
                    } else {
                        if (item.isVisible()) {
                            float itemKey = item.rect.left;
                            if (itemKey < maxKey) {
                                maxKey = itemKey;
                            }
                        }
                    }
                }
                // For example, with the rightmost visible edge at 900px and a spacing of 45px at
                // density 3, refilling starts at 945px.
                if (direction == 0) {
                    layoutItems(maxKey + ITEM_SPACING);
                } else {
                    layoutItems(maxKey - ITEM_SPACING);
                }
            }
            updating.set(false);
        }

        /**
         * 从给定位置开始依次排布缓存中的文本
         */
        private void layoutItems(float startPoint) {
            // Recursively appends chips from the pool while the start point is within the screen
            // width, advancing it by chip width plus spacing each time. If the chip taken was the
            // last one in the pool, it is placed at the right screen edge instead, and its next
            // start then exceeds the width, which ends the recursion. An empty pool stops filling
            // until chips are recycled.
            if (direction == 0) {
                if (startPoint <= ViewUtils.dpToPx(VitualDom.getWidthDp()) && pool != null) {
                    ScrollingText item = pool.obtain();
                    if (item != null) {
                        float maxKey = startPoint;
                        if (pool.hasItems()) {
                            item.scrollFromLeft(startPoint, top, bottom);
                            maxKey = startPoint + item.width + ITEM_SPACING;
                        } else {
                            float rightOffset = ViewUtils.dpToPx(VitualDom.getWidthDp());
                            item.scrollFromLeft(rightOffset, top, bottom);
                            maxKey = rightOffset + item.width + ITEM_SPACING;
                        }
                        items.add(item);
                        layoutItems(maxKey);
                    }
                }
            } else {
                // Mirror of the branch above: fills leftwards while the start point is above 0,
                // putting each chip's right edge at the start point.
                if (startPoint > 0 && pool != null) {
                    ScrollingText item = pool.obtain();
                    if (item != null) {
                        float maxKey = startPoint;
                        if (pool.hasItems()) {
                            item.scrollFromRight(startPoint, top, bottom);
                            maxKey = startPoint - (item.width + ITEM_SPACING);
                        } else {
                            float rightOffset = 0;
                            item.scrollFromRight(rightOffset, top, bottom);
                            maxKey = rightOffset - (item.width + ITEM_SPACING);
                        }
                        items.add(item);
                        layoutItems(maxKey);
                    }
                }
            }
        }

    }

    /**
     * 待展示文字的缓存，所有行共用
     */
    private static class TextLinePool {
        List<ScrollingText> items;

        public TextLinePool() {
            items = new ArrayList<ScrollingText>();
        }

        /**
         * First in, first out: obtain takes from the head and recycle appends to the tail; returns
         * null when the pool is empty.
         */
        public ScrollingText obtain() {
            if (items.size() > 0) {
                ScrollingText v = items.get(0);
                items.remove(0);
                return v;
            }
            return null;
        }

        /**
         * Called right after obtain, so it tells whether any chip remains beyond the one just
         * taken.
         */
        public boolean hasItems() {
            return items.size() > 0;
        }

        public void clear() {
            items.clear();
        }

        public void recycle(ScrollingText v) {
            items.add(v);
        }
    }

    /**
     * Created in init and refilled by setData; every TextLine holds a reference to it.
     */
    private TextLinePool linePool;

    /**
     * View内部的每个item实体
     */
    private static class ScrollingText {
        public String text;
        private float width;
        private long startTime;
        private long lastUpdateTime;
        /**
         * Pixels per second; getSpeed gives it a sign by direction, so in direction 0 chips move
         * 100px/s to the left.
         */
        private float speed = 100f;
        private boolean paused = false;
        public Rect bounds;
        public RectF rect;
        private boolean visible = false;

        private int direction = 0; // 0-从右到左，1-左到右

        public ScrollingText(String text, float width, Rect bounds) {
            super();
            this.text = text;
            this.width = width;
            this.bounds = bounds;
        }

        /**
         * Puts the chip's left edge at x1 and resets its clock, so the first move counts only time
         * since placement.
         */
        public void scrollFromLeft(float x1, float y1, float y2) {
            startTime = SystemClock.uptimeMillis();
            lastUpdateTime = startTime;
            setBounds(x1, y1, x1 + width, y2);
        }

        /**
         * Puts the chip's right edge at x1.
         */
        public void scrollFromRight(float x1, float y1, float y2) {
            startTime = SystemClock.uptimeMillis();
            lastUpdateTime = startTime;
            setBounds(x1 - width, y1, x1, y2);
        }

        /**
         * Moves the chip by elapsed time times speed: 16 ms at -100px/s shifts it 1.6px left. A
         * chip whose visible flag is still false from construction or recycling is not moved, only
         * re-evaluated, so its first move comes one frame later.
         */
        public void updateOffset() {
            if (isVisible() && rect != null && !paused) {
                long current = SystemClock.uptimeMillis();
                float offsetX = (current - lastUpdateTime) * 0.001f * getSpeed();
                rect.offset(offsetX, 0);
                lastUpdateTime = current;
            }
            updateVisibility();
        }

        /**
         * @return 触点是否在此区域之内
         */
        public boolean containsPoint(float x, float y) {
            if (rect != null) {
                return rect.contains(x, y);
            }
            return false;
        }

        public void pause() {
            paused = true;
        }

        /**
         * Restarting the clock on resume makes the chip continue from where it stopped, instead of
         * jumping by the paused time.
         */
        public void resume() {
            if (paused) {
                lastUpdateTime = SystemClock.uptimeMillis();
                paused = false;
            }
        }

        private float getSpeed() {
            if (direction == 0) {
                return Math.abs(speed) * -1;
            } else {
                return Math.abs(speed);
            }
        }

        /**
         * Reuses the same RectF across recycling, so cycling chips do not allocate new rectangles.
         */
        private void setBounds(float x1, float y1, float x2, float y2) {
            if (rect == null) {
                rect = new RectF(x1, y1, x2, y2);
            } else {
                rect.set(x1, y1, x2, y2);
            }
        }

        /**
         * Keeps a 5px margin: in direction 0 a chip stays visible until its right edge is more
         * than 5px left of 0, so right = -4 counts as visible and -6 does not.
         */
        private boolean updateVisibility() {
            if (rect != null) {
                if (direction == 0) {
                    if (rect.right + 5f > 0) {
                        visible = true;
                    } else {
                        visible = false;
                    }
                } else {
                    if (rect.left - 5f < ViewUtils.dpToPx(VitualDom.getWidthDp())) {
                        visible = true;
                    } else {
                        visible = false;
                    }
                }
            } else {
                visible = false;
            }
            return visible;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
