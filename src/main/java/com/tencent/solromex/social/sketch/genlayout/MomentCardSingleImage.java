/*
 * Builds a Yoga-laid-out node tree for a card with one network image and a small badge over the
 * image's bottom-right corner. The constructor calls init, which passes a fresh ViewNode to
 * createNode. createNode styles that node as the padded root, then nests a padding view, a fixed
 * 250 by 250 wrapper and the image inside it, and returns the same node. The public fields hold
 * the wrapper, the image and the badge, so they can be changed after construction without walking
 * the tree.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;
import com.drararen.node.NetImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;

public class MomentCardSingleImage {

    public NetImageNode imageView;
    public ViewNode imageWrapper;
    public ViewNode longImageIcon;
    public ViewNode rootNode;

    public MomentCardSingleImage() {
        init();
    }

    void init() {
        rootNode = new ViewNode();
        // createNode styles and returns the node it is given, so this reassignment stores the same
        // object that was just created.
        rootNode = createNode(rootNode);
    }

    /**
     * Works on the passed node in place and returns it. Each call also builds new children and
     * overwrites imageView, imageWrapper and longImageIcon, so after a second call those fields
     * point only at the newest tree.
     */
    public ViewNode createNode(ViewNode rootNode) {
        rootNode.setFlexDirection(YogaFlexDirection.ROW);
        rootNode.setJustifyContent(YogaJustify.SPACE_BETWEEN);
        rootNode.setAlignItems(YogaAlign.FLEX_START);
        // Wrapping with space-between spreads children along the row and moves them to a new line
        // when they don't fit, though only one child is added here.
        rootNode.setWrap(YogaWrap.WRAP);
        rootNode.setFlexGrow(1);
        rootNode.setFlexShrink(0);
        rootNode.setPadding(YogaEdge.LEFT, 16);
        rootNode.setPadding(YogaEdge.RIGHT, 16);

        final ViewNode paddingView = new ViewNode();
        paddingView.backgroundCorner = 4;
        paddingView.setFlexGrow(1);
        paddingView.setFlexShrink(0);
        // A top margin of 15 separates the image block from whatever sits above the card section;
        // the right margin is 5.
        paddingView.setMargin(com.facebook.yoga.YogaEdge.TOP, 15);
        paddingView.setMargin(com.facebook.yoga.YogaEdge.RIGHT, 5);

        final ViewNode centerNode = new ViewNode();
        centerNode.setFlexDirection(YogaFlexDirection.ROW);
        centerNode.setJustifyContent(YogaJustify.FLEX_END);
        centerNode.setAlignItems(YogaAlign.FLEX_END);
        centerNode.setFlexGrow(0);
        centerNode.setFlexShrink(1);
        // The wrapper fixes the image area at 250 by 250. The image inside uses 100 percent width
        // and height, so resizing this node resizes the image.
        centerNode.setWidth(250);
        centerNode.setHeight(250);
        this.imageWrapper = centerNode;

        final NetImageNode netImageNode = new NetImageNode();
        netImageNode.setFlexGrow(0);
        netImageNode.setFlexShrink(0);
        netImageNode.setWidthPercent(100);
        netImageNode.setHeightPercent(100);
        this.imageView = netImageNode;
        centerNode.addChild(netImageNode);

        final ViewNode rightBottomNode = new ViewNode();
        rightBottomNode.setFlexDirection(YogaFlexDirection.ROW);
        rightBottomNode.setJustifyContent(YogaJustify.FLEX_END);
        rightBottomNode.setAlignItems(YogaAlign.FLEX_END);
        // With absolute position and all four edges at 0, this overlay covers the whole wrapper
        // without taking part in its flow. Row direction with justify FLEX_END pushes its child to
        // the right, and align FLEX_END pushes it to the bottom, which puts the badge in the
        // bottom-right corner.
        rightBottomNode.setPositionType(YogaPositionType.ABSOLUTE);
        rightBottomNode.setFlexGrow(0);
        rightBottomNode.setFlexShrink(0);
        rightBottomNode.setPosition(com.facebook.yoga.YogaEdge.LEFT, 0);
        rightBottomNode.setPosition(com.facebook.yoga.YogaEdge.TOP, 0);
        rightBottomNode.setPosition(com.facebook.yoga.YogaEdge.RIGHT, 0);
        rightBottomNode.setPosition(com.facebook.yoga.YogaEdge.BOTTOM, 0);

        final ViewNode backgroundNode = new ViewNode();
        backgroundNode.backgroundColor = 0xff10b7ee;
        backgroundNode.backgroundCorner = 1;
        backgroundNode.setFlexDirection(YogaFlexDirection.ROW);
        backgroundNode.setJustifyContent(YogaJustify.CENTER);
        backgroundNode.setAlignItems(YogaAlign.CENTER);
        backgroundNode.setFlexGrow(0);
        backgroundNode.setFlexShrink(0);
        // The badge is fixed at 25 by 13. Its CENTER justify and align place the label in the
        // middle of that box.
        backgroundNode.setWidth(25);
        backgroundNode.setHeight(13);
        this.longImageIcon = backgroundNode;

        final TextNode nodes = new TextNode();
        nodes.text = "长图";
        nodes.textSizeDp = 10;
        nodes.textColor = 0xffffffff;
        nodes.align = TextNode.Align.TOP_LEFT;
        nodes.singleLine = true;
        nodes.setFlexDirection(YogaFlexDirection.ROW);
        nodes.setAlignItems(YogaAlign.AUTO);
        nodes.setFlexGrow(0);
        nodes.setFlexShrink(0);
        backgroundNode.addChild(nodes);
        rightBottomNode.addChild(backgroundNode);
        // The overlay is added after the image, so it is the wrapper's second child.
        centerNode.addChild(rightBottomNode);

        paddingView.addChild(centerNode);

        rootNode.addChild(paddingView);
        return rootNode;
    }

}
