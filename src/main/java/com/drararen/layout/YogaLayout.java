/*
 * View group that hosts one ViewNode tree and draws and measures it without child Views. render
 * swaps the root and forwards attach and detach. callYoga requests a new measure and redraw on the
 * main thread. onMeasure runs Yoga's calculateLayout on the root, dividing pixel sizes by the
 * density to get layout units and multiplying the result back. onDraw hands the canvas to the
 * root, and touches reach the root before the normal dispatch. The layout also records whether it
 * sits in a scrolling container; nodes read that flag to make their click rule stricter.
 */
package com.drararen.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.drararen.node.ViewNode;
import com.melbelor.vitualdom.config.VitualDom;

/**
 * View that lays out a ViewNode tree with Yoga and draws it itself, without child Views. The
 * measure spec is turned into layout units (dp of VitualDom) for the root; the measured size is the
 * root's computed size. Touches go to the nodes.
 */
public class YogaLayout extends ViewGroup {

    protected ViewNode root;
    private Paint paint;
    /**
     * Forces anti-aliasing and bitmap filtering on everything the tree draws, even when a node's
     * paint lacks those flags.
     */
    private PaintFlagsDrawFilter paintFlagsDrawFilter;
    public boolean isInScrollingContainer;
    private boolean isInScrollingContainerFlag;

    /**
     * One shared runnable, so removeCallbacks can drop a pending pass before posting again;
     * several callYoga calls from other threads before the next frame become one pass.
     */
    private final Runnable callYogaRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
            invalidate();
        }
    };

    public YogaLayout(Context context) {
        super(context);
        init();
    }

    public YogaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YogaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // A ViewGroup skips onDraw by default; without this the tree would never be drawn.
        setWillNotDraw(false);
    }

    /**
     * Shows the given tree (null clears it) and lays it out again.
     */
    public void render(ViewNode theRoot) {
        // The old root detaches first so its pending long-click checks are removed; rendering the
        // same root again skips both detach and attach.
        if (root != null && root != theRoot) {
            root.onDetachedFromWindow();
        }
        ViewNode oldRoot = root;
        root = theRoot;
        if (theRoot != null) {
            theRoot.attachToLayout(this);
            // Attached here only for a new root while the view is already in a window; otherwise
            // onAttachedToWindow forwards it later.
            if (theRoot != oldRoot && isAttachedToWindow()) {
                theRoot.onAttachedToWindow();
            }
        }
        callYoga();
    }

    public ViewNode getRoot() {
        return root;
    }

    /**
     * Computes the layout again and redraws; may be called from any thread.
     */
    public void callYoga() {
        // On the main thread the pass is requested at once; from other threads it is posted to the
        // view's handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callYogaRunnable.run();
        } else {
            removeCallbacks(callYogaRunnable);
            post(callYogaRunnable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (root == null) {
            // With no tree only an exact size is kept, so wrap_content measures 0 by 0.
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : 0, heightMode == MeasureSpec.EXACTLY ? heightSize : 0);
            return;
        }
        float density = VitualDom.getDensity();
        // Width is bounded for both EXACTLY and AT_MOST, so content can wrap; height only for
        // EXACTLY, so under AT_MOST the tree takes its content height and is capped below.
        // Example: density 2 and AT_MOST 600 px give an owner width of 300 units.
        float ownerWidth = widthMode == MeasureSpec.UNSPECIFIED ? Float.NaN : widthSize / density;
        float ownerHeight = heightMode == MeasureSpec.EXACTLY ? heightSize / density : Float.NaN;
        root.calculateLayout(ownerWidth, ownerHeight);
        // The size includes the root's own offset, such as its margins. Example: root at y 10 with
        // height 200 units and density 2.5 gives ceil(525) = 525 px; AT_MOST 400 then trims it to
        // 400.
        int width = (int) Math.ceil((root.getLayoutX() + root.getLayoutWidth()) * density);
        int height = (int) Math.ceil((root.getLayoutY() + root.getLayoutHeight()) * density);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Empty because there are no child Views; Yoga positions the nodes during onMeasure and onDraw
     * paints them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A local copy, so the null check and the draw use the same root even if render runs
        // meanwhile.
        ViewNode theRoot = root;
        if (theRoot != null) {
            canvas.setDrawFilter(paintFlagsDrawFilter);
            paint.setAlpha(255);
            theRoot.draw(this, canvas, paint, false, 255);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ViewNode theRoot = root;
        boolean handled = false;
        if (theRoot != null && isEnabled()) {
            // The root gets 0,0 as its parent's corner, which is this view's origin; when no node
            // consumes the event, the normal ViewGroup dispatch still runs.
            handled = theRoot.dispatchTouchEvent(event, 0, 0);
        }
        return handled || super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (root != null) {
            root.onAttachedToWindow();
        }
        // Recomputed on attach because only then does the parent chain exist.
        isInScrollingContainer = isInScrollingContainerOfParents() || isInScrollingContainerFlag;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending layout pass so it does not run after detaching.
        removeCallbacks(callYogaRunnable);
        if (root != null) {
            root.onDetachedFromWindow();
        }
        isInScrollingContainer = isInScrollingContainerOfParents() || isInScrollingContainerFlag;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        isInScrollingContainerFlag = inScrollingContainer;
        isInScrollingContainer = isInScrollingContainerOfParents() || isInScrollingContainerFlag;
    }

    private boolean isInScrollingContainerOfParents() {
        for (ViewParent p = getParent(); p != null && p instanceof ViewGroup; p = p.getParent()) {
            // Any ancestor that asks to delay its children's pressed state counts; scrolling
            // containers such as ScrollView return true for this.
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
        }
        return false;
    }
}
