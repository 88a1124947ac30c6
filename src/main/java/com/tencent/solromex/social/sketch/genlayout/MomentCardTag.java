/*
 * Creates one empty row container with 16 units of horizontal padding that wraps its children onto
 * new lines. It adds no children itself, so the row stays empty until nodes are added to rootNode.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaWrap;
import com.drararen.node.ViewNode;

public class MomentCardTag {

    public ViewNode rootNode;

    public MomentCardTag() {
        init();
    }

    void init() {
        rootNode = new ViewNode();
        rootNode = createNode(rootNode);
    }

    public ViewNode createNode(ViewNode rootNode) {
        rootNode.setFlexDirection(YogaFlexDirection.ROW);
        rootNode.setAlignItems(YogaAlign.FLEX_START);
        rootNode.setWrap(YogaWrap.WRAP);
        // Zero grow and zero shrink keep the row at the size its content needs.
        rootNode.setFlexGrow(0);
        rootNode.setFlexShrink(0);
        rootNode.setPadding(YogaEdge.LEFT, 16);
        rootNode.setPadding(YogaEdge.RIGHT, 16);

        return rootNode;
    }

}
