/*
 * Builds the node tree for a confirmation panel: a centered bold title, then three rows that each
 * put an icon beside a bold heading and a smaller description line. The constructor calls init,
 * which hands a fresh ViewNode to createNode and keeps the filled result in rootNode, so the tree
 * exists as soon as the object is built. Only the title node is kept in a field. A caller can
 * therefore change the title after construction, while the row texts and icons stay as created.
 */
package com.tencent.solromex.social.sketch.genlayout.blacklist;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;

public class BlackDialogBg {
   /**
    * Top of the tree that createNode builds, set by the constructor through init; it is the node a
    * caller reads to get the whole panel.
    */
   public ViewNode rootNode;

  /**
   * The same object that createNode adds as the title text, so changing its fields changes the
   * shown title; it stays null until createNode has run.
   */
  public TextNode title;

   public BlackDialogBg(){
        init();
   }

   /**
    * Each call builds a whole new tree from a fresh ViewNode and replaces both rootNode and title
    * with the new nodes.
    */
   void init(){
   rootNode = createNode(new ViewNode());
   }

    /**
     * Fills the node it is given instead of making its own, then returns that same node. Every
     * child gets flexGrow and flexShrink of 0, so it keeps its measured size and is neither
     * stretched nor squeezed. Calling it again on a root that already has children repeats every
     * addChild call on that root, and title ends up pointing at the newest title node.
     */
    public ViewNode createNode(ViewNode root) {
   // create root - ViewNode
    root.backgroundColor=ResUtils.sAppTxtColor_9;
    // Children sit at the start of the cross axis, but each direct child sets a 100 percent width,
    // so all of them still span the full panel width.
    root.setAlignItems(YogaAlign.FLEX_START);
    root.setFlexGrow(0F);
    root.setFlexShrink(0F);
    root.setWidthPercent(100F);
   
      // Title wrapper. Centering on its cross axis puts the title in the horizontal middle, while
      // the wrapper itself fills the width.
      ViewNode  b00 = new ViewNode();
      b00.setAlignItems(YogaAlign.CENTER);
      b00.setFlexGrow(0F);
      b00.setFlexShrink(0F);
      b00.setWidthPercent(100F);
   
              TextNode  t000 = new TextNode();
              t000.text="确认拉黑 咪咪儿？";
              t000.textSizeDp=18F;
              t000.textColor=ResUtils.sAppTxtColor_6;
              t000.align=TextNode.Align.TOP_LEFT;
              t000.bold = true;
              t000.singleLine = true;
              t000.setFlexDirection(YogaFlexDirection.ROW);
              t000.setAlignItems(YogaAlign.FLEX_START);
              t000.setFlexGrow(0F);
              t000.setFlexShrink(0F);
              // The equal margins of 25 above and below give the title 50 units of space in total
              // beyond its own line, separating it from the panel top and from the first row.
              t000.setMargin(YogaEdge.TOP,25F);
              t000.setMargin(YogaEdge.BOTTOM,25F);
              // Only this node is kept, so the title is the single text a caller can change; the
              // row texts below have no field.
              title = t000;
               b00.addChild(t000);
               root.addChild(b00);
   
      // First row, laid out left to right with items centered vertically, so the icon lines up
      // with the middle of the two-line text block beside it. Its bottom margin of 22 is the gap
      // to the next row.
      ViewNode  b01 = new ViewNode();
      b01.setFlexDirection(YogaFlexDirection.ROW);
      b01.setAlignItems(YogaAlign.CENTER);
      b01.setFlexGrow(0F);
      b01.setFlexShrink(0F);
      b01.setMargin(YogaEdge.BOTTOM,22F);
      b01.setWidthPercent(100F);
   
              ImageNode  ig010= new ImageNode();
              ig010.drawable = VitualDom.getDrawable(R.drawable.tongyong_icon_jiechuguanxi);
              ig010.setFlexDirection(YogaFlexDirection.ROW);
              ig010.setAlignItems(YogaAlign.FLEX_START);
              ig010.setFlexGrow(0F);
              ig010.setFlexShrink(0F);
              // The icon sits 17 in from the left edge, and the text column adds 9 more after the
              // icon; this spacing is repeated unchanged in all three rows.
              ig010.setMargin(YogaEdge.LEFT,17F);
               b01.addChild(ig010);
   
              ViewNode  b011 = new ViewNode();
              b011.setAlignItems(YogaAlign.FLEX_START);
              b011.setFlexGrow(0F);
              b011.setFlexShrink(0F);
              b011.setMargin(YogaEdge.LEFT,9F);
   
                      TextNode  t0110 = new TextNode();
                      t0110.text="解除和TA的关系";
                      t0110.textSizeDp=14F;
                      t0110.textColor=ResUtils.sAppTxtColor_6;
                      t0110.bold = true;
                      t0110.align=TextNode.Align.TOP_LEFT;
                      // The heading uses -6 of added line spacing and the 12dp description below
                      // it uses -5, with a margin of 8 between the two lines.
                      t0110.lineSpaceAdd=-6F;
                      t0110.singleLine = true;
                      t0110.setFlexDirection(YogaFlexDirection.ROW);
                      t0110.setAlignItems(YogaAlign.FLEX_START);
                      t0110.setFlexGrow(0F);
                      t0110.setFlexShrink(0F);
                      t0110.setMargin(YogaEdge.BOTTOM,8F);
                       b011.addChild(t0110);
   
                      TextNode  t0111 = new TextNode();
                      t0111.text="解除关注关系并禁止TA关注我";
                      t0111.textSizeDp=12F;
                      t0111.textColor=ResUtils.sAppTxtColor_6;
                      t0111.align=TextNode.Align.TOP_LEFT;
                      t0111.lineSpaceAdd=-5F;
                      t0111.singleLine = true;
                      t0111.setFlexDirection(YogaFlexDirection.ROW);
                      t0111.setAlignItems(YogaAlign.FLEX_START);
                      t0111.setFlexGrow(0F);
                      t0111.setFlexShrink(0F);
                       b011.addChild(t0111);
               b01.addChild(b011);
               root.addChild(b01);
   
      // Second row, with exactly the first row's structure and only the icon and texts changed, so
      // a spacing change has to be made in all three rows.
      ViewNode  b02 = new ViewNode();
      b02.setFlexDirection(YogaFlexDirection.ROW);
      b02.setAlignItems(YogaAlign.CENTER);
      b02.setFlexGrow(0F);
      b02.setFlexShrink(0F);
      b02.setMargin(YogaEdge.BOTTOM,22F);
      b02.setWidthPercent(100F);
   
              ImageNode  ig020= new ImageNode();
              ig020.drawable = VitualDom.getDrawable(R.drawable.tongyong_icon_jinzhihudong);
              ig020.setFlexDirection(YogaFlexDirection.ROW);
              ig020.setAlignItems(YogaAlign.FLEX_START);
              ig020.setFlexGrow(0F);
              ig020.setFlexShrink(0F);
              ig020.setMargin(YogaEdge.LEFT,17F);
               b02.addChild(ig020);
   
              ViewNode  b021 = new ViewNode();
              b021.setAlignItems(YogaAlign.FLEX_START);
              b021.setFlexGrow(0F);
              b021.setFlexShrink(0F);
              b021.setMargin(YogaEdge.LEFT,9F);
   
                      TextNode  t0210 = new TextNode();
                      t0210.text="禁止TA与我互动";
                      t0210.textSizeDp=14F;
                      t0210.textColor=ResUtils.sAppTxtColor_6;
                      t0210.bold = true;
                      t0210.align=TextNode.Align.TOP_LEFT;
                      t0210.lineSpaceAdd=-6F;
                      t0210.singleLine = true;
                      t0210.setFlexDirection(YogaFlexDirection.ROW);
                      t0210.setAlignItems(YogaAlign.FLEX_START);
                      t0210.setFlexGrow(0F);
                      t0210.setFlexShrink(0F);
                      t0210.setMargin(YogaEdge.BOTTOM,8F);
                       b021.addChild(t0210);
   
                      TextNode  t0211 = new TextNode();
                      t0211.text="无法跟我聊天，也不能对我的动态比心和评论";
                      t0211.textSizeDp=12F;
                      t0211.textColor=ResUtils.sAppTxtColor_6;
                      t0211.align=TextNode.Align.TOP_LEFT;
                      t0211.lineSpaceAdd=-5F;
                      t0211.singleLine = true;
                      t0211.setFlexDirection(YogaFlexDirection.ROW);
                      t0211.setAlignItems(YogaAlign.FLEX_START);
                      t0211.setFlexGrow(0F);
                      t0211.setFlexShrink(0F);
                       b021.addChild(t0211);
               b02.addChild(b021);
               root.addChild(b02);
   
      // Third row, whose bottom margin of 25 instead of 22 leaves a larger gap below the last row
      // than between rows.
      ViewNode  b03 = new ViewNode();
      b03.setFlexDirection(YogaFlexDirection.ROW);
      b03.setAlignItems(YogaAlign.CENTER);
      b03.setFlexGrow(0F);
      b03.setFlexShrink(0F);
      b03.setMargin(YogaEdge.BOTTOM,25F);
      b03.setWidthPercent(100F);
   
              ImageNode  ig030= new ImageNode();
              ig030.drawable = VitualDom.getDrawable(R.drawable.tongyong_icon_bukandongtai);
              ig030.setFlexDirection(YogaFlexDirection.ROW);
              ig030.setAlignItems(YogaAlign.FLEX_START);
              ig030.setFlexGrow(0F);
              ig030.setFlexShrink(0F);
              ig030.setMargin(YogaEdge.LEFT,17F);
               b03.addChild(ig030);
   
              ViewNode  b031 = new ViewNode();
              b031.setAlignItems(YogaAlign.FLEX_START);
              b031.setFlexGrow(0F);
              b031.setFlexShrink(0F);
              b031.setMargin(YogaEdge.LEFT,9F);
   
                      TextNode  t0310 = new TextNode();
                      t0310.text="不看TA的动态";
                      t0310.textSizeDp=14F;
                      t0310.textColor=ResUtils.sAppTxtColor_6;
                      t0310.bold = true;
                      t0310.align=TextNode.Align.TOP_LEFT;
                      t0310.lineSpaceAdd=-6F;
                      t0310.singleLine = true;
                      t0310.setFlexDirection(YogaFlexDirection.ROW);
                      t0310.setAlignItems(YogaAlign.FLEX_START);
                      t0310.setFlexGrow(0F);
                      t0310.setFlexShrink(0F);
                      t0310.setMargin(YogaEdge.BOTTOM,8F);
                       b031.addChild(t0310);
   
                      TextNode  t0311 = new TextNode();
                      t0311.text="关注动态里不再显示TA的动态";
                      t0311.textSizeDp=12F;
                      t0311.textColor=ResUtils.sAppTxtColor_6;
                      t0311.align=TextNode.Align.TOP_LEFT;
                      t0311.lineSpaceAdd=-5F;
                      t0311.singleLine = true;
                      t0311.setFlexDirection(YogaFlexDirection.ROW);
                      t0311.setAlignItems(YogaAlign.FLEX_START);
                      t0311.setFlexGrow(0F);
                      t0311.setFlexShrink(0F);
                       b031.addChild(t0311);
               b03.addChild(b031);
               root.addChild(b03);
   
      // Returns the same object that was passed in, now holding the title wrapper and the three
      // rows in that top-to-bottom order.
      return root;
    }
}
