/*
 * Flexbox node that YogaLayout draws and hit-tests. Layout values are in layout units and are
 * multiplied by VitualDom's density to get pixels. draw walks the tree depth first. For each node
 * it saves the canvas, moves to the node's corner, applies scale and rotation, paints shadow, fill
 * and border, then drawInherit, then the children, so a child's transform and alpha build on its
 * parent's. dispatchTouchEvent tries children from last to first, then runs the node's own press
 * state, with a runnable on the main thread for long clicks. A node finds its host layout through
 * a weak reference kept on itself or on the root.
 */
package com.drararen.node;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.facebook.yoga.JavaYogaNode;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.melbelor.vitualdom.component.view.PathTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ShadowTools;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;

import java.lang.ref.WeakReference;

/**
 * Flexbox node drawn by a YogaLayout: Yoga style and layout in layout units (dp), plus the display
 * properties (background, border, alpha, scale, rotation, visibility) and the touch listeners of
 * a rectangle. Children are drawn after the node, in the node's own frame; subclasses draw their
 * content in drawInherit.
 */
public class ViewNode extends JavaYogaNode {

    public interface OnClickListener {
        void onClick(ViewNode node, Object data);
    }

    public interface OnLongClickListener {
        boolean onLongClick(ViewNode node, Object data);
    }

    public interface OnTouchListener {
        boolean onTouch(ViewNode node, MotionEvent event, Object data);
    }

    public interface OnAnimationUpdateListener {
        boolean onUpdate(ViewNode node, Object data);
    }

    public enum LineStyle {MIDDLE, OUTSIDE, INSIDE}

    /**
     * A position in layout units.
     */
    public static class Location {
        public float x;
        public float y;

        public Location(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Pixel value of 8 dp, taken from the density once when the class loads.
     */
    private final static float CLICK_RANGE = 8 * VitualDom.getDensity();

    public String id;

    public int backgroundColor;
    public float backgroundCorner;
    public boolean[] backgroundCornerSpec;//左上，右上，左下，右下
    public int lineColor;
    public float lineWeight;
    /**
     * Where the border sits against the node's edge: MIDDLE centers the stroke on it, while
     * OUTSIDE and INSIDE move it out or in by half the stroke width.
     */
    public LineStyle lineStyle = LineStyle.MIDDLE;
    public Prop.Shadow shadow;

    /**
     * 0 to 255; multiplied with the parent's effective alpha when drawing.
     */
    public int alpha = 255;
    public boolean visible = true;
    public boolean clickable = true;
    public float degrees;
    public float scaleX = 1;
    public float scaleY = 1;
    /**
     * In layout units from the node's top left corner; null scales about the node's center.
     */
    public Point scaleCenter;

    public Object data;
    public OnClickListener onClickListener;
    public OnLongClickListener onLongClickListener;
    public OnTouchListener onTouchListener;
    public OnAnimationUpdateListener onAnimationUpdateListener;

    public boolean DEBUG = false;
    public static boolean GLOBAL_DEBUG = false;

    protected final Matrix matrix = new Matrix();
    /**
     * isPressed is set by a down inside the node and cleared by up, cancel or a handled long
     * click. isMoved is set once the pointer leaves the node, or leaves the click range in a
     * scrolling container.
     */
    protected boolean isPressed, isLongPressedHandled, isMoved;
    private float oldDownRawX, oldDownRawY;
    /**
     * The layout that drew this node last (set on every draw and by YogaLayout.render).
     */
    public WeakReference<YogaLayout> layoutRef;

    public ViewNode() {
        super();
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        setVisible(visible, true);
    }

    /**
     * With updatePosition a hidden node is taken out of the flow (absolute) and a shown one is put
     * back (relative), like LayoutSetter.setVisible.
     */
    public void setVisible(boolean visible, boolean updatePosition) {
        this.visible = visible;
        if (updatePosition) {
            setPositionType(visible ? YogaPositionType.RELATIVE : YogaPositionType.ABSOLUTE);
        }
    }

    public void addChild(ViewNode viewNode) {
        addChildAt(viewNode, getChildCount());
    }

    public void removeChild(ViewNode viewNode) {
        int index = indexOf(viewNode);
        if (index >= 0) {
            removeChildAt(index);
        }
    }

    public void removeAllChildren() {
        // Removing from the end keeps the lower indexes valid while the loop runs.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            removeChildAt(i);
        }
    }

    public ViewNode getChildNodeAt(int index) {
        return (ViewNode) getChildAt(index);
    }

    public ViewNode getParentNode() {
        YogaNode owner = getOwner();
        return owner instanceof ViewNode ? (ViewNode) owner : null;
    }

