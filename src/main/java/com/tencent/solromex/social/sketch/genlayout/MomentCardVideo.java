/*
 * Builds a padded, wrapping row whose single padding view holds a fixed 200 by 200 network image,
 * kept in imageView. The layout matches the single-image card but has no wrapper or badge, and
 * uses a top margin of 5 instead of 15. init runs createNode on a fresh node during construction.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;
import com.drararen.node.NetImageNode;
import com.drararen.node.ViewNode;

public class MomentCardVideo {
    public NetImageNode imageView;
    public ViewNode rootNode;

    public MomentCardVideo() {
        init();
    }

    void init() {
        rootNode = new ViewNode();
        rootNode = createNode(rootNode);
    }

    public ViewNode createNode(ViewNode rootNode) {
        rootNode.setFlexDirection(YogaFlexDirection.ROW);
        rootNode.setJustifyContent(YogaJustify.SPACE_BETWEEN);
        rootNode.setAlignItems(YogaAlign.FLEX_START);
        rootNode.setWrap(YogaWrap.WRAP);
        rootNode.setFlexGrow(1);
        rootNode.setFlexShrink(0);
        rootNode.setPadding(YogaEdge.LEFT, 16);
        rootNode.setPadding(YogaEdge.RIGHT, 16);

        final ViewNode paddingView = new ViewNode();
        // backgroundCorner 4 rounds the padding view's corners.
        paddingView.backgroundCorner = 4;
        paddingView.setFlexGrow(1);
        paddingView.setFlexShrink(0);
        paddingView.setMargin(YogaEdge.TOP, 5);
        paddingView.setMargin(YogaEdge.RIGHT, 5);

        final NetImageNode netImageNode = new NetImageNode();
        netImageNode.setFlexGrow(0);
        netImageNode.setFlexShrink(0);
        // A half-unit left margin shifts the image just inside the padding view, so the content
        // needs 200.5 units of width.
        netImageNode.setMargin(YogaEdge.LEFT, 0.5f);
        // The size is fixed rather than a percentage, so the image stays 200 by 200 even though
        // paddingView grows to fill the row (flexGrow 1).
        netImageNode.setWidth(200);
        netImageNode.setHeight(200);
        this.imageView = netImageNode;

        paddingView.addChild(netImageNode);
        rootNode.addChild(paddingView);
        return rootNode;
    }
}
