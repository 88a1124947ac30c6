/*
 * Builds a Yoga node tree for one row of three single-line text labels followed by a
 * right-aligned, outlined tag. The constructor calls init, which creates rootNode and passes it to
 * createNode. createNode styles the node it is given, appends the labels in order, then appends a
 * growing group holding the tag box. Public fields point at the labels and the tag box, and each
 * createNode call reassigns them to the children it just created.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;

public class MomentCardAdditionInfo {

    /**
     * Assigned only by init, so a later createNode call on another node does not change it.
     */
    public ViewNode rootNode;
    public TextNode timeLabel;
    public TextNode lbsLabel;
    public TextNode privateLabel;
    /**
     * Refers to the bordered box inside the growing group; the group itself, which carries the
     * alpha, has no field.
     */
    public ViewNode recommendBtn;

    public MomentCardAdditionInfo(){
            init();
           }

    void init(){
        this.rootNode = new ViewNode();
        createNode(this.rootNode);
        }



    /**
     * Returns the same node it was given, after adding four children to it; repeated calls on one
     * node keep appending.
     */
    public ViewNode createNode(ViewNode $node) {
        $node.setFlexDirection(YogaFlexDirection.ROW);
        $node.setFlexGrow(0f);
        $node.setFlexShrink(0f);
        $node.setPadding(YogaEdge.TOP,9.5f);
        $node.setPadding(YogaEdge.LEFT,16f);
        $node.setPadding(YogaEdge.BOTTOM,10f);
        $node.setPadding(YogaEdge.RIGHT,16f);
        ViewNode $comp = null;
        TextNode $compT=null;
        {
            $compT = new TextNode();
            $compT.text = "15分钟前";
            $compT.textSizeDp = 11.0f;
            $compT.textColor = 0xffffffff;
            $compT.align = TextNode.Align.TOP_LEFT;
            $compT.singleLine = true;
            // The first two labels share alpha 127, while privateLabel uses the lower 76 and is
            // drawn fainter.
            $compT.alpha = 127;
            $comp= $compT;
            $comp.setFlexGrow(0f);
            $comp.setFlexShrink(0f);
            // A right margin of 9 separates consecutive labels. privateLabel has none, because the
            // growing group after it supplies the gap.
            $comp.setMargin(YogaEdge.RIGHT,9f);
            this.timeLabel = $compT;

            $node.addChild($comp);
        }
        {
            $compT = new TextNode();
            $compT.text = "深圳市南山区";
            $compT.textSizeDp = 11.0f;
            $compT.textColor = 0xffffffff;
            $compT.align = TextNode.Align.TOP_LEFT;
            $compT.singleLine = true;
            $compT.alpha = 127;
            $comp= $compT;
            $comp.setFlexGrow(0f);
            $comp.setFlexShrink(0f);
            $comp.setMargin(YogaEdge.RIGHT,9f);
            this.lbsLabel = $compT;

            $node.addChild($comp);
        }
        {
            $compT = new TextNode();
            $compT.text = "仅自己可见";
            $compT.textSizeDp = 11.0f;
            $compT.textColor = 0xffffffff;
            $compT.align = TextNode.Align.TOP_LEFT;
            $compT.singleLine = true;
            $compT.alpha = 76;
            $comp= $compT;
            $comp.setFlexDirection(YogaFlexDirection.ROW);
            $comp.setAlignItems(YogaAlign.FLEX_START);
            $comp.setFlexGrow(0f);
            $comp.setFlexShrink(0f);
            this.privateLabel = $compT;

            $node.addChild($comp);
        }
        {
            ViewNode $subNode = null;
            $subNode = new ViewNode();
            // Alpha 128 is set on the group, so it applies to the whole tag, outline and text
            // included.
            $subNode.alpha = 128;
            $subNode.setFlexDirection(YogaFlexDirection.ROW);
            $subNode.setJustifyContent(YogaJustify.FLEX_END);
            $subNode.setAlignItems(YogaAlign.CENTER);
            // flexGrow 1 with FLEX_END justify lets the group take the leftover row width and push
            // the tag against the right padding.
            $subNode.setFlexGrow(1f);
            $subNode.setFlexShrink(0f);
            ViewNode $subNode1 = null;
            $subNode1 = new ViewNode();
            // RTL orders this box's in-flow children from the right. The only in-flow child is the
            // text, since the outline node is absolute.
            $subNode1.setDirection(YogaDirection.RTL);
            $subNode1.setFlexDirection(YogaFlexDirection.ROW);
            $subNode1.setJustifyContent(YogaJustify.CENTER);
            $subNode1.setAlignItems(YogaAlign.CENTER);
            $subNode1.setFlexGrow(0f);
            $subNode1.setFlexShrink(0f);
            $subNode1.setMargin(YogaEdge.RIGHT,7.5f);
            $subNode1.setHeight(20f);
            // The box is at least 45 wide. A wider label, plus its 6 + 6 side margins, grows it
            // beyond that.
            $subNode1.setMinWidth(45f);
            $comp = $subNode1;
            ViewNode $subNode2 = null;
            $subNode2 = new ViewNode();
            $subNode2.lineWeight = 1f;
            $subNode2.lineColor = 0xff7b79bc;
            $subNode2.backgroundCorner = 5.0f;
            // The outline node is absolute at 100% width and height, so its 1-wide border with
            // corner 5 covers the whole box without affecting its size.
            $subNode2.setPositionType(YogaPositionType.ABSOLUTE);
            $subNode2.setFlexGrow(0f);
            $subNode2.setFlexShrink(0f);
            $subNode2.setWidthPercent(100.0f);
            $subNode2.setHeightPercent(100.0f);
            $comp.addChild($subNode2);
            $compT = new TextNode();
            $compT.text = "推荐";
            $compT.textSizeDp = 11.0f;
            $compT.textColor = 0xffffffff;
            $compT.align = TextNode.Align.TOP_LEFT;
            $compT.singleLine = true;
            $comp= $compT;
            $comp.setFlexDirection(YogaFlexDirection.ROW);
            $comp.setFlexGrow(0f);
            $comp.setFlexShrink(0f);
            $comp.setMargin(YogaEdge.LEFT,6f);
            $comp.setMargin(YogaEdge.RIGHT,6f);

            // The text is added after the outline node, so it comes later in the box's child
            // order.
            $subNode1.addChild($comp);
            this.recommendBtn = $subNode1;

            $subNode.addChild($subNode1);
            $comp = $subNode;
            $node.addChild($comp);
        }
        return $node;
        }


}
