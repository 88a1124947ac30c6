/*
 * Builds a full-width row 120 units tall with 3 units of side padding, holding two image nodes
 * made from drawable resources. The constructor creates rootNode and styles it through createNode.
 * createNode adds the children each time it runs, so calling it again on the same node appends
 * another pair.
 */
package com.tencent.solromex.social.sketch.genlayout.entertainment;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ImageNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;

public class EntertainmentRoomAnchor {
    public ViewNode rootNode;

    public EntertainmentRoomAnchor(){
        init();
    }

    void init(){
        this.rootNode = new ViewNode();
        createNode(this.rootNode);
    }

    public ViewNode createNode(ViewNode node) {
        node.setFlexDirection(YogaFlexDirection.ROW);
        node.setJustifyContent(YogaJustify.SPACE_BETWEEN);
        // With SPACE_BETWEEN and two children, the first image sits at the left edge and the
        // second at the right, and both are centred vertically.
        node.setAlignItems(YogaAlign.CENTER);
        node.setFlexGrow(0.0f);
        node.setFlexShrink(1.0f);
        node.setPadding(YogaEdge.LEFT,3.0f);
        node.setPadding(YogaEdge.RIGHT,3.0f);
        node.setWidthPercent(100.0f);
        node.setHeight(120.0f);
        {
            ImageNode imageNode = new ImageNode();
            imageNode.drawable = VitualDom.getDrawable(R.drawable.icon_qipao_jiantou_you);
            imageNode.setFlexDirection(YogaFlexDirection.ROW);
            imageNode.setAlignItems(YogaAlign.FLEX_START);
            imageNode.setFlexGrow(0.0f);
            imageNode.setFlexShrink(0.0f);
            node.addChild(imageNode);
        }
        {
            ImageNode imageNode = new ImageNode();
            imageNode.drawable = VitualDom.getDrawable(R.drawable.icon_qipao_jiantou_zuo);
            imageNode.setFlexDirection(YogaFlexDirection.ROW);
            imageNode.setAlignItems(YogaAlign.FLEX_START);
            imageNode.setFlexGrow(0.0f);
            imageNode.setFlexShrink(0.0f);
            node.addChild(imageNode);
        }
        return node;
    }

}
