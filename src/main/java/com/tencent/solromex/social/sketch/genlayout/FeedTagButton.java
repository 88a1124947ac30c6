/*
 * Builds a Yoga layout tree for a tag button: a fixed-height row that centers a one-line text
 * label over a full-size rounded outline drawn in the same color as the text. The constructor
 * fills rootNode through createNode, and tagName keeps the label so callers can change its text.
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

public class FeedTagButton
{
  public ViewNode rootNode;
  public TextNode tagName;
  public FeedTagButton()
  {
    init();
  }
  void init(){
    rootNode= new ViewNode();
    createNode(rootNode);
  }
  public  ViewNode createNode( ViewNode view55 ){
    
    // RTL direction lays row children out from the right edge, and the absolute outline is outside
    // the flow, so the direction places only the label.
    view55.setDirection( YogaDirection.RTL );
    view55.setFlexDirection( YogaFlexDirection.ROW );
    view55.setJustifyContent( YogaJustify.CENTER );
    view55.setAlignItems( YogaAlign.CENTER );
    
    view55.setFlexGrow( 0f );
    view55.setFlexShrink( 0f );
    
    view55.setMargin( YogaEdge.TOP , 7.5f );
    view55.setMargin( YogaEdge.RIGHT , 5f );
    
    view55.setHeight( 23f );
    
    // When the parent leaves the width to content, it is the label plus its 6-unit side margins,
    // but never below 45. A label 20 wide gives 32, raised to 45; a label 40 wide gives 52.
    view55.setMinWidth( 45f );
    
    ViewNode view55_oy56_q61=new ViewNode();
    
    view55_oy56_q61.lineWeight=1f;
    view55_oy56_q61.lineColor=0xff7b79bc;
    view55_oy56_q61.backgroundCorner=5f;
    
    view55_oy56_q61.setPositionType( YogaPositionType.ABSOLUTE );
    
    view55_oy56_q61.setFlexGrow( 0f );
    view55_oy56_q61.setFlexShrink( 0f );
    
    view55_oy56_q61.setWidthPercent( 100f );
    view55_oy56_q61.setHeightPercent( 100f );
    
view55.addChild( view55_oy56_q61 );
    
    TextNode tagName60=new TextNode();
    tagName60.text="组团";
    tagName60.textSizeDp=11f;
    tagName60.textColor=0xff7b79bc;
    tagName60.align= TextNode.Align.TOP_LEFT;
    tagName60.singleLine=true;
    
    tagName60.setFlexDirection( YogaFlexDirection.ROW );
    
    tagName60.setFlexGrow( 0f );
    tagName60.setFlexShrink( 0f );
    
    tagName60.setMargin( YogaEdge.LEFT , 6f );
    tagName60.setMargin( YogaEdge.RIGHT , 6f );
    
    this.tagName=tagName60;
view55.addChild( tagName60 );
return view55;
    }
  

  
}
