package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

/**
 * A Converter for instances of <code>Long</code>.
 */
public class LongConverter
    implements Converter {

    /**
     * Converts a String to a Long.
     * @param input the input String
     * @return the output Long
     * @exception com.torrorix.xmlsixth.conversion.TransformException if the encode
     * String could not converted to a Long
     */
    public Object parse( Object input )
    throws TransformException {
        try {
            return Long.valueOf( (String) input );
        } catch( NumberFormatException e ) {
            throw new TransformException( deobfuscate( "" ) + input.toString() + deobfuscate( "" ) );
        }
    }

    /**
     * Converts a Long to a String.
     * @param input the input Long
     * @return the output String
     */
    public Object format( Object input )
    throws TransformException {
        return Long.toString(((Number) input).longValue());
    }

    // Reverses the XOR masking applied to embedded strings.
    private static String deobfuscate( String s ) {
        char[] chars= s.toCharArray();
        for ( int i= 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0: key= 36; break;
                case 1: key= 35; break;
                case 2: key= 73; break;
                case 3: key= 27; break;
                default: key= 99; break;
            }
            chars[i]= (char) ( chars[i] ^ key );
        }
        return new String( chars );
    }
}
