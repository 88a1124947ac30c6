/*
 * Builds the node for a full-width container with 16 units of padding on each side. The
 * constructor styles rootNode through createNode, which can also style any node passed to it.
 */
package com.tencent.solromex.social.sketch.genlayout.entertainment;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;
import com.drararen.node.ViewNode;

public class EntertainmentFriendRoomContainer {
    public ViewNode rootNode;

    public EntertainmentFriendRoomContainer(){
        init();
    }

    void init(){
        this.rootNode = new ViewNode();
        createNode(this.rootNode);
    }

    public ViewNode createNode(ViewNode node) {
        node.setFlexDirection(YogaFlexDirection.ROW);
        node.setJustifyContent(YogaJustify.SPACE_BETWEEN);
        node.setAlignItems(YogaAlign.FLEX_START);
        // With wrapping and SPACE_BETWEEN, children fill a row left to right, any overflow moves
        // to a new row, and the spare space on each row goes between the items.
        node.setWrap(YogaWrap.WRAP);
        node.setFlexGrow(0.0f);
        node.setFlexShrink(1.0f);
        node.setPadding(YogaEdge.LEFT,16.0f);
        node.setPadding(YogaEdge.RIGHT,16.0f);
        node.setWidthPercent(100.0f);
        return node;
    }

}