    public ViewNode getRootNode() {
        ViewNode node = this;
        while (node.getParentNode() != null) {
            node = node.getParentNode();
        }
        return node;
    }

    /**
     * Depth first, the node itself before its children. The cast is unchecked, so a wrong E only
     * fails at the caller's assignment.
     */
    public <E extends ViewNode> E findViewById(String nodeId) {
        if (nodeId == null) {
            return null;
        }
        if (nodeId.equals(id)) {
            return (E) this;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ViewNode found = getChildNodeAt(i).findViewById(nodeId);
            if (found != null) {
                return (E) found;
            }
        }
        return null;
    }

    /**
     * Position of this node's top left corner relative to the root node, in layout units.
     */
    public Location getLocationInRootNode() {
        float x = 0, y = 0;
        // Adds layout offsets up the owner chain, the root's own position included. Example: root
        // at (0,0), parent at (10,20) and node at (5,5) give (15,25).
        for (ViewNode node = this; node != null; node = node.getParentNode()) {
            x += node.getLayoutX();
            y += node.getLayoutY();
        }
        return new Location(x, y);
    }

    /**
     * The layout that last drew or hosts this node's tree.
     */
    public YogaLayout getYogaLayout() {
        // The node's own reference is set when it is drawn; a node not drawn yet, hidden or just
        // added, falls back to the root's, which render sets.
        YogaLayout layout = layoutRef != null ? layoutRef.get() : null;
        if (layout != null) {
            return layout;
        }
        ViewNode root = getRootNode();
        return root.layoutRef != null ? root.layoutRef.get() : null;
    }

    public void attachToLayout(YogaLayout layout) {
        layoutRef = layout != null ? new WeakReference<>(layout) : null;
    }

    /**
     * Asks the hosting layout to compute the Yoga layout again and redraw, after a change of
     * style, size or content.
     */
    public void callYoga() {
        // Only nodes with a measure function are marked here, since their content size is not part
        // of their style.
        dirtyMeasured();
        YogaLayout layout = getYogaLayout();
        if (layout != null) {
            layout.callYoga();
        }
    }

    /**
     * Redraws the hosting layout without a new layout pass.
     */
    public void invalidate() {
        YogaLayout layout = getYogaLayout();
        if (layout != null) {
            // postInvalidate, so this works from any thread.
            layout.postInvalidate();
        }
    }

    private void dirtyMeasured() {
        if (isMeasureDefined()) {
            dirty();
        }
    }

    /**
     * Marks every measured node of this subtree for measuring again, e.g. after their drawables
     * changed; callYoga then lays the tree out anew.
     */
    public void dirtyAllDescendants() {
        dirtyMeasured();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildNodeAt(i).dirtyAllDescendants();
        }
    }

    /**
     * The context of the hosting layout; null while the tree is not hosted.
     */
    public Context getContext() {
        YogaLayout layout = getYogaLayout();
        return layout != null ? layout.getContext() : null;
    }

