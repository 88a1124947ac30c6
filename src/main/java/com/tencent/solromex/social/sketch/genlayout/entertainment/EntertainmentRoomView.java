/*
 * Builds, at construction time, a fixed tree of layout nodes for one room card, styled with Yoga
 * flexbox properties. The tree is a full-width row 120 units high that holds a rounded background,
 * which stacks three rows and has a game icon pinned to one corner. The constructor calls init,
 * which creates the root node and passes it to createNode. createNode sets every style, links
 * children with addChild and stores selected nodes in the public fields. Those fields are the
 * shared state: they point into whichever tree createNode built last, so calling it again on
 * another node retargets all of them.
 */
package com.tencent.solromex.social.sketch.genlayout.entertainment;

import android.widget.ImageView;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ImageNode;
import com.drararen.node.NetImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.sketch.node.AvatarNode;
import com.tencent.solromex.social.sketch.node.NickNode;

public class EntertainmentRoomView {
    /**
     * Public handles to nodes deep inside the built tree, so their content or look can be changed
     * without walking the tree; each one is assigned only inside createNode.
     */
    public AvatarNode avatarImageView;
    public ImageNode gameImageView;
    public ViewNode rootNode;
    public ViewNode roomBackgroundView;
    public NetImageNode themeImageView;
    public NickNode themeLabel;
    public ImageNode triangleIconView;
    public TextNode connectLabel;
    public TextNode tileLabel;
    public ViewNode introduceBubbleView;
    public TextNode introduceLabel;

    public ViewNode voiceClickView;
    public ImageNode voiceImageView;

    public NickNode userNameLabel;
    public TextNode onlineUserLabel;

    public ViewNode followMark;
    public ImageNode onlineStatusIcon;

    /**
     * Construction alone yields a complete tree, so rootNode and every handle field are non-null
     * as soon as the constructor returns.
     */
    public EntertainmentRoomView() {
        init();
    }

    void init() {
        // rootNode is assigned before createNode runs, so the node styled there is the same
        // instance exposed through the field.
        rootNode = new ViewNode();
        ViewNode view = rootNode;
        createNode(view);
    }


