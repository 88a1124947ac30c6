/*
 * Holds the styling, transform, listener and payload properties of a view component, set directly
 * through public fields or from XML attributes. parse walks every attribute of the parser's
 * current tag and passes each name/value pair to setAttr, which converts the string to the field's
 * type. reset returns the common fields to their defaults so an instance can be reused.
 */
package com.melbelor.vitualdom.component.view;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

import org.xmlpull.v1.XmlPullParser;

public class Prop{
    /**
     * ShadowTools multiplies dx, dy, radius and contentCorner by the display density before
     * drawing, so they are given in density-independent units.
     */
    public static class Shadow{
        public float dx,dy,radius;
        public int shadowColor=0x88FF0000;
        public float contentCorner;
        public boolean includeSize;
    }
    public interface OnClickListener {
        void onClick(ViewComponent component, Object data);
    }

    public interface OnTouchListener {
        boolean onTouch(ViewComponent component, MotionEvent event, Object data);
    }

    public interface OnAnimationUpdateListener {
        boolean onUpdate(ViewComponent component, Object data);
    }
    public interface OnLongClickListener {
        boolean onLongClick(ViewComponent component, Object data);
    }

    public enum LineStyle{ MIDDLE,OUTSIDE,INSIDE}
    public String id;

    public int backgroundColor;
    public float backgroundCorner;

    public boolean[] backgroundCornerSpec;//包含4个元素，表示左上，右上，左下，右下的圆角需要不需要进行特殊处理

    public int lineColor;
    public float lineWeight;
    public LineStyle lineStyle=LineStyle.MIDDLE;
    public int alpha=255;
    public boolean visible=true;
    public boolean clickable=true;
    public Shadow shadow;
    public OnClickListener onClickListener;
    public OnTouchListener onTouchListener;
    public OnLongClickListener onLongClickListener;
    public OnAnimationUpdateListener onAnimationUpdateListener;


    public float degrees;
    public float scaleX = 1;
    public float scaleY = 1;
    public Point scaleCenter;

    public Object data;
    public boolean  isStatic;//该组件是否静态的，当数据发生变化时，如果是静态的，是否也要进行重绘动作。

    /**
     * Only the fields listed here are restored; lineStyle, clickable, degrees, scaleX, scaleY and
     * scaleCenter keep their current values.
     */
    public void reset(){
        id=null;
        backgroundColor=0;
        backgroundCorner=0;
        backgroundCornerSpec=null;
        lineColor=0;
        lineWeight=0;
        alpha=255;
        onClickListener=null;
        onTouchListener=null;
        onLongClickListener=null;
        onAnimationUpdateListener=null;
        data=null;
        shadow=null;
        isStatic=false;
        visible=true;
    }
    /**
     * The parser must be on a start tag; on any other event getAttributeCount returns -1 and
     * nothing is set.
     */
    public void parse(XmlPullParser xmlPullParser) {
        int attrCount = xmlPullParser.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            setAttr(xmlPullParser.getAttributeName(i),xmlPullParser.getAttributeValue(i));
        }
    }
    /**
     * Takes Object so callers can pass non-string values such as a data object; unknown names are
     * ignored, and malformed numbers or colors throw NumberFormatException or
     * IllegalArgumentException.
     */
    protected void setAttr(String attrName,Object value){
        switch (attrName){
            case "id":
                id=(String)value;
                break;
            case "backgroundColor":
                backgroundColor= Color.parseColor((String)value);
                break;
            case "backgroundCorner":
                backgroundCorner=Integer.valueOf((String)value);
                break;
            case "lineColor":
                String lineColorValue=(String)value;
                // Without a leading # the value is read as a long and narrowed, so an unsigned
                // ARGB number like 4294901760 becomes the int 0xFFFF0000.
                lineColor= lineColorValue.startsWith("#") ? Color.parseColor(lineColorValue) : (int)Long.parseLong(lineColorValue);
                break;
            case "lineWeight":
                lineWeight=Integer.valueOf((String)value);
                break;
            case "alpha":
                alpha=Integer.valueOf((String)value);
                break;
            case "onClickListener":
                onClickListener=(OnClickListener)value;
                break;
            case "data":
                data=value;
                break;
        }
    }
}
