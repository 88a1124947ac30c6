/*
 * Builds a tree of drawable, touchable nodes that are laid out in dp and painted onto a shared
 * FlashLayout canvas. Positions come in through move, which turns them into pixel bounds. onDraw
 * paints each node and then its children, recording the layout and the parents' absolute offset
 * that dispatchTouchEvent later uses to map pointer coordinates. Touch handling tracks press, move
 * and long-press state for each node, with the long press timed by a main-thread runnable.
 * calculation must run after the tree is built to place the "after" child and compute
 * boundsWithChild, and recycle hands the whole subtree and its props back to VitualPool.
 */
package com.melbelor.vitualdom.component.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.VitualPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A node of the tree; any subclass adds its own painting by overriding drawInherit, which onDraw
 * calls after the background and border and before the children.
 */
public class ViewComponent {

    /**
     * Geometry in dp as given to move; multiplying by VitualDom.getDensity() gives the pixel
     * values held in bounds.
     */
    public float x, y, width, height;
    public Prop prop;
    /**
     * Pixel rectangle relative to the parent's origin, since onDraw translates the canvas by each
     * ancestor's bounds before drawing a child.
     */
    public RectF bounds;
    /**
     * Union of this node's bounds and its subtree's bounds, widened by any shadow that counts
     * toward size; rebuilt by calculation.
     */
    public RectF boundsWithChild;
    public ArrayList<ViewComponent> children;
    /**
     * Weak, so a detached layout can be collected while the node still exists; null until the
     * first onDraw.
     */
    public WeakReference<FlashLayout> flashLayoutRef;
    /**
     * Absolute pixel offset of the parent's origin as of the last onDraw; dispatchTouchEvent
     * subtracts it from event coordinates, so touches are only mapped correctly once the node has
     * been drawn.
     */
    public float parentLeft, parentTop;
    protected boolean isPressed, isLongPressedHandled, isMoved; // 已发生移动
    public boolean DEBUG = false;
    public static boolean GLOBAL_DEBUG = false;
    private float oldDownRawX, oldDownRawY;

    /**
     * Tap tolerance of 8 dp in pixels, fixed when the class loads; at density 2 it is 16 px.
     */
    private final static float CLICK_RANGE = 8 * VitualDom.getDensity();

    public String key = "";

    public ViewComponent(float x, float y, float width, float height) {
        // reset is shared with pooled reuse; it leaves children, key and DEBUG as they are.
        reset(x, y, width, height);
    }

    public static ViewComponent create(float x, float y, float width, float height) {
        // Goes through VitualPool instead of new, so the instance may be one handed back by an
        // earlier recycle.
        return VitualPool.obtainComponent(ViewComponent.class, x, y, width, height);
    }

    public void reset(float x, float y, float width, float height) {
        // move runs first so bounds and boundsWithChild exist before anything reads them.
        move(x, y, width, height);
        prop = null;
        flashLayoutRef = null;
        isPressed = false;
        isLongPressedHandled = false;
        isMoved = false;
        parentLeft = parentTop = 0;
        oldDownRawX = oldDownRawY = 0f;
    }

    public ViewComponent addView(ViewComponent component) {
        // A null child is ignored and the chain still returns this.
        if (component == null) {
            return this;
        }
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(component);
        return this;
    }

