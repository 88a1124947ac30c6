// Stands in for the native layout engine behind Yoga 1.19.0's YogaNode (libyoga.so, reached through
// YogaNodeJNIFinalizer/YogaNative, which cannot load on a desktop JVM): a concrete YogaNode of the
// served AAR whose flexbox layout is computed in Java. It covers the style properties the project's
// nodes set (direction, flex direction, justify, align items/self/content, wrap, grow/shrink/basis,
// margin incl. auto, padding, border, relative and absolute position, width/height incl. percent,
// min/max, aspect ratio, display none, measure functions) and rounds the result to whole points
// like Yoga's default config. The missing project class com.drararen.node.ViewNode extends it.
package com.facebook.yoga;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes flexbox layout for a tree of nodes in plain Java. Style setters store values and mark
 * the node and its ancestors dirty. calculateLayout on the root resolves the root's own size and
 * measure mode, lays the tree out recursively, then rounds every edge to whole points. Within one
 * run, children are first sized with calls that do not position them, which are cached per node
 * for that run only, and then laid out for real. Unlike Yoga, every call recomputes the whole tree
 * whatever the dirty flags and marks each node it lays out as having a new layout, where Yoga
 * reuses the cached layouts of clean subtrees.
 */
public class JavaYogaNode extends YogaNode {

    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;
    private static final int EDGE_COUNT = 9;

    private static final YogaValue VALUE_UNDEFINED = new YogaValue(Float.NaN, YogaUnit.UNDEFINED);
    private static final YogaValue VALUE_AUTO = new YogaValue(Float.NaN, YogaUnit.AUTO);
    private static final YogaValue VALUE_ZERO = new YogaValue(0, YogaUnit.POINT);

    private static int generation;

    private JavaYogaNode owner;
    private List<JavaYogaNode> children = new ArrayList<>();
    private Object data;
    private YogaMeasureFunction measureFunction;
    /**
     * The baseline function and the reference-baseline flag are only stored and returned: no
     * layout step reads them, so a child aligned with YogaAlign.BASELINE is placed as with
     * FLEX_START, unlike Yoga, which aligns such children by their baselines.
     */
    private YogaBaselineFunction baselineFunction;
    private boolean referenceBaseline;

    // style
    private YogaDirection direction = YogaDirection.INHERIT;
    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaJustify justifyContent = YogaJustify.FLEX_START;
    private YogaAlign alignItems = YogaAlign.STRETCH;
    private YogaAlign alignSelf = YogaAlign.AUTO;
    private YogaAlign alignContent = YogaAlign.FLEX_START;
    private YogaPositionType positionType = YogaPositionType.RELATIVE;
    private YogaWrap wrap = YogaWrap.NO_WRAP;
    /**
     * Only stored and returned: no layout step reads overflow, unlike Yoga, where a scroll
     * container changes the measure modes its children are sized with.
     */
    private YogaOverflow overflow = YogaOverflow.VISIBLE;
    private YogaDisplay display = YogaDisplay.FLEX;
    private float flex = Float.NaN;
    private float flexGrow = Float.NaN;
    private float flexShrink = Float.NaN;
    private YogaValue flexBasis = VALUE_AUTO;
    private YogaValue[] margin = newEdges();
    private YogaValue[] padding = newEdges();
    private YogaValue[] position = newEdges();
    private float[] border = newBorders();
    private YogaValue width = VALUE_AUTO;
    private YogaValue height = VALUE_AUTO;
    private YogaValue minWidth = VALUE_UNDEFINED;
    private YogaValue minHeight = VALUE_UNDEFINED;
    private YogaValue maxWidth = VALUE_UNDEFINED;
    private YogaValue maxHeight = VALUE_UNDEFINED;
    private float aspectRatio = Float.NaN;

    // layout
    private float layoutX;
    private float layoutY;
    private float layoutWidth;
    private float layoutHeight;
    private final float[] layoutMargin = new float[4];
    private final float[] layoutPadding = new float[4];
    private final float[] layoutBorder = new float[4];
    private YogaDirection layoutDirection = YogaDirection.LTR;
    private boolean hasNewLayout = true;
    private boolean dirty = true;

    // measurement cache, valid for one calculateLayout run
    private final List<float[]> cache = new ArrayList<>();
    private int cacheGeneration = -1;

    public JavaYogaNode() {
    }

    private static YogaValue[] newEdges() {
        YogaValue[] edges = new YogaValue[EDGE_COUNT];
        java.util.Arrays.fill(edges, VALUE_UNDEFINED);
        return edges;
    }

    private static float[] newBorders() {
        float[] edges = new float[EDGE_COUNT];
        java.util.Arrays.fill(edges, Float.NaN);
        return edges;
    }

    // ---------------------------------------------------------------- tree

