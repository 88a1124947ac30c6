/*
 * Lays out a list of text cells into wrapped lines, draws them onto a canvas, and turns touches
 * into cell clicks, press highlights and long-press copy. Setters store text and style and only
 * mark the content dirty. measure() then splits each source cell into per-line pieces with
 * rectangles: breakText2 finds where width runs out, reMeasureForEnglishWords keeps words whole,
 * addCellToLine places the pieces, and maxLine or hasMore add an ellipsis. measuredLines and
 * lineHeights are written by measuring and read by draw, hit-testing and copying. measure() must
 * run after a text change before draw or touch see the new layout, and measureLock plus the
 * monitor on this keep draw from running in the middle of a measure.
 */
package com.tencent.solromex.social.core.widget.qzone.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.ScreenUtils;

import java.util.ArrayList;

public class TextCellLayout {

    private TextLayoutBase view;
    /**
     * Screen density from VitualDom, used to scale the 4dp touch slop in isInRect and the 1dp
     * margin around highlights in draw.
     */
    private float mDensity;
    /**
     * Cached ceil(descent - top) of the paint's font metrics; 0 means it has not been computed
     * yet.
     */
    private int mFontHeight;

    /**
     * One laid-out row: cell i of measuredText is drawn in rect i of measuredRectList. Both lists
     * are created on the first add, so an empty line holds two nulls and reports size 0.
     */
    public static class MeasuredLine {
        private ArrayList<TextCell> measuredText;
        private ArrayList<Rect> measuredRectList;

        private void initList(){
            if(measuredText == null){
                measuredText = new ArrayList<TextCell>(1);
            }
            if(measuredRectList == null){
                measuredRectList = new ArrayList<Rect>(1);
            }
        }

        public void add(TextCell text, Rect rect){
            initList();
            measuredText.add(text);
            measuredRectList.add(rect);
        }

        /**
         * Returns null only before anything was added; an index past the end still throws from
         * ArrayList.
         */
        public TextCell getCell(int index){
            return measuredText != null ? measuredText.get(index) : null;
        }

        public Rect getRect(int index){

            return measuredRectList != null ? measuredRectList.get(index) : null;
        }

        /**
         * Trims both lists from index start to the end, removing from the tail. Example: size 5
         * and start 2 removes indices 4, 3 and 2, leaving 2 entries; a start at or past the size
         * does nothing.
         */
        public void removeToEnd(int start) {
            if(measuredText == null){
                return;
            }
            final int len = measuredText.size();
            if(start >= len){
                return;
            }
            for(int i = 0; i < len - start; i += 1){
                measuredText.remove(len - i - 1);
                measuredRectList.remove(len - i - 1);
            }
        }

        /**
         * Uses the shorter list length, so callers never index past either list.
         */
        public int getSize() {
            if(measuredText == null || measuredRectList == null){
                return 0;
            }
            int textLen = measuredText.size();
            int rectLen = measuredRectList.size();
            return textLen < rectLen ? textLen : rectLen;
        }




    }

    /**
     * Source cells as given to setText; while null, measuring lays out nothing and the text
     * getters return "" or null.
     */
    private ArrayList<TextCell> text;
    private boolean isFakeFeed = false;
    private int linePos = 0;
    private int verPos = 0;
    /**
     * Gap of 2dp placed above the first line, between lines and below the last line when the
     * height is summed.
     */
    private int lineSpace = ViewUtils.dpToPx(2);
    /**
     * Grouping stamp: measureCell adds 1<<20 per source cell, so cells sharing a value come from
     * the same source cell. Press highlighting and copying use it to pick out one whole run of
     * text.
     */
    private int linebreakSeq = (1<<20);
    /**
     * Values of 0 or below mean no line limit, because measureCell only checks when maxLine > 0.
     */
    private int maxLine = -1;

    //waring 不用时置为-1
    private float mMaxWidth = -1;

    /**
     * One paint is used for measuring and for drawing, so size, typeface and bold changes affect
     * both; draw swaps its color temporarily.
     */
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextCell touchTarget;
    private boolean isLongClicked = false;
    /**
     * Set from findCellIndex, so it is the same object as pairForClick and stays valid only until
     * the next hit test.
     */
    private ReasignablePair<Integer, Integer> touchedPos;
    /**
     * Parallel to lineHeights: line i has height lineHeights[i]. When the measured-text cache is
     * enabled, both may be replaced by the lists stored in the cache.
     */
    private ArrayList<MeasuredLine> measuredLines = new ArrayList<MeasuredLine>();
    public ArrayList<Integer> lineHeights = new ArrayList<Integer>();
    /**
     * Starts true so the first measure always builds the layout.
     */
    private boolean contentChanged = true;
    private boolean forceRequestLayout = false;
    /**
     * Content width of the last layout. It is set before lines are built because addEllipsis reads
     * it, and at the end of measureText it is overwritten with the padded measured width.
     */
    private int mw;

    private int measuredWidth = 0;
    //第一行最后一个单元的宽度
    private int textWidth = 0;
    private int measuredHeight;
    private int textColor = Color.BLACK;
    private int textColorLink = Color.GREEN;
    private int textColorLinkBackground = 0xFFD5D5D5;
    private boolean drawBackground = true;
    private int colorBackground = 0xFFE5E5E5;
    private ColorStateList textColorList;
    private ColorStateList textColorLinkList;
    /**
     * Line height draw falls back to when a line has no entry in lineHeights.
     */
    public static final int DEFAULT_EMOJI_HEIGHT = (int) (20 * ViewUtils.getDensity());
    private boolean measuredTextCacheEnabled = false;
    private RectF highLightFrame = new RectF();

