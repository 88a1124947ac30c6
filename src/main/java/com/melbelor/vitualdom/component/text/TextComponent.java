/*
 * Renders the text of a TextProp and turns taps on its ClickableSpans into clicks. calculation
 * styles a static TextPaint shared by every instance. drawInherit hands the bounds and prop to
 * TextTools.drawText and keeps the returned StaticLayout, which the touch path then uses to map a
 * touch point to a character offset, so taps are only recognised after at least one draw.
 * dispatchTouchEvent handles the event only when the prop is a clickable TextProp, trying the span
 * path first and the superclass second. bind applies JSON keys to the TextProp one by one.
 */
package com.melbelor.vitualdom.component.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Selection;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.VitualPool;

import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class TextComponent extends ViewComponent
{
    /**
     * Shared static paint: calculation on any TextComponent overwrites it, so hit testing
     * measures with a copy styled from this component's own prop.
     */
    static TextPaint textPaint = new TextPaint();
    StaticLayout layout;

    public static TextComponent create( float x , float y , float width, float height )
    {
        return VitualPool.obtainComponent( TextComponent.class, x, y, width, height );
    }

    public TextComponent setProp( Prop prop )
    {
        super.setProp(prop);
        return this;
    }

    /**
     * Assumes prop is a TextProp. Text size is scaled from dp to pixels, e.g. 14 dp at density 2.0
     * gives 28 px.
     */
    public void calculation()
    {
        super.calculation();

        TextProp textProp = (TextProp) this.prop;
        textPaint.setTypeface(textProp.typeface);
        textPaint.setColor(textProp.textColor);
        textPaint.setFakeBoldText(textProp.bold);
        textPaint.setTextSize(textProp.textSizeDp * VitualDom.getDensity());
    }

    @Override
    public void drawInherit( FlashLayout flashLayout, Canvas canvas, Paint paint, float parentLeft, float parentTop, int count )
    {
        if( this.prop != null && this.prop instanceof TextProp )
        {
            layout = TextTools.drawText( this.bounds, (TextProp) this.prop, canvas, paint );
        }
    }

    /**
     * When the prop is not a clickable TextProp this returns false without consulting the
     * superclass; otherwise the superclass only sees events that no span took.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean ret = false;
        if( this.prop instanceof TextProp && prop.clickable )
        {
            Layout layout = this.layout;
            TextProp textProp = (TextProp) this.prop;

            ret = updateSelection(ev, textProp, layout);
            if( !ret )
            {
                ret = super.dispatchTouchEvent(ev);
            }
        }

        return ret;
    }

    /**
     * Returns true only for ACTION_DOWN or ACTION_UP landing on a ClickableSpan: down selects the
     * span's range in the spannable and up fires its onClick. Every other action, a miss, a
     * missing spannable or a missing layout returns false.
     */
    private boolean updateSelection(MotionEvent ev, TextProp textProp, Layout layout)
    {
        if( null == textProp.textSpannable )
            return false;

        if( null == layout )
            return false;

        boolean ret = false;
        int action = ev.getAction( );
        switch( action )
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            {
                int x = ( int ) ev.getX( );
                int y = ( int ) ev.getY( );

                // Converts the touch point into the component's own pixel space, with this.x and
                // this.y in dp; e.g. touch x 300, parentLeft 100 and this.x 50 dp at density 2.0
                // give 300 - (100 + 100) = 100.
                x = ( int ) ( x - ( parentLeft + this.x * VitualDom.getDensity() ) );
                y = ( int ) ( y - ( parentTop + this.y * VitualDom.getDensity() ) );

                TextPaint measurePaint = new TextPaint( textPaint );
                measurePaint.setTypeface(textProp.typeface);
                measurePaint.setFakeBoldText(textProp.bold);
                measurePaint.setTextSize(textProp.textSizeDp * VitualDom.getDensity());
                // Width of the text laid out without wrapping; wrapped text spans at most the
                // layout width, so the min caps it for multi-line props.
                float lineWith = StaticLayout.getDesiredWidth( layout.getText() , measurePaint );

                //居中较正
                if( !textProp.singleLine )
                {
                    lineWith = Math.min( layout.getWidth(), lineWith );
                }
                switch( textProp.align )
                {
                    case CENTER_X:
                        // Centred text starts half the unused width in, so that much is removed
                        // from x; e.g. layout width 200 and text width 120 shift x left by 40.
                        // Other alignments use x unchanged.
                        x = ( int ) ( x - ( layout.getWidth() - lineWith ) / 2 );
                        break;
                    default:
                        break;
                }

                int line = layout.getLineForVertical( y );

                int offset = -1;
                // A touch left of the text start keeps offset at -1 instead of asking the layout
                // for one.
                if( x >= 0 )
                {
                    int offsetHorizontal = layout.getOffsetForHorizontal( line, x );
                    int lineStart = layout.getLineStart( line);
                    // Keeps the offset from falling before the start of the touched line.
                    offset = Math.max( offsetHorizontal, lineStart);
                }

                // Finds spans covering the single character at offset; when several overlap, only
                // the first one returned is used.
                ClickableSpan[] spans = textProp.textSpannable.getSpans( offset, offset + 1, ClickableSpan.class);
                if( spans.length == 0 )
                {
                    // With no span hit, any earlier selection is cleared and the false result lets
                    // the superclass try.
                    Selection.removeSelection( textProp.textSpannable);
                }
                else
                {
                    // Update selection information using the span being clicked
                    if( action == MotionEvent.ACTION_UP )
                    {
                        spans[ 0 ].onClick( null );
                    }
                    else
                    {
                        Selection.setSelection( textProp.textSpannable, textProp.textSpannable.getSpanStart( spans[ 0 ] ), textProp.textSpannable.getSpanEnd( spans[ 0 ] ) );
                    }

                    ret = true;
                }
            }
            break;

            default:
                break;
        }

        return ret;
    }

    public TextComponent( float x, float y, float width, float height )
    {
        super( x, y, width, height );
    }

    /**
     * Same attribute rules as the repeat component: x, y, width and height must all be present and
     * numeric.
     */
    public static TextComponent parse( XmlPullParser parser )
    {
        float x = Float.valueOf( parser.getAttributeValue( null , "x" ) );
        float y = Float.valueOf( parser.getAttributeValue( null , "y" ) );
        float width = Float.valueOf( parser.getAttributeValue( null , "width" ) );
        float height = Float.valueOf( parser.getAttributeValue( null , "height" ) );

        return TextComponent.create( x, y, width, height );
    }

    public void bind( JSONObject data )
    {
        super.bind( data );

        try
        {
            // The outer catch only sees failures outside setAttr, such as reading a key from data.
            if( prop!= null && prop instanceof TextProp )
            {
                Iterator<String> keys = data.keys( );
                while( keys.hasNext( ) )
                {
                    String key = keys.next( );
                    Object value = data.get( key );
                    TextProp textProp = ( TextProp ) prop;
                    // Values are cast to String inside setAttr, so numeric JSON values for those
                    // keys throw; the failure is logged and binding goes on with the next key.
                    try
                    {
                        textProp.setAttr( key , value );
                    }
                    catch( Exception e )
                    {
                        Log.e( "Component" , e.toString( ) , e );
                    }
                }
            }
        }
        catch( Exception e )
        {
            Log.e( "Component" , e.toString( ) , e );
        }
    }
}
