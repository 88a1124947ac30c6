/*
 * Builds, binds and draws a view component taken from VitualPool rather than constructed directly.
 * parse reads the x, y, width and height attributes of the current XML element and obtains an
 * instance with them. bind first lets the superclass consume the JSON data and then, when the prop
 * is a RepeatProp, pushes every key/value pair into it through setAttr. Drawing is left entirely
 * to the superclass.
 */
package com.melbelor.vitualdom.component.repeat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.VitualPool;

import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class RepeatComponent extends ViewComponent
{
    public static RepeatComponent create( float x , float y , float width, float height )
    {
        return VitualPool.obtainComponent( RepeatComponent.class, x, y, width, height );
    }

    public RepeatComponent setProp( Prop prop )
    {
        super.setProp( prop );
        return this;
    }

    public void onDraw( FlashLayout flashLayout, Canvas canvas, Paint paint, boolean clip, float parentLeft, float parentTop, int count )
    {
        super.onDraw( flashLayout, canvas, paint , clip, parentLeft, parentTop, count );
    }

    public RepeatComponent( float x, float y, float width, float height )
    {
        super( x, y, width, height );
    }

    /**
     * Each of the four attributes must be present and numeric; a missing one, or text such as
     * "10px", makes Float.valueOf throw, and nothing here catches it.
     */
    public static RepeatComponent parse( XmlPullParser parser )
    {
        float x = Float.valueOf( parser.getAttributeValue( null , "x" ) );
        float y = Float.valueOf( parser.getAttributeValue( null , "y" ) );
        float width = Float.valueOf( parser.getAttributeValue( null , "width" ) );
        float height = Float.valueOf( parser.getAttributeValue( null , "height" ) );

        return RepeatComponent.create( x, y, width, height );
    }

    public void bind( JSONObject data )
    {
        super.bind( data );

        try
        {
            // One try block wraps the whole loop, so the first key whose setAttr throws ends
            // binding: later keys are skipped and only the error is logged.
            if( prop!= null && prop instanceof RepeatProp )
            {
                Iterator<String> keys = data.keys( );
                while( keys.hasNext( ) )
                {
                    String key = keys.next( );
                    Object value = data.get( key );
                    RepeatProp textProp = ( RepeatProp ) prop;
                    textProp.setAttr( key , value );
                }
            }
        }
        catch( Exception e )
        {
            Log.e( "Component" , e.toString( ) , e );
        }
    }
}
