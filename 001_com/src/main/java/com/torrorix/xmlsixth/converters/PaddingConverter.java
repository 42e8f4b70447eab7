package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

/**
 * A helper class to recreate trailing spaces.
 */
public class PaddingConverter
    implements Converter {

    private int width;


    /**
     * Constructs a PaddingConverter for the specified maximum width including
     * trailing spaces.
     * @param width the maximum width
     */
    public PaddingConverter( int width ) {
        super();
        this.width= width;
    }


    /**
     * Converts from a String to a String trimming trailing spaces.
     * @param input the input String
     * @return the output String
     */
    public Object parse( Object input )
    throws TransformException {
        return PaddingConverter.rtrim( (String) input );
    }


    /**
     * Converts from a String to a String padding trailing spaces up to the
     * maximum width.
     * @param input the input String
     * @return the output String
     */
    public Object format( Object input )
    throws TransformException {
        String string=(String) input;

        if ( string.length() < width ) {
            StringBuffer buffer=new StringBuffer( string );

            while ( buffer.length() < width )
                buffer.append( ' ' );

            string=buffer.toString();
        }

        return string;
    }


    public static String rtrim( String s ) {
        if ( s == null ) return null;
        int i=s.length() - 1;
        while ( i >= 0 && Character.isSpaceChar( s.charAt( i ) ) )
            i--;
        return i < s.length() ? s.substring(0,i+1) : s;
    }
};
