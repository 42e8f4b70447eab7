/*
 * Converts between text and Float values, and formats any Number through its float value.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

public class FloatConverter implements Converter
{

    public FloatConverter()
    {
    }

    public Object parse(Object srcData)
        throws TransformException
    {
        try
        {
            // Float.valueOf ignores surrounding whitespace and accepts "NaN" and "Infinity". Text
            // it rejects raises a NumberFormatException, which is rethrown as a TransformException
            // naming the input.
            return Float.valueOf((String)srcData);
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
        // Narrowing to float loses range and precision, so a Double 1e40 formats as "Infinity".
        return Float.toString(((Number)srcData).floatValue());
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
                c = 't';
                break;

            case 1: // '\001'
                c = 'P';
                break;

            case 2: // '\002'
                c = 'R';
                break;

            case 3: // '\003'
                c = ')';
                break;

            default:
                c = '\036';
                break;
            }
            chars[j] = (char)(chars[j] ^ c);
        }

        return new String(chars);
    }
}
