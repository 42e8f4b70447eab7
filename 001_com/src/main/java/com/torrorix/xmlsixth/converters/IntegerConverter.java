/*
 * Converts between decimal text and Integer values.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

public class IntegerConverter implements Converter
{

    public IntegerConverter()
    {
    }

    public Object parse(Object srcData)
        throws TransformException
    {
        try
        {
            // Input is not trimmed, so " 7" is rejected. Values past the int range, such as
            // "2147483648", are rejected too, and the NumberFormatException becomes a
            // TransformException naming the input.
            return Integer.valueOf((String)srcData);
        }
        catch(NumberFormatException e)
        {
            String s = (new StringBuffer(String.valueOf(String.valueOf(xorDecode(""))))).append(srcData.toString()).append(xorDecode("")).toString();
            throw new TransformException(s);
        }
    }

    public Object format(Object srcData)
        throws TransformException
    {
        // The cast requires an Integer. Unlike ByteConverter, passing a Long or another Number
        // here raises ClassCastException.
        return ((Integer)srcData).toString();
    }

    /**
     * XORs each character with a five-character key picked by index modulo 5, so the output is as
     * long as the input.
     */
    private static String xorDecode(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c;
            switch(j % 5)
            {
            case 0: // '\0'
                c = 'k';
                break;

            case 1: // '\001'
                c = '`';
                break;

            case 2: // '\002'
                c = '3';
                break;

            case 3: // '\003'
                c = '\020';
                break;

            default:
                c = 'J';
                break;
            }
            chars[j] = (char)(chars[j] ^ c);
        }

        return new String(chars);
    }
}
