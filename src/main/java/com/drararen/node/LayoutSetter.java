/*
 * Static helpers that write visual fields and Yoga layout properties onto existing nodes. Most of
 * them return the same node so calls can be chained. setSize reads sentinel values for auto and
 * full size. setAbsoluteAlign rewires the tree by moving an already attached node into a new
 * absolutely positioned container. setVisible ties visibility to the Yoga position type.
 */
package com.drararen.node;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.drararen.property.Gravity;
import com.drararen.tools.LayoutSnipper;

/**
 * 代理类，静态类，代理ViewNode设置布局属性
 *
 */
public class LayoutSetter {

    public static TextNode setText(TextNode node, String text, float textSizeDp, int textColor, TextNode.Align align) {

        node.text = text;
        node.textSizeDp = textSizeDp;
        node.textColor = textColor;
        node.align = align;
        return node;
    }

    public static ViewNode setBackground(ViewNode node, int backgroundColor, float backgroundCorner, boolean[] backgroundCornerSpec) {
        node.backgroundColor = backgroundColor;
        node.backgroundCorner = backgroundCorner;
        // The array is stored by reference, so later changes to it by the caller affect the node.
        node.backgroundCornerSpec = backgroundCornerSpec;
        return node;
    }

    public static ViewNode setSize(ViewNode node, float w, float h) {
        // The cast truncates, so −999 means auto and −1 means 100% of the parent. Any other value,
        // including fractions such as 0.5, is passed through unchanged; −1.5 also truncates to −1
        // and becomes 100%.
        switch ((int) w) {
            case -999:
                node.setWidthAuto();
                break;
            case -1:
                node.setWidthPercent(100f);
                break;
            default:
                node.setWidth(w);
                break;
        }
        switch ((int) h) {
            case -999:
                node.setHeightAuto();
                break;
            case -1:
                node.setHeightPercent(100f);
                break;
            default:
                node.setHeight(h);
                break;
        }
        return node;
    }

    public static ViewNode setMargin(ViewNode node, float l, float t, float r, float b) {
        node.setMargin(YogaEdge.LEFT, l);
        node.setMargin(YogaEdge.TOP, t);
        node.setMargin(YogaEdge.RIGHT, r);
        node.setMargin(YogaEdge.BOTTOM, b);
        return node;
    }

    public static ViewNode setPadding(ViewNode node, float l, float t, float r, float b) {
        node.setPadding(YogaEdge.LEFT, l);
        node.setPadding(YogaEdge.TOP, t);
        node.setPadding(YogaEdge.RIGHT, r);
        node.setPadding(YogaEdge.BOTTOM, b);
        return node;
    }

    public static ViewNode setPosition(ViewNode node, float l, float t, float r, float b) {
        // Position offsets only take effect as absolute insets once the node is absolute, so the
        // type is set first.
        node.setPositionType(YogaPositionType.ABSOLUTE);
        node.setPosition(YogaEdge.LEFT, l);
        node.setPosition(YogaEdge.TOP, t);
        node.setPosition(YogaEdge.RIGHT, r);
        node.setPosition(YogaEdge.BOTTOM, b);
        return node;
    }

    public static ViewNode setAbsoluteAlign(ViewNode node, Gravity align) {
        // Requires the node to be attached already, because its parent is needed to build the
        // wrapper; otherwise the call does nothing.
        if (node.getOwner() == null) {
            //node has not been added to layout
            return node;
        }
        ViewNode parent = (ViewNode) node.getOwner();
        // The wrapper comes from LayoutSnipper.rect with the full-size sentinel −1 and is made
        // absolute so it overlays the parent's content.
        ViewNode matchNode = LayoutSnipper.rect(-1, -1, parent);
        matchNode.setPositionType(YogaPositionType.ABSOLUTE);
        switch (align) {
            // Under Yoga's default column direction, justify-content places the single child
            // vertically and align-items places it horizontally.
            case BOTTOM_RIGHT:
                matchNode.setJustifyContent(YogaJustify.FLEX_END);
                matchNode.setAlignItems(YogaAlign.FLEX_END);
                break;
            case CENTER_RIGHT:
                // Here a row with RTL direction makes flex-start the right edge, while align-items
                // centers the child vertically.
                matchNode.setFlexDirection(YogaFlexDirection.ROW);
                matchNode.setDirection(YogaDirection.RTL);
                matchNode.setAlignItems(YogaAlign.CENTER);
                break;
            case TOP_RIGHT:
                matchNode.setJustifyContent(YogaJustify.FLEX_START);
                matchNode.setAlignItems(YogaAlign.FLEX_END);
                break;
            case BOTTOM_LEFT:
                matchNode.setJustifyContent(YogaJustify.FLEX_END);
                matchNode.setAlignItems(YogaAlign.FLEX_START);
                break;
            case CENTER_LEFT:
                matchNode.setJustifyContent(YogaJustify.CENTER);
                matchNode.setAlignItems(YogaAlign.FLEX_START);
                break;
            case TOP_LEFT:
                matchNode.setJustifyContent(YogaJustify.FLEX_START);
                matchNode.setAlignItems(YogaAlign.FLEX_START);
                break;
            case BOTTOM_CENTER:
                matchNode.setJustifyContent(YogaJustify.FLEX_END);
                matchNode.setAlignItems(YogaAlign.CENTER);
                break;
            case CENTER:
                matchNode.setAlignItems(YogaAlign.CENTER);
                matchNode.setJustifyContent(YogaJustify.CENTER);
                break;
            case TOP_CENTER:
                matchNode.setJustifyContent(YogaJustify.FLEX_START);
                matchNode.setAlignItems(YogaAlign.CENTER);
                break;
        }
        // Detaches the node from its old parent by identity, removing only the first match, before
        // re-adding it under the wrapper. A Yoga node cannot have two owners.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == node) {
                parent.removeChildAt(i);
                break;
            }
        }
        matchNode.addChild(node);
        return node;
    }

    public static void setVisible(ViewNode node, boolean visible) {
        setVisible(node, visible, true);
    }

    public static void setVisible(ViewNode node, boolean visible, boolean yogaVisible) {
        node.visible = visible;
        if (yogaVisible) {
            // Hidden nodes become absolute so they take up no space in the flow, and visible nodes
            // return to relative. callYoga runs only when the type actually changes, before the
            // new type is written.
            YogaPositionType type = visible ? YogaPositionType.RELATIVE : YogaPositionType.ABSOLUTE;
            if (type != node.getPositionType()) {
                node.callYoga();
            }
            node.setPositionType(type);
        }
    }

}
