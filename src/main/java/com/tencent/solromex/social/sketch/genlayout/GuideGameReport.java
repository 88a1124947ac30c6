/*
 * Builds a fixed 320 by 480 Yoga layout for a player's game report card. A background drawable
 * sits in the flow, and an absolutely positioned content column lies over it. The column stacks
 * three parts: a header with avatar, name and description; a two-half row with a grade image and
 * label on the left and hero and position rows on the right; and a row of four stat columns.
 * createNode stores the nodes callers fill in as public fields. The constructor runs it once on
 * rootNode, so the fields point into that tree unless createNode is called again.
 */
package com.tencent.solromex.social.sketch.genlayout;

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

public class GuideGameReport
{
  public ViewNode rootNode;
  public ImageNode heroImageView;
  public NetImageNode gradeImageView;
  public TextNode gradeLabel;
  public TextNode userNamelLabel;
  public TextNode heroNameLabel;
  public TextNode positionLabel;
  public TextNode userDescriptionLabel;
  public TextNode winRateLabel;
  public TextNode mvpCountLabel;
  public TextNode pentaKillCountLabel;
  public TextNode gameCountLabel;
  public GuideGameReport()
  {
    init();
  }
  void init(){
    rootNode= new ViewNode();
    createNode(rootNode);
  }
  /**
   * Turns the passed node into the card root, builds every child beneath it and returns the same
   * node. Each container is attached to its parent only after its own children, so the tree is
   * complete only when the method returns.
   */
  public  ViewNode createNode( ViewNode flex1 ){
    
    flex1.setFlexDirection( YogaFlexDirection.ROW );
    
    flex1.setAlignItems( YogaAlign.FLEX_START );
    
    flex1.setFlexGrow( 0f );
    flex1.setFlexShrink( 0f );
    
    // Fixed size, so the overlay insets below yield a content area 320 - 15 - 15 = 290 wide and
    // 480 - 5 - 25 = 450 tall.
    flex1.setWidth( 320f );
    flex1.setHeight( 480f );
    
    ImageNode image1=new ImageNode();
    // The background image is an in-flow child. With the root's FLEX_START alignment it sits at
    // the top-left and is not stretched to the root's height.
    image1.drawable= VitualDom.getDrawable( R.drawable.shujuditu);
    
    image1.setFlexDirection( YogaFlexDirection.ROW );
    image1.setJustifyContent( YogaJustify.CENTER );
    image1.setAlignItems( YogaAlign.CENTER );
    
    image1.setFlexGrow( 0f );
    image1.setFlexShrink( 0f );
    
flex1.addChild( image1 );
    
    ViewNode flex4=new ViewNode();
    
    flex4.setAlignItems( YogaAlign.CENTER );
    
    // Absolute positioning takes the content column out of the root's row, so it overlays the
    // background instead of sitting beside it. With no flex direction set, it uses Yoga's default
    // column and stacks header, middle row and stat row top to bottom.
    flex4.setPositionType( YogaPositionType.ABSOLUTE );
    
    flex4.setFlexGrow( 0f );
    flex4.setFlexShrink( 0f );
    
    flex4.setPosition( YogaEdge.LEFT , 15f );
    flex4.setPosition( YogaEdge.TOP , 5f );
    flex4.setPosition( YogaEdge.RIGHT , 15f );
    flex4.setPosition( YogaEdge.BOTTOM , 25f );
    
    ViewNode flex5=new ViewNode();
    
    flex5.setAlignItems( YogaAlign.CENTER );
    
    flex5.setFlexGrow( 0f );
    flex5.setFlexShrink( 0f );
    
    // Full width of the 290-wide column; CENTER lines the avatar, name and description up on its
    // horizontal midline.
    flex5.setWidthPercent( 100f );
    
    ImageNode imageView10=new ImageNode();
    imageView10.alpha=46;
    
    imageView10.setFlexDirection( YogaFlexDirection.ROW );
    imageView10.setAlignItems( YogaAlign.FLEX_START );
    
    imageView10.setFlexGrow( 0f );
    imageView10.setFlexShrink( 0f );
    
    // The 135-unit top margin leaves the upper part of the content column empty above the avatar.
    imageView10.setMargin( YogaEdge.TOP , 135f );
    
    imageView10.setWidth( 50f );
    imageView10.setHeight( 50f );
    
flex5.addChild( imageView10 );
    
    TextNode name12=new TextNode();
    name12.text="示例玩家";
    name12.textSizeDp=16f;
    name12.textColor=0xff000000;
    name12.align= TextNode.Align.TOP_RIGHT;
    name12.singleLine=true;
    
    name12.setFlexDirection( YogaFlexDirection.ROW );
    name12.setAlignItems( YogaAlign.FLEX_START );
    
    name12.setFlexGrow( 0f );
    name12.setFlexShrink( 0f );
    
    name12.setMargin( YogaEdge.TOP , 7.5f );
    
    this.userNamelLabel=name12;
flex5.addChild( name12 );
    
    TextNode des14=new TextNode();
    des14.text="示例玩家   微信苹果";
    des14.textSizeDp=11f;
    des14.textColor=0xff000000;
    des14.align= TextNode.Align.TOP_LEFT;
    des14.singleLine=true;
    // The description and caption labels use alpha 127. The name, grade, hero, position and value
    // labels leave alpha unset, so they stand apart.
    des14.alpha=127;
    
    des14.setFlexDirection( YogaFlexDirection.ROW );
    des14.setAlignItems( YogaAlign.FLEX_START );
    
    des14.setFlexGrow( 0f );
    des14.setFlexShrink( 0f );
    
    des14.setMargin( YogaEdge.TOP , 0.5f );
    
    this.userDescriptionLabel=des14;
flex5.addChild( des14 );
flex4.addChild( flex5 );
    
    ViewNode flex17=new ViewNode();
    
    flex17.setFlexDirection( YogaFlexDirection.ROW );
    flex17.setAlignItems( YogaAlign.FLEX_START );
    
    flex17.setFlexGrow( 0f );
    flex17.setFlexShrink( 0f );
    
    // Row of two halves: flex18 and flex25 each take 50% of the 290 width, 145 units apiece.
    flex17.setWidthPercent( 100f );
    
    ViewNode flex18=new ViewNode();
    
    flex18.setAlignItems( YogaAlign.CENTER );
    
    flex18.setFlexGrow( 0f );
    flex18.setFlexShrink( 0f );
    
    flex18.setWidthPercent( 50f );
    
    // No size or image source is set on the grade image here; gradeImageView is the handle for
    // supplying one.
    NetImageNode gradeImageView20=new NetImageNode();
    
    gradeImageView20.setFlexDirection( YogaFlexDirection.ROW );
    gradeImageView20.setAlignItems( YogaAlign.FLEX_START );
    
    gradeImageView20.setFlexGrow( 0f );
    gradeImageView20.setFlexShrink( 0f );
    
    gradeImageView20.setMargin( YogaEdge.TOP , 10f );
    this.gradeImageView=gradeImageView20;
flex18.addChild( gradeImageView20 );
    
    TextNode tagsView22=new TextNode();
    tagsView22.text="巅峰段位";
    tagsView22.textSizeDp=16f;
    tagsView22.textColor=0xff000000;
    tagsView22.align= TextNode.Align.TOP_RIGHT;
    tagsView22.singleLine=true;
    
    tagsView22.setFlexDirection( YogaFlexDirection.ROW );
    tagsView22.setAlignItems( YogaAlign.FLEX_START );
    
    tagsView22.setFlexGrow( 0f );
    tagsView22.setFlexShrink( 0f );
    this.gradeLabel=tagsView22;
flex18.addChild( tagsView22 );
flex17.addChild( flex18 );
    
    ViewNode flex25=new ViewNode();
    
    flex25.setAlignItems( YogaAlign.FLEX_START );
    
    flex25.setFlexGrow( 0f );
    flex25.setFlexShrink( 0f );
    
    // Padding narrows the right half's content to 145 - 25 = 120 units wide, starting 22.5 below
    // the half's top.
    flex25.setPadding( YogaEdge.TOP , 22.5f );
    flex25.setPadding( YogaEdge.LEFT , 25f );
    flex25.setPadding( YogaEdge.BOTTOM , 7.5f );
    
    flex25.setWidthPercent( 50f );
    flex25.setHeightPercent( 100f );
    
    ViewNode flex28=new ViewNode();
    
    flex28.setFlexDirection( YogaFlexDirection.ROW );
    // FLEX_END on this row lines the hero image and its caption column up on their bottom edges.
    flex28.setAlignItems( YogaAlign.FLEX_END );
    
    flex28.setFlexGrow( 0f );
    flex28.setFlexShrink( 0f );
    
    // No drawable is assigned to this image in this method, unlike the other ImageNodes that show
    // a resource; heroImageView is the handle for setting one.
    ImageNode imageView29=new ImageNode();
    
    imageView29.setFlexDirection( YogaFlexDirection.ROW );
    imageView29.setAlignItems( YogaAlign.FLEX_START );
    
    imageView29.setFlexGrow( 0f );
    imageView29.setFlexShrink( 0f );
    
    this.heroImageView=imageView29;
flex28.addChild( imageView29 );
    
    ViewNode flex32=new ViewNode();
    
    flex32.setAlignItems( YogaAlign.FLEX_START );
    
    flex32.setFlexGrow( 0f );
    flex32.setFlexShrink( 0f );
    
    flex32.setMargin( YogaEdge.LEFT , 6.5f );
    
    com.drararen.node.TextNode tagsView34=new com.drararen.node.TextNode();
    tagsView34.text="本命英雄";
    tagsView34.textSizeDp=11f;
    tagsView34.textColor=0xff000000;
    tagsView34.align= TextNode.Align.TOP_LEFT;
    tagsView34.singleLine=true;
    tagsView34.alpha=127;
    
    tagsView34.setFlexDirection( YogaFlexDirection.ROW );
    tagsView34.setAlignItems( YogaAlign.FLEX_START );
    
    tagsView34.setFlexGrow( 0f );
    tagsView34.setFlexShrink( 0f );
    
flex32.addChild( tagsView34 );
    
    com.drararen.node.TextNode heroName36=new com.drararen.node.TextNode();
    heroName36.text="恺";
    heroName36.textSizeDp=12f;
    heroName36.textColor=0xff000000;
    heroName36.align= TextNode.Align.TOP_LEFT;
    heroName36.singleLine=true;
    
    heroName36.setFlexDirection( YogaFlexDirection.ROW );
    heroName36.setAlignItems( YogaAlign.FLEX_START );
    
    heroName36.setFlexGrow( 0f );
    heroName36.setFlexShrink( 0f );
    this.heroNameLabel=heroName36;
flex32.addChild( heroName36 );
flex28.addChild( flex32 );
flex25.addChild( flex28 );
    
    ViewNode flex40=new ViewNode();
    
    flex40.setFlexDirection( YogaFlexDirection.ROW );
    flex40.setAlignItems( YogaAlign.FLEX_END );
    
    flex40.setFlexGrow( 0f );
    flex40.setFlexShrink( 0f );
    
    // Puts the position row 10 units under the hero row. It repeats the hero row's structure, but
    // with a fixed icon drawable.
    flex40.setMargin( YogaEdge.TOP , 10f );
    
    ImageNode imageView41=new ImageNode();
    imageView41.drawable= VitualDom.getDrawable( R.drawable.icon_shangchangweizhi );
    
    imageView41.setFlexDirection( YogaFlexDirection.ROW );
    imageView41.setAlignItems( YogaAlign.FLEX_START );
    
    imageView41.setFlexGrow( 0f );
    imageView41.setFlexShrink( 0f );
    
flex40.addChild( imageView41 );
    
    ViewNode flex43=new ViewNode();
    
    flex43.setAlignItems( YogaAlign.FLEX_START );
    
    flex43.setFlexGrow( 0f );
    flex43.setFlexShrink( 0f );
    
    flex43.setMargin( YogaEdge.LEFT , 6.5f );
    
    com.drararen.node.TextNode tagsView45=new com.drararen.node.TextNode();
    tagsView45.text="擅长位置";
    tagsView45.textSizeDp=11f;
    tagsView45.textColor=0xff000000;
    tagsView45.align= TextNode.Align.TOP_LEFT;
    tagsView45.singleLine=true;
    tagsView45.alpha=127;
    
    tagsView45.setFlexDirection( YogaFlexDirection.ROW );
    tagsView45.setAlignItems( YogaAlign.FLEX_START );
    
    tagsView45.setFlexGrow( 0f );
    tagsView45.setFlexShrink( 0f );
    
flex43.addChild( tagsView45 );
    
    com.drararen.node.TextNode gameKda47=new com.drararen.node.TextNode();
    gameKda47.text="恺";
    gameKda47.textSizeDp=12f;
    gameKda47.textColor=0xff000000;
    gameKda47.align= TextNode.Align.TOP_LEFT;
    gameKda47.singleLine=true;
    
    gameKda47.setFlexDirection( YogaFlexDirection.ROW );
    gameKda47.setAlignItems( YogaAlign.FLEX_START );
    
    gameKda47.setFlexGrow( 0f );
    gameKda47.setFlexShrink( 0f );
    // positionLabel refers to this node, the value under the position caption, whatever its local
    // name.
    this.positionLabel=gameKda47;
flex43.addChild( gameKda47 );
flex40.addChild( flex43 );
flex25.addChild( flex40 );
flex17.addChild( flex25 );
flex4.addChild( flex17 );
    
    ViewNode flex51=new ViewNode();
    
    flex51.setFlexDirection( YogaFlexDirection.ROW );
    // STRETCH is the default alignment for a container's children, so the stat columns fill the
    // height of the row.
    flex51.setAlignItems( YogaAlign.STRETCH );
    
    flex51.setFlexGrow( 0f );
    flex51.setFlexShrink( 0f );
    
    flex51.setMargin( YogaEdge.TOP , 30f );
    
    flex51.setWidthPercent( 100f );
    
    ViewNode flex52=new ViewNode();
    
    flex52.setAlignItems( YogaAlign.CENTER );
    
    // Each of the four columns has flexGrow 1 and no width, so each starts at its content width
    // and they share the row's leftover space equally. In the 290-wide row, contents 40, 30, 30
    // and 40 wide leave 150, so each gains 37.5. With flexShrink 0, none is squeezed if the
    // contents exceed 290.
    flex52.setFlexGrow( 1f );
    flex52.setFlexShrink( 0f );
    
    com.drararen.node.TextNode tagsView54=new com.drararen.node.TextNode();
    tagsView54.text="胜率";
    tagsView54.textSizeDp=14f;
    tagsView54.textColor=0xff000000;
    tagsView54.align= TextNode.Align.TOP_RIGHT;
    tagsView54.singleLine=true;
    tagsView54.alpha=127;
    
    tagsView54.setFlexDirection( YogaFlexDirection.ROW );
    tagsView54.setAlignItems( YogaAlign.FLEX_START );
    
    tagsView54.setFlexGrow( 0f );
    tagsView54.setFlexShrink( 0f );
    
flex52.addChild( tagsView54 );
    
    com.drararen.node.TextNode winRate56=new com.drararen.node.TextNode();
    winRate56.text="86.7%";
    winRate56.textSizeDp=29f;
    winRate56.textColor=0xff000000;
    winRate56.align= TextNode.Align.TOP_RIGHT;
    // The four 29-size value labels share this -6 lineSpaceAdd and TOP_RIGHT align. A change here
    // needs the same change on the MVP, five-kill and game-count values to keep the columns
    // matching.
    winRate56.lineSpaceAdd=-6;
    winRate56.singleLine=true;
    
    winRate56.setFlexDirection( YogaFlexDirection.ROW );
    winRate56.setAlignItems( YogaAlign.FLEX_START );
    
    winRate56.setFlexGrow( 0f );
    winRate56.setFlexShrink( 0f );
    this.winRateLabel=winRate56;
flex52.addChild( winRate56 );
flex51.addChild( flex52 );
    
    ViewNode flex60=new ViewNode();
    
    flex60.setAlignItems( YogaAlign.CENTER );
    
    flex60.setFlexGrow( 1f );
    flex60.setFlexShrink( 0f );
    
    com.drararen.node.TextNode tagsView62=new com.drararen.node.TextNode();
    tagsView62.text="MVP";
    tagsView62.textSizeDp=14f;
    tagsView62.textColor=0xff000000;
    tagsView62.align= TextNode.Align.TOP_RIGHT;
    tagsView62.singleLine=true;
    tagsView62.alpha=127;
    
    tagsView62.setFlexDirection( YogaFlexDirection.ROW );
    tagsView62.setAlignItems( YogaAlign.FLEX_START );
    
    tagsView62.setFlexGrow( 0f );
    tagsView62.setFlexShrink( 0f );
    
flex60.addChild( tagsView62 );
    
    com.drararen.node.TextNode mvpCount64=new com.drararen.node.TextNode();
    mvpCount64.text="637";
    mvpCount64.textSizeDp=29f;
    mvpCount64.textColor=0xff000000;
    mvpCount64.align= TextNode.Align.TOP_RIGHT;
    mvpCount64.lineSpaceAdd=-6;
    mvpCount64.singleLine=true;
    
    mvpCount64.setFlexDirection( YogaFlexDirection.ROW );
    mvpCount64.setAlignItems( YogaAlign.FLEX_START );
    
    mvpCount64.setFlexGrow( 0f );
    mvpCount64.setFlexShrink( 0f );
    this.mvpCountLabel=mvpCount64;
flex60.addChild( mvpCount64 );
flex51.addChild( flex60 );
    
    ViewNode flex68=new ViewNode();
    
    flex68.setAlignItems( YogaAlign.CENTER );
    
    flex68.setFlexGrow( 1f );
    flex68.setFlexShrink( 0f );
    
    com.drararen.node.TextNode pentaKillCount70=new com.drararen.node.TextNode();
    pentaKillCount70.text="五杀";
    pentaKillCount70.textSizeDp=14f;
    pentaKillCount70.textColor=0xff000000;
    pentaKillCount70.align= TextNode.Align.TOP_RIGHT;
    pentaKillCount70.singleLine=true;
    pentaKillCount70.alpha=127;
    
    pentaKillCount70.setFlexDirection( YogaFlexDirection.ROW );
    pentaKillCount70.setAlignItems( YogaAlign.FLEX_START );
    
    pentaKillCount70.setFlexGrow( 0f );
    pentaKillCount70.setFlexShrink( 0f );
    
flex68.addChild( pentaKillCount70 );
    
    com.drararen.node.TextNode pentaKill72=new com.drararen.node.TextNode();
    pentaKill72.text="23";
    pentaKill72.textSizeDp=29f;
    pentaKill72.textColor=0xff000000;
    pentaKill72.align= TextNode.Align.TOP_RIGHT;
    pentaKill72.lineSpaceAdd=-6;
    pentaKill72.singleLine=true;
    
    pentaKill72.setFlexDirection( YogaFlexDirection.ROW );
    pentaKill72.setAlignItems( YogaAlign.FLEX_START );
    
    pentaKill72.setFlexGrow( 0f );
    pentaKill72.setFlexShrink( 0f );
    // The field points to the value node, while the caption above was built as pentaKillCount70
    // and has no field.
    this.pentaKillCountLabel=pentaKill72;
flex68.addChild( pentaKill72 );
flex51.addChild( flex68 );
    
    ViewNode flex76=new ViewNode();
    
    flex76.setAlignItems( YogaAlign.CENTER );
    
    flex76.setFlexGrow( 1f );
    flex76.setFlexShrink( 0f );
    
    com.drararen.node.TextNode gameCountLabel78=new com.drararen.node.TextNode();
    gameCountLabel78.text="总场次";
    gameCountLabel78.textSizeDp=14f;
    gameCountLabel78.textColor=0xff000000;
    gameCountLabel78.align= TextNode.Align.TOP_RIGHT;
    gameCountLabel78.singleLine=true;
    gameCountLabel78.alpha=127;
    
    gameCountLabel78.setFlexDirection( YogaFlexDirection.ROW );
    gameCountLabel78.setAlignItems( YogaAlign.FLEX_START );
    
    gameCountLabel78.setFlexGrow( 0f );
    gameCountLabel78.setFlexShrink( 0f );
    
flex76.addChild( gameCountLabel78 );
    
    com.drararen.node.TextNode gameCount80=new com.drararen.node.TextNode();
    gameCount80.text="1052";
    gameCount80.textSizeDp=29f;
    gameCount80.textColor=0xff000000;
    gameCount80.align= TextNode.Align.TOP_RIGHT;
    gameCount80.lineSpaceAdd=-6;
    gameCount80.singleLine=true;
    
    gameCount80.setFlexDirection( YogaFlexDirection.ROW );
    gameCount80.setAlignItems( YogaAlign.FLEX_START );
    
    gameCount80.setFlexGrow( 0f );
    gameCount80.setFlexShrink( 0f );
    // gameCountLabel holds this value node; the caption built as gameCountLabel78 is not stored in
    // any field.
    this.gameCountLabel=gameCount80;
flex76.addChild( gameCount80 );
flex51.addChild( flex76 );
flex4.addChild( flex51 );
// The content column is attached last, after the background image, making it the root's second
// child.
flex1.addChild( flex4 );
return flex1;
    }
  

  
}
