/*
 * A ViewGroup that draws a ViewComponent tree itself instead of hosting child views. render stores
 * the tree, runs its layout calculation, takes the rounded-up tree bounds as the view size, and
 * then posts either a relayout plus invalidate or only an invalidate through VitualDom. onMeasure
 * forces the measured size to that computed size, and onDraw paints the tree in the way drawMethod
 * selects. Touch events go to the tree first. Network images found in the tree are loaded, and a
 * late arrival triggers a redraw.
 */
package com.melbelor.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.Configuration;
import com.melbelor.vitualdom.config.VitualDom;

import java.util.ArrayList;

public class FlashLayout extends ViewGroup {

    /**
     * DIRECT paints the tree onto the view canvas each frame, BITMAP repaints into an offscreen
     * bitmap inside onDraw and then copies it, and ASYNC_BITMAP paints the bitmap during the
     * render pass so onDraw only copies it.
     */
    private enum DrawMethod {
        DIRECT,
        BITMAP,
        ASYNC_BITMAP
    }

    private Paint paint;
    /**
     * The tree seen by the render pass and recycleRunnable; setThreadRootRunnable and
     * setRootRunnable copy between this and root, which drawing and touch use.
     */
    ViewComponent threadRoot;
    protected ViewComponent root;
    /**
     * Set by onMeasure when the measured size differed from the computed one; the BITMAP path uses
     * it to reallocate the bitmap and then clears it.
     */
    boolean sizeChange;
    /**
     * Pixel size taken from the tree's boundsWithChild by rounding up, for example a width of 99.3
     * becomes 100.
     */
    int toSetWidth;
    int toSetHeight;
    private DrawMethod drawMethod = DrawMethod.DIRECT;
    private PaintFlagsDrawFilter paintFlagsDrawFilter;
    Bitmap offScreenBitmap;
    Canvas offScreenCanvas;