    /**
     * Styles the given node in place as the card's outer row and returns that same instance, so a
     * null argument fails at the first setter. Each subtree is finished before it is attached to
     * its parent, and the order of addChild calls is the stacking order: header row, avatar row,
     * then name row.
     */
    public ViewNode createNode(ViewNode view) {


        ViewNode view1 = view;
        view1.setFlexDirection(YogaFlexDirection.ROW);
        view1.setAlignItems(YogaAlign.FLEX_START);
        view1.setFlexGrow(0.000000f);
        view1.setFlexShrink(1.000000f);
        // With a 100% width here and the 16-unit side margins on the background, a 360-unit-wide
        // parent leaves 328 units for the card body.
        view1.setWidthPercent(100.000000f);
        view1.setHeight(120.000000f);
        ViewNode view2 = new ViewNode();
        // No flex direction is set on the background, so Yoga's default column direction stacks
        // its rows. flexGrow 1 makes it fill the outer row minus its margins, and the 100% height
        // gives it the full 120 units.
        roomBackgroundView = view2;
        view2.backgroundCorner=5.000000f;
        view2.setAlignItems(YogaAlign.FLEX_START);
        view2.setFlexGrow(1.000000f);
        view2.setFlexShrink(1.000000f);
        view2.setMargin(YogaEdge.LEFT, 16.000000f);
        view2.setMargin(YogaEdge.RIGHT, 16.000000f);
        view2.setHeightPercent(100.000000f);
        view1.addChild(view2);
        ImageNode view3 = new ImageNode();
        gameImageView = view3;
        view3.drawable = VitualDom.getDrawable(R.drawable.heihei_heihei_paidui_tubiao_youxi);
        view3.setFlexDirection(YogaFlexDirection.ROW);
        view3.setAlignContent(YogaAlign.AUTO);
        view3.setAlignItems(YogaAlign.FLEX_START);
        // Absolute positioning with right and bottom set to 0 pins the game icon to the
        // background's lower-right corner and takes it out of the column flow, so it neither moves
        // nor is moved by the three rows.
        view3.setPositionType(YogaPositionType.ABSOLUTE);
        view3.setFlexGrow(0.000000f);
        view3.setFlexShrink(0.000000f);
        view3.setPosition(YogaEdge.RIGHT, 0.000000f);
        view3.setPosition(YogaEdge.BOTTOM, 0.000000f);
        view2.addChild(view3);
        ViewNode view4 = new ViewNode();
        view4.setFlexDirection(YogaFlexDirection.ROW);
        view4.setAlignItems(YogaAlign.FLEX_START);
        view4.setFlexGrow(0.000000f);
        view4.setFlexShrink(0.000000f);
        view4.setPadding(YogaEdge.LEFT, 14.500000f);
        view4.setPadding(YogaEdge.RIGHT, 9.500000f);
        view4.setWidthPercent(100.000000f);
        // The theme group can grow and shrink (1/1), while the online-count group beside it can do
        // neither. On a narrow card the theme side gives up width and the count keeps its natural
        // size.
        ViewNode view5 = new ViewNode();
        view5.setFlexDirection(YogaFlexDirection.ROW);
        view5.setAlignItems(YogaAlign.CENTER);
        view5.setFlexGrow(1.000000f);
        view5.setFlexShrink(1.000000f);
        view5.setMargin(YogaEdge.TOP, 7.500000f);
        view5.setMargin(YogaEdge.RIGHT, 5.000000f);
        NetImageNode view6 = new NetImageNode();
        themeImageView = view6;
        view6.setFlexDirection(YogaFlexDirection.ROW);
        view6.setAlignItems(YogaAlign.FLEX_START);
        view6.setFlexGrow(0.000000f);
        view6.setFlexShrink(0.000000f);
        view6.setMargin(YogaEdge.RIGHT, 3.000000f);
        view6.scaleType = (ImageView.ScaleType.FIT_CENTER);
        view6.setWidth(12.000000f);
        view6.setHeight(12.000000f);
        view5.addChild(view6);
        NickNode view7 = new NickNode();
        themeLabel = view7;
        view7.bold=true;
        view7.text = ("阿萨德阿萨德阿阿萨");
        view7.textSizeDp=12.000000f;
        view7.textColor = (0xffffffff);
        view7.align = (TextNode.Align.TOP_LEFT);
        // The label has shrink 1 and its 12x12 icon has shrink 0, so a long theme name loses width
        // while the icon keeps its size.
        view7.singleLine=true;
        view7.setFlexDirection(YogaFlexDirection.ROW);
        view7.setAlignItems(YogaAlign.FLEX_START);
        view7.setFlexGrow(0.000000f);
        view7.setFlexShrink(1.000000f);
        view5.addChild(view7);
        view4.addChild(view5);
        ViewNode view8 = new ViewNode();
        view8.setFlexDirection(YogaFlexDirection.ROW);
        view8.setAlignItems(YogaAlign.CENTER);
        view8.setFlexGrow(0.000000f);
        view8.setFlexShrink(0.000000f);
        view8.setMargin(YogaEdge.TOP, 8.500000f);
        ImageNode view9 = new ImageNode();
        onlineStatusIcon = view9;
        view9.drawable = VitualDom.getDrawable(R.drawable.kaihei_zaixian);
        view9.setFlexDirection(YogaFlexDirection.ROW);
        view9.setAlignItems(YogaAlign.FLEX_START);
        view9.setFlexGrow(0.000000f);
        view9.setFlexShrink(0.000000f);
        view8.addChild(view9);
        // The count text is fixed at one line and cannot shrink, so its width is always taken from
        // the theme group instead.
        TextNode view10 = new TextNode();
        onlineUserLabel = view10;
        view10.text = ("212312312354");
        view10.textSizeDp=11.000000f;
        view10.textColor = (0xff00ffc5);
        view10.align = (TextNode.Align.TOP_LEFT);
        view10.singleLine=true;
        view10.setFlexDirection(YogaFlexDirection.ROW);
        view10.setAlignContent(YogaAlign.AUTO);
        view10.setAlignItems(YogaAlign.FLEX_START);
        view10.setFlexGrow(0.000000f);
        view10.setFlexShrink(0.000000f);
        view10.setMargin(YogaEdge.LEFT, 5.000000f);
        view8.addChild(view10);
        view4.addChild(view8);
        view2.addChild(view4);
        ViewNode view11 = new ViewNode();
        view11.setFlexDirection(YogaFlexDirection.ROW);
        view11.setAlignItems(YogaAlign.CENTER);
        view11.setFlexGrow(0.000000f);
        view11.setFlexShrink(0.000000f);
        view11.setMargin(YogaEdge.TOP, 11.000000f);
        view11.setWidthPercent(100.000000f);
        // The row's 47-unit height matches the 47x47 avatar, so the avatar fills it vertically;
        // with the 11-unit top margin, this row takes 58 of the card's 120 units.
        view11.setHeight(47.000000f);
        AvatarNode view12 = new AvatarNode();
        avatarImageView = view12;
        view12.setJustifyContent(YogaJustify.CENTER);
        view12.setAlignItems(YogaAlign.CENTER);
        view12.setFlexGrow(0.000000f);
        view12.setFlexShrink(0.000000f);
        view12.setMargin(YogaEdge.LEFT, 15.000000f);
        view12.setWidth(47.000000f);
        view12.setHeight(47.000000f);
        view11.addChild(view12);
        // This group grows to fill the width left after the avatar (15 margin + 47 width) and the
        // voice button, which pushes the voice button to the row's right edge.
        ViewNode view13 = new ViewNode();
        view13.setFlexDirection(YogaFlexDirection.ROW);
        view13.setAlignItems(YogaAlign.FLEX_START);
        view13.setFlexGrow(1.000000f);
        view13.setFlexShrink(1.000000f);
        ViewNode view14 = new ViewNode();
        view14.setAlignItems(YogaAlign.FLEX_START);
        view14.setFlexGrow(1.000000f);
        view14.setFlexShrink(1.000000f);
        view14.setMargin(YogaEdge.LEFT, 9.000000f);
        view14.setMargin(YogaEdge.RIGHT, 10.000000f);
        ViewNode view15 = new ViewNode();
        view15.setFlexDirection(YogaFlexDirection.ROW);
        view15.setAlignItems(YogaAlign.FLEX_START);
        view15.setFlexGrow(1.000000f);
        view15.setFlexShrink(0.000000f);
        ViewNode view16 = new ViewNode();
        view16.setFlexDirection(YogaFlexDirection.ROW);
        view16.setAlignItems(YogaAlign.CENTER);
        view16.setFlexGrow(0.000000f);
        view16.setFlexShrink(0.000000f);
        ImageNode view17 = new ImageNode();
        triangleIconView = view17;
        view17.drawable = VitualDom.getDrawable(R.drawable.icon_qipao_jiantou_zuo);
        view17.setFlexDirection(YogaFlexDirection.ROW);
        view17.setAlignItems(YogaAlign.FLEX_START);
        view17.setFlexGrow(0.000000f);
        view17.setFlexShrink(0.000000f);
        // The -0.5 right margin pulls the bubble half a unit over the arrow, so no gap shows
        // between the arrow and the bubble.
        view17.setMargin(YogaEdge.RIGHT, -0.500000f);
        view16.addChild(view17);
        ViewNode view18 = new ViewNode();
        introduceBubbleView = view18;
        view18.backgroundColor = (0xff7b79bc);
        view18.backgroundCorner=5.000000f;
        view18.setFlexDirection(YogaFlexDirection.ROW);
        view18.setAlignItems(YogaAlign.CENTER);
        view18.setFlexGrow(0.000000f);
        view18.setFlexShrink(0.000000f);
        view18.setPadding(YogaEdge.LEFT, 12.500000f);
        view18.setPadding(YogaEdge.BOTTOM, 0.000000f);
        view18.setPadding(YogaEdge.RIGHT, 12.500000f);
        // The bubble's height is fixed at 40 and both it and its label have shrink 0, so the
        // bubble's width comes from the text rather than from the space left in the row.
        view18.setHeight(40.000000f);
        TextNode view19 = new TextNode();
        introduceLabel = view19;
        view19.bold=true;
        view19.text = ("什么都来聊聊吧！什么都来聊聊吧！什么都来聊聊吧！什么都来聊聊吧！什么都来聊聊吧！");
        view19.textSizeDp=14.000000f;
        view19.textColor = (0xffffffff);
        view19.align = (TextNode.Align.TOP_LEFT);
        view19.singleLine=true;
        view19.setFlexDirection(YogaFlexDirection.ROW);
        view19.setAlignItems(YogaAlign.FLEX_START);
        view19.setFlexGrow(0.000000f);
        view19.setFlexShrink(0.000000f);
        view18.addChild(view19);
        view16.addChild(view18);
        view15.addChild(view16);
        view14.addChild(view15);
        view13.addChild(view14);
        view11.addChild(view13);

        ViewNode view22 = new ViewNode();
        // Only the container is kept as voiceClickView, separately from its icon, so the container
        // and the image can each be reached on their own.
        voiceClickView = view22;
        view22.setFlexDirection(YogaFlexDirection.ROW);
        view22.setAlignItems(YogaAlign.FLEX_START);
        view22.setFlexGrow(0.000000f);
        view22.setFlexShrink(0.000000f);
        view22.setMargin(YogaEdge.RIGHT, 10.000000f);
        ImageNode view3_d = new ImageNode();
        voiceImageView = view3_d;
        view3_d.drawable = VitualDom.getDrawable(R.drawable.icon_shengyin_dakai);
        view3_d.setFlexDirection(YogaFlexDirection.ROW);
        view3_d.setAlignItems(YogaAlign.FLEX_START);
        view3_d.setFlexGrow(0.000000f);
        view3_d.setFlexShrink(0.000000f);
        view22.addChild(view3_d);
        view11.addChild(view22);
        view2.addChild(view11);


        // Name row. Only the name group can shrink (1), while the separator and duration labels
        // have shrink 0. A long user name is therefore cut down first, and the separator and
        // duration keep their full widths.
        ViewNode view21 = new ViewNode();
        view21.setFlexDirection(YogaFlexDirection.ROW);
        view21.setAlignItems(YogaAlign.FLEX_START);
        view21.setFlexGrow(0.000000f);
        view21.setFlexShrink(0.000000f);
        view21.setMargin(YogaEdge.TOP, 18.000000f);
        view21.setWidthPercent(100.000000f);
        ViewNode view22_d = new ViewNode();
        view22_d.setFlexDirection(YogaFlexDirection.ROW);
        view22_d.setAlignItems(YogaAlign.CENTER);
        view22_d.setFlexGrow(0.000000f);
        view22_d.setFlexShrink(1.000000f);
        view22_d.setMargin(YogaEdge.LEFT, 9.500000f);
        NickNode view6_d = new NickNode();
        userNameLabel = view6_d;
        view6_d.bold=true;
        view6_d.text = ("阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨");
        view6_d.textSizeDp=12.000000f;
        view6_d.textColor = (0xffffffff);
        view6_d.align = (TextNode.Align.TOP_LEFT);
        view6_d.singleLine=true;
        view6_d.setFlexDirection(YogaFlexDirection.ROW);
        view6_d.setAlignItems(YogaAlign.FLEX_START);
        view6_d.setFlexGrow(0.000000f);
        // Inside the name group, the name has shrink 1 and the follow mark has shrink 0, so the
        // name gives up all the width lost in the row while the 40x14 mark stays intact.
        view6_d.setFlexShrink(1.000000f);
        view22_d.addChild(view6_d);
        ViewNode view7_d = new ViewNode();
        followMark = view7_d;
        view7_d.lineWeight=0.5f;
        view7_d.lineColor = (2147483647);
        view7_d.alpha = 127;
        view7_d.backgroundCorner=2.000000f;
        view7_d.setFlexDirection(YogaFlexDirection.ROW);
        // Centering on both axes keeps the short label in the middle of the mark's fixed 40x14
        // box; the label has no field of its own.
        view7_d.setJustifyContent(YogaJustify.CENTER);
        view7_d.setAlignContent(YogaAlign.AUTO);
        view7_d.setAlignItems(YogaAlign.CENTER);
        view7_d.setFlexGrow(0.000000f);
        view7_d.setFlexShrink(0.000000f);
        view7_d.setMargin(YogaEdge.LEFT, 5.000000f);
        view7_d.setWidth(40.000000f);
        view7_d.setHeight(14.000000f);
        TextNode view8_d = new TextNode();
        view8_d.text = ("已关注");
        view8_d.textSizeDp=10.000000f;
        view8_d.textColor = (0xffffffff);
        view8_d.align = (TextNode.Align.TOP_LEFT);
        view8_d.singleLine=true;
        view8_d.setFlexDirection(YogaFlexDirection.ROW);
        view8_d.setAlignContent(YogaAlign.AUTO);
        view8_d.setAlignItems(YogaAlign.FLEX_START);
        view8_d.setFlexGrow(0.000000f);
        view8_d.setFlexShrink(0.000000f);
        view7_d.addChild(view8_d);
        view22_d.addChild(view7_d);
        view21.addChild(view22_d);
        TextNode view9_d = new TextNode();
        connectLabel = view9_d;
        view9_d.text = (" / ");
        view9_d.textSizeDp=12.000000f;
        view9_d.textColor = (0xffffffff);
        view9_d.align = (TextNode.Align.TOP_LEFT);
        view9_d.singleLine=true;
        // The separator and the duration label share alpha 127, which sets them apart visually
        // from the full-alpha name.
        view9_d.alpha = 127;
        view9_d.setFlexDirection(YogaFlexDirection.ROW);
        view9_d.setAlignItems(YogaAlign.FLEX_START);
        view9_d.setFlexGrow(0.000000f);
        view9_d.setFlexShrink(0.000000f);
        view21.addChild(view9_d);
        TextNode view10_d = new TextNode();
        tileLabel = view10_d;
        view10_d.text = ("已畅聊33分钟");
        view10_d.textSizeDp=12.000000f;
        view10_d.textColor = (0xffffffff);
        view10_d.align = (TextNode.Align.TOP_LEFT);
        view10_d.singleLine=true;
        view10_d.alpha = 127;
        view10_d.setFlexDirection(YogaFlexDirection.ROW);
        view10_d.setAlignItems(YogaAlign.FLEX_START);
        view10_d.setFlexGrow(0.000000f);
        view10_d.setFlexShrink(0.000000f);
        // The duration label's 5.5-unit bottom margin adds to the row's height, which keeps this
        // last row off the card's lower edge.
        view10_d.setMargin(YogaEdge.BOTTOM, 5.500000f);
        view10_d.setMargin(YogaEdge.RIGHT, 10.000000f);
        view21.addChild(view10_d);
        view2.addChild(view21);

        // This is the same node that was passed in, so init uses the value already stored in
        // rootNode and ignores the result.
        return view1;
    }


}