    public void draw(YogaLayout layout, Canvas canvas, Paint paint, boolean parentDebug, int parentAlpha) {
        // A hidden node skips its whole subtree, including drawInherit and the animation listener,
        // so a hidden animation is not ticked.
        if (!visible) {
            return;
        }
        final float density = VitualDom.getDensity();
        final float width = getLayoutWidth() * density;
        final float height = getLayoutHeight() * density;
        canvas.save();
        // The canvas is saved first, so this offset is relative to the parent's corner, and
        // restore undoes it for the siblings.
        canvas.translate(getLayoutX() * density, getLayoutY() * density);
        float pivotX = scaleCenter != null ? scaleCenter.x * density : width * 0.5f;
        float pivotY = scaleCenter != null ? scaleCenter.y * density : height * 0.5f;
        // Scaling pivots on scaleCenter when set; rotation always turns about the node's center.
        canvas.scale(scaleX, scaleY, pivotX, pivotY);
        canvas.rotate(degrees, width / 2f, height / 2f);
        int lastAlpha = paint.getAlpha();
        // Effective alpha; e.g. parent 128 and own 128 give 64.
        paint.setAlpha((int) (parentAlpha * alpha / 255f));
        RectF rect = new RectF(0, 0, width, height);
        if (shadow != null) {
            ShadowTools.drawShadow(shadow, rect, paint, canvas);
        }
        if (backgroundColor != 0) {
            int drawAlpha = paint.getAlpha();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
            // setColor replaces the paint's alpha with the color's, so the color's alpha is
            // multiplied back in: an effective alpha of 64 with a color alpha of 128 gives 32.
            paint.setAlpha((int) (drawAlpha * (backgroundColor >>> 24) / 255f));
            drawRect(canvas, paint, rect, false);
            paint.setAlpha(drawAlpha);
        }
        if (lineWeight > 0) {
            int drawAlpha = paint.getAlpha();
            float lineWidth = lineWeight * density;
            RectF lineRect = new RectF(rect);
            switch (lineStyle) {
                case OUTSIDE:
                    // Example: weight 2 dp at density 3 gives a 6 px stroke; OUTSIDE grows the
                    // rect by 3 px per side so the stroke's inner edge lies on the node edge, and
                    // INSIDE shrinks it so the stroke stays within.
                    lineRect.inset(-lineWidth / 2f, -lineWidth / 2f);
                    break;
                case INSIDE:
                    lineRect.inset(lineWidth / 2f, lineWidth / 2f);
                    break;
                default:
                    break;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(lineColor);
            paint.setAlpha((int) (drawAlpha * (lineColor >>> 24) / 255f));
            paint.setStrokeWidth(lineWidth);
            drawRect(canvas, paint, lineRect, true);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(drawAlpha);
        }
        // Records the host so getYogaLayout, callYoga and invalidate can reach it from this node.
        if (layoutRef == null || layoutRef.get() != layout) {
            attachToLayout(layout);
        }
        drawInherit(layout, canvas, paint);
        // The listener returns false while its animation runs; each draw calls it again, and a
        // redraw is asked for in 16 ms, about one frame at 60 Hz.
        if (onAnimationUpdateListener != null) {
            boolean complete = onAnimationUpdateListener.onUpdate(this, data);
            if (!complete) {
                layout.postInvalidateDelayed(16);
            }
        }
        // Children receive this node's effective alpha as their parent alpha.
        int selfAlpha = paint.getAlpha();
        for (int i = 0; i < getChildCount(); i++) {
            ViewNode child = getChildNodeAt(i);
            child.draw(layout, canvas, paint, this.DEBUG || child.DEBUG, selfAlpha);
            paint.setAlpha(selfAlpha);
        }
        // The debug outline is drawn over the children in translucent red, one pixel per dp wide.
        if (parentDebug || GLOBAL_DEBUG) {
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(0x88FF0000);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.restore();
        // Gives the caller back the alpha it passed in.
        paint.setAlpha(lastAlpha);
    }

    private void drawRect(Canvas canvas, Paint paint, RectF rect, boolean stroke) {
        float corner = backgroundCorner * VitualDom.getDensity();
        if (corner > 0f) {
            // With four flags only the flagged corners are rounded; otherwise all four are.
            if (backgroundCornerSpec != null && backgroundCornerSpec.length == 4) {
                Path path = PathTools.createRoundedRect(rect.left, rect.top, rect.right, rect.bottom, corner, corner,
                        backgroundCornerSpec[0], backgroundCornerSpec[1], backgroundCornerSpec[2], backgroundCornerSpec[3], stroke);
                canvas.drawPath(path, paint);
            } else {
                canvas.drawRoundRect(rect, corner, corner, paint);
            }
        } else {
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Draws the node's own content, in the node's frame (0,0 is its top left corner), after the
     * background and before the children.
     */
    protected void drawInherit(YogaLayout layout, Canvas mCanvas, Paint mPaint) {

    }

    /**
     * offsetX and offsetY are the pixel position of the parent's top left corner in the layout's
     * coordinates. Returns whether this node or a descendant consumed the event.
     */
    public boolean dispatchTouchEvent(MotionEvent ev, float offsetX, float offsetY) {
        // Returning before the children are tried means a hidden or non-clickable node's whole
        // subtree gets no events.
        if (!visible || !clickable) {
            return false;
        }
        final float density = VitualDom.getDensity();
        float left = offsetX + getLayoutX() * density;
        float top = offsetY + getLayoutY() * density;
        RectF bounds = new RectF(left, top, left + getLayoutWidth() * density, top + getLayoutHeight() * density);
        boolean consume = false;
        // The last child is drawn on top, so it is tried first.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            ViewNode child = getChildNodeAt(i);
            // A cancel reaches every child so all press states reset; other events go only to
            // children under the pointer.
            if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || child.contains(ev.getX(), ev.getY(), left, top)) {
                consume |= child.dispatchTouchEvent(ev, left, top);
                // The first consuming child ends the search, except during a cancel.
                if (consume && ev.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                    break;
                }
            } else if (child.isPressed) {
                child.dispatchTouchEvent(ev, left, top);
            }
        }
        // When a child consumed the event, this node's listeners and press state are left as they
        // are.
        if (consume) {
            return true;
        }
        boolean selfConsume = false;
        boolean inside = bounds.contains(ev.getX(), ev.getY());
        if (inside) {
            if (onTouchListener != null) {
                selfConsume = onTouchListener.onTouch(this, ev, data);
            }
            // A click or long-click listener makes the node consume events inside it, so its
            // parent's view keeps sending it the rest of the gesture.
            if (onClickListener != null || onLongClickListener != null) {
                consume = true;
            }
        } else if (isPressed && onTouchListener != null) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            selfConsume = onTouchListener.onTouch(this, cancel, data);
            cancel.recycle();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down resets the press state and records the raw screen position for the sticky
                // check.
                isPressed = false;
                isLongPressedHandled = false;
                isMoved = false;
                oldDownRawX = ev.getRawX();
                oldDownRawY = ev.getRawY();
                if (inside) {
                    isPressed = true;
                    VitualDom.removeCallbacksMainThread(checkLongClickRunnable);
                    // The long click fires after 750 ms unless an up, a cancel, a move out or a
                    // detach removes it first.
                    VitualDom.postMainThreadDelay(checkLongClickRunnable, 750L);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPressed && !isMoved) {
                    boolean realIsPressed = inside;
                    // In a scrolling container the press also ends once the pointer moves 8 dp
                    // from the down point, so a scroll is not taken as a click.
                    if (isInScrollingContainer()) {
                        realIsPressed = realIsPressed && isSticky(ev.getRawX(), ev.getRawY(), oldDownRawX, oldDownRawY);
                    }
                    if (!realIsPressed) {
                        isMoved = true;
                        VitualDom.removeCallbacksMainThread(checkLongClickRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isPressed) {
                    VitualDom.removeCallbacksMainThread(checkLongClickRunnable);
                    // Example at density 2 (range 16 px) in a scrolling container: down at x 100
                    // and up inside at x 110 clicks, while up at x 120 does not.
                    boolean realIsPressed = inside && !isMoved;
                    if (isInScrollingContainer()) {
                        realIsPressed = realIsPressed && isSticky(ev.getRawX(), ev.getRawY(), oldDownRawX, oldDownRawY);
                    }
                    if (!isLongPressedHandled && realIsPressed && onClickListener != null) {
                        onClickListener.onClick(this, data);
                    }
                    isPressed = false;
                    isLongPressedHandled = false;
                    isMoved = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isPressed) {
                    VitualDom.removeCallbacksMainThread(checkLongClickRunnable);
                    isPressed = false;
                    isLongPressedHandled = false;
                    isMoved = false;
                }
                break;
            default:
                break;
        }
        // The non-short-circuit or: true when the pointer is inside a node with click listeners or
        // its touch listener returned true.
        return consume | selfConsume;
    }

    private boolean contains(float x, float y, float parentLeft, float parentTop) {
        float density = VitualDom.getDensity();
        float left = parentLeft + getLayoutX() * density;
        float top = parentTop + getLayoutY() * density;
        // The right and bottom edges are excluded, like RectF.contains in dispatchTouchEvent.
        return x >= left && x < left + getLayoutWidth() * density && y >= top && y < top + getLayoutHeight() * density;
    }

    private boolean isInScrollingContainer() {
        YogaLayout layout = getYogaLayout();
        // Without a known layout the stricter click rule of a scrolling container applies.
        return layout == null || layout.isInScrollingContainer;
    }

    /**
     * Returns the raw screen position of the last down, not of later moves.
     */
    public float getLastPointerRawX() {
        return oldDownRawX;
    }

    public float getLastPointerRawY() {
        return oldDownRawY;
    }

    private Runnable checkLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread and only while still pressed. A true result ends the press
            // so the up fires no click; false keeps it, so the up can still click.
            if (onLongClickListener != null && isPressed) {
                isLongPressedHandled = onLongClickListener.onLongClick(ViewNode.this, data);
                if (isLongPressedHandled) {
                    isPressed = false;
                    isMoved = false;
                }
            }
        }
    };

    /**
     * Called through the tree when its hosting layout is attached to a window (or shows this tree
     * while attached).
     */
    public void onAttachedToWindow() {
        // No work of its own; it passes the call down for subclasses that override it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildNodeAt(i).onAttachedToWindow();
        }
    }

    public void onDetachedFromWindow() {
        // Removes the pending long-click check so it cannot fire on a detached tree.
        VitualDom.removeCallbacksMainThread(checkLongClickRunnable);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildNodeAt(i).onDetachedFromWindow();
        }
    }

    /**
     * True while the pointer stays strictly within 8 dp of the down point on both axes.
     */
    public static boolean isSticky(float eventX, float eventY, float downX, float downY) {
        // Strict bounds: with a range of 16 px and a down at 100, 115.9 is sticky and 116 is not.
        return eventX > downX - CLICK_RANGE && eventX < downX + CLICK_RANGE
                && eventY > downY - CLICK_RANGE && eventY < downY + CLICK_RANGE;
    }
}
