/*
 * Builds a padded container with one wrapping row, imageContainer, and leaves that row empty. The
 * constructor runs init, which creates rootNode and passes it to createNode; createNode styles
 * rootNode in place and reassigns imageContainer on every call.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaWrap;
import com.drararen.node.ViewNode;

public class MomentCardMultiImage {

    public ViewNode rootNode;

    public ViewNode imageContainer;

    public MomentCardMultiImage() {
        init();
    }

    void init() {
        rootNode = new ViewNode();
        createNode(rootNode);
    }

    public ViewNode createNode(ViewNode parent) {
        ViewNode imageContainerNode = parent;
        imageContainerNode.setFlexGrow(0.0f);
        imageContainerNode.setFlexShrink(0.0f);
        imageContainerNode.setPadding(YogaEdge.LEFT, 16.0f);
        imageContainerNode.setPadding(YogaEdge.RIGHT, 16.0f);
        {
            ViewNode imageLayoutViewNode = new ViewNode();
            imageLayoutViewNode.setFlexDirection(YogaFlexDirection.ROW);
            imageLayoutViewNode.setAlignItems(YogaAlign.FLEX_START);
            imageLayoutViewNode.setWrap(YogaWrap.WRAP);
            imageLayoutViewNode.setFlexGrow(0.0f);
            imageLayoutViewNode.setFlexShrink(0.0f);
            imageLayoutViewNode.setPadding(YogaEdge.TOP, 15.0f);
            // Yoga resolves margin percentages against the parent's width, so with a parent 400
            // wide these margins come to -8 on top and -12 on the right. They pull the row up and
            // let it extend past the right padding.
            imageLayoutViewNode.setMarginPercent(YogaEdge.TOP, -2.0f);
            imageLayoutViewNode.setMarginPercent(YogaEdge.RIGHT, -3.0f);
            {
                imageContainer = imageLayoutViewNode;
                ViewNode imageContainer = imageLayoutViewNode;
                imageContainerNode.addChild(imageContainer);
            }
        }
        return imageContainerNode;
    }
}
