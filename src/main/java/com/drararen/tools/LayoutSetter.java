/*
 * Static helpers that write text, background, size, margin, padding and absolute position onto
 * layout nodes, and most return the same node so calls can be chained. Edges are set through Yoga,
 * and visibility is tied to the Yoga position type.
 */
package com.drararen.tools;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaPositionType;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;

public class LayoutSetter {

    public static TextNode setText(TextNode textNode, String text, float textSize, int textColor, TextNode.Align align) {
        textNode.text = text;
        textNode.textSizeDp = textSize;
        textNode.textColor = textColor;
        textNode.align = align;
        return textNode;
    }

    /**
     * The corner spec array is stored as given and not copied, so later changes to it by the
     * caller show on the node.
     */
    public static ViewNode setBackground(ViewNode node, int backgroundColor, float backgroundCorner, boolean[] backgroundCornerSpec) {
        node.backgroundColor = backgroundColor;
        node.backgroundCorner = backgroundCorner;
        node.backgroundCornerSpec = backgroundCornerSpec;
        return node;
    }

    // -999 means auto size, -1 means fill the parent
    public static ViewNode setSize(ViewNode node, float w, float h) {
        // The cast only picks the case: -999.0 and -1.0 match the sentinels, while every other
        // value reaches setWidth or setHeight as the original float. Example: setSize(n, -1, 48)
        // gives width 100% and height 48.
        switch ((int) w) {
            case -999: {
                node.setWidthAuto();
            } break;
            case -1: {
                node.setWidthPercent(100);
            } break;
            default: {
                node.setWidth(w);
            }
        }
        switch ((int) h) {
            case -999: {
                node.setHeightAuto();
            } break;
            case -1: {
                node.setHeightPercent(100);
            } break;
            default: {
                node.setHeight(h);
            }
        }

        return node;
    }

    public static ViewNode setMargin(ViewNode node, float left, float top, float right, float bottom) {
        node.setMargin(YogaEdge.LEFT, left);
        node.setMargin(YogaEdge.TOP, top);
        node.setMargin(YogaEdge.RIGHT, right);
        node.setMargin(YogaEdge.BOTTOM, bottom);
        return node;
    }

    public static ViewNode setPadding(ViewNode node, float left, float top, float right, float bottom) {
        node.setPadding(YogaEdge.LEFT, left);
        node.setPadding(YogaEdge.TOP, top);
        node.setPadding(YogaEdge.RIGHT, right);
        node.setPadding(YogaEdge.BOTTOM, bottom);
        return node;
    }

    public static ViewNode setPosition(ViewNode node, float left, float top, float right, float bottom) {
        // Absolute positioning is set first, so the four edge offsets place the node against its
        // parent instead of shifting it from its place in the flow.
        node.setPositionType(YogaPositionType.ABSOLUTE);
        node.setPosition(YogaEdge.LEFT, left);
        node.setPosition(YogaEdge.TOP, top);
        node.setPosition(YogaEdge.RIGHT, right);
        node.setPosition(YogaEdge.BOTTOM, bottom);
        return node;
    }

    public static void setVisible(ViewNode node, boolean visible) {
        setVisible(node, visible, true);
    }

    public static void setVisible(ViewNode node, boolean visible, boolean updatePosition) {
        node.visible = visible;
        if (updatePosition) {
            // Hidden nodes become ABSOLUTE so they no longer take space among their siblings.
            // Showing a node sets RELATIVE again, which also undoes setPosition, so pass
            // updatePosition false for nodes placed absolutely.
            node.setPositionType(visible ? YogaPositionType.RELATIVE : YogaPositionType.ABSOLUTE);
        }
    }
}
