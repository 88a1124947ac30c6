/*
 * Builds the node tree for a fixed-height card. At the top is a rounded bubble with a small arrow
 * image under it; below that come a centered avatar and name, then a bottom strip with a thin
 * divider, a theme text and an online icon with a count label. The constructor runs init, which
 * passes a new ViewNode to createNode and stores the filled node in rootNode. While building,
 * createNode stores six of the inner nodes in public fields, so a caller can set their text, image
 * or avatar after construction without walking the tree.
 */
package com.tencent.solromex.social.sketch.genlayout.entertainment;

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
import com.tencent.solromex.social.sketch.node.AvatarNode;
import com.tencent.solromex.social.sketch.node.NickNode;

public class EntertainmentFriendRoomView {
   /**
    * Card root that createNode builds during construction.
    */
   public ViewNode rootNode;

  /**
   * This and the following public fields are handles filled while createNode runs. Each points at
   * a node inside the tree, so changing one changes what the card shows, and each is replaced by a
   * new node if createNode runs again.
   */
  public  AvatarNode avatarImageView;

  public TextNode introduceLabel;

  public NickNode userNameLabel;

  public ImageNode onlineStatusIcon;

  public TextNode onlineUserLabel;

  public TextNode themeLabel;

   public EntertainmentFriendRoomView(){
        init();
   }

   void init(){
   rootNode = createNode(new ViewNode());
   }

