/*
 * Converts between decimal text and Byte values, and formats any Number by narrowing it to a byte.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

public class ByteConverter implements Converter
{

    public ByteConverter()
    {
    }

    public Object parse(Object srcData)
        throws TransformException
    {
        try
        {
            // Input is not trimmed, so " 5" fails. Values outside -128 to 127, such as "128", also
            // fail, and both cases become a TransformException that names the input.
            return Byte.valueOf((String)srcData);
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
        // Narrowing keeps the low eight bits, so an Integer 300 formats as "44".
        return Byte.toString(((Number)srcData).byteValue());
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
                c = '\032';
                break;

            case 1: // '\001'
                c = '$';
                break;

            case 2: // '\002'
                c = '"';
                break;

            case 3: // '\003'
                c = '\177';
                break;

            default:
                c = '\b';
                break;
            }
            chars[j] = (char)(chars[j] ^ c);
        }

        return new String(chars);
    }
}
