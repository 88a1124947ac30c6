/*
 * Holds the attributes of a repeat component: parse sends each attribute of the current XML
 * element through setAttr, which lets the base Prop handle the name first and then picks out
 * itemHeight; reset clears both fields so the object can be filled again.
 */
package com.melbelor.vitualdom.component.repeat;

import com.melbelor.vitualdom.component.view.Prop;

import org.xmlpull.v1.XmlPullParser;

public class RepeatProp extends Prop
{
    public String template;
    public float itemHeight;

    public RepeatProp( )
    {
        super( );
    }

    @Override
    public void reset( )
    {
        super.reset( );
        template = null;
        itemHeight = 0;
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

    @Override
    protected void setAttr( String name , Object value )
    {
        super.setAttr( name , value );
        // itemHeight must arrive as a String holding a float, e.g. "48" becomes 48.0f; any other
        // name leaves these fields unchanged.
        switch( name )
        {
            case "itemHeight":
                itemHeight = Float.valueOf( ( String ) value );
                break;
        }
    }
}
