package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

/**
 * A Converter for instances of <code>Short</code>.
 */
public class ShortConverter
    implements Converter {

    /**
     * Converts a String to a Short.
     * @param input the input String
     * @return the output Short
     * @exception com.torrorix.xmlsixth.conversion.TransformException if the encode
     * String could not converted to a Short
     */
    public Object parse( Object input )
    throws TransformException {
        try {
            return Short.valueOf( (String) input );
        } catch( NumberFormatException e ) {
            throw new TransformException( deobfuscate( "" ) + input.toString() + deobfuscate( "" ) );
        }
    }

    /**
     * Converts a Short to a String.
     * @param input the input Short
     * @return the output String
     */
    public Object format( Object input )
    throws TransformException {
        return Short.toString(((Number) input).shortValue());
    }

    // Reverses the XOR masking applied to embedded strings.
    private static String deobfuscate( String s ) {
        char[] chars= s.toCharArray();
        for ( int i= 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0: key= 117; break;
                case 1: key= 126; break;
                case 2: key= 121; break;
                case 3: key= 102; break;
                default: key= 68; break;
            }
            chars[i]= (char) ( chars[i] ^ key );
        }
        return new String( chars );
    }
}