    @Override
    public void reset() {
        // Clears the child list and the owner link without complaint, where Yoga's reset refuses a
        // node that still has children attached or is still attached to an owner.
        JavaYogaNode fresh = new JavaYogaNode();
        copyStyle(fresh);
        children.clear();
        owner = null;
        data = null;
        measureFunction = null;
        baselineFunction = null;
        referenceBaseline = false;
        layoutX = layoutY = layoutWidth = layoutHeight = 0;
        hasNewLayout = true;
        dirty = true;
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public YogaNode getChildAt(int i) {
        return children.get(i);
    }

    @Override
    public void addChildAt(YogaNode child, int i) {
        JavaYogaNode node = (JavaYogaNode) child;
        if (node.owner != null) {
            throw new IllegalStateException("Child already has a parent, it must be removed first.");
        }
        if (measureFunction != null) {
            throw new IllegalStateException("Cannot add child: Nodes with measure functions cannot have children.");
        }
        children.add(i, node);
        node.owner = this;
        dirty();
    }

    @Override
    public void setIsReferenceBaseline(boolean isReferenceBaseline) {
        referenceBaseline = isReferenceBaseline;
    }

    @Override
    public boolean isReferenceBaseline() {
        return referenceBaseline;
    }

    @Override
    public YogaNode removeChildAt(int i) {
        JavaYogaNode child = children.remove(i);
        child.owner = null;
        dirty();
        return child;
    }

    @Override
    public YogaNode getOwner() {
        return owner;
    }

    @Override
    @Deprecated
    public YogaNode getParent() {
        return owner;
    }

    @Override
    public int indexOf(YogaNode child) {
        return children.indexOf(child);
    }

    @Override
    public boolean hasNewLayout() {
        return hasNewLayout;
    }

    @Override
    public void markLayoutSeen() {
        hasNewLayout = false;
    }

    @Override
    public void dirty() {
        for (JavaYogaNode n = this; n != null && !n.dirty; n = n.owner) {
            n.dirty = true;
        }
        dirty = true;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void copyStyle(YogaNode srcNode) {
        JavaYogaNode src = (JavaYogaNode) srcNode;
        direction = src.direction;
        flexDirection = src.flexDirection;
        justifyContent = src.justifyContent;
        alignItems = src.alignItems;
        alignSelf = src.alignSelf;
        alignContent = src.alignContent;
        positionType = src.positionType;
        wrap = src.wrap;
        overflow = src.overflow;
        display = src.display;
        flex = src.flex;
        flexGrow = src.flexGrow;
        flexShrink = src.flexShrink;
        flexBasis = src.flexBasis;
        margin = src.margin.clone();
        padding = src.padding.clone();
        position = src.position.clone();
        border = src.border.clone();
        width = src.width;
        height = src.height;
        minWidth = src.minWidth;
        minHeight = src.minHeight;
        maxWidth = src.maxWidth;
        maxHeight = src.maxHeight;
        aspectRatio = src.aspectRatio;
        dirty();
    }

    @Override
    public YogaNode cloneWithoutChildren() {
        // The clone starts with no computed layout and is marked dirty, where Yoga's clone also
        // carries over the source node's computed layout.
        JavaYogaNode clone = new JavaYogaNode();
        clone.copyStyle(this);
        clone.data = data;
        clone.measureFunction = measureFunction;
        clone.baselineFunction = baselineFunction;
        return clone;
    }

    @Override
    public YogaNode cloneWithChildren() {
        JavaYogaNode clone = (JavaYogaNode) cloneWithoutChildren();
        for (JavaYogaNode child : children) {
            clone.addChildAt(child.cloneWithChildren(), clone.getChildCount());
        }
        return clone;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public void print() {
        // Prints only each node's layout box, with no closing tags, unlike Yoga's printer, which
        // also writes out the node's style.
        System.out.println(describe(new StringBuilder(), 0));
    }

    private StringBuilder describe(StringBuilder b, int depth) {
        for (int i = 0; i < depth; i++) {
            b.append("  ");
        }
        b.append("<div layout=\"x: ").append(layoutX).append("; y: ").append(layoutY)
                .append("; width: ").append(layoutWidth).append("; height: ").append(layoutHeight)
                .append(";\">\n");
        for (JavaYogaNode child : children) {
            child.describe(b, depth + 1);
        }
        return b;
    }

    // ---------------------------------------------------------------- style

    @Override
    public YogaDirection getStyleDirection() {
        return direction;
    }

    @Override
    public void setDirection(YogaDirection direction) {
        this.direction = direction;
        dirty();
    }

    @Override
    public YogaFlexDirection getFlexDirection() {
        return flexDirection;
    }

    @Override
    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
        dirty();
    }

    @Override
    public YogaJustify getJustifyContent() {
        return justifyContent;
    }

    @Override
    public void setJustifyContent(YogaJustify justifyContent) {
        this.justifyContent = justifyContent;
        dirty();
    }

    @Override
    public YogaAlign getAlignItems() {
        return alignItems;
    }

    @Override
    public void setAlignItems(YogaAlign alignItems) {
        this.alignItems = alignItems;
        dirty();
    }

    @Override
    public YogaAlign getAlignSelf() {
        return alignSelf;
    }

    @Override
    public void setAlignSelf(YogaAlign alignSelf) {
        this.alignSelf = alignSelf;
        dirty();
    }

    @Override
    public YogaAlign getAlignContent() {
        return alignContent;
    }

    @Override
    public void setAlignContent(YogaAlign alignContent) {
        this.alignContent = alignContent;
        dirty();
    }

    @Override
    public YogaPositionType getPositionType() {
        return positionType;
    }

    @Override
    public void setPositionType(YogaPositionType positionType) {
        this.positionType = positionType;
        dirty();
    }

    @Override
    public YogaWrap getWrap() {
        return wrap;
    }

    @Override
    public void setWrap(YogaWrap wrap) {
        this.wrap = wrap;
        dirty();
    }

    @Override
    public YogaOverflow getOverflow() {
        return overflow;
    }

    @Override
    public void setOverflow(YogaOverflow overflow) {
        this.overflow = overflow;
        dirty();
    }

    @Override
    public YogaDisplay getDisplay() {
        return display;
    }

    @Override
    public void setDisplay(YogaDisplay display) {
        this.display = display;
        dirty();
    }

    @Override
    public float getFlex() {
        return Float.isNaN(flex) ? 0 : flex;
    }

    @Override
    public void setFlex(float flex) {
        this.flex = flex;
        dirty();
    }

    @Override
    public float getFlexGrow() {
        return Float.isNaN(flexGrow) ? 0 : flexGrow;
    }

    @Override
    public void setFlexGrow(float flexGrow) {
        this.flexGrow = flexGrow;
        dirty();
    }

    @Override
    public float getFlexShrink() {
        return Float.isNaN(flexShrink) ? 0 : flexShrink;
    }

    @Override
    public void setFlexShrink(float flexShrink) {
        this.flexShrink = flexShrink;
        dirty();
    }

    @Override
    public YogaValue getFlexBasis() {
        return flexBasis;
    }

    @Override
    public void setFlexBasis(float flexBasis) {
        this.flexBasis = point(flexBasis);
        dirty();
    }

    @Override
    public void setFlexBasisPercent(float percent) {
        this.flexBasis = percent(percent);
        dirty();
    }

    @Override
    public void setFlexBasisAuto() {
        this.flexBasis = VALUE_AUTO;
        dirty();
    }

    @Override
    public YogaValue getMargin(YogaEdge edge) {
        return margin[edge.intValue()];
    }

    @Override
    public void setMargin(YogaEdge edge, float value) {
        margin[edge.intValue()] = point(value);
        dirty();
    }

    @Override
    public void setMarginPercent(YogaEdge edge, float percent) {
        margin[edge.intValue()] = percent(percent);
        dirty();
    }

    @Override
    public void setMarginAuto(YogaEdge edge) {
        margin[edge.intValue()] = VALUE_AUTO;
        dirty();
    }

    @Override
    public YogaValue getPadding(YogaEdge edge) {
        return padding[edge.intValue()];
    }

    @Override
    public void setPadding(YogaEdge edge, float value) {
        padding[edge.intValue()] = point(value);
        dirty();
    }

    @Override
    public void setPaddingPercent(YogaEdge edge, float percent) {
        padding[edge.intValue()] = percent(percent);
        dirty();
    }

    @Override
    public float getBorder(YogaEdge edge) {
        return border[edge.intValue()];
    }

    @Override
    public void setBorder(YogaEdge edge, float value) {
        border[edge.intValue()] = value;
        dirty();
    }

    @Override
    public YogaValue getPosition(YogaEdge edge) {
        return position[edge.intValue()];
    }

    @Override
    public void setPosition(YogaEdge edge, float value) {
        position[edge.intValue()] = point(value);
        dirty();
    }

    @Override
    public void setPositionPercent(YogaEdge edge, float percent) {
        position[edge.intValue()] = percent(percent);
        dirty();
    }

    @Override
    public YogaValue getWidth() {
        return width;
    }

    @Override
    public void setWidth(float width) {
        this.width = point(width);
        dirty();
    }

    @Override
    public void setWidthPercent(float percent) {
        this.width = percent(percent);
        dirty();
    }

    @Override
    public void setWidthAuto() {
        this.width = VALUE_AUTO;
        dirty();
    }

    @Override
    public YogaValue getHeight() {
        return height;
    }

    @Override
    public void setHeight(float height) {
        this.height = point(height);
        dirty();
    }

    @Override
    public void setHeightPercent(float percent) {
        this.height = percent(percent);
        dirty();
    }

    @Override
    public void setHeightAuto() {
        this.height = VALUE_AUTO;
        dirty();
    }

    @Override
    public YogaValue getMinWidth() {
        return minWidth;
    }

    @Override
    public void setMinWidth(float value) {
        minWidth = point(value);
        dirty();
    }

    @Override
    public void setMinWidthPercent(float percent) {
        minWidth = percent(percent);
        dirty();
    }

    @Override
    public YogaValue getMinHeight() {
        return minHeight;
    }

    @Override
    public void setMinHeight(float value) {
        minHeight = point(value);
        dirty();
    }

    @Override
    public void setMinHeightPercent(float percent) {
        minHeight = percent(percent);
        dirty();
    }

    @Override
    public YogaValue getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void setMaxWidth(float value) {
        maxWidth = point(value);
        dirty();
    }

    @Override
    public void setMaxWidthPercent(float percent) {
        maxWidth = percent(percent);
        dirty();
    }

    @Override
    public YogaValue getMaxHeight() {
        return maxHeight;
    }

    @Override
    public void setMaxHeight(float value) {
        maxHeight = point(value);
        dirty();
    }

    @Override
    public void setMaxHeightPercent(float percent) {
        maxHeight = percent(percent);
        dirty();
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        dirty();
    }

    @Override
    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        if (measureFunction != null && !children.isEmpty()) {
            throw new IllegalStateException("Cannot set measure function: Nodes with measure functions cannot have children.");
        }
        this.measureFunction = measureFunction;
        dirty();
    }

    @Override
    public void setBaselineFunction(YogaBaselineFunction baselineFunction) {
        this.baselineFunction = baselineFunction;
    }

    @Override
    public boolean isMeasureDefined() {
        return measureFunction != null;
    }

    @Override
    public boolean isBaselineDefined() {
        return baselineFunction != null;
    }

    private static YogaValue point(float value) {
        return Float.isNaN(value) ? VALUE_UNDEFINED : new YogaValue(value, YogaUnit.POINT);
    }

    private static YogaValue percent(float value) {
        return Float.isNaN(value) ? VALUE_UNDEFINED : new YogaValue(value, YogaUnit.PERCENT);
    }

    // ---------------------------------------------------------------- layout results

    @Override
    public float getLayoutX() {
        return layoutX;
    }

    @Override
    public float getLayoutY() {
        return layoutY;
    }

    @Override
    public float getLayoutWidth() {
        return layoutWidth;
    }

    @Override
    public float getLayoutHeight() {
        return layoutHeight;
    }

    @Override
    public float getLayoutMargin(YogaEdge edge) {
        return layoutEdge(layoutMargin, edge);
    }

    @Override
    public float getLayoutPadding(YogaEdge edge) {
        return layoutEdge(layoutPadding, edge);
    }

    @Override
    public float getLayoutBorder(YogaEdge edge) {
        return layoutEdge(layoutBorder, edge);
    }

    private float layoutEdge(float[] edges, YogaEdge edge) {
        boolean rtl = layoutDirection == YogaDirection.RTL;
        switch (edge) {
            case LEFT:
                return edges[LEFT];
            case TOP:
                return edges[TOP];
            case RIGHT:
                return edges[RIGHT];
            case BOTTOM:
                return edges[BOTTOM];
            case START:
                return rtl ? edges[RIGHT] : edges[LEFT];
            case END:
                return rtl ? edges[LEFT] : edges[RIGHT];
            default:
                throw new IllegalArgumentException("Cannot get layout properties of multi-edge shorthands");
        }
    }

    @Override
    public YogaDirection getLayoutDirection() {
        return layoutDirection;
    }

    // ---------------------------------------------------------------- the algorithm

    @Override
    public void calculateLayout(float width, float height) {
        generation++;
        float ownerWidth = width;
        float ownerHeight = height;
        float w = resolve(this.width, ownerWidth);
        YogaMeasureMode wMode;
        if (!Float.isNaN(w)) {
            w += marginH(ownerWidth);
            wMode = YogaMeasureMode.EXACTLY;
        } else if (!Float.isNaN(resolve(maxWidth, ownerWidth))) {
            w = resolve(maxWidth, ownerWidth);
            wMode = YogaMeasureMode.AT_MOST;
        } else {
            w = width;
            wMode = Float.isNaN(w) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.EXACTLY;
        }
        float h = resolve(this.height, ownerHeight);
        YogaMeasureMode hMode;
        if (!Float.isNaN(h)) {
            h += marginV(ownerWidth);
            hMode = YogaMeasureMode.EXACTLY;
        } else if (!Float.isNaN(resolve(maxHeight, ownerHeight))) {
            h = resolve(maxHeight, ownerHeight);
            hMode = YogaMeasureMode.AT_MOST;
        } else {
            h = height;
            hMode = Float.isNaN(h) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.EXACTLY;
        }
        YogaDirection dir = direction == YogaDirection.INHERIT ? YogaDirection.LTR : direction;
        boolean rtl = dir == YogaDirection.RTL;
        float mLeft = edgeValue(margin, LEFT, rtl, ownerWidth);
        float mTop = edgeValue(margin, TOP, rtl, ownerWidth);
        float mRight = edgeValue(margin, RIGHT, rtl, ownerWidth);
        float mBottom = edgeValue(margin, BOTTOM, rtl, ownerWidth);
        float[] size = layout(this, w - (wMode == YogaMeasureMode.UNDEFINED ? 0 : mLeft + mRight), wMode,
                h - (hMode == YogaMeasureMode.UNDEFINED ? 0 : mTop + mBottom), hMode,
                ownerWidth, ownerHeight, dir, true);
        setLayout(this, mLeft, mTop, size[0], size[1], rtl, ownerWidth);
        round(this, 0, 0);
    }

    private float marginH(float ownerWidth) {
        boolean rtl = direction == YogaDirection.RTL;
        return edgeValue(margin, LEFT, rtl, ownerWidth) + edgeValue(margin, RIGHT, rtl, ownerWidth);
    }

    private float marginV(float ownerWidth) {
        boolean rtl = direction == YogaDirection.RTL;
        return edgeValue(margin, TOP, rtl, ownerWidth) + edgeValue(margin, BOTTOM, rtl, ownerWidth);
    }

    private static void setLayout(JavaYogaNode node, float x, float y, float w, float h, boolean rtl, float ownerWidth) {
        node.layoutX = x;
        node.layoutY = y;
        node.layoutWidth = w;
        node.layoutHeight = h;
        node.layoutDirection = rtl ? YogaDirection.RTL : YogaDirection.LTR;
        for (int e = LEFT; e <= BOTTOM; e++) {
            node.layoutMargin[e] = edgeValue(node.margin, e, rtl, ownerWidth);
            node.layoutPadding[e] = edgeValue(node.padding, e, rtl, ownerWidth);
            node.layoutBorder[e] = borderValue(node.border, e, rtl);
        }
        node.hasNewLayout = true;
        node.dirty = false;
    }

    /** Rounds each node's edges (absolute) to whole points and derives sizes from them, as Yoga does. */
    private static void round(JavaYogaNode node, float absLeft, float absTop) {
        float left = absLeft + node.layoutX;
        float top = absTop + node.layoutY;
        float right = left + node.layoutWidth;
        float bottom = top + node.layoutHeight;
        node.layoutX = Math.round(node.layoutX);
        node.layoutY = Math.round(node.layoutY);
        boolean text = node.measureFunction != null;
        node.layoutWidth = (text ? (float) Math.ceil(right - 0.0001f) : Math.round(right)) - Math.round(left);
        node.layoutHeight = (text ? (float) Math.ceil(bottom - 0.0001f) : Math.round(bottom)) - Math.round(top);
        for (JavaYogaNode child : node.children) {
            round(child, left, top);
        }
    }

    private static float resolve(YogaValue value, float ownerSize) {
        if (value == null) {
            return Float.NaN;
        }
        switch (value.unit) {
            case POINT:
                return value.value;
            case PERCENT:
                return Float.isNaN(ownerSize) ? Float.NaN : value.value * ownerSize / 100f;
            default:
                return Float.NaN;
        }
    }

    /** Index of the edges that apply to a physical edge, most specific first. */
    private static YogaValue edgeStyle(YogaValue[] edges, int physical, boolean rtl) {
        YogaValue v = edges[physical];
        if (v.unit != YogaUnit.UNDEFINED) {
            return v;
        }
        if (physical == LEFT || physical == RIGHT) {
            boolean isStart = (physical == LEFT) != rtl;
            v = edges[isStart ? YogaEdge.START.intValue() : YogaEdge.END.intValue()];
            if (v.unit != YogaUnit.UNDEFINED) {
                return v;
            }
            v = edges[YogaEdge.HORIZONTAL.intValue()];
        } else {
            v = edges[YogaEdge.VERTICAL.intValue()];
        }
        if (v.unit != YogaUnit.UNDEFINED) {
            return v;
        }
        return edges[YogaEdge.ALL.intValue()];
    }

    private static float edgeValue(YogaValue[] edges, int physical, boolean rtl, float ownerWidth) {
        float v = resolve(edgeStyle(edges, physical, rtl), ownerWidth);
        return Float.isNaN(v) ? 0 : v;
    }

    private static boolean edgeIsAuto(YogaValue[] edges, int physical, boolean rtl) {
        return edgeStyle(edges, physical, rtl).unit == YogaUnit.AUTO;
    }

    private static float borderValue(float[] edges, int physical, boolean rtl) {
        float v = edges[physical];
        if (Float.isNaN(v) && (physical == LEFT || physical == RIGHT)) {
            boolean isStart = (physical == LEFT) != rtl;
            v = edges[isStart ? YogaEdge.START.intValue() : YogaEdge.END.intValue()];
            if (Float.isNaN(v)) {
                v = edges[YogaEdge.HORIZONTAL.intValue()];
            }
        } else if (Float.isNaN(v)) {
            v = edges[YogaEdge.VERTICAL.intValue()];
        }
        if (Float.isNaN(v)) {
            v = edges[YogaEdge.ALL.intValue()];
        }
        return Float.isNaN(v) || v < 0 ? 0 : v;
    }

    private static float clamp(float value, float min, float max) {
        if (!Float.isNaN(max) && value > max) {
            value = max;
        }
        if (!Float.isNaN(min) && value < min) {
            value = min;
        }
        return value;
    }

    private float effectiveGrow() {
        if (!Float.isNaN(flexGrow)) {
            return flexGrow;
        }
        return !Float.isNaN(flex) && flex > 0 ? flex : 0;
    }

    private float effectiveShrink() {
        if (!Float.isNaN(flexShrink)) {
            return flexShrink;
        }
        return !Float.isNaN(flex) && flex < 0 ? -flex : 0;
    }

    /** One axis of a container: which physical edges lead and trail. */
    private static final class Axis {
        final boolean row;
        final int leading;
        final int trailing;

        Axis(boolean row, boolean reversed) {
            this.row = row;
            if (row) {
                leading = reversed ? RIGHT : LEFT;
                trailing = reversed ? LEFT : RIGHT;
            } else {
                leading = reversed ? BOTTOM : TOP;
                trailing = reversed ? TOP : BOTTOM;
            }
        }
    }

    private static final class Item {
        JavaYogaNode node;
        float basis;
        float main;
        float cross;
        float marginLeading;
        float marginTrailing;
        float crossMarginLeading;
        float crossMarginTrailing;
        boolean autoLeading;
        boolean autoTrailing;
        boolean crossAutoLeading;
        boolean crossAutoTrailing;
        float mainPos;
        float crossPos;
        int line;
    }

    /**
     * Lays out node for the given space (which excludes node's margins) and returns its size. With
     * performLayout, also positions and sizes its children (and theirs).
     */
    private static float[] layout(JavaYogaNode node, float availW, YogaMeasureMode wMode, float availH,
            YogaMeasureMode hMode, float ownerW, float ownerH, YogaDirection ownerDir, boolean performLayout) {
        if (!performLayout) {
            if (node.cacheGeneration != generation) {
                node.cache.clear();
                node.cacheGeneration = generation;
            }
            for (float[] c : node.cache) {
                if (same(c[0], availW) && c[1] == wMode.ordinal() && same(c[2], availH) && c[3] == hMode.ordinal()
                        && same(c[4], ownerW) && same(c[5], ownerH)) {
                    return new float[]{c[6], c[7]};
                }
            }
        }
        float[] size = layoutImpl(node, availW, wMode, availH, hMode, ownerW, ownerH, ownerDir, performLayout);
        if (!performLayout) {
            if (node.cache.size() >= 16) {
                node.cache.remove(0);
            }
            node.cache.add(new float[]{availW, wMode.ordinal(), availH, hMode.ordinal(), ownerW, ownerH, size[0], size[1]});
        }
        return size;
    }

    private static boolean same(float a, float b) {
        return (Float.isNaN(a) && Float.isNaN(b)) || Math.abs(a - b) < 0.0001f;
    }

    private static float[] layoutImpl(JavaYogaNode node, float availW, YogaMeasureMode wMode, float availH,
            YogaMeasureMode hMode, float ownerW, float ownerH, YogaDirection ownerDir, boolean performLayout) {
        YogaDirection dir = node.direction == YogaDirection.INHERIT ? ownerDir : node.direction;
        boolean rtl = dir == YogaDirection.RTL;
        float pbLeft = edgeValue(node.padding, LEFT, rtl, ownerW) + borderValue(node.border, LEFT, rtl);
        float pbRight = edgeValue(node.padding, RIGHT, rtl, ownerW) + borderValue(node.border, RIGHT, rtl);
        float pbTop = edgeValue(node.padding, TOP, rtl, ownerW) + borderValue(node.border, TOP, rtl);
        float pbBottom = edgeValue(node.padding, BOTTOM, rtl, ownerW) + borderValue(node.border, BOTTOM, rtl);
        float minW = resolve(node.minWidth, ownerW);
        float maxW = resolve(node.maxWidth, ownerW);
        float minH = resolve(node.minHeight, ownerH);
        float maxH = resolve(node.maxHeight, ownerH);

        if (node.measureFunction != null) {
            float innerW = wMode == YogaMeasureMode.UNDEFINED ? Float.NaN : Math.max(0, availW - pbLeft - pbRight);
            float innerH = hMode == YogaMeasureMode.UNDEFINED ? Float.NaN : Math.max(0, availH - pbTop - pbBottom);
            float w;
            float h;
            if (wMode == YogaMeasureMode.EXACTLY && hMode == YogaMeasureMode.EXACTLY) {
                w = availW;
                h = availH;
            } else {
                long measured = node.measureFunction.measure(node, innerW, wMode, innerH, hMode);
                w = wMode == YogaMeasureMode.EXACTLY ? availW : YogaMeasureOutput.getWidth(measured) + pbLeft + pbRight;
                h = hMode == YogaMeasureMode.EXACTLY ? availH : YogaMeasureOutput.getHeight(measured) + pbTop + pbBottom;
                if (wMode == YogaMeasureMode.AT_MOST) {
                    w = Math.min(w, availW);
                }
                if (hMode == YogaMeasureMode.AT_MOST) {
                    h = Math.min(h, availH);
                }
            }
            return new float[]{clamp(w, minW, maxW), clamp(h, minH, maxH)};
        }

        boolean mainIsRow = node.flexDirection == YogaFlexDirection.ROW || node.flexDirection == YogaFlexDirection.ROW_REVERSE;
        boolean mainReversed = node.flexDirection == YogaFlexDirection.ROW_REVERSE || node.flexDirection == YogaFlexDirection.COLUMN_REVERSE;
        Axis main = new Axis(mainIsRow, mainIsRow ? (mainReversed != rtl) : mainReversed);
        // The cross axis is reversed only for a column in RTL, never by YogaWrap.WRAP_REVERSE,
        // which wraps here exactly as WRAP does, unlike Yoga, where wrap-reverse stacks the lines
        // from the cross-end edge.
        Axis cross = new Axis(!mainIsRow, !mainIsRow && rtl);

        float pbMainLeading = pb(main.leading, pbLeft, pbTop, pbRight, pbBottom);
        float pbMainTrailing = pb(main.trailing, pbLeft, pbTop, pbRight, pbBottom);
        float pbCrossLeading = pb(cross.leading, pbLeft, pbTop, pbRight, pbBottom);
        float pbCrossTrailing = pb(cross.trailing, pbLeft, pbTop, pbRight, pbBottom);

        float availMain = mainIsRow ? availW : availH;
        float availCross = mainIsRow ? availH : availW;
        YogaMeasureMode mainMode = mainIsRow ? wMode : hMode;
        YogaMeasureMode crossMode = mainIsRow ? hMode : wMode;
        float minMain = mainIsRow ? minW : minH;
        float maxMain = mainIsRow ? maxW : maxH;
        float minCross = mainIsRow ? minH : minW;
        float maxCross = mainIsRow ? maxH : maxW;
        float pbMain = pbMainLeading + pbMainTrailing;
        float pbCross = pbCrossLeading + pbCrossTrailing;
        float innerMain = mainMode == YogaMeasureMode.UNDEFINED ? Float.NaN : Math.max(0, availMain - pbMain);
        float innerCross = crossMode == YogaMeasureMode.UNDEFINED ? Float.NaN : Math.max(0, availCross - pbCross);
        float innerW = mainIsRow ? innerMain : innerCross;
        float innerH = mainIsRow ? innerCross : innerMain;

        if (node.children.isEmpty()) {
            float w = wMode == YogaMeasureMode.EXACTLY ? availW : pbLeft + pbRight;
            float h = hMode == YogaMeasureMode.EXACTLY ? availH : pbTop + pbBottom;
            return new float[]{clamp(w, minW, maxW), clamp(h, minH, maxH)};
        }

        List<Item> items = new ArrayList<>();
        List<JavaYogaNode> absolutes = new ArrayList<>();
        for (JavaYogaNode child : node.children) {
            if (child.display == YogaDisplay.NONE) {
                if (performLayout) {
                    zeroLayout(child);
                }
                continue;
            }
            if (child.positionType == YogaPositionType.ABSOLUTE) {
                absolutes.add(child);
                continue;
            }
            Item item = new Item();
            item.node = child;
            item.marginLeading = edgeValue(child.margin, main.leading, rtl, innerW);
            item.marginTrailing = edgeValue(child.margin, main.trailing, rtl, innerW);
            item.crossMarginLeading = edgeValue(child.margin, cross.leading, rtl, innerW);
            item.crossMarginTrailing = edgeValue(child.margin, cross.trailing, rtl, innerW);
            item.autoLeading = edgeIsAuto(child.margin, main.leading, rtl);
            item.autoTrailing = edgeIsAuto(child.margin, main.trailing, rtl);
            item.crossAutoLeading = edgeIsAuto(child.margin, cross.leading, rtl);
            item.crossAutoTrailing = edgeIsAuto(child.margin, cross.trailing, rtl);
            item.basis = flexBasis(child, main, innerW, innerH, innerMain, innerCross, mainMode, crossMode, dir, item);
            items.add(item);
        }

        // lines
        List<List<Item>> lines = new ArrayList<>();
        List<Item> current = new ArrayList<>();
        float used = 0;
        boolean canWrap = node.wrap != YogaWrap.NO_WRAP && !Float.isNaN(innerMain);
        for (Item item : items) {
            float outer = item.basis + item.marginLeading + item.marginTrailing;
            if (canWrap && !current.isEmpty() && used + outer > innerMain + 0.0001f) {
                lines.add(current);
                current = new ArrayList<>();
                used = 0;
            }
            current.add(item);
            used += outer;
        }
        if (!current.isEmpty() || lines.isEmpty()) {
            lines.add(current);
        }

        float maxLineMain = 0;
        float[] lineCross = new float[lines.size()];
        for (int l = 0; l < lines.size(); l++) {
            List<Item> line = lines.get(l);
            float consumed = 0;
            float totalGrow = 0;
            float totalShrinkScaled = 0;
            for (Item item : line) {
                consumed += item.basis + item.marginLeading + item.marginTrailing;
                totalGrow += item.node.effectiveGrow();
                totalShrinkScaled += item.node.effectiveShrink() * item.basis;
            }
            float lineAvail = innerMain;
            if (mainMode != YogaMeasureMode.EXACTLY) {
                float minInner = Float.isNaN(minMain) ? Float.NaN : minMain - pbMain;
                float maxInner = Float.isNaN(maxMain) ? Float.NaN : maxMain - pbMain;
                if (!Float.isNaN(minInner) && consumed < minInner) {
                    lineAvail = minInner;
                } else if (!Float.isNaN(maxInner) && consumed > maxInner) {
                    lineAvail = maxInner;
                } else if (totalGrow == 0 || Float.isNaN(lineAvail)) {
                    lineAvail = consumed;
                }
            }
            float free = lineAvail - consumed;
            for (Item item : line) {
                float main0 = item.basis;
                if (free > 0 && totalGrow > 0) {
                    main0 += free * item.node.effectiveGrow() / totalGrow;
                } else if (free < 0 && totalShrinkScaled > 0) {
                    main0 += free * item.node.effectiveShrink() * item.basis / totalShrinkScaled;
                }
                item.main = Math.max(0, clampMain(item.node, main0, main, innerW, innerH));
            }
            float lineMain = 0;
            float maxCrossInLine = 0;
            for (Item item : line) {
                float childCrossAvail = Float.isNaN(innerCross) ? Float.NaN
                        : Math.max(0, innerCross - item.crossMarginLeading - item.crossMarginTrailing);
                float crossStyle = resolve(cross.row ? item.node.width : item.node.height, cross.row ? innerW : innerH);
                YogaMeasureMode childCrossMode;
                float childCross;
                YogaAlign align = item.node.alignSelf == YogaAlign.AUTO ? node.alignItems : item.node.alignSelf;
                if (!Float.isNaN(crossStyle)) {
                    childCross = crossStyle;
                    childCrossMode = YogaMeasureMode.EXACTLY;
                } else if (!Float.isNaN(item.node.aspectRatio)) {
                    childCross = main.row ? item.main / item.node.aspectRatio : item.main * item.node.aspectRatio;
                    childCrossMode = YogaMeasureMode.EXACTLY;
                } else if (align == YogaAlign.STRETCH && crossMode == YogaMeasureMode.EXACTLY && !canWrap
                        && !item.crossAutoLeading && !item.crossAutoTrailing) {
                    childCross = childCrossAvail;
                    childCrossMode = YogaMeasureMode.EXACTLY;
                } else {
                    childCross = childCrossAvail;
                    childCrossMode = Float.isNaN(childCrossAvail) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.AT_MOST;
                }
                float[] s = measureChild(item.node, main.row, item.main, YogaMeasureMode.EXACTLY, childCross, childCrossMode,
                        innerW, innerH, dir);
                item.cross = main.row ? s[1] : s[0];
                lineMain += item.main + item.marginLeading + item.marginTrailing;
                maxCrossInLine = Math.max(maxCrossInLine, item.cross + item.crossMarginLeading + item.crossMarginTrailing);
            }
            maxLineMain = Math.max(maxLineMain, lineMain);
            lineCross[l] = maxCrossInLine;
        }

        // container size
        float containerMain;
        if (mainMode == YogaMeasureMode.EXACTLY) {
            containerMain = availMain;
        } else {
            containerMain = clamp(maxLineMain + pbMain, minMain, maxMain);
            if (mainMode == YogaMeasureMode.AT_MOST) {
                containerMain = Math.max(Math.min(containerMain, availMain), Float.isNaN(minMain) ? 0 : minMain);
            }
        }
        float totalCross = 0;
        for (float c : lineCross) {
            totalCross += c;
        }
        float containerCross;
        if (crossMode == YogaMeasureMode.EXACTLY) {
            containerCross = availCross;
        } else {
            containerCross = clamp(totalCross + pbCross, minCross, maxCross);
            if (crossMode == YogaMeasureMode.AT_MOST) {
                containerCross = Math.max(Math.min(containerCross, availCross), Float.isNaN(minCross) ? 0 : minCross);
            }
        }
        containerMain = Math.max(containerMain, pbMain);
        containerCross = Math.max(containerCross, pbCross);
        float w = mainIsRow ? containerMain : containerCross;
        float h = mainIsRow ? containerCross : containerMain;
        if (!performLayout) {
            return new float[]{w, h};
        }

        float innerMainFinal = containerMain - pbMain;
        float innerCrossFinal = containerCross - pbCross;
        if (lines.size() == 1 && node.wrap == YogaWrap.NO_WRAP) {
            lineCross[0] = innerCrossFinal;
        }

        // align-content over lines
        float crossLead = 0;
        float crossBetween = 0;
        float extraPerLine = 0;
        if (lines.size() > 1 || node.wrap != YogaWrap.NO_WRAP) {
            float remainingCross = innerCrossFinal - totalCross;
            switch (node.alignContent) {
                case CENTER:
                    crossLead = remainingCross / 2;
                    break;
                case FLEX_END:
                    crossLead = remainingCross;
                    break;
                case STRETCH:
                    if (remainingCross > 0) {
                        extraPerLine = remainingCross / lines.size();
                    }
                    break;
                case SPACE_BETWEEN:
                    if (remainingCross > 0 && lines.size() > 1) {
                        crossBetween = remainingCross / (lines.size() - 1);
                    }
                    break;
                case SPACE_AROUND:
                    if (remainingCross > 0) {
                        crossBetween = remainingCross / lines.size();
                        crossLead = crossBetween / 2;
                    }
                    break;
                default:
                    break;
            }
        }

        float crossCursor = pbCrossLeading + crossLead;
        for (int l = 0; l < lines.size(); l++) {
            List<Item> line = lines.get(l);
            float thisLineCross = lineCross[l] + extraPerLine;
            float consumed = 0;
            int autoMargins = 0;
            for (Item item : line) {
                consumed += item.main + item.marginLeading + item.marginTrailing;
                autoMargins += (item.autoLeading ? 1 : 0) + (item.autoTrailing ? 1 : 0);
            }
            float remaining = innerMainFinal - consumed;
            float lead = 0;
            float between = 0;
            float autoMargin = 0;
            if (autoMargins > 0) {
                autoMargin = Math.max(0, remaining) / autoMargins;
            } else {
                int n = line.size();
                switch (node.justifyContent) {
                    case CENTER:
                        lead = remaining / 2;
                        break;
                    case FLEX_END:
                        lead = remaining;
                        break;
                    case SPACE_BETWEEN:
                        if (n > 1 && remaining > 0) {
                            between = remaining / (n - 1);
                        }
                        break;
                    case SPACE_AROUND:
                        if (remaining > 0 && n > 0) {
                            between = remaining / n;
                            lead = between / 2;
                        }
                        break;
                    case SPACE_EVENLY:
                        if (remaining > 0) {
                            between = remaining / (n + 1);
                            lead = between;
                        }
                        break;
                    default:
                        break;
                }
            }
            float cursor = pbMainLeading + lead;
            for (Item item : line) {
                cursor += item.autoLeading ? autoMargin : item.marginLeading;
                item.mainPos = cursor;
                cursor += item.main + (item.autoTrailing ? autoMargin : item.marginTrailing) + between;

                YogaAlign align = item.node.alignSelf == YogaAlign.AUTO ? node.alignItems : item.node.alignSelf;
                float crossStyle = resolve(cross.row ? item.node.width : item.node.height, cross.row ? innerW : innerH);
                if (align == YogaAlign.STRETCH && Float.isNaN(crossStyle) && Float.isNaN(item.node.aspectRatio)
                        && !item.crossAutoLeading && !item.crossAutoTrailing) {
                    item.cross = Math.max(0, thisLineCross - item.crossMarginLeading - item.crossMarginTrailing);
                }
                float freeCross = thisLineCross - item.cross - item.crossMarginLeading - item.crossMarginTrailing;
                float offset;
                if (item.crossAutoLeading && item.crossAutoTrailing) {
                    offset = Math.max(0, freeCross) / 2;
                } else if (item.crossAutoLeading) {
                    offset = Math.max(0, freeCross);
                } else if (item.crossAutoTrailing) {
                    offset = 0;
                } else if (align == YogaAlign.CENTER) {
                    offset = freeCross / 2;
                } else if (align == YogaAlign.FLEX_END) {
                    offset = freeCross;
                } else {
                    offset = 0;
                }
                item.crossPos = crossCursor + item.crossMarginLeading + offset;
            }
            crossCursor += thisLineCross + crossBetween;
        }

        // place relative children
        for (Item item : items) {
            float childW = main.row ? item.main : item.cross;
            float childH = main.row ? item.cross : item.main;
            float x;
            float y;
            if (main.row) {
                x = physical(item.mainPos, childW, main.leading, w);
                y = physical(item.crossPos, childH, cross.leading, h);
            } else {
                y = physical(item.mainPos, childH, main.leading, h);
                x = physical(item.crossPos, childW, cross.leading, w);
            }
            x += relativeOffset(item.node, LEFT, RIGHT, rtl, innerW);
            y += relativeOffset(item.node, TOP, BOTTOM, rtl, innerH);
            layoutChild(item.node, x, y, childW, childH, innerW, innerH, dir, rtl);
        }

        // absolute children
        for (JavaYogaNode child : absolutes) {
            layoutAbsolute(node, child, w, h, pbLeft, pbTop, pbRight, pbBottom, main, dir, rtl);
        }
        return new float[]{w, h};
    }

    private static float pb(int edge, float left, float top, float right, float bottom) {
        switch (edge) {
            case LEFT:
                return left;
            case TOP:
                return top;
            case RIGHT:
                return right;
            default:
                return bottom;
        }
    }

    /** Flow position (from the leading edge) to a physical coordinate. */
    private static float physical(float flowPos, float size, int leading, float containerSize) {
        return leading == LEFT || leading == TOP ? flowPos : containerSize - flowPos - size;
    }

    private static float relativeOffset(JavaYogaNode child, int leadingEdge, int trailingEdge, boolean rtl, float ownerSize) {
        float lead = resolve(edgeStyle(child.position, leadingEdge, rtl), ownerSize);
        if (!Float.isNaN(lead)) {
            return lead;
        }
        float trail = resolve(edgeStyle(child.position, trailingEdge, rtl), ownerSize);
        return Float.isNaN(trail) ? 0 : -trail;
    }

    private static float clampMain(JavaYogaNode child, float value, Axis main, float innerW, float innerH) {
        if (main.row) {
            return clamp(value, resolve(child.minWidth, innerW), resolve(child.maxWidth, innerW));
        }
        return clamp(value, resolve(child.minHeight, innerH), resolve(child.maxHeight, innerH));
    }

    private static float flexBasis(JavaYogaNode child, Axis main, float innerW, float innerH, float innerMain,
            float innerCross, YogaMeasureMode mainMode, YogaMeasureMode crossMode, YogaDirection dir, Item item) {
        float basis = resolve(child.flexBasis, innerMain);
        if (Float.isNaN(basis) && !Float.isNaN(child.flex) && child.flex > 0 && child.flexBasis.unit == YogaUnit.AUTO
                && Float.isNaN(child.flexGrow)) {
            basis = 0;
        }
        if (Float.isNaN(basis)) {
            basis = resolve(main.row ? child.width : child.height, main.row ? innerW : innerH);
        }
        if (Float.isNaN(basis)) {
            float crossStyle = resolve(main.row ? child.height : child.width, main.row ? innerH : innerW);
            YogaAlign align = child.alignSelf == YogaAlign.AUTO ? child.owner.alignItems : child.alignSelf;
            if (Float.isNaN(crossStyle) && !Float.isNaN(child.aspectRatio) && align == YogaAlign.STRETCH
                    && crossMode == YogaMeasureMode.EXACTLY) {
                // stretched over the line's cross size, it takes its main size from that by its aspect ratio
                crossStyle = Math.max(0, innerCross - item.crossMarginLeading - item.crossMarginTrailing);
            }
            if (!Float.isNaN(crossStyle) && !Float.isNaN(child.aspectRatio)) {
                basis = main.row ? crossStyle * child.aspectRatio : crossStyle / child.aspectRatio;
            } else {
                float crossAvail = Float.isNaN(innerCross) ? Float.NaN
                        : Math.max(0, innerCross - item.crossMarginLeading - item.crossMarginTrailing);
                YogaMeasureMode childCrossMode = !Float.isNaN(crossStyle) ? YogaMeasureMode.EXACTLY
                        : Float.isNaN(crossAvail) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.AT_MOST;
                float childCross = !Float.isNaN(crossStyle) ? crossStyle : crossAvail;
                float mainAvail = Float.isNaN(innerMain) ? Float.NaN
                        : Math.max(0, innerMain - item.marginLeading - item.marginTrailing);
                YogaMeasureMode childMainMode = Float.isNaN(mainAvail) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.AT_MOST;
                if (mainMode == YogaMeasureMode.UNDEFINED) {
                    childMainMode = YogaMeasureMode.UNDEFINED;
                }
                float[] s = measureChild(child, main.row, mainAvail, childMainMode, childCross, childCrossMode,
                        innerW, innerH, dir);
                basis = main.row ? s[0] : s[1];
            }
        }
        return Math.max(0, clampMain(child, basis, main, innerW, innerH));
    }

    private static float[] measureChild(JavaYogaNode child, boolean mainIsRow, float mainSize, YogaMeasureMode mainMode,
            float crossSize, YogaMeasureMode crossMode, float innerW, float innerH, YogaDirection dir) {
        float w = mainIsRow ? mainSize : crossSize;
        float h = mainIsRow ? crossSize : mainSize;
        YogaMeasureMode wMode = mainIsRow ? mainMode : crossMode;
        YogaMeasureMode hMode = mainIsRow ? crossMode : mainMode;
        float styleW = resolve(child.width, innerW);
        float styleH = resolve(child.height, innerH);
        if (wMode != YogaMeasureMode.EXACTLY && !Float.isNaN(styleW)) {
            w = styleW;
            wMode = YogaMeasureMode.EXACTLY;
        }
        if (hMode != YogaMeasureMode.EXACTLY && !Float.isNaN(styleH)) {
            h = styleH;
            hMode = YogaMeasureMode.EXACTLY;
        }
        float maxW = resolve(child.maxWidth, innerW);
        if (wMode != YogaMeasureMode.EXACTLY && !Float.isNaN(maxW) && (Float.isNaN(w) || maxW < w)) {
            w = maxW;
            wMode = YogaMeasureMode.AT_MOST;
        }
        float maxH = resolve(child.maxHeight, innerH);
        if (hMode != YogaMeasureMode.EXACTLY && !Float.isNaN(maxH) && (Float.isNaN(h) || maxH < h)) {
            h = maxH;
            hMode = YogaMeasureMode.AT_MOST;
        }
        return layout(child, w, wMode, h, hMode, innerW, innerH, dir, false);
    }

    private static void layoutChild(JavaYogaNode child, float x, float y, float w, float h, float innerW, float innerH,
            YogaDirection dir, boolean rtl) {
        YogaDirection childDir = child.direction == YogaDirection.INHERIT ? dir : child.direction;
        layout(child, w, YogaMeasureMode.EXACTLY, h, YogaMeasureMode.EXACTLY, innerW, innerH, dir, true);
        setLayout(child, x, y, w, h, childDir == YogaDirection.RTL, innerW);
    }

    private static void layoutAbsolute(JavaYogaNode node, JavaYogaNode child, float w, float h, float pbLeft, float pbTop,
            float pbRight, float pbBottom, Axis main, YogaDirection dir, boolean rtl) {
        float bLeft = borderValue(node.border, LEFT, rtl);
        float bTop = borderValue(node.border, TOP, rtl);
        float bRight = borderValue(node.border, RIGHT, rtl);
        float bBottom = borderValue(node.border, BOTTOM, rtl);
        float boxW = w - bLeft - bRight;
        float boxH = h - bTop - bBottom;
        float mLeft = edgeValue(child.margin, LEFT, rtl, boxW);
        float mRight = edgeValue(child.margin, RIGHT, rtl, boxW);
        float mTop = edgeValue(child.margin, TOP, rtl, boxW);
        float mBottom = edgeValue(child.margin, BOTTOM, rtl, boxW);
        float left = resolve(edgeStyle(child.position, LEFT, rtl), boxW);
        float right = resolve(edgeStyle(child.position, RIGHT, rtl), boxW);
        float top = resolve(edgeStyle(child.position, TOP, rtl), boxH);
        float bottom = resolve(edgeStyle(child.position, BOTTOM, rtl), boxH);

        float childW = resolve(child.width, boxW);
        float childH = resolve(child.height, boxH);
        if (Float.isNaN(childW) && !Float.isNaN(left) && !Float.isNaN(right)) {
            childW = Math.max(0, boxW - left - right - mLeft - mRight);
        }
        if (Float.isNaN(childH) && !Float.isNaN(top) && !Float.isNaN(bottom)) {
            childH = Math.max(0, boxH - top - bottom - mTop - mBottom);
        }
        if (Float.isNaN(childW) && !Float.isNaN(childH) && !Float.isNaN(child.aspectRatio)) {
            childW = childH * child.aspectRatio;
        } else if (Float.isNaN(childH) && !Float.isNaN(childW) && !Float.isNaN(child.aspectRatio)) {
            childH = childW / child.aspectRatio;
        }
        if (Float.isNaN(childW) || Float.isNaN(childH)) {
            float[] s = layout(child,
                    Float.isNaN(childW) ? boxW : childW, Float.isNaN(childW) ? YogaMeasureMode.AT_MOST : YogaMeasureMode.EXACTLY,
                    Float.isNaN(childH) ? Float.NaN : childH, Float.isNaN(childH) ? YogaMeasureMode.UNDEFINED : YogaMeasureMode.EXACTLY,
                    boxW, boxH, dir, false);
            if (Float.isNaN(childW)) {
                childW = s[0];
            }
            if (Float.isNaN(childH)) {
                childH = s[1];
            }
        }
        childW = clamp(childW, resolve(child.minWidth, boxW), resolve(child.maxWidth, boxW));
        childH = clamp(childH, resolve(child.minHeight, boxH), resolve(child.maxHeight, boxH));

        float x;
        if (!Float.isNaN(left)) {
            x = bLeft + left + mLeft;
        } else if (!Float.isNaN(right)) {
            x = w - bRight - right - mRight - childW;
        } else {
            x = defaultAbsolutePosition(node, child, main.row, true, w, childW, pbLeft, pbRight, mLeft, mRight, rtl);
        }
        float y;
        if (!Float.isNaN(top)) {
            y = bTop + top + mTop;
        } else if (!Float.isNaN(bottom)) {
            y = h - bBottom - bottom - mBottom - childH;
        } else {
            y = defaultAbsolutePosition(node, child, main.row, false, h, childH, pbTop, pbBottom, mTop, mBottom, rtl);
        }
        layoutChild(child, x, y, childW, childH, boxW, boxH, dir, rtl);
    }

    /** Where an absolute child with no offsets on an axis goes: by justify-content or align. */
    private static float defaultAbsolutePosition(JavaYogaNode node, JavaYogaNode child, boolean mainIsRow, boolean horizontal,
            float size, float childSize, float pbStart, float pbEnd, float mStart, float mEnd, boolean rtl) {
        boolean isMain = mainIsRow == horizontal;
        float free = size - pbStart - pbEnd - childSize - mStart - mEnd;
        boolean center;
        boolean end;
        if (isMain) {
            center = node.justifyContent == YogaJustify.CENTER;
            end = node.justifyContent == YogaJustify.FLEX_END;
            boolean reversed = node.flexDirection == YogaFlexDirection.ROW_REVERSE || node.flexDirection == YogaFlexDirection.COLUMN_REVERSE;
            if (horizontal && rtl) {
                reversed = !reversed;
            }
            if (reversed && !center) {
                end = !end;
            }
        } else {
            YogaAlign align = child.alignSelf == YogaAlign.AUTO ? node.alignItems : child.alignSelf;
            center = align == YogaAlign.CENTER;
            end = align == YogaAlign.FLEX_END;
            if (horizontal && rtl && !center) {
                end = !end;
            }
        }
        if (center) {
            return pbStart + mStart + free / 2;
        }
        if (end) {
            return pbStart + mStart + free;
        }
        return pbStart + mStart;
    }

    private static void zeroLayout(JavaYogaNode node) {
        node.layoutX = node.layoutY = node.layoutWidth = node.layoutHeight = 0;
        node.hasNewLayout = true;
        node.dirty = false;
        for (JavaYogaNode child : node.children) {
            zeroLayout(child);
        }
    }
}