    /**
     * Fills and returns the node passed in. The root takes 49 percent of its parent's width, a
     * fixed height of 165 and margins of 2.5 above and below. Inside it, every node keeps flexGrow
     * 0 except the bottom strip and the status group, which are the only parts that stretch.
     */
    public ViewNode createNode(ViewNode root) {
   // create root - ViewNode
    root.backgroundColor=645626300;
    // A corner radius of 5 rounds the card's background fill.
    root.backgroundCorner=5F;
    root.setAlignItems(YogaAlign.FLEX_START);
    root.setFlexGrow(0F);
    root.setFlexShrink(0F);
    root.setMargin(YogaEdge.TOP,2.5F);
    root.setMargin(YogaEdge.BOTTOM,2.5F);
    root.setWidthPercent(49F);
    root.setHeight(165F);
   
      // Top row, which centers the bubble column horizontally through justifyContent on its row
      // axis.
      ViewNode  b00 = new ViewNode();
      b00.setFlexDirection(YogaFlexDirection.ROW);
      b00.setJustifyContent(YogaJustify.CENTER);
      b00.setAlignItems(YogaAlign.FLEX_START);
      b00.setFlexGrow(0F);
      b00.setFlexShrink(0F);
      b00.setWidthPercent(100F);
   
              // Column that stacks the bubble above the arrow image and centers them on each
              // other, so the arrow sits under the middle of the bubble.
              ViewNode  b000 = new ViewNode();
              b000.setAlignItems(YogaAlign.CENTER);
              b000.setFlexGrow(0F);
              b000.setFlexShrink(0F);
   
                      ViewNode  b0000 = new ViewNode();
                      b0000.backgroundColor=-8685124;
                      b0000.backgroundCorner=5F;
                      b0000.setFlexDirection(YogaFlexDirection.ROW);
                      b0000.setJustifyContent(YogaJustify.CENTER);
                      b0000.setAlignItems(YogaAlign.CENTER);
                      b0000.setFlexGrow(0F);
                      b0000.setFlexShrink(0F);
                      b0000.setMargin(YogaEdge.TOP,9.5F);
                      // The bubble's height is fixed at 32.5, but it has no width and no shrink,
                      // so its width follows the text plus the margins of 10 on each side. Longer
                      // introduceLabel text widens the bubble, and centered items keep the text in
                      // its vertical middle.
                      b0000.setHeight(32.5F);
                              TextNode  t00000 = new TextNode();
                              t00000.bold = true;
                              t00000.text="实打实的";
                              t00000.textSizeDp=14F;
                              t00000.textColor=-1;
                              t00000.align=TextNode.Align.TOP_LEFT;
                              t00000.singleLine = true;
                              t00000.setFlexDirection(YogaFlexDirection.ROW);
                              t00000.setAlignItems(YogaAlign.FLEX_START);
                              t00000.setFlexGrow(0F);
                              t00000.setFlexShrink(0F);
                              t00000.setMargin(YogaEdge.LEFT,10F);
                              t00000.setMargin(YogaEdge.RIGHT,10F);
                              introduceLabel = t00000;
                               b0000.addChild(t00000);
               b000.addChild(b0000);
   
                      ImageNode  ig0010= new ImageNode();
                      ig0010.drawable = VitualDom.getDrawable(R.drawable.icon_qipao_jiantou_xia);
                      ig0010.setFlexDirection(YogaFlexDirection.ROW);
                      ig0010.setAlignItems(YogaAlign.FLEX_START);
                      ig0010.setFlexGrow(0F);
                      ig0010.setFlexShrink(0F);
               b000.addChild(ig0010);
               b00.addChild(b000);
               root.addChild(b00);
   
      // Middle block, with 7 of top padding below the arrow, then the 47 by 47 avatar and the name
      // centered under it. The name's bottom margin of 12 is the gap above the bottom strip.
      ViewNode  b01 = new ViewNode();
      b01.setJustifyContent(YogaJustify.CENTER);
      b01.setAlignItems(YogaAlign.CENTER);
      b01.setFlexGrow(0F);
      b01.setFlexShrink(0F);
      b01.setPadding(YogaEdge.TOP,7F);
      b01.setWidthPercent(100F);
   
              AvatarNode  c010= new AvatarNode();
              c010.setJustifyContent(YogaJustify.CENTER);
              c010.setAlignItems(YogaAlign.CENTER);
              c010.setFlexGrow(0F);
              c010.setFlexShrink(0F);
              c010.setWidth(47F);
              c010.setHeight(47F);
              avatarImageView = c010;
               b01.addChild(c010);
   
              NickNode  txtlabel011 = new NickNode();
              txtlabel011.bold = true;
              txtlabel011.text="林小雨";
              txtlabel011.textSizeDp=12F;
              txtlabel011.textColor=-1;
              txtlabel011.align=TextNode.Align.TOP_LEFT;
              txtlabel011.singleLine = true;
              txtlabel011.setFlexDirection(YogaFlexDirection.ROW);
              txtlabel011.setAlignItems(YogaAlign.FLEX_START);
              txtlabel011.setFlexGrow(0F);
              txtlabel011.setFlexShrink(0F);
              txtlabel011.setMargin(YogaEdge.TOP,4F);
              txtlabel011.setMargin(YogaEdge.BOTTOM,12F);
              userNameLabel = txtlabel011;
               b01.addChild(txtlabel011);
               root.addChild(b01);
   
      // Bottom strip, the only direct child with flexGrow 1. It takes whatever is left of the 165
      // height after the top row and the middle block, and centers its content vertically within
      // that space.
      ViewNode  b02 = new ViewNode();
      b02.setFlexDirection(YogaFlexDirection.ROW);
      b02.setAlignItems(YogaAlign.CENTER);
      b02.setFlexGrow(1F);
      b02.setFlexShrink(0F);
      b02.setPadding(YogaEdge.LEFT,9F);
      // Padding of 9 on each side keeps the theme text and the status group away from the card
      // edges.
      b02.setPadding(YogaEdge.RIGHT,9F);
      b02.setWidthPercent(100F);
   
              // Divider. Absolute positioning takes it out of the row flow, so it does not push
              // the theme text aside. Its left and right offsets of 9 match the strip's padding
              // and stretch it across, and top 0 with height 0.5 draws it as a thin line along the
              // strip's top edge.
              ViewNode  b020 = new ViewNode();
              b020.backgroundColor=218103807;
              b020.setFlexDirection(YogaFlexDirection.ROW);
              b020.setAlignContent(YogaAlign.CENTER);
              b020.setAlignItems(YogaAlign.AUTO);
              b020.setPositionType(YogaPositionType.ABSOLUTE);
              b020.setFlexGrow(0F);
              b020.setFlexShrink(0F);
              b020.setPosition(YogaEdge.LEFT,9F);
              b020.setPosition(YogaEdge.TOP,0F);
              b020.setPosition(YogaEdge.RIGHT,9F);
              b020.setHeight(0.5F);
               b02.addChild(b020);
   
              ViewNode  b021 = new ViewNode();
              b021.setFlexDirection(YogaFlexDirection.ROW);
              b021.setAlignItems(YogaAlign.CENTER);
              b021.setFlexGrow(0F);
              b021.setFlexShrink(0F);
              b021.setWidthPercent(100F);
   
                      TextNode  t0210 = new TextNode();
                      t0210.bold = true;
                      t0210.text="交友交友交友交友交友";
                      t0210.textSizeDp=12F;
                      t0210.textColor=-1;
                      t0210.align=TextNode.Align.TOP_LEFT;
                      t0210.singleLine = true;
                      t0210.alpha=127;
                      t0210.setFlexDirection(YogaFlexDirection.ROW);
                      t0210.setAlignItems(YogaAlign.FLEX_START);
                      t0210.setFlexGrow(0F);
                      // This is the only child in the row allowed to shrink. When the theme text
                      // is too long for the space, the theme text narrows and the status group
                      // keeps its size.
                      t0210.setFlexShrink(1F);
                      themeLabel = t0210;
                       b021.addChild(t0210);
   
                      // Status group, which grows to fill the width left after the theme text and
                      // packs its contents to the end. The icon and count therefore sit against
                      // the right padding whatever the length of the theme text.
                      ViewNode  b0211 = new ViewNode();
                      b0211.setFlexDirection(YogaFlexDirection.ROW);
                      b0211.setJustifyContent(YogaJustify.FLEX_END);
                      b0211.setAlignContent(YogaAlign.AUTO);
                      b0211.setAlignItems(YogaAlign.CENTER);
                      b0211.setFlexGrow(1F);
                      b0211.setFlexShrink(0F);
   
                              ImageNode  ig02110= new ImageNode();
                              ig02110.drawable = VitualDom.getDrawable(R.drawable.kaihei_zaixian);
                              ig02110.setFlexDirection(YogaFlexDirection.ROW);
                              ig02110.setAlignItems(YogaAlign.FLEX_START);
                              ig02110.setFlexGrow(0F);
                              ig02110.setFlexShrink(0F);
                              // Stored as onlineStatusIcon so its drawable can be swapped after
                              // construction.
                              onlineStatusIcon = ig02110;
                               b0211.addChild(ig02110);
   
                              TextNode  t02111 = new TextNode();
                              t02111.bold = true;
                              t02111.text="2312354在线";
                              t02111.textSizeDp=11F;
                              t02111.textColor=-16711739;
                              t02111.align=TextNode.Align.TOP_LEFT;
                              t02111.singleLine = true;
                              t02111.setFlexDirection(YogaFlexDirection.ROW);
                              t02111.setAlignContent(YogaAlign.AUTO);
                              t02111.setAlignItems(YogaAlign.FLEX_START);
                              t02111.setFlexGrow(0F);
                              t02111.setFlexShrink(0F);
                              t02111.setMargin(YogaEdge.LEFT,3F);
                              // Stored as onlineUserLabel. A left margin of 3 keeps it apart from
                              // the icon, and because its flexShrink is 0, a longer count widens
                              // the group and leaves less room for the theme text.
                              onlineUserLabel = t02111;
                               b0211.addChild(t02111);
                               b021.addChild(b0211);
               b02.addChild(b021);
               root.addChild(b02);
   
      // Returns the passed root holding the top row, the middle block and the bottom strip in that
      // order.
      return root;
    }
}