    /**
     * Depth-first, pre-order search returning the first node whose prop.id equals viewId, or null;
     * the cast to E is unchecked, so a wrong type parameter fails only where the caller uses the
     * result.
     */
    public <E extends ViewComponent> E findViewById(String viewId) {
        if (prop != null) {
            if (viewId.equals(prop.id)) {
                return (E) this;
            }
        }
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                ViewComponent view = children.get(i).findViewById(viewId);
                if (view != null) {
                    return (E) view;
                }
            }
        }
        return null;
    }

    public <T extends ViewComponent> void findViewWithType(Class<T> tClass, ArrayList<T> findResult) {
        // Exact class comparison, so subclasses of tClass are not collected; matches are appended
        // in pre-order to the caller's list.
        if (getClass() == tClass) {
            findResult.add((T) this);
        }
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).findViewWithType(tClass, findResult);
            }
        }
    }

    public ViewComponent setProp(Prop prop) {
        this.prop = prop;
        return this;
    }

    public Prop getProp() {
        return prop;
    }

    public void onDraw(FlashLayout flashLayout, Canvas canvas, Paint paint, boolean parentDebug,
                       float parentLeft, float parentTop, int parentAlpha) {
        // A node without a prop or with visible false draws nothing, skips its subtree, and also
        // keeps the layout and offset from its previous draw.
        if (prop == null) {
            return;
        }
        if (!prop.visible) {
            return;
        }
        // Stored for touch dispatch and the scrolling-container check, which run outside drawing.
        this.flashLayoutRef = new WeakReference<>(flashLayout);
        this.parentLeft = parentLeft;
        this.parentTop = parentTop;
        // The save here is paired with the restore at the end, so translate, scale and rotate
        // affect only this node and its children.
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        // The scale pivot is given in dp inside the view and defaults to the centre. For example,
        // scaleCenter.x 25 at density 2 puts the pivot at 50. Rotation always pivots at the
        // centre.
        float pivotX = prop.scaleCenter != null ? prop.scaleCenter.x * VitualDom.getDensity() : bounds.width() * 0.5f;
        float pivotY = prop.scaleCenter != null ? prop.scaleCenter.y * VitualDom.getDensity() : bounds.height() * 0.5f;
        canvas.scale(prop.scaleX, prop.scaleY, pivotX, pivotY);
        canvas.rotate(prop.degrees, bounds.width() / 2f, bounds.height() / 2f);
        int lastAlpha = paint.getAlpha();
        if (prop.shadow != null) {
            // Drawn before the background so the fill covers the shadow's inner part.
            ShadowTools.drawShadow(prop.shadow, bounds, paint, canvas);
        }
        if (prop.backgroundColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(prop.backgroundColor);
            RectF rect = new RectF(0, 0, bounds.width(), bounds.height());
            Path path = null;
            // With backgroundCornerSpec holding exactly four entries a custom path is built; any
            // other length falls back to a uniform rounded rectangle.
            if (prop.backgroundCorner > 0f) {
                if (prop.backgroundCornerSpec != null && prop.backgroundCornerSpec.length == 4) {
                    path = PathTools.createRoundedRect(rect.left, rect.top, rect.right,
                            rect.bottom,
                            prop.backgroundCorner * VitualDom.getDensity(),
                            prop.backgroundCorner * VitualDom.getDensity(),
                            prop.backgroundCornerSpec[0],
                            prop.backgroundCornerSpec[1],
                            prop.backgroundCornerSpec[2],
                            prop.backgroundCornerSpec[3], false);
                    canvas.drawPath(path, paint);
                } else {
                    canvas.drawRoundRect(rect, prop.backgroundCorner * VitualDom.getDensity(),
                            prop.backgroundCorner * VitualDom.getDensity(), paint);
                }
            } else {
                canvas.drawRect(rect, paint);
            }
            // The border is drawn only inside this block, so a node with backgroundColor 0 gets no
            // border even when lineWeight is set.
            if (prop.lineWeight > 0) {
                float lineWidth = prop.lineWeight * VitualDom.getDensity();
                rect = new RectF(rect);
                // The stroke is centred on the rectangle edge, so shifting by half the width moves
                // it fully outside or inside; e.g. lineWeight 2 at density 2 gives a 4 px stroke
                // and a 2 px inset. Any other style keeps the rectangle at the background's edge.
                switch (prop.lineStyle) { // adjust border
                    case OUTSIDE:
                        rect.inset(-lineWidth / 2f, -lineWidth / 2f);
                        if (prop.backgroundCornerSpec != null && prop.backgroundCornerSpec.length == 4) {
                            path = PathTools.createRoundedRect(rect.left, rect.top, rect.right,
                                    rect.bottom,
                                    prop.backgroundCorner * VitualDom.getDensity(),
                                    prop.backgroundCorner * VitualDom.getDensity(),
                                    prop.backgroundCornerSpec[0],
                                    prop.backgroundCornerSpec[1],
                                    prop.backgroundCornerSpec[2],
                                    prop.backgroundCornerSpec[3], true);
                        }
                        break;
                    case INSIDE:
                        rect.inset(lineWidth / 2f, lineWidth / 2f);
                        if (prop.backgroundCornerSpec != null && prop.backgroundCornerSpec.length == 4) {
                            path = PathTools.createRoundedRect(rect.left, rect.top, rect.right,
                                    rect.bottom,
                                    prop.backgroundCorner * VitualDom.getDensity(),
                                    prop.backgroundCorner * VitualDom.getDensity(),
                                    prop.backgroundCornerSpec[0],
                                    prop.backgroundCornerSpec[1],
                                    prop.backgroundCornerSpec[2],
                                    prop.backgroundCornerSpec[3], true);
                        }
                        break;
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(prop.lineColor);
                paint.setStrokeWidth(lineWidth);
                if (prop.backgroundCorner > 0f) {
                    if (prop.backgroundCornerSpec != null && prop.backgroundCornerSpec.length == 4) {
                        // path is only rebuilt for OUTSIDE and INSIDE; for any other style the
                        // background path from above is stroked.
                        canvas.drawPath(path, paint);
                    } else {
                        canvas.drawRoundRect(rect,
                                prop.backgroundCorner * VitualDom.getDensity(),
                                prop.backgroundCorner * VitualDom.getDensity(),
                                paint);
                    }
                } else {
                    canvas.drawRect(rect, paint);
                }
            }
            // Scales the paint alpha by parentAlpha for what follows; e.g. parentAlpha 128 with a
            // paint alpha of 255 gives 128. This only happens when a background was painted, and
            // the final line restores lastAlpha.
            paint.setAlpha((int) (parentAlpha * lastAlpha / 255f));
        }
        drawInherit(flashLayout, canvas, paint, parentLeft, parentTop, parentAlpha);
        if (prop.onAnimationUpdateListener != null) {
            // The listener returns true when its animation is done; false asks for another frame.
            boolean complete = prop.onAnimationUpdateListener.onUpdate(this, prop.data);
            if (!complete) {
                // Redraws only this node's absolute rectangle after 16 ms, about one frame; e.g.
                // bounds (20,40,80,60) under a parent offset of (100,0) invalidates
                // (120,40,180,60).
                flashLayout.postInvalidateDelayed(16,
                        (int) Math.ceil(bounds.left + parentLeft),
                        (int) Math.ceil(bounds.top + parentTop),
                        (int) Math.ceil(bounds.left + parentLeft + bounds.width()),
                        (int) Math.ceil(bounds.top + parentTop + bounds.height()));
            }
        }
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                // Each child gets its own prop alpha as parentAlpha (255 when it has no prop), and
                // its offset is this node's absolute origin.
                int childAlpha = children.get(i).prop != null ? children.get(i).prop.alpha : 255;
                boolean childDebug = children.get(i).DEBUG;
                // The debug flag passed down is this node's or the child's own flag, so one DEBUG
                // node outlines itself and its direct children.
                children.get(i).onDraw(flashLayout, canvas, paint, this.DEBUG || childDebug,
                        bounds.left + parentLeft, bounds.top + parentTop, childAlpha);
            }
        }
        // The outline is drawn after the children so it stays visible above them, in translucent
        // red, one dp wide.
        if (parentDebug || GLOBAL_DEBUG) {
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(VitualDom.getDensity() * 1);
            paint.setColor(0x88FF0000);
            canvas.drawRect(new RectF(0, 0, bounds.width(),
                    bounds.height()), paint);
        }
        canvas.restore();
        paint.setAlpha(lastAlpha);
    }

    // return isConsume
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Invisible or non-clickable nodes neither handle the event nor pass it to their children,
        // and report it as unconsumed.
        if (prop.visible && prop.clickable) {
            float splitEventX = ev.getX() - parentLeft;
            float splitEventY = ev.getY() - parentTop;
            boolean childConsume = false;
            if (children != null) {
                // Children are walked last-to-first so the one drawn on top gets the first chance;
                // the loop stops at the first child that consumes, except on a cancel.
                for (int i = children.size() - 1; i >= 0; i--) {
                    ViewComponent view = children.get(i);
                    if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL
                            || (view.bounds.contains(splitEventX - this.bounds.left, splitEventY - this.bounds.top))) {
                        childConsume |= view.dispatchTouchEvent(ev);
                        if (childConsume && ev.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                            break;
                        }
                    } else if (view.isPressed) {
                        view.dispatchTouchEvent(ev);
                    }
                }
            }
            if (!childConsume) {
                boolean selfConsume = false;
                if (bounds.contains(splitEventX, splitEventY)) {
                    if (prop.onTouchListener != null) {
                        selfConsume = prop.onTouchListener.onTouch(this, ev, prop.data);
                    }
                    // A click or long-click listener makes the node claim the event even when
                    // onTouch returns false, so parents do not handle the same touch.
                    if (prop.onClickListener != null || prop.onLongClickListener != null) {
                        childConsume = true;
                    }
                } else {
                    if (isPressed && prop.onTouchListener != null) {
                        // pointer left the bounds while pressed: handle the rest as a cancel
                        ev = MotionEvent.obtain(ev);
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        selfConsume = prop.onTouchListener.onTouch(this, ev, prop.data);
                    }
                }
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Every down resets the gesture state first, so a press left over from an
                        // earlier gesture cannot leak into this one.
                        isPressed = false;
                        isLongPressedHandled = false;
                        isMoved = false;
                        oldDownRawX = ev.getRawX();
                        oldDownRawY = ev.getRawY();
                        if (bounds.contains(splitEventX, splitEventY)) {
                            isPressed = true;
                            VitualDom.removeCallbacksMainThread(checkLongClickRunnable);
                            // The long press fires 750 ms after the down unless an up, cancel,
                            // move-out or detach removes the runnable first.
                            VitualDom.postMainThreadDelay(checkLongClickRunnable, 750L);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isPressed && !isMoved) {
                            boolean isSticky = isSticky(ev.getRawX(), ev.getRawY(), oldDownRawX, oldDownRawY);
                            boolean isScrollContainer = isInScrollingContainer();
                            boolean realIsPressed = bounds.contains(splitEventX, splitEventY);
                            // Inside a scrolling container, moving beyond CLICK_RANGE also ends
                            // the press, so a scroll does not turn into a tap; otherwise only
                            // leaving the bounds does.
                            if (isScrollContainer) {
                                realIsPressed = isSticky && realIsPressed;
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
                            boolean isSticky = isSticky(ev.getRawX(), ev.getRawY(), oldDownRawX, oldDownRawY);
                            boolean isScrollContainer = isInScrollingContainer();
                            boolean realIsPressed = bounds.contains(splitEventX, splitEventY);
                            if (isScrollContainer) {
                                realIsPressed = isSticky && realIsPressed;
                            }
                            // A click needs no handled long press, a pointer still counted as
                            // pressed and no earlier move-out.
                            if (!isLongPressedHandled & realIsPressed && !isMoved && prop.onClickListener != null) {
                                prop.onClickListener.onClick(this, prop.data);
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
                }
                // Consumption by onTouch is added, but the switch above runs whether or not
                // onTouch consumed.
                childConsume |= selfConsume;
            }
            return childConsume;
        }
        return false;
    }

    public void onDetachedFromWindow() {
        // Removing the pending long-press check keeps the runnable from firing after the layout is
        // gone; the subtree is cleared the same way.
        VitualDom.removeCallbacksMainThread(checkLongClickRunnable);
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                children.get(i).onDetachedFromWindow();
            }
        }
    }

    /**
     * Despite the name these hold the raw coordinates of the last ACTION_DOWN, not of the latest
     * pointer event.
     */
    public float getLastPointerRawX() {
        return oldDownRawX;
    }

    public float getLastPointerRawY() {
        return oldDownRawY;
    }

    /**
     * One runnable per node, so remove followed by post always leaves at most one long-press check
     * pending.
     */
    private Runnable checkLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (prop != null && prop.onLongClickListener != null) {
                isLongPressedHandled = prop.onLongClickListener.onLongClick(ViewComponent.this, prop.data);
                // A long press that returns true clears isPressed, so the following up produces no
                // click.
                if (isLongPressedHandled) {
                    isPressed = false;
                    isMoved = false;
                }
            }
        }
    };

    /**
     * Strict bounds of ±CLICK_RANGE on each axis: with a down at x 100 and a 16 px range, an up at
     * 115 is sticky and one at 116 is not.
     */
    public static boolean isSticky(float eventX, float eventY, float downX, float downY) {
        return eventX > downX - CLICK_RANGE && eventX < downX + CLICK_RANGE
                && eventY > downY - CLICK_RANGE && eventY < downY + CLICK_RANGE;
    }

    private boolean isInScrollingContainer() {
        FlashLayout layout = null;
        if (flashLayoutRef != null) {
            layout = flashLayoutRef.get();
        }
        // With no layout known, the node is treated as inside a scrolling container, which applies
        // the stricter sticky check.
        return layout != null ? layout.isInScrollingContainer : true;
    }

    /**
     * Post-order: children go back to the pool before their parent; the list is cleared but kept
     * for reuse, and the node must not be used after this.
     */
    public void recycle() {
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).recycle();
            }
            children.clear();
        }
        if (prop != null) {
            VitualPool.recycleProp(prop.getClass(), prop);
            prop = null;
        }
        VitualPool.recycleComponent(getClass(), this);
    }

    /**
     * Children are computed first, so each child's boundsWithChild is ready before this node works
     * on its own.
     */
    public void calculation() {
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).calculation();
            }
        }
        float childBottom = 0;
        ViewComponent after = null;
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                ViewComponent child = children.get(i);
                // Reads child.prop.id, so every child needs a non-null prop here. A child with id
                // "after" is excluded from the height scan.
                if ("after".equals(child.prop.id)) {
                    after = child;
                } else if (childBottom < child.bounds.bottom) {
                    childBottom = child.bounds.bottom;
                }
            }
        }
        if (after != null) {
            // The "after" child is pinned at the lowest bottom of the other children with zero
            // height; e.g. siblings ending at 40 and 90 put it at top = bottom = 90. With several
            // such children only the last is moved.
            after.bounds.top = childBottom;
            after.bounds.bottom = childBottom;
        }
        // setEmpty zeroes the rectangle, so the min and max below always keep the point (0,0)
        // inside the result.
        boundsWithChild.setEmpty();
        calculateChildBounds(boundsWithChild);
    }

    private void calculateChildBounds(RectF boundsWithChild) {
        float include = 0;
        // A shadow widens the extent only when includeSize is set; its radius is in dp and is
        // scaled below.
        if (prop.shadow != null && prop.shadow.includeSize) {
            include = prop.shadow.radius;
        }
        include *= VitualDom.getDensity();
        boundsWithChild.left = Math.min(bounds.left - include, boundsWithChild.left);
        boundsWithChild.right = Math.max(bounds.right + include, boundsWithChild.right);
        boundsWithChild.top = Math.min(bounds.top - include, boundsWithChild.top);
        boundsWithChild.bottom = Math.max(bounds.bottom + include, boundsWithChild.bottom);
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                // Each descendant's own bounds are merged into the same rectangle as it stands,
                // without adding this node's offset.
                children.get(i).calculateChildBounds(boundsWithChild);
            }
        }
    }

    public static ViewComponent parse(XmlPullParser parser) {
        // The four attributes must all be present and numeric; a missing one or non-numeric text
        // makes Float.valueOf throw, and prop stays null.
        float x = Float.valueOf(parser.getAttributeValue(null, "x"));
        float y = Float.valueOf(parser.getAttributeValue(null, "y"));
        float width = Float.valueOf(parser.getAttributeValue(null, "width"));
        float height = Float.valueOf(parser.getAttributeValue(null, "height"));
        ViewComponent component = ViewComponent.create(x, y, width, height);
        return component;
    }

    /**
     * Every key in the JSON is passed to prop.setAttr. A failure on one key is logged and binding
     * goes on with the next key.
     */
    public void bind(JSONObject jsonObject) {
        try {
            if (prop == null) {
                return;
            }
            Iterator<String> jsonKeys = jsonObject.keys();
            while (true) {
                if (jsonKeys.hasNext()) {
                    String key = jsonKeys.next();
                    // An exception from jsonObject.get is caught by the outer handler, which ends
                    // binding for all remaining keys, unlike a failure in setAttr.
                    Object value = jsonObject.get(key);
                    try {
                        prop.setAttr(key, value);
                    } catch (Exception e) {
                        Log.e("Component", e.toString(), e);
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("Component", e.toString(), e);
        }
    }

    public void move(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        // Compared before assigning, but the resulting values are the same either way.
        if (this.width != width) {
            this.width = width;
        }
        if (this.height != height) {
            this.height = height;
        }
        if (bounds == null) {
            bounds = new RectF();
        }
        // Converts dp to pixels and collapses a zero or negative size to the origin; e.g. x 10, y
        // 20, width 30, height 0 at density 2 gives (20,40,80,40).
        bounds.set(x * VitualDom.getDensity(), y * VitualDom.getDensity(),
                (width > 0 ? x + width : x) * VitualDom.getDensity(),
                (height > 0 ? y + height : y) * VitualDom.getDensity());
        if (boundsWithChild == null) {
            boundsWithChild = new RectF();
        }
        // The subtree extent starts as the node's own bounds until calculation recomputes it.
        boundsWithChild.set(bounds);
    }

    /**
     * Empty hook called from onDraw after the background and border, under the node's transform
     * and before the children are drawn.
     */
    protected void drawInherit(FlashLayout flashLayout, Canvas canvas, Paint paint,
                               float parentLeft, float parentTop, int parentAlpha) {

    }
}
