/*
 * Builds a fixed Yoga flexbox node tree for a horizontal action row. The constructor calls init,
 * which creates rootNode and hands it to createNode. createNode sets row layout and padding on the
 * node it is given and appends three child groups in order: like, comment and chat. Public fields
 * keep references to nodes inside that tree, and every createNode call reassigns them to the
 * children it just built. Calling createNode on a different ViewNode therefore styles that node
 * too, but moves the fields away from rootNode's children.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;

public class MomentCardAction {

    /**
     * Both image fields hold the ImageNode leaves, not the button containers that wrap them.
     */
    public ImageNode commentButtonImage;
    public ImageNode likeButtonImage;

    /**
     * Assigned only in init; calling createNode with another node leaves this unchanged.
     */
    public ViewNode rootNode;
    public ViewNode likeButton;
    public TextNode likeNumLabel;
    public ViewNode commentButton;
    public TextNode commentLabel;
    /**
     * Holds the absolutely positioned inner wrapper, not the flex-growing group around it, and
     * that wrapper also parents the bold label.
     */
    public ViewNode chatButton;

    /**
     * The whole tree is built eagerly, so every public field is non-null once construction
     * returns.
     */
    public MomentCardAction(){
            init();
           }

    void init(){
        this.rootNode = new ViewNode();
        createNode(this.rootNode);
        }



    /**
     * Mutates the passed node in place and returns that same instance. Each call appends new
     * children, so calling it twice on one node would give it six groups instead of three.
     */
    public ViewNode createNode(ViewNode $node) {
        $node.setFlexDirection(YogaFlexDirection.ROW);
        $node.setAlignContent(YogaAlign.AUTO);
        $node.setAlignItems(YogaAlign.FLEX_START);
        $node.setFlexGrow(0f);
        $node.setFlexShrink(0f);
        $node.setPadding(YogaEdge.TOP,15f);
        $node.setPadding(YogaEdge.LEFT,16f);
        $node.setPadding(YogaEdge.BOTTOM,25f);
        $node.setPadding(YogaEdge.RIGHT,16f);
        // $comp works as a cursor for whichever node is next added to the current parent and is
        // reassigned throughout. The image slot $compI is likewise reused across blocks.
        ViewNode $comp = null;
        TextNode $compT=null;
        ImageNode $compI=null;
        {
            ViewNode $subNode = null;
            $subNode = new ViewNode();
            $subNode.setFlexDirection(YogaFlexDirection.ROW);
            $subNode.setAlignItems(YogaAlign.FLEX_START);
            $subNode.setFlexGrow(0f);
            $subNode.setFlexShrink(0f);
            // Width 60 plus right margin 15 after the root's left padding of 16 puts the comment
            // group's left edge at 16 + 60 + 15 = 91.
            $subNode.setMargin(YogaEdge.RIGHT,15f);
            $subNode.setWidth(60f);
            ViewNode $subNode1 = null;
            $subNode1 = new ViewNode();
            $subNode1.setAlignItems(YogaAlign.AUTO);
            $subNode1.setFlexGrow(0f);
            $subNode1.setFlexShrink(0f);
            // Top padding of 2.5 on the icon wrapper shifts the icon down relative to the count
            // label, since both align to FLEX_START.
            $subNode1.setPadding(YogaEdge.TOP,2.5f);
            $comp = $subNode1;
            $compI = new ImageNode();
            $compI.drawable = VitualDom.getDrawable(R.drawable.faxian_icon_dianzan);
            $compI.setFlexGrow(0f);
            $compI.setFlexShrink(0f);
            $comp.addChild($compI);
            this.likeButtonImage = $compI;

            $subNode.addChild($comp);
            $compT = new TextNode();
            $compT.text = "26";
            $compT.textSizeDp = 12.0f;
            $compT.textColor = 0xffea5c7b;
            $compT.align = TextNode.Align.TOP_LEFT;
            $compT.singleLine = true;
            // Assigning a TextNode to the ViewNode variable compiles only because TextNode is a
            // ViewNode subtype, which lets the flex setters run through $comp.
            $comp= $compT;
            $comp.setFlexDirection(YogaFlexDirection.ROW);
            $comp.setAlignItems(YogaAlign.FLEX_START);
            $comp.setAlignSelf(YogaAlign.FLEX_START);
            $comp.setFlexGrow(0f);
            $comp.setFlexShrink(0f);
            $comp.setMargin(YogaEdge.LEFT,3f);
            this.likeNumLabel = $compT;

            $subNode.addChild($comp);
            $comp = $subNode;
            this.likeButton = $subNode;
            $node.addChild($comp);
        }
        {
            ViewNode $subNode = null;
            $subNode = new ViewNode();
            $subNode.setFlexDirection(YogaFlexDirection.ROW);
            $subNode.setAlignItems(YogaAlign.FLEX_START);
            $subNode.setFlexGrow(0f);
            $subNode.setFlexShrink(0f);
            $subNode.setWidth(60f);
            ViewNode $subNode1 = null;
            $subNode1 = new ViewNode();
            // This wrapper aligns its children to FLEX_END, and the icon gets a 4 left margin that
            // the like icon does not have.
            $subNode1.setAlignItems(YogaAlign.FLEX_END);
            $subNode1.setFlexGrow(0f);
            $subNode1.setFlexShrink(0f);
            $subNode1.setPadding(YogaEdge.TOP,2.5f);
            $comp = $subNode1;
            $compI = new ImageNode();
            $compI.drawable = VitualDom.getDrawable(R.drawable.faxian_icon_pinglun);
            $compI.setFlexGrow(0f);
            $compI.setFlexShrink(0f);
            $compI.setMargin(YogaEdge.LEFT,4f);
            $comp.addChild($compI);
            this.commentButtonImage = $compI;

            $subNode.addChild($comp);
            $compT = new TextNode();
            $compT.text = "32";
            $compT.textSizeDp = 12.0f;
            $compT.textColor = 0xff83859e;
            $compT.align = TextNode.Align.TOP_LEFT;
            $compT.singleLine = true;
            $comp= $compT;
            $comp.setAlignSelf(YogaAlign.FLEX_START);
            $comp.setFlexGrow(0f);
            $comp.setFlexShrink(0f);
            $comp.setMargin(YogaEdge.LEFT,3f);
            this.commentLabel = $compT;

            $subNode.addChild($comp);
            $comp = $subNode;
            this.commentButton = $subNode;
            $node.addChild($comp);
        }
        {
            ViewNode $subNode = null;
            $subNode = new ViewNode();
            $subNode.setFlexDirection(YogaFlexDirection.ROW);
            // With flexGrow 1 this group takes whatever row width the two fixed 60-wide groups
            // leave. The fixed height of 20 gives it a size, because its only child is absolute
            // and adds none.
            $subNode.setJustifyContent(YogaJustify.FLEX_END);
            $subNode.setAlignItems(YogaAlign.FLEX_START);
            $subNode.setFlexGrow(1f);
            $subNode.setFlexShrink(0f);
            $subNode.setHeight(20f);
            ViewNode $subNode1 = null;
            $subNode1 = new ViewNode();
            $subNode1.setAlignItems(YogaAlign.FLEX_END);
            // ABSOLUTE with top 0 and right 0 pins the wrapper to the group's top-right corner,
            // whatever the justify setting.
            $subNode1.setPositionType(YogaPositionType.ABSOLUTE);
            $subNode1.setFlexGrow(0f);
            $subNode1.setFlexShrink(0f);
            $subNode1.setPosition(YogaEdge.TOP,0f);
            $subNode1.setPosition(YogaEdge.RIGHT,0f);
            $comp = $subNode1;
            this.chatButton = $subNode1;
            $compI = new ImageNode();
            $compI.drawable = VitualDom.getDrawable(R.drawable.faxian_icon_siliao);
            $compI.setFlexDirection(YogaFlexDirection.ROW);
            $compI.setAlignItems(YogaAlign.FLEX_START);
            $compI.setFlexGrow(0f);
            $compI.setFlexShrink(0f);
            $comp.addChild($compI);

            $subNode.addChild($comp);
            $compT = new TextNode();
            $compT.bold = true;
            $compT.text = "打招呼";
            $compT.textSizeDp = 10.0f;
            $compT.textColor = 0xff83859e;
            $compT.align = TextNode.Align.TOP_LEFT;
            $compT.singleLine = true;
            $comp= $compT;
            $comp.setFlexDirection(YogaFlexDirection.ROW);
            $comp.setAlignItems(YogaAlign.FLEX_START);
            $comp.setPositionType(YogaPositionType.ABSOLUTE);
            $comp.setFlexGrow(0f);
            $comp.setFlexShrink(0f);
            // The label is absolute inside the chat wrapper, offset 8.5 from its left and 5 from
            // its top, so it overlays the icon instead of sitting beside it.
            $comp.setPosition(YogaEdge.LEFT,8.5f);
            $comp.setPosition(YogaEdge.TOP,5f);

            // The label goes into $subNode1, not $subNode, so it moves with chatButton. The
            // wrapper was already added to the group above, and the reference still lets it gain
            // this child.
            $subNode1.addChild($comp);
            $comp = $subNode;
            $node.addChild($comp);
        }
        return $node;
        }


}
