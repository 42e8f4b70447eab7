package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Special-purpose date/time converter that uses an explicit date format
 * pattern.
 */
public class DateConverter2
    implements Converter {

     private final static String EMPTY="";

    private String pattern;


    /**
     * Constructs a new DateConverter2 with the specified pattern.
     * @param pattern the date/time pattern
     */
    public DateConverter2( String pattern ) {
        this.pattern= pattern != null ? pattern : DateConverter2.EMPTY;
    }


    /**
     * Converts from a String to a Date depending on the pattern.
     * @param input the encode String
     * @return the Date object
     * @exception com.torrorix.xmlsixth.conversion.TransformException if the encode is not a valid String
     */ 
    public Object parse( Object input )
    throws TransformException {
        Date date=null;
        String value= ((String) input ).trim();

        if ( pattern.trim().equals( DateConverter2.EMPTY ) ) {
            DateFormat def=new SimpleDateFormat();
            try { date=def.parse( value );
            } catch (ParseException e) {
                throw new TransformException( deobfuscate( "" ) + e.getMessage() );
            }
        } else {
            SimpleDateFormat sdf=new SimpleDateFormat( pattern );
            sdf.setLenient( false );
            ParsePosition pos=new ParsePosition( 0 );
            date=sdf.parse( value, pos );

            if ( pos.getIndex() < value.length() )
                throw new TransformException( deobfuscate( "" ) + value + deobfuscate( "" ) + pattern + deobfuscate( "" ) + (pos.getIndex() + 1) );
        }

        return date;
    }


    /**
     * Converts a Date to a String depending on the pattern.
     * @param input the Date object
     * @return the encode String
     */
    public Object format( Object input )
    throws TransformException {
        SimpleDateFormat sdf= pattern.trim().equals( DateConverter2.EMPTY ) ? new SimpleDateFormat() : new SimpleDateFormat( pattern );
        return sdf.format( (Date) input );
    }

    // Reverses the XOR masking applied to embedded strings.
    private static String deobfuscate( String s ) {
        char[] chars= s.toCharArray();
        for ( int i= 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0: key= 48; break;
                case 1: key= 103; break;
                case 2: key= 25; break;
                case 3: key= 14; break;
                default: key= 52; break;
            }
            chars[i]= (char) ( chars[i] ^ key );
        }
        return new String( chars );
    }
}
