/*
 * Builds a Yoga layout tree for one image tile. The tile is a rounded box sized as a fraction of
 * its parent's width. It holds a network image and an absolutely positioned overlay that pins a
 * small colored badge with a one-line label to the tile's bottom-right corner. The constructor
 * creates rootNode and fills it through createNode. createNode also stores the image node and the
 * badge in public fields, so callers can reach them later.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.drararen.node.NetImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;

public class FeedImageView
{
  public ViewNode rootNode;
  /**
   * Points at the 25 by 13 badge itself, not at the full-size overlay that positions it, so
   * changes made through this field reach only the badge and its label.
   */
  public ViewNode longImageIcon;
  public NetImageNode imageView;
  public FeedImageView()
  {
    init();
  }
  void init(){
    rootNode= new ViewNode();
    createNode(rootNode);
  }
  /**
   * Configures the passed node as the tile, appends the image and overlay beneath it and returns
   * the same node. Each call replaces imageView and longImageIcon, so after a call on another node
   * they no longer reach rootNode's children.
   */
  public  ViewNode createNode( ViewNode imageView122 ){
    
    imageView122.backgroundCorner=4f;
    
    imageView122.setFlexGrow( 0f );
    imageView122.setFlexShrink( 0f );
    
    // Yoga resolves percentage margins against the parent's width, like the 31% width below, so
    // three tiles take 3 × 31 + 3 × 2 = 99% of a row.
    imageView122.setMarginPercent( YogaEdge.TOP , 2f );
    
    imageView122.setMarginPercent( YogaEdge.RIGHT , 2f );
    
    imageView122.setWidthPercent( 31f );
    
    NetImageNode imageView122_zb15_C7=new NetImageNode();
    
    imageView122_zb15_C7.setFlexGrow( 0f );
    imageView122_zb15_C7.setFlexShrink( 0f );
    
    this.imageView=imageView122_zb15_C7;
imageView122.addChild( imageView122_zb15_C7 );
    
    ViewNode longImageIcon123=new ViewNode();
    
    // Row direction with FLEX_END on both axes moves the overlay's single child, the badge, to its
    // bottom-right corner.
    longImageIcon123.setFlexDirection( YogaFlexDirection.ROW );
    longImageIcon123.setJustifyContent( YogaJustify.FLEX_END );
    longImageIcon123.setAlignItems( YogaAlign.FLEX_END );
    
    longImageIcon123.setPositionType( YogaPositionType.ABSOLUTE );
    
    longImageIcon123.setFlexGrow( 0f );
    longImageIcon123.setFlexShrink( 0f );
    
    // Zero insets on all four edges stretch the absolute overlay across the whole tile, outside
    // the tile's own flow.
    longImageIcon123.setPosition( YogaEdge.LEFT , 0f );
    longImageIcon123.setPosition( YogaEdge.TOP , 0f );
    longImageIcon123.setPosition( YogaEdge.RIGHT , 0f );
    longImageIcon123.setPosition( YogaEdge.BOTTOM , 0f );
    
    ViewNode longImageIcon123_xy426_G431=new ViewNode();
    
    longImageIcon123_xy426_G431.backgroundColor=0xff10b7ee;
    longImageIcon123_xy426_G431.backgroundCorner=1f;
    
    longImageIcon123_xy426_G431.setFlexDirection( YogaFlexDirection.ROW );
    longImageIcon123_xy426_G431.setJustifyContent( YogaJustify.CENTER );
    longImageIcon123_xy426_G431.setAlignItems( YogaAlign.CENTER );
    
    longImageIcon123_xy426_G431.setFlexGrow( 0f );
    longImageIcon123_xy426_G431.setFlexShrink( 0f );
    
    longImageIcon123_xy426_G431.setWidth( 25f );
    longImageIcon123_xy426_G431.setHeight( 13f );
    
    this.longImageIcon=longImageIcon123_xy426_G431;
    
    com.drararen.node.TextNode longImageIcon123_xy426_G431_New430=new com.drararen.node.TextNode();
    longImageIcon123_xy426_G431_New430.text="长图";
    longImageIcon123_xy426_G431_New430.textSizeDp=10f;
    longImageIcon123_xy426_G431_New430.textColor=0xffffffff;
    longImageIcon123_xy426_G431_New430.align= TextNode.Align.TOP_LEFT;
    longImageIcon123_xy426_G431_New430.singleLine=true;
    
    longImageIcon123_xy426_G431_New430.setFlexDirection( YogaFlexDirection.ROW );
    longImageIcon123_xy426_G431_New430.setAlignItems( YogaAlign.AUTO );
    
    longImageIcon123_xy426_G431_New430.setFlexGrow( 0f );
    longImageIcon123_xy426_G431_New430.setFlexShrink( 0f );
    
this.longImageIcon.addChild( longImageIcon123_xy426_G431_New430 );
longImageIcon123.addChild( longImageIcon123_xy426_G431 );
imageView122.addChild( longImageIcon123 );
return imageView122;
    }
  

  
}