    public FlashLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FlashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlashLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Clears no paint flags and adds anti-aliasing and bitmap filtering to every draw on a
        // canvas that uses this filter.
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // A ViewGroup skips onDraw by default, so without this call nothing would be painted.
        setWillNotDraw(false);
        setDrawingCacheEnabled(false);
    }

    private Runnable renderRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancels main-thread work still queued from an earlier pass, so only this pass's
            // outcome is delivered.
            VitualDom.removeCallbacksMainThread(requestRunnable);
            VitualDom.removeCallbacksMainThread(invalidateRunnable);
            ViewComponent t = threadRoot;
            int oldWidth = toSetWidth;
            int oldHeight = toSetHeight;
            // With no tree, a layout is requested only if a nonzero size was set before; the
            // stored size itself stays unchanged.
            boolean needRequestLayout = (t == null && (oldWidth > 0 || oldHeight >0));
            if (t != null) {
                t.calculation();
                toSetWidth = (int) Math.ceil(t.boundsWithChild.width());
                toSetHeight = (int) Math.ceil(t.boundsWithChild.height());
                // Layout is needed only when the size changed, for example 100x50 to 100x60; an
                // unchanged size only invalidates.
                needRequestLayout = (oldWidth != toSetWidth || oldHeight != toSetHeight);
                if (drawMethod == DrawMethod.ASYNC_BITMAP) {
                    // Prepares the bitmap now, reallocating it when the size changed, so that
                    // onDraw only has to copy it.
                    drawOffScreenCanvas(t,needRequestLayout);
                }
            }
            if (needRequestLayout) {
                VitualDom.postMainThread(requestRunnable);
            } else {
                VitualDom.postMainThread(invalidateRunnable);
            }
        }
    };

    private Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
            // The invalidated area is limited to the computed size, starting at the origin.
            postInvalidate(0, 0, toSetWidth, toSetHeight);
        }
    };

    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            postInvalidate(0, 0, toSetWidth, toSetHeight);
        }
    };

    /**
     * Recycles the tree, cancels pending work, and then posts setRootRunnable so that root is set
     * to null on the main thread.
     */
    private Runnable recycleRunnable = new Runnable() {
        @Override
        public void run() {
            ViewComponent t = threadRoot;
            if (t != null) {
                t.recycle();
                threadRoot = null;
                removeCallbacks();
                VitualDom.postMainThread(setRootRunnable);
            }
        }
    };

    private Runnable setRootRunnable = new Runnable() {
        @Override
        public void run() {
            root = threadRoot;
        }
    };

    private Runnable setThreadRootRunnable = new Runnable() {
        @Override
        public void run() {
            threadRoot = root;
        }
    };

    /**
     * Runs on the calling thread: it stores the tree, cancels queued work, copies the tree into
     * threadRoot, and runs the render pass directly. Image loads start only after that pass, so
     * the component bounds are already calculated.
     */
    public void render(final ViewComponent theRoot) {
        long l = System.currentTimeMillis();
        root = theRoot;
        // Stops a queued render or root swap from an earlier call from overwriting this tree.
        removeCallbacks();
        setThreadRootRunnable.run();
        renderRunnable.run();
        if (theRoot != null) {
            // Collects every ImageComponent in the tree; only those whose prop is a NetImageProp
            // with a non-empty url are loaded.
            Class targetType = ImageComponent.class;
            ArrayList<ViewComponent> result = new ArrayList<>();
            theRoot.findViewWithType(targetType,result);
            if (result.size() > 0) {
                //网络图片
                for (int i = 0; i < result.size(); i++) {
                    ImageComponent imageComponent = (ImageComponent) result.get(i);
                    NetImageProp prop = null;
                    if (imageComponent.prop != null && (imageComponent.prop instanceof NetImageProp)) {
                        prop = (NetImageProp) imageComponent.prop;
                    }
                    if (prop != null && !TextUtils.isEmpty(prop.url)) {
                        Configuration.INetImageCallback callback = new Configuration.INetImageCallback() {


                            @Override
                            public void onResponse(String url, Bitmap bitmap, boolean responseDelivered) {
                                // Redraws only when responseDelivered is false and theRoot is
                                // still the current root, so a callback for a tree replaced by a
                                // later render does nothing.
                                if (!responseDelivered && theRoot == root) {
                                    postInvalidate();
                                }
                            }

                            @Override
                            public void onErrorResponse(String url, int error) {

                            }
                        };
                        // The requested size is the component bounds truncated to whole pixels.
                        VitualDom.loadImage(prop.url, (int) imageComponent.bounds.width(), (int) imageComponent.bounds.height(), prop.scaleType, callback);
                    }
                }
            }
        }

        log(toString() + "render:" + (System.currentTimeMillis() - l) +
                "ms");
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the tree does not consume the event, it falls back to normal ViewGroup dispatch.
        if (root != null) {
            boolean b = root.dispatchTouchEvent(ev);
            return !b ? super.dispatchTouchEvent(ev) : b;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setLayoutParams(LayoutParams params) {
        // Overwrites the caller's params object with zero width and height; the real size comes
        // from the onMeasure override.
        params.width = 0;
        params.height = 0;
        super.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long l = System.currentTimeMillis();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The size follows the tree, not the parent's spec: a parent offering 300x200 with a
        // 120x40 tree ends up 120x40.
        sizeChange = width != toSetWidth || height != toSetHeight;
        if (sizeChange)
        {
            setMeasuredDimension(toSetWidth, toSetHeight);
        }
        log(toString() + "onMeasure:" + (System.currentTimeMillis() - l) +
                "ms");
    }

    /**
     * There are no child views to position; the tree uses its own calculated bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The tree is drawn with its origin inside the padding.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        switch (drawMethod) {
            case DIRECT: {
                long l = System.currentTimeMillis();
                canvas.setDrawFilter(paintFlagsDrawFilter);
                if (root != null) {
                    // The tree is drawn at offset 0,0, using the paint's current alpha as the
                    // starting opacity.
                    root.onDraw(this, canvas, paint, root.DEBUG, 0, 0, paint.getAlpha());
                }
                log(toString() + "onDraw DIRECT:" + (System.currentTimeMillis() - l) + "ms");
            }
            break;
            case BITMAP: {
                long l = System.currentTimeMillis();
                // Reallocates the bitmap only when onMeasure flagged a size change; clearing the
                // flag afterwards keeps later frames reusing the same bitmap.
                drawOffScreenCanvas(root,sizeChange);
                sizeChange = false;
                if (offScreenBitmap != null)
                canvas.drawBitmap(offScreenBitmap,0,0,paint);
                log(toString() + "onDraw BITMAP:" + (System.currentTimeMillis() - l) + "ms");
            }
            break;
            case ASYNC_BITMAP: {
                long l = System.currentTimeMillis();
                canvas.setDrawFilter(paintFlagsDrawFilter);
                if (offScreenBitmap != null)
                canvas.drawBitmap(offScreenBitmap,0,0,paint);
                log(toString() + "onDraw ASYNC_BITMAP:" + (System.currentTimeMillis() - l) + "ms");
            }
            break;
        }
        canvas.restore();
    }

    /**
     * When the size changes, creates a new ARGB_8888 bitmap at the computed size and points the
     * single reused canvas at it. createBitmap throws IllegalArgumentException if either dimension
     * is zero.
     */
    private void drawOffScreenCanvas(ViewComponent component, boolean sizeChange) {
        if (sizeChange) {
            offScreenBitmap = Bitmap.createBitmap(toSetWidth, toSetHeight, Bitmap.Config.ARGB_8888);
            if (offScreenCanvas == null)
            {
                offScreenCanvas = new Canvas(offScreenBitmap);
            }
            offScreenCanvas.setBitmap(offScreenBitmap);
            offScreenCanvas.setDrawFilter(paintFlagsDrawFilter);
        }
        if (offScreenBitmap != null && offScreenCanvas != null) {
            // Clearing to fully transparent keeps the previous frame from showing through.
            offScreenBitmap.eraseColor(0);
            component.onDraw(this, offScreenCanvas, paint, component.DEBUG, 0, 0, paint.getAlpha());
        }
    }

    public void recycle() {

    }

    /**
     * requestRunnable is queued on the main thread, so it is cancelled through the main-thread
     * call; the others use VitualDom's other queue.
     */
    private void removeCallbacks() {
        VitualDom.removeCallbacks(setRootRunnable);
        VitualDom.removeCallbacks(setThreadRootRunnable);
        VitualDom.removeCallbacks(renderRunnable);
        VitualDom.removeCallbacksMainThread(requestRunnable);
        VitualDom.removeCallbacks(recycleRunnable);
    }

    /**
     * True if an ancestor delays child pressed state or the flag was set. It is recomputed on
     * attach, on detach and in the setter, because the parent chain changes.
     */
    public boolean isInScrollingContainer;
    private boolean isInScrollingContainerFlag;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isInScrollingContainer = isInScrollingContainer_2() || isInScrollingContainerFlag;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isInScrollingContainer = isInScrollingContainer_2() || isInScrollingContainerFlag;
    }

    public ViewComponent getRoot() {
        return root;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        isInScrollingContainerFlag = inScrollingContainer;
        isInScrollingContainer = isInScrollingContainer_2() || isInScrollingContainerFlag;
    }

    private boolean isInScrollingContainer_2() {
        // Walks up until it reaches a parent that is not a ViewGroup, such as the window root.
        for (ViewParent p = getParent(); p != null && p instanceof ViewGroup; p = p.getParent()) {
            if (((ViewGroup)p).shouldDelayChildPressedState()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "FlashLayout";
    }

    private void log(String s) {
    }
}
