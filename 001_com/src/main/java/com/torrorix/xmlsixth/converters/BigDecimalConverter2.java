/*
 * Converts between text and BigDecimal values using a decimal separator chosen by the caller.
 * parse swaps that separator for a point before BigDecimal reads the text, and format swaps it
 * back into the output, so both directions depend on the same constructor argument.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

import java.math.BigDecimal;

public class BigDecimalConverter2 implements Converter
{
    private char separator;

    public BigDecimalConverter2(char c) {
        separator=c;
    }

    public Object parse(Object srcData)
        throws TransformException
    {
        try
        {
            // With separator ',', " 1,5 " becomes "1.5". A grouping point, as in "1.000,5", is
            // kept, so the text becomes "1.000.5" and parsing fails.
            String s = ((String)srcData).trim().replace(separator, decimalPoint());
            // Blank input yields zero rather than an error.
            if(s.length()==0) return new BigDecimal(0.0);
            if(s.charAt(0)=='+') s=s.substring(1);
            return new BigDecimal(s);
        }
        catch(NumberFormatException e)
        {
            // Only a NumberFormatException becomes a TransformException, whose message places the
            // rejected input between two decoded fragments.
            String s1 = (new StringBuffer(String.valueOf(xorDecode(""))))
                .append(srcData.toString()).append(xorDecode("")).toString();
            throw new TransformException(s1);
        }
    }

    private char decimalPoint() {return '.';}

    public Object format(Object srcData)
        throws TransformException
    {
        // toString may use exponent notation, such as "1E+3"; only the point is replaced.
        return ((BigDecimal)srcData).toString().replace(decimalPoint(), separator);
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
                c = 'O';
                break;

            case 1: // '\001'
                c = '*';
                break;

            case 2: // '\002'
                c = '2';
                break;

            case 3: // '\003'
                c = '@';
                break;

            default:
                c = 's';
                break;
            }
            chars[j] = (char)(chars[j] ^ c);
        }

        return new String(chars);
    }
}
