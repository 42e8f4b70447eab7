/*
 * Converts between decimal text and BigInteger values. Input is trimmed and may carry a leading
 * plus sign, and output comes from toString.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

import java.math.BigInteger;

public class BigIntegerConverter2 implements Converter {
    public Object parse(Object srcData)
        throws TransformException {
        try {
            String s = ((String)srcData).trim();
            // The length check keeps charAt off blank input. Blank text still reaches BigInteger,
            // fails there and is reported as a TransformException rather than read as zero.
            if(s.length()>0 && s.charAt(0)=='+') s=s.substring(1);
            return new BigInteger(s);
        }
        catch(NumberFormatException e) {
            // The message places the rejected input between two decoded fragments.
            String s1 = (new StringBuffer(String.valueOf(xorDecode(""))))
                .append(srcData.toString()).append(xorDecode("")).toString();
            throw new TransformException(s1);
        }
    }

    public Object format(Object srcData)
        throws TransformException {
        return ((BigInteger)srcData).toString();
    }private static String xorDecode(String s) {
        // XORs each character with a five-character key picked by index modulo 5, which keeps the
        // input's length.
        char chars[] = s.toCharArray();
        int length = chars.length;
        for(int j = 0; j < length; j++)
        {
            char c;
            switch(j % 5) {
            case 0: // '\0'
                c = 'y';
                break;

            case 1: // '\001'
                c = '\\';
                break;

            case 2: // '\002'
                c = '1';
                break;

            case 3: // '\003'
                c = ':';
                break;

            default:
                c = 'U';
                break;
            }
            chars[j] = (char)(chars[j] ^ c);
        }

        return new String(chars);
    }
}
