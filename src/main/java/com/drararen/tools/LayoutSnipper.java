/*
 * Static factories that build layout nodes for a view tree. Each one creates a text, rectangle,
 * image, network-image or raw-view node, sizes it in dp with LayoutSetter.setSize, and copies the
 * given values onto the node's public fields. When a parent is supplied, it appends the node with
 * addChild. The new node is returned, so callers can hang further children under the rectangles
 * built here.
 */
package com.drararen.tools;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.View;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ImageNode;
import com.drararen.node.LayoutSetter;
import com.drararen.node.NetImageNode;
import com.drararen.node.RawNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.drararen.property.Gravity;

public class LayoutSnipper {

    /**
     * A null parentNode leaves the node unattached, and the caller must add it to a tree.
     */
    public static TextNode text(float dpWidth, float dpHeight, String text,//初始化文字
                                float textSizeDp, int textColor, TextNode.Align align, ViewNode parentNode){
        TextNode textNode=new TextNode();
        LayoutSetter.setSize(textNode,dpWidth,dpHeight);
        textNode.text=text;
        textNode.textSizeDp=textSizeDp;
        textNode.textColor=textColor;
        textNode.align=align;
        if (parentNode!=null) parentNode.addChild(textNode);
        return textNode;
    }

    /**
     * Stores the styled text in textSpannable and leaves the plain text field unset.
     */
    public static TextNode text(float dpWidth, float dpHeight, Spannable spannable,
                                float textSizeDp, int textColor, TextNode.Align align, ViewNode parentNode){
        TextNode textNode=new TextNode();
        LayoutSetter.setSize(textNode,dpWidth,dpHeight);
        textNode.textSpannable=spannable;
        textNode.textSizeDp=textSizeDp;
        textNode.textColor=textColor;
        textNode.align=align;
        if (parentNode!=null) parentNode.addChild(textNode);
        return textNode;
    }

    /**
     * Passes 0 for both the ARGB color and the corner radius.
     */
    public static ViewNode rect(float dpWidth,float dpHeight,ViewNode parentNode){//透明矩形 用于添加子布局
        return rect(dpWidth,dpHeight,0,0,parentNode);
    }

    /**
     * The corner radius is stored in dp as given, not converted to pixels.
     */
    public static ViewNode rect(float dpWidth,float dpHeight,int color,float dpCornerRadius,ViewNode parentNode){//带背景、背景圆角的矩形
        ViewNode viewNode=new ViewNode();
        LayoutSetter.setSize(viewNode,dpWidth,dpHeight);
        viewNode.backgroundColor=color;
        viewNode.backgroundCorner=dpCornerRadius;
        if (parentNode!=null) parentNode.addChild(viewNode);
        return viewNode;
    }

    public static ImageNode image(Drawable drawable, ViewNode parentNode){
        // Converts the drawable's pixel bounds to dp by dividing by the VitualDom density. For
        // example, 90 px at density 3 gives 30. A drawable whose bounds were never set reports an
        // empty rect and yields a zero-size node, and a null drawable throws here.
        return image(drawable.getBounds().width()/VitualDom.getDensity(),drawable.getBounds().height()/VitualDom.getDensity(),
                drawable,Gravity.TOP_LEFT, parentNode);
    }

    public static ImageNode image(float dpWidth,float dpHeight,Drawable drawable, ViewNode parentNode){//左上对齐
        return image(dpWidth,dpHeight,drawable,Gravity.TOP_LEFT, parentNode);
    }

    /**
     * Gravity places the drawable inside the dpWidth by dpHeight box.
     */
    public static ImageNode image(float dpWidth, float dpHeight, Drawable drawable,Gravity gravity, ViewNode parentNode){//根据gravity放置
        ImageNode imageNode=new ImageNode();
        LayoutSetter.setSize(imageNode,dpWidth,dpHeight);
        imageNode.gravity =gravity;
        imageNode.drawable=drawable;
        if (parentNode!=null) parentNode.addChild(imageNode);
        return imageNode;
    }


    /**
     * Only records the url and the fallback drawable; nothing is fetched here.
     */
    public static NetImageNode image(float dpWidth,float dpHeight,String url,Drawable def,ViewNode parentNode){
        NetImageNode netImageNode=new NetImageNode();
        LayoutSetter.setSize(netImageNode,dpWidth,dpHeight);
        netImageNode.url=url;
        netImageNode.defaultDrawable=def;
        if (parentNode!=null) parentNode.addChild(netImageNode);
        return netImageNode;
    }


    /**
     * Wraps an existing View so it can sit in the node tree with a dp size.
     */
    public static RawNode view(View view,float dpWidth,float dpHeight,ViewNode parentNode){
        RawNode rawNode=new RawNode();
        LayoutSetter.setSize(rawNode,dpWidth,dpHeight);
        rawNode.view=view;
        if (parentNode!=null) parentNode.addChild(rawNode);
        return rawNode;
    }


}
