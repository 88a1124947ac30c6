/*
 * Builds a padded row containing one rounded pill, circleView, which lays out an icon from app
 * resources and a single-line name label side by side. The label is exposed as circleNameLabel and
 * starts with preset text. init runs createNode on a fresh node during construction, which also
 * loads the icon drawable.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;

public class MomentCircleContainer {

    public ViewNode rootNode;
    public ViewNode circleView;
    public TextNode circleNameLabel;

    public MomentCircleContainer() {
        init();
    }

    void init() {
        rootNode = new ViewNode();
        rootNode = createNode(rootNode);
    }

    public ViewNode createNode(ViewNode rootNode) {
        rootNode.setFlexDirection(YogaFlexDirection.ROW);
        // Zero grow and shrink on the root, and on the pill, keep the pill only as wide as its
        // content instead of stretching across the row.
        rootNode.setFlexGrow(0);
        rootNode.setFlexShrink(0);
        rootNode.setPadding(YogaEdge.TOP, 15);
        rootNode.setPadding(YogaEdge.LEFT, 16);
        rootNode.setPadding(YogaEdge.RIGHT, 16);

        final ViewNode backNode = new ViewNode();
        backNode.backgroundColor = 0xffe7efff;
        backNode.backgroundCorner = 5;
        backNode.setFlexDirection(YogaFlexDirection.ROW);
        // CENTER alignment on the row-direction pill centers the icon and text vertically against
        // each other.
        backNode.setAlignItems(YogaAlign.CENTER);
        backNode.setFlexGrow(0);
        backNode.setFlexShrink(0);
        this.circleView = backNode;

        final ImageNode imageNode = new ImageNode();
        // The drawable is fetched through VitualDom.getDrawable from a resource id, so each new
        // instance loads it again.
        imageNode.drawable = VitualDom.getDrawable(R.drawable.faxian_icon_quanzi);
        imageNode.setFlexDirection(YogaFlexDirection.ROW);
        imageNode.setAlignItems(YogaAlign.FLEX_START);
        imageNode.setFlexGrow(0);
        imageNode.setFlexShrink(0);
        // The icon and the text each get a 5.5 left margin: one sets the gap from the pill's left
        // edge, the other the gap between icon and text.
        imageNode.setMargin(YogaEdge.LEFT, 5.5f);

        backNode.addChild(imageNode);

        final TextNode text = new TextNode();
        // This is the preset name; circleNameLabel is the handle for replacing it.
        text.text = "王者荣耀";
        text.textSizeDp = 12;
        text.textColor = 0xff13adff;
        text.align = TextNode.Align.TOP_LEFT;
        text.singleLine = true;
        text.setFlexDirection(YogaFlexDirection.ROW);
        text.setAlignItems(YogaAlign.FLEX_START);
        text.setFlexGrow(0);
        text.setFlexShrink(0);
        // These margins set the pill's size around the text. Its height is the text height plus 3
        // + 3. Its width is 5.5 + icon width + 5.5 + text width + 8, which is icon plus text plus
        // 19.
        text.setMargin(YogaEdge.TOP, 3);
        text.setMargin(YogaEdge.LEFT, 5.5f);
        text.setMargin(YogaEdge.BOTTOM, 3);
        text.setMargin(YogaEdge.RIGHT, 8);
        this.circleNameLabel = text;

        backNode.addChild(text);

        rootNode.addChild(backNode);

        return rootNode;
    }

}