    /**
     * Every cell flagged isPresseding by pressTouchTarget, kept so clearTouchTarget can unflag
     * them all.
     */
    private ArrayList<TextCell> touchTargetEx = new ArrayList<TextCell>();
    /**
     * Position of the last ACTION_DOWN; -1 means no down is recorded or the finger has already
     * left the 20px slop.
     */
    private float downX = -1;
    private float downY = -1;
    private boolean clickable = true;
    private boolean longclickable = true;
    private boolean cellClickable = true;
    private boolean isLineBreakNeeded = true;
    private boolean lineBreakInContent = true;
    private boolean isShowMore = false;
    private boolean hasMore = false;

    /**
     * Scratch buffer for breakText2, which measures at most maxCharCount (25) characters per call
     * into it.
     */
    private float[] charWidths = new float[26];
    /**
     * Shared result objects reused by breakText2 and findCellIndex; a caller must read first and
     * second before the next call overwrites them.
     */
    private ReasignablePair<Integer, Float> pairForMeasure = new ReasignablePair(-1, -1f);
    private ReasignablePair<Integer, Integer> pairForClick = new ReasignablePair(-1, -1);
    private OnCellClickListener onCellClickListener;
    private static final long LONG_CLICK_TRIG_TIME = 600;
    private String ellipsisStr = "...";
    /**
     * Single shared cell appended to the line that gets truncated; addEllipsis measures it for its
     * width.
     */
    private TextCell ellipsisCell = new TextCell(0, ellipsisStr);


    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private static final int maxCharCount = 25;

    /**
     * Density is read once here; padding, text and style are set afterwards through the setters.
     */
    public TextCellLayout(TextLayoutBase view) {
        this.view = view;
        mDensity = VitualDom.getDensity();
    }

