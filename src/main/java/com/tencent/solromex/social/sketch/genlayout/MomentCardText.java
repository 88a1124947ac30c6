/*
 * Builds a padded container holding two text nodes, exposed as contentTextLabel and
 * unrecognizedTextLabel. The first is a multi-line content label preset with sample text. The
 * second is a single-line notice in the same size and color. init runs createNode on a fresh node
 * during construction.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaJustify;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;

public class MomentCardText {

    public TextNode contentTextLabel;
    public TextNode unrecognizedTextLabel;
    public ViewNode rootNode;

    public MomentCardText() {
        init();
    }

    void init() {
        rootNode = new ViewNode();
        rootNode = createNode(rootNode);
    }

    public ViewNode createNode(ViewNode rootNode) {
        rootNode.setJustifyContent(YogaJustify.CENTER);
        rootNode.setAlignItems(YogaAlign.FLEX_START);
        rootNode.setFlexGrow(0);
        rootNode.setFlexShrink(0);
        // Padding of 15 on top and 16 on each side insets both labels from the card edges.
        rootNode.setPadding(YogaEdge.TOP, 15);
        rootNode.setPadding(YogaEdge.LEFT, 16);
        rootNode.setPadding(YogaEdge.RIGHT, 16);

        final TextNode textNode = new TextNode();
        // This preset sample text stays in place unless contentTextLabel.text is replaced.
        textNode.text = "新赛季又开始了，看我新皮肤秀翻全场！有一起开黑的小伙伴吗？约起～";
        textNode.textSizeDp = 17;
        textNode.textColor = 0xff191a44;
        textNode.align = TextNode.Align.TOP_LEFT;
        // singleLine is false, so long content can wrap across lines instead of being cut to one.
        textNode.singleLine = false;
        textNode.setAlignItems(YogaAlign.CENTER);
        textNode.setFlexGrow(0);
        textNode.setFlexShrink(0);
        this.contentTextLabel = textNode;
        rootNode.addChild(textNode);

        // Both labels are added unconditionally, and this class sets no visibility on either one.
        final TextNode unrecognized = new TextNode();
        unrecognized.text = " [请升级到最新版，查看该动态内容]";
        unrecognized.textSizeDp = 17;
        unrecognized.textColor = 0xff191a44;
        unrecognized.align = TextNode.Align.TOP_LEFT;
        // The notice is kept on one line. Its text begins with a space.
        unrecognized.singleLine = true;
        unrecognized.setAlignItems(YogaAlign.CENTER);
        unrecognized.setFlexGrow(0);
        unrecognized.setFlexShrink(0);
        this.unrecognizedTextLabel = unrecognized;
        rootNode.addChild(unrecognized);

        return rootNode;
    }

}
