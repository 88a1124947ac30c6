/*
 * Builds a small Yoga node tree: a padded row holding one rounded, tinted pill that contains an
 * icon and then a single-line text label. The constructor calls init, which creates rootNode and
 * styles it through createNode. circleView and circleNameLabel keep the pill and its label, and
 * createNode reassigns them each time it runs.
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

public class MomentCardAudioContainer {

    /**
     * Assigned only in init, unlike the two fields below.
     */
    public ViewNode rootNode;
    public ViewNode circleView;
    public TextNode circleNameLabel;

    public MomentCardAudioContainer(){
            init();
           }

    void init(){
        this.rootNode = new ViewNode();
        createNode(this.rootNode);
        }



    /**
     * Mutates and returns the given node, appending one new pill per call.
     */
    public ViewNode createNode(ViewNode $node) {
        $node.setFlexDirection(YogaFlexDirection.ROW);
        $node.setFlexGrow(0f);
        $node.setFlexShrink(0f);
        $node.setPadding(YogaEdge.TOP,15f);
        $node.setPadding(YogaEdge.LEFT,16f);
        // Bottom padding is not set here, unlike top, left and right.
        $node.setPadding(YogaEdge.RIGHT,16f);
        ViewNode $comp = null;
        TextNode $compT=null;
        ImageNode $compI=null;
        {
            ViewNode $subNode = null;
            $subNode = new ViewNode();
            $subNode.backgroundColor = 0xffe7efff;
            $subNode.backgroundCorner = 5.0f;
            $subNode.setFlexDirection(YogaFlexDirection.ROW);
            // CENTER vertically centers the icon against the label, whose 3 top and 3 bottom
            // margins set the pill's height around the text.
            $subNode.setAlignItems(YogaAlign.CENTER);
            $subNode.setFlexGrow(0f);
            $subNode.setFlexShrink(0f);
            $comp = $subNode;
            this.circleView = $subNode;
            $compI = new ImageNode();
            $compI.drawable = VitualDom.getDrawable(R.drawable.faxian_icon_quanzi);
            $compI.setFlexDirection(YogaFlexDirection.ROW);
            $compI.setAlignItems(YogaAlign.FLEX_START);
            $compI.setFlexGrow(0f);
            $compI.setFlexShrink(0f);
            $compI.setMargin(YogaEdge.LEFT,5.5f);
            $comp.addChild($compI);

            $compT = new TextNode();
            $compT.text = "王者荣耀";
            $compT.textSizeDp = 12.0f;
            $compT.textColor = 0xff13adff;
            $compT.align = TextNode.Align.TOP_LEFT;
            $compT.singleLine = true;
            $comp= $compT;
            $comp.setFlexDirection(YogaFlexDirection.ROW);
            $comp.setAlignItems(YogaAlign.FLEX_START);
            $comp.setFlexGrow(0f);
            $comp.setFlexShrink(0f);
            $comp.setMargin(YogaEdge.TOP,3f);
            // Spacing inside the pill runs 5.5 before the icon, 5.5 between icon and text, and 8
            // after the text.
            $comp.setMargin(YogaEdge.LEFT,5.5f);
            $comp.setMargin(YogaEdge.BOTTOM,3f);
            $comp.setMargin(YogaEdge.RIGHT,8f);
            this.circleNameLabel = $compT;

            $subNode.addChild($comp);
            $comp = $subNode;
            $node.addChild($comp);
        }
        return $node;
        }


}
