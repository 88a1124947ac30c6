/*
 * Carries the content and styling of a text component as public fields that TextComponent and its
 * drawing code read directly. parse sends each attribute of the current XML element through
 * setAttr, which lets the base Prop see the name first and then turns the string into the matching
 * typed field. reset puts the fields it covers back to their defaults so the object can be filled
 * again.
 */
package com.melbelor.vitualdom.component.text;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.StaticLayout;

import com.melbelor.vitualdom.component.view.Prop;

import org.xmlpull.v1.XmlPullParser;

public class TextProp extends Prop
{
    public String text;
    public Spannable textSpannable;
    public StaticLayout layout;
    public float textSizeDp;
    public int textColor;
    public float lineSpaceAdd;

    public Align align;
    public float offsetX;
    public float offsetY;

    public Typeface typeface;

    /**
     * Defaults to true, and reset restores true; TextComponent caps the measured width by the
     * layout width only when this is false.
     */
    public boolean singleLine = true;
    public boolean bold;
    /**
     * -1 marks an unset bound, both initially and after reset.
     */
    public int shrinkStart = -1;
    public int shrinkEnd = -1;

    public MaxLine maxLine;

    public TextDrawable drawableBottom;
    public TextDrawable drawableTop;
    public TextDrawable drawableRight;
    public TextDrawable drawableLeft;

    public TextProp( )
    {
        super( );
    }

    public enum Align
    {
        TOP_LEFT, CENTER_X, CENTER_Y, TOP_RIGHT, CENTER, BOTTOM_LEFT, BOTTOM_CENTER_X, CENTER_RIGHT
    }

    /**
     * A drawable with its own START, CENTER or END placement, defaulting to CENTER, plus a padding
     * value.
     */
    public static class TextDrawable
    {
        public Align align = Align.CENTER;
        public Drawable drawable;
        public float padding;

        public static enum Align
        {
            START,
            CENTER,
            END
        }
    }

    public static class MaxLine
    {
        public int line;
        public String text;
        public int color;
    }

    @Override
    public void reset( )
    {
        super.reset( );

        text = null;
        textSpannable = null;
        layout = null;

        textSizeDp = 0;
        textColor = 0;
        align = null;
        offsetX = 0;
        offsetY = 0;

        typeface = null;
        singleLine = true;
        bold = false;

        shrinkStart = -1;
        shrinkEnd = -1;

        drawableBottom = null;
        drawableTop = null;
        drawableRight = null;
        drawableLeft = null;
    }

    @Override
    public void parse( XmlPullParser parser )
    {
        super.parse( parser );

        int count = parser.getAttributeCount( );
        for( int i = 0 ; i < count ; i++ )
        {
            String name = parser.getAttributeName( i );
            String value = parser.getAttributeValue( i );
            setAttr( name , value );
        }
    }

    /**
     * Every case casts value to String, so these typed fields can only be set from string values.
     */
    @Override
    public void setAttr( String name , Object value )
    {
        super.setAttr( name , value );
        switch( name )
        {
            case "text":
                text = ( String ) value;
                break;

            case "textSizeDp":
                // Parsed as an integer although the field is a float: "14" gives 14.0f, while
                // "14.5" throws NumberFormatException.
                textSizeDp = Integer.valueOf( ( String ) value );
                break;

            case "textColor":
                // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
                // IllegalArgumentException for text it does not recognise.
                textColor = Color.parseColor( ( String ) value );
                break;

            case "align":
                String alignName = ( String ) value;
                // Only these five names are recognised; any other name, including the remaining
                // Align constants, leaves align unchanged.
                switch( alignName )
                {
                    case "TOP_LEFT":
                        align = Align.TOP_LEFT;
                        break;

                    case "CENTER_X":
                        align = Align.CENTER_X;
                        break;

                    case "CENTER_Y":
                        align = Align.CENTER_Y;
                        break;

                    case "TOP_RIGHT":
                        align = Align.TOP_RIGHT;
                        break;

                    case "CENTER":
                        align = Align.CENTER;
                        break;

                    default:
                        break;
                }

                break;

            case "offsetX":
                offsetX = Float.valueOf( ( String ) value );
                break;

            case "offsetY":
                offsetY = Float.valueOf( ( String ) value );
                break;

            case "typeface":
                break;

            case "singleLine": {
                // Integer flag: any value above zero means true, e.g. "1"; "0" or "-1" mean false,
                // and "true" throws NumberFormatException.
                singleLine = Integer.valueOf( (String) value ) > 0;
            }
            break;

            case "bold": {
                // Same integer-flag rule as singleLine.
                bold = Integer.valueOf( (String) value ) > 0;
            }
            break;

            case "shrinkStart": {
                shrinkStart = Integer.valueOf( (String) value );
            }

            break;

            case "shrinkEnd": {
                shrinkEnd = Integer.valueOf( (String) value );
            }
            break;

            default:
                break;
        }
    }
}