    public void attachView(TextLayoutBase view) {
        this.view = view;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

//    测量得到的宽度
    public int getMeausredWidth() {
        // Includes horizontal padding, and is valid after measure.
        return measuredWidth;
    }

//    第一行最后一个单元的宽度
    public int getTextWidth() {
        // Width of the last piece on the first line. When there are no lines, or the first line is
        // empty, the value from the previous call (0 at first) is returned.
        if(measuredLines.size() > 0){
            int size = measuredLines.get(0).getSize();
            if(size>0){
                Rect rect = measuredLines.get(0).measuredRectList.get(size-1);
                textWidth = rect.right - rect.left;
            }
        }
        return textWidth;
    }

    //TextView内部高度
    public int getMeausredHeight() {
        // Includes lineSpace gaps and vertical padding, as summed in measureText.
        return measuredHeight;
    }

    public interface OnCellClickListener{

        void onClick(TextCell cell, View view);
        boolean onLongClick(View view, CellTextView.OnTextOperater onTextOperater);

    }

    /**
     * Default handler for the long-press menu: copy puts getCopiedText on the clipboard, and both
     * actions end the long-press highlight and redraw.
     */
    private CellTextView.OnTextOperater textOperator = new CellTextView.OnTextOperater(){
        @Override
        public void onCopy() {

            copyText(getCopiedText());
            isLongClicked = false;
            view.invalidate();
        }

        @Override
        public void onCancle() {
            isLongClicked = false;
            view.invalidate();
        }
    };

    public void setOnTextOperateListener(CellTextView.OnTextOperater listener){
        textOperator = listener;
    }


    /**
     * Sets the same copy flag on every cell in data; a null list is ignored.
     */
    public static void setCanCopy(ArrayList<TextCell> data, boolean canCppy){
        if(data != null){
            for(TextCell cell : data){
                cell.setCanCopy(canCppy);
            }
        }
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public void setCellClickable(boolean clickable) {
        cellClickable = clickable;
    }

    public void setLineBreakNeeded(boolean lineBreakNeeded) {
        isLineBreakNeeded = lineBreakNeeded;
    }

    public void setLineBreakInContent(boolean lineBreakInContent) {
        this.lineBreakInContent = lineBreakInContent;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setLongclickable(boolean longclickable) {
        this.longclickable = longclickable;
    }

    public void setOnCellClickListener(OnCellClickListener listener){
        this.onCellClickListener = listener;
    }

    /**
     * Writes through the legacy android.text ClipboardManager from the global application context.
     * Any exception while getting the service or writing shows the failure toast instead of the
     * success toast.
     */
    public void copyText(String text){
        try {
            ClipboardManager clipboardManager = (ClipboardManager) BaseAppLike.getGlobalContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
            CustomToastView.showToastView("已复制");
        }catch (Exception e){
            CustomToastView.showToastView("复制失败");
        }
    }

    public void setMaxLine(int maxLine){
        this.maxLine = maxLine;
    }


    public void setText(int textResId){
        setText(BaseAppLike.getGlobalContext().getResources().getString(textResId));
    }

    /**
     * Wraps the string in one cell. Like every setter that calls requestLayout, it only flags the
     * change, and the line breaking happens on the next measure.
     */
    public  void setText(String text){
        this.text = new ArrayList<TextCell>();
        this.text.add(new TextCell(0, text));
        requestLayout();
    }

    public void setText(ArrayList<TextCell> chains){
        this.text = chains;
        requestLayout();
    }

    public void setText(TextCell chain){
        this.text = new ArrayList<TextCell>();
        this.text.add(chain);
        requestLayout();
    }

    public void setTextBold(boolean bold){
        paint.setFakeBoldText(bold);
    }

    /**
     * Concatenates cell texts and skips cells with null text; a null list gives "".
     */
    public static String getPlainText(ArrayList<TextCell> measuredText){
        if(measuredText == null){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(TextCell cell : measuredText){
            String item = cell.getText();
            if(item != null){
                stringBuilder.append(item);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Walks the measured lines, not the source text, so text lost to maxLine truncation is left
     * out and a copyable ellipsis cell is included.
     */
    public String getCopiedText(){
        if(this.text == null){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        final int linesLen = measuredLines.size();
        for(int i = 0; i < linesLen; i += 1){
            MeasuredLine line = measuredLines.get(i);
            final int textlen = line.getSize();
            for(int j = 0; j < textlen; j += 1){
                TextCell cell = line.getCell(j);
                // The normal case copies every copyable cell. If the touched cell is a
                // non-copyable type 3 cell, only cells with the touched cell's linebreakSeq are
                // copied, whether or not they are marked copyable.
                if (touchTarget == null|| touchTarget.canCopy() || touchTarget.type != 3) {
                    if(cell.canCopy()){
                        stringBuilder.append(cell.getText());
                    }
                }else{
                    //触摸的是不可复制的自定义部分，只复制与其同一段的内容
                    if (cell.linebreakSeq == touchTarget.linebreakSeq) {
                        stringBuilder.append(cell.getText());
                    }
                }
            }
        }

        return stringBuilder.toString();
    }


    /**
     * Returns null rather than "" when no text was set, and includes every laid-out cell, the
     * ellipsis among them.
     */
    public String getDisplayedText(){
        if(this.text == null){
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        final int linesLen = measuredLines.size();
        for(int i = 0; i < linesLen; i += 1){
            MeasuredLine line = measuredLines.get(i);
            final int textlen = line.getSize();
            for(int j = 0; j < textlen; j += 1){
                TextCell cell = line.getCell(j);
                stringBuilder.append(cell.getText());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Compares by reference, so setting the same Typeface object again does not force a new
     * layout.
     */
    public void setTypeface(Typeface tf) {
        if (paint.getTypeface() != tf) {
            paint.setTypeface(tf);
            requestLayout();
        }
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        setFontHeight(size);
        requestLayout();

    }

    /**
     * Also changes the paint's text size as a side effect. descent - top is used rather than
     * ascent so tall glyphs fit.
     */
    private void setFontHeight(float size) {
        paint.setTextSize(size);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        mFontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
    }

    /**
     * The size argument is used only the first time, while the cache is 0; later calls return the
     * cached height even if size differs.
     */
    public int getFontHeight(float size) {
        if (mFontHeight == 0) {
            setFontHeight(size);
        }
        return mFontHeight;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextColor(int color){
        textColor = color;
    }

    public void setLineSpace(int space){
        lineSpace = space;
    }


    public void setTextColorLink(int color){
        textColorLink = color;
    }

    public void setTextColor(ColorStateList colors){
        textColorList = colors;
    }

    public void setTextColorLink(ColorStateList colors){
        textColorLinkList = colors;
    }

    public void setTextColorLinkBackground(int backgroundColor){
        textColorLinkBackground = backgroundColor;
    }

    /**
     * Maps a MeasureSpec mode to its name, returning "" for any other value.
     */
    private String getModeStr(int mode){
        switch (mode){
            case View.MeasureSpec.AT_MOST :
                return "AT_MOST";
            case View.MeasureSpec.EXACTLY :
                return "EXACTLY";
            case View.MeasureSpec.UNSPECIFIED :
                return "UNSPECIFIED";

        }
        return "";
    }

    /**
     * Only sets the dirty flag; measureText checks it to decide whether to rebuild the lines.
     */
    public void requestLayout(){
        contentChanged = true;
    }

    /**
     * Also makes the next measure skip the measured-text cache lookup, and replace the cached
     * entry, when the cache is enabled.
     */
    public void forceRequestLayout(){
        forceRequestLayout = true;
        requestLayout();
    }

    public void setMeasuredTextCacheEnabled(boolean enabled){
        measuredTextCacheEnabled = enabled;
    }

    public String getText(){
        if(text == null){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(TextCell cell : text){
            String item = cell.getText();
            if(item != null){
                stringBuilder.append(item);
            }
        }
        return stringBuilder.toString();
    }

    public void measure(int widthMeasureSpec,int heightMeasureSpec){
        // Holding the monitor and raising measureLock makes draw return false while lines are
        // being rebuilt, instead of reading half-built lists.
        synchronized (this){
            measureLock = true;
            measureImpl(widthMeasureSpec, heightMeasureSpec);
            measureLock = false;
        }
    }

    /**
     * True only on API levels 14 to 17, where measuring is also serialized across all instances
     * through the static sLock.
     */
    protected static final boolean MEASURE_NEED_SYS = Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >13;
    protected static Object sLock = new Object();

    protected void measureImpl( int widthMeasureSpec, int heightMeasureSpec){
            if(MEASURE_NEED_SYS) {
                synchronized (sLock) {
                    measureText(widthMeasureSpec, heightMeasureSpec);
                }
            }else{
                measureText(widthMeasureSpec, heightMeasureSpec);
            }
    }

    protected void measureText(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec minus horizontal padding becomes the wrap width. Layout is redone only
        // when content changed or this width differs from mw.
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;
        // A zero spec size, as often given with UNSPECIFIED, falls back to the full screen width.
        if (widthSize == 0) {
            widthSize = ScreenUtils.getScreenWidth(BaseAppLike.getGlobalContext());
        }

        if(mMaxWidth > 0 && mMaxWidth < widthSize){
            widthSize = (int)mMaxWidth;
        }

        // mw holds the padded width from the previous run, so this skip fires when the new content
        // width equals that value.
        if (!(contentChanged)
                && (mw == widthSize)) {
            return;
        }

        contentChanged = false;
        // Must be set before the lines are built, because addEllipsis computes its available space
        // from mw.
        mw = widthSize;

        if(measuredTextCacheEnabled){
            // Cache key is the wrap width, the integer text size and the concatenated text. A hit
            // adopts the cached lists and width instead of measuring.
            UiElementFixedCache.MeasuredTextResult measuredTextResult = UiElementFixedCache.getInstance().getMeasuredLines(widthSize, (int)paint.getTextSize(), getText());
            if(measuredTextResult == null || forceRequestLayout){
                measureText(widthSize);
                UiElementFixedCache.getInstance().putMeasuredCells(widthSize, (int)paint.getTextSize(), getText(),
                        new UiElementFixedCache.MeasuredTextResult(measuredLines, lineHeights, measuredWidth));
                forceRequestLayout = false;
            }else{
                lineHeights = measuredTextResult.lineHeights;
                measuredLines = measuredTextResult.measuredLines;
                measuredWidth = measuredTextResult.measuredWidth;
            }

        }else{
            measureText(widthSize);
        }

        // EXACTLY, or UNSPECIFIED with a positive width, reports the full wrap width. AT_MOST
        // keeps the widest laid-out line tracked during layout.
        if(mode == View.MeasureSpec.EXACTLY || (mode == View.MeasureSpec.UNSPECIFIED && mw > 0)){
            measuredWidth = mw;
        }

        // Height is lineSpace plus each line's height plus lineSpace. Example: two 40px lines with
        // lineSpace 6 give 6 + 46 + 46 = 98, before vertical padding.
        int totalHeight = lineSpace;
        int len = lineHeights.size();
        for(int i = len - 1; i >= 0; i -= 1){
            totalHeight += lineHeights.get(i) + lineSpace;
        }
        totalHeight += paddingTop + paddingBottom;
        measuredWidth += paddingRight + paddingLeft;
        measuredHeight = totalHeight;
        mw = measuredWidth;

    }

    /**
     * Flags as pressed every laid-out cell sharing the touched cell's linebreakSeq, so a tap on a
     * link that wraps highlights all of its pieces.
     */
    private void pressTouchTarget(ReasignablePair<Integer, Integer> touchedPos){
        int len, j;
        if(touchTarget != null){
            len = measuredLines.size();
            MeasuredLine line;
            TextCell cell;
            // Backward pass: from the touched line up to the first line, each line is scanned
            // right to left and stops at its first cell from another group.
            for(int i = touchedPos.first.intValue(); i >= 0; i -= 1){
                line = measuredLines.get(i);
                for(j = line.getSize() - 1; j >= 0; j -= 1){
                    cell = line.getCell(j);
                    if(touchTarget.linebreakSeq != cell.linebreakSeq){
                        break;
                    }else{
                        cell.isPresseding = true;
                        touchTargetEx.add(cell);
                    }
                }
            }
            // Forward pass: starts at the touched cell and scans each following line left to
            // right, stopping each line at its first cell from another group.
            for(int i = touchedPos.first.intValue(); i < len; i += 1){
                line = measuredLines.get(i);
                int endIndex = line.getSize();
                for(j = i == touchedPos.first.intValue() ? touchedPos.second.intValue() : 0; j < endIndex; j += 1){
                    cell = line.getCell(j);
                    if(touchTarget.linebreakSeq != cell.linebreakSeq){
                        break;
                    }else{
                        cell.isPresseding = true;
                        touchTargetEx.add(cell);
                    }
                }
            }
            view.invalidate();
        }
    }

    public void clearTouchTarget(){
        // The long-press and pressed state are always reset; per-cell flags and the down position
        // are reset only when a cell was touched.
        isLongClicked = false;
        view.setPressed(false);
        view.postInvalidate();
        if(touchTarget != null){
            for(TextCell cell : touchTargetEx){
                cell.isPresseding = false;
            }
            touchTargetEx.clear();
            touchTarget = null;
            downX = -1;
            downY = -1;
        }
    }

    /**
     * @return should break the event passing.
     */
    public boolean onTouchEvent(MotionEvent event,Handler longClickHandler) {
        boolean isClicked = false;
        // DOWN clears the old state, arms the long-click, and then tries a cell hit. Returning
        // true keeps the following MOVE and UP events coming to this layout.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clearTouchTarget();
            downX = event.getX();
            downY = event.getY();
            // Only when longClickHandler has no pending message 0 does this reset the trigger flag
            // and call performCellLongClick. Later branches remove message 0 to cancel it.
            if (longclickable && !longClickHandler.hasMessages(0)) {
                view.setLongClickTrig(false);
                view.performCellLongClick();
            }
            if (cellClickable) {
                ReasignablePair<Integer, Integer> pair = findCellIndex(event.getX(), event.getY());
                // A hit on a clickable cell wins over the whole-view press, and the press is shown
                // only on that cell's group.
                if (pair.first != -1) {
                    touchedPos = pair;
                    TextCell cell = measuredLines.get(pair.first).getCell(pair.second);
                    if (cell.clickable()) {
                        touchedPos = pair;
                        touchTarget = cell;
                        pressTouchTarget(touchedPos);
                        return true;
                    }
                }
            }
            // No cell was hit: a clickable view shows its own press, a view that is only
            // long-clickable still takes the gesture, and otherwise the long-click is cancelled
            // and the event is declined.
            if(clickable){
                view.setPressed(true);
                view.invalidate();
                return true;
            }else if(longclickable){
                return true;
            }else{
                longClickHandler.removeMessages(0);
            }
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // After a long click has fired, later moves are swallowed so nothing else reacts.
            if(view.isLongClickTrig()){
                return true;
            }
            boolean outSide = checkClickOutside(event.getX(), event.getY());
            // While a cell is pressed, leaving its slop-inflated rect cancels both the press and
            // the pending long click.
            if(touchTarget != null){
                if(isInRect(event.getX(), event.getY(), measuredLines.get(touchedPos.first).getRect(touchedPos.second))){
                    return true;
                }else{
                    clearTouchTarget();
                    longClickHandler.removeMessages(0);
                    view.setLongClickTrig(false);
                    return false;
                }
            }else if(!outSide && (clickable || !view.isLongClickTrig())){
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // UP clicks the pressed cell only if the finger is still on it; otherwise
            // performCellClick gets null. Every path clears the touch state.
            view.setPressed(false);
            if(view.isLongClickTrig()){
                clearTouchTarget();
                return true;
            }else{
                longClickHandler.removeMessages(0);
                view.setLongClickTrig(false);
                if(touchTarget != null){
                    if(isInRect(event.getX(), event.getY(), measuredLines.get(touchedPos.first).getRect(touchedPos.second))){
                        view.performCellClick(touchTarget);
                        clearTouchTarget();
                        return true;
                    }else{
                        view.performCellClick(null);
                        clearTouchTarget();
                        return false;
                    }
                }else{
                    view.performCellClick(null);
                    clearTouchTarget();
                    return true;
                }
            }
        } else {
            // Any other action, such as cancel, drops the press, the long-click trigger, the
            // pending message and the touch target.
            view.setPressed(false);
            view.setLongClickTrig(false);
            longClickHandler.removeMessages(0);
            clearTouchTarget();
        }
        return isClicked;
    }

    private boolean checkClickOutside(float x, float y){
        // Squared distance is compared with 400, a 20px radius: a move of (15, 15) gives 450 and
        // counts as outside. The down point is then forgotten, so every later move also counts as
        // outside.
        boolean outside = true;
        if(downX >= 0 && downY >= 0){
            outside = (downX - x) * (downX - x) + (downY - y) * (downY - y) > 400;
            if(outside){
                downX = -1;
                downY = -1;
            }
        }
        return outside;
    }

    protected int getCellHeight(TextCell cell){
        int cellHeight = cell.getHeight(paint);
        return cellHeight;
    }

    protected float getCellWidth(TextCell cell){
        float cellWidth = cell.getWidth(paint);
        return cellWidth;
    }

    /**
     * Linear scan in line order; the first rect that contains the point after slop wins. The
     * result is written into the shared pairForClick, with (-1, -1) for a miss.
     */
    private ReasignablePair<Integer, Integer> findCellIndex(float x, float y){
        final int size = measuredLines.size();
        for(int i = 0; i < size; i += 1){
            MeasuredLine line = measuredLines.get(i);
            int linesize = line.getSize();
            for(int j = 0; j < linesize; j += 1){
                if(isInRect(x, y, line.getRect(j))){
                    return pairForClick.reasign(i, j);
                }
            }
        }
        return pairForClick.reasign(-1, -1);
    }

    private boolean isInRect(float x, float y, Rect rect){
        boolean result = false;
        if(rect != null){
            // Each side grows by 4dp: with density 3 the rect is inflated by 12px, which makes
            // small cells easier to tap.
            float blactUnit = 4 * mDensity;
            result = x >= rect.left - blactUnit && x <= rect.right + blactUnit && y >= rect.top - blactUnit && y <= rect.bottom + blactUnit ;
        }
        return result;
    }

    /**
     * Returns the character index where the cell must break to fit maxWidth, and the width of the
     * text before that index. The result sits in the shared pairForMeasure.
     */
    private ReasignablePair<Integer, Float> breakText2(TextCell cell, int maxWidth) {
        if(cell.canBreak()){
            float textWidth = 0;
            int breakCharCount = 0;
            // Breakable text is only considered up to and including its first '\n'. The newline
            // therefore ends the piece, and the rest goes back to measureCell as a remainder that
            // starts a new line.
            int totalCharCount = cell.getText().indexOf('\n') >= 0 ? cell.getText().indexOf('\n') + 1 : -1;
            String text = "";
            if(totalCharCount < 0){
                text = cell.getText();
            }else{
                text = cell.getText().substring(0, totalCharCount);
            }
            totalCharCount = text.length();
            for(int i = 0; i < totalCharCount;){
                int charCount;
                // Widths are measured 25 chars at a time into charWidths (26 slots). If a
                // surrogate pair would be split at the chunk edge, the chunk shrinks by
                // one char so the pair is measured whole.
                if(i + maxCharCount < totalCharCount - 1){
                    if(Character.isHighSurrogate(text.charAt(i + maxCharCount - 1))){
                        charCount = maxCharCount - 1;
                    }else{
                        charCount = maxCharCount;
                    }
                }else{
                    charCount = maxCharCount;
                }
                if(i + charCount >= totalCharCount){
                    charCount = totalCharCount - i;
                }
                // getWidths may report fewer widths than asked; only the reported ones are added
                // up.
                int measureCount = cell.getWidths(paint, i, charCount, charWidths);
                for(int j = 0; j < measureCount; j += 1){
                    // The first character that would overflow becomes the break index. Example:
                    // widths 10 each and maxWidth 35 break at index 3, with width 30.
                    if(textWidth + charWidths[j] > maxWidth){
                        breakCharCount = j + i;
                        return pairForMeasure.reasign(breakCharCount, textWidth);
                    }else{
                        textWidth += charWidths[j];
                    }
                }
                // A short count or an empty chunk ends measuring at what was measured, so the loop
                // cannot spin without advancing.
                if(measureCount < charCount || charCount == 0){
                    breakCharCount = measureCount + i;
                    return pairForMeasure.reasign(breakCharCount, textWidth);
                }else{
                    i += charCount;
                }
            }
            breakCharCount = totalCharCount;
            return pairForMeasure.reasign(breakCharCount, textWidth);
        }else{
            // A non-breakable cell is always reported whole, with its full width, and callers
            // decide whether it fits.
            return pairForMeasure.reasign(cell.getLength(), cell.getWidth(paint));
        }
    }


    /**
     * @return break offset.
     */
    private int breakTextSafe(TextCell text, int maxWidth) {
        // Returns a break offset aligned to whole code points so surrogate pairs are never split.
        // A non-breakable cell gives 1 and empty text gives 0.
        float width = 0;
        int i = 0;
        if(!text.canBreak()){
            return 1;
        }
        if(TextUtils.isEmpty(text.text)) {
            return 0;
        }
        final int n = text.text.length();

        while (i < n) {
            int c = text.text.codePointAt(i);
            i += (Character.charCount(c));
            width += (paint.measureText(text.text, i - (Character.charCount(c)), i));
            if(width > maxWidth){
                return i - (Character.charCount(c));
            }
        }
        return i;
    }

    private TextCell addCellToLine(TextCell cell, int breakPos, MeasuredLine line, float cellWidth, int maxAvailWidth){
        // Nothing fits and the line already holds content, so the whole cell is handed back to go
        // on the next line.
        if(breakPos == 0 && linePos != 0){
            return cell;
        }
        // The piece placed on this line is a copy; the caller's cell is not edited. A width of 0
        // or less, as set when a word was moved, is measured again from the cut text.
        TextCell splitted = cell.copy();
        if(cell.canBreak()){
            final int textLen = cell.getLength();
            if(breakPos > textLen){
                breakPos = textLen;
            }
            splitted.text = cell.getText().substring(0, breakPos);
            if(cellWidth <= 0){
                cellWidth = getCellWidth(splitted);
            }
        }
        // At the start of a line with a break at 0, the piece is placed and null is returned,
        // which ends layout of this cell.
        if(breakPos == 0 && linePos == 0){
            addCellToLineInternal(line, splitted, cellWidth);
            return null;
        }else if(cell.canBreak() || !(cellWidth > maxAvailWidth) || linePos == 0){
            addCellToLineInternal(line, splitted, cellWidth);
            if(breakPos >= cell.getLength()){
                return null;
            }else{
                TextCell remained = cell.copy();
                remained.text = cell.text.substring(breakPos);
                return remained;
            }
        }else{
            // A non-breakable cell wider than the space left is returned untouched, so the caller
            // opens a new line for it.
            return cell;
        }
    }

    /**
     * Grows the current line's height to its tallest cell and places the piece at (linePos,
     * verPos). Rects of pieces already on the line keep the height they got when added.
     */
    private void addCellToLineInternal(MeasuredLine line, TextCell cell, float length){
        int cellHeight = getCellHeight(cell);
        int currentHeight = lineHeights.get(measuredLines.size() - 1);
        if(cellHeight > currentHeight){
            currentHeight = cellHeight;
        }
        lineHeights.set(measuredLines.size() - 1, currentHeight);
        Rect rect = new Rect(linePos, verPos, (int)(linePos + length), currentHeight + verPos);
        linePos = (int)(linePos + length);
        measuredWidth = (linePos > measuredWidth ? linePos : measuredWidth);
        line.add(cell, rect);
    }

    /**
     * Rebuilds measuredLines and lineHeights from the source cells. It relies on measureText(int)
     * to reset linePos and verPos first. Returns false when maxLine cut the text short.
     */
    private boolean measureCell(int maxWidth) {
        linebreakSeq = 0;
        measuredWidth = 0;
        measuredLines.clear();
        lineHeights.clear();
        MeasuredLine current = new MeasuredLine();
        measuredLines.add(current);
        int cellHeight;
        for(TextCell cell : text){
            cellHeight = getCellHeight(cell);
            if(lineHeights.isEmpty()){
                lineHeights.add(0);
            }
            if(cell.isEmo()){
            }
            // Each source cell gets a new group value: the third cell gets 3<<20 = 3145728.
            linebreakSeq += 1 << 20;
            while(!TextUtils.isEmpty(cell.getText())){
                int i, j;
                if(cell.canBreak()){
                    cell.linebreakSeq = linebreakSeq;
                }
                // The line limit is detected once an extra line has been opened. That line's
                // height is set to 0 - lineSpace, so in the height sum it adds lineHeight +
                // lineSpace = 0.
                if(maxLine > 0 && measuredLines.size() > maxLine ){
                    int lastLine = lineHeights.size() - 1;
                    int currentHeight = lineHeights.get(lastLine);
                    lineHeights.set(lastLine, currentHeight - lineSpace);
                    return false;
                }
                int maxAvailWidth = maxWidth  - linePos;
                ReasignablePair<Integer, Float> measureResult = breakText2(cell, maxAvailWidth);
                i = measureResult.first;
                float length = measureResult.second;
                // j is where the current word starts if the break would split a word, otherwise
                // the break index itself.
                j = reMeasureForEnglishWords(cell.getText(), i);
                // The whole cell text is a single word and the line is not empty, so nothing is
                // placed here and the word moves to a new line.
                boolean reservedSpaceFound = (linePos != 0 && j == 0);
                if(reservedSpaceFound){
                    i = 0;
                }
                // Break before the word instead of inside it. Example: "hello world" breaking at 8
                // gives j = 6, so "hello " stays and "world" wraps; length is zeroed so the
                // shorter piece is measured again.
                boolean wordsMovedToNextLine = (j != 0 && j != i);
                int toLinePos = (wordsMovedToNextLine ? j : i);
                if(wordsMovedToNextLine){
                    length = 0;
                }
                cell = addCellToLine(cell, toLinePos, current, length, maxAvailWidth);
                if(cell != null && !TextUtils.isEmpty(cell.getText())){
                    current = addNewLine(cellHeight);
                }else{
                    break;
                }
            }
        }
        return true;
    }

    private MeasuredLine addNewLine(int currentHeight){
        linePos = 0;
        int count = measuredLines.size();
        if(count > 0){
            // The passed height is ignored when any line exists; the previous line's actual height
            // moves verPos down.
            currentHeight = lineHeights.get(count - 1);
        }
        verPos += lineSpace + currentHeight;
        MeasuredLine newLine = new MeasuredLine();
        measuredLines.add(newLine);
        lineHeights.add(0);
        return newLine;
    }

    /**
     * verPos starts at lineSpace to match the leading gap that measureText adds when summing the
     * height.
     */
    private void measureText(int maxWidth) {
        lineHeights.clear();
        linePos = 0;
        verPos = lineSpace;
        if(text != null){
            boolean measureCellResult = measureCell(maxWidth);
            // With hasMore, an empty line is added after complete text so that addEllipsis, which
            // works on the second-to-last line, lands on the real last line.
            if(hasMore && measureCellResult){
                addNewLine(0);
            }
            if(!measureCellResult || hasMore) {
                addEllipsis();
            }
        }
    }

    /**
     * Puts "..." at the end of the second-to-last line: after a maxLine cut or a hasMore line, the
     * last line is the empty extra one.
     */
    private void addEllipsis(){
        if(measuredLines.size() < 2){
            addNewLine(0);
        }
        int LastSecondIn = measuredLines.size() - 2;
        MeasuredLine lastLine = measuredLines.get(LastSecondIn);
        boolean truncated = false;
        float ellipsisWidth = getCellWidth(ellipsisCell);
        float realWidth;
        linePos = 0;
        int cellCount = lastLine.getSize();
        Rect removedRect = null;
        for(int i = 0; i < cellCount; i += 1){
            TextCell cell = lastLine.getCell(i);
            // Space left for the cell after reserving room for the ellipsis. Example: mw 300,
            // ellipsis 20 and 120px already used leave 160. If this goes negative, no ellipsis is
            // added.
            int maxAvailWidth = (int)(mw - ellipsisWidth - linePos);
            if(maxAvailWidth < 0){
                return;
            }
            ReasignablePair<Integer, Float> pair = breakText2(cell, maxAvailWidth);
            int breakPos = pair.first;
            Rect cellRect = lastLine.getRect(i);
            realWidth = cellRect.width();
            // The first cell whose laid-out width exceeds the space is cut here. Later cells are
            // dropped from the line.
            if(realWidth > maxAvailWidth){
                if(cell.canBreak()){
                    // A newline just before the cut is removed so the ellipsis stays on this line.
                    if(getCharSafe(cell.text, breakPos - 1) == '\n'){
                        breakPos = breakPos - 1;
                    }
                    cell.text = cell.text.substring(0, breakPos) + ellipsisStr;
                    lastLine.removeToEnd(i + 1);
                    truncated = true;
                }else{
                    // A non-breakable cell cannot be shortened, so it and everything after it are
                    // removed. Its rect is kept in case the line ends up empty.
                    removedRect = cellRect;
                    lastLine.removeToEnd(i);
                }
                break;
            }else{
                linePos += realWidth;
            }
        }
        linePos += (int) ellipsisWidth;
        measuredWidth = (linePos > measuredWidth ? linePos : measuredWidth);
        // Without a cut, the ellipsis gets its own rect after the last remaining cell, or takes
        // the removed cell's position if the line became empty.
        if(!truncated){
            if(lastLine.getSize() == 0){
                Rect emptyLineRect = new Rect(removedRect);
                emptyLineRect.right = linePos;
                lastLine.add(ellipsisCell, emptyLineRect);
                return;
            }
            Rect ellipsisRect = new Rect(lastLine.getRect(lastLine.getSize() - 1));
            TextCell lastCell = lastLine.getCell(lastLine.getSize() - 1);
            if(lastCell.canBreak() && lastCell.text.endsWith("\n")){
                lastCell.text = lastCell.text.substring(0, lastCell.text.length() - 1);
            }
            ellipsisRect.left = ellipsisRect.right;
            ellipsisRect.right = linePos;
            lastLine.add(ellipsisCell, ellipsisRect);
        }
    }

    public Paint getPaint(){
        return paint;
    }

    /**
     * Raised by measure while lines are rebuilt; draw checks it before and after taking the
     * monitor.
     */
    protected volatile boolean measureLock = false;


    /**
     * Returns false, drawing nothing, while a measure is in progress, and true after drawing every
     * laid-out piece at its rect shifted by the padding.
     */
    public boolean draw(TextLayoutBase view, Canvas contentCanvas) {
        if(measureLock){
            return false;
        }
        synchronized (this){
            if(measureLock){
                return false;
            }
            contentCanvas.translate(paddingLeft, paddingTop);
            if(drawBackground && view.isPressed()){
                // The pressed background covers the measured size, which already includes padding,
                // so after translating it runs past the text by the right and bottom padding.
                int originColor = paint.getColor();
                paint.setColor(colorBackground);
                contentCanvas.drawRect(0, 0, measuredWidth, measuredHeight, paint);
                paint.setColor(originColor);
            }
            final int linesCount = measuredLines.size();
            final int heightSize = lineHeights.size();
            MeasuredLine line;
            for(int i = 0; i < linesCount; i += 1){
                line = measuredLines.get(i);
                final int cellCount = line.getSize();
                for(int j = 0; j < cellCount; j += 1){
                    TextCell cell = line.getCell(j);
                    Rect rect = line.getRect(j);
                    // Line height drives both the highlight box and the cell's draw call, with
                    // DEFAULT_EMOJI_HEIGHT for lines without an entry.
                    int cellHeight = (i < heightSize) ? lineHeights.get(i) : DEFAULT_EMOJI_HEIGHT;
                    if(cell.isEmo() && !cell.isDrawableLoaded){
                    }
                    // A long press on a non-copyable type 3 cell highlights only cells in its
                    // linebreakSeq group.
                    if(isLongClicked && touchTarget != null && !touchTarget.canCopy() && touchTarget.type == 3){
                        //长按不可复制的自定义部分，只高亮与其同一段的内容
                        if (cell.linebreakSeq == touchTarget.linebreakSeq) {

                            paint.setColor(textColorLinkBackground);
                            // The highlight box is 1dp larger than the cell on every side and
                            // spans the full line height from the rect top.
                            highLightFrame.set(rect.left - mDensity, rect.top - mDensity, rect.right + mDensity, rect.top + cellHeight + mDensity);
                            contentCanvas.drawRect(highLightFrame, paint);

                        }
                        cell.draw(contentCanvas, paint, cellHeight, rect, textColor, textColorLink);
                    }else{
                        // Otherwise, pressed cells are highlighted while cell clicks are enabled,
                        // and every copyable cell is highlighted during a long press.
                        if(cell.isPresseding && cellClickable || (isLongClicked && cell.canCopy())){
                            paint.setColor(textColorLinkBackground);
                            highLightFrame.set(rect.left - mDensity, rect.top - mDensity, rect.right + mDensity, rect.top + cellHeight + mDensity);
                            contentCanvas.drawRect(highLightFrame, paint);
                        }
                        cell.draw(contentCanvas, paint, cellHeight, rect, textColor, textColorLink);
                    }

                }

            }
            // Undoes the padding shift so the caller's canvas is left as it was.
            contentCanvas.translate(-paddingLeft, -paddingTop);
            return true;
        }

    }




    private boolean isEnglishChar(char c){
        return (c >= 'a' && c <= 'z')
                || (c >= 'A' && c <= 'Z')
                || (c >= '0' && c <= '9')
                || c == '\''
                || c == ';'
                || c == ','
                || c == '.'
                || c == '?'
                || c == '!'
                || c == '"'
                || c == '_'
                || c == '-'
                || c == ':'
                || c == '@';
    }

    /**
     * Walks left from testPos over word characters, then over spaces, and returns the index after
     * the last non-space. Example: "hello world" from 7 stops at the space at 5 and returns 6. A
     * word that reaches index 0 returns 0.
     */
    private int findWordStartPos(String str, int testPos){
        for(int i = testPos; i >= 0;){
            char c = str.charAt(i);
            if(c != ' ' && isEnglishChar(c)){
                i -= 1;
                continue;
            }
            //跳过单词前的空格
            int j = i - 1;
            while(j >= 0 && str.charAt(j) == ' '){
                j -= 1;
            }
            return j + 2;
        }
        return 0;
    }

    /**
     * Returns char 0 for an index out of range, which isEnglishChar rejects, so a check at the
     * text's ends never throws.
     */
    private char getCharSafe(String str, int index){
        if(index >= 0 && index < str.length()){
            return str.charAt(index);
        }
        return 0;
    }

    /**
     * Moves the break back only when the characters on both sides of it are word characters. A
     * break at the end of the text sees char 0 after it and is kept.
     */
    private int reMeasureForEnglishWords(String str, int breakPos){
        int testPos = breakPos - 1;
        if(isEnglishChar(getCharSafe(str, testPos)) && isEnglishChar(getCharSafe(str, testPos + 1))){
            return findWordStartPos(str, testPos);
        }else{
            return breakPos;
        }
    }

    /**
     * Index of the first '\n' within the first shouldTestCount characters, or -1 if none.
     */
    private int getLineBreakIndex(TextCell cell, int shouldTestCount) {
        int length = cell.getLength();
        int testValue = length > shouldTestCount ? shouldTestCount : length;
        for(int i = 0; i < testValue; i +=  1){
            char c = getCharSafe(cell.getText(), i);
            if(c == '\n'){
                return i;
            }
        }
        return -1;
    }

    public void setFakeFeed(boolean fakeFeed) {
        isFakeFeed = fakeFeed;
    }
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    /**
     * Rect of the last piece on the last line, or null if there is none. After an ellipsis the
     * last line is the empty extra one, so this returns null.
     */
    public Rect getLastRenderRect() {
        if(measuredLines.size() == 0) {
            return null;
        }
        MeasuredLine line = measuredLines.get(measuredLines.size()-1);
        if(line == null || line.measuredRectList == null || line.measuredRectList.size() == 0 ) {
            return null;
        }
        return line.measuredRectList.get(line.measuredRectList.size() - 1);

    }
}
