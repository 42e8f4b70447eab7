/*
 * Converts values to BigInteger on format and passes them through unchanged on parse.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

import java.math.BigInteger;

public class BigIntegerConverter implements Converter {
    public Object parse(Object object)
            throws TransformException {
        return object;
    }

    public Object format(Object object)
            throws TransformException {
        // Strings and other Numbers go through the BigInteger text constructor, so only integer
        // text converts: Long 42 gives 42, while Double 2.0 prints "2.0" and BigDecimal 1E+3
        // prints "1E+3", both failing with NumberFormatException. Any other type throws
        // TransformException naming its class; null fails every instanceof test and throws
        // NullPointerException at getClass.
        if (object instanceof BigInteger)
            return (BigInteger) object;
        else if (object instanceof String)
            return new BigInteger((String) object);
        else if (object instanceof Number)
            return new BigInteger(object.toString());
        else
            throw new TransformException(unscramble("")
                    + object.getClass()
                    .getName() + unscramble(""));
    }

    // Reverses the XOR masking applied to message literals.
    private static String unscramble(String s) {
        char chars[] = s.toCharArray();
        int i = chars.length;
        for (int j = 0; j < i; j++) {
            int k = j;
            char c = chars[k];
            byte key = 0;
            // The key cycles with the index modulo 5; XOR undoes itself, so the same routine masks
            // and unmasks.
            switch (j % 5) {
                case 0: // '\0'
                    key = 69;
                    break;

                case 1: // '\001'
                    key = 45;
                    break;

                case 2: // '\002'
                    key = 113;
                    break;

                case 3: // '\003'
                    key = 119;
                    break;

                default:
                    key = 123;
                    break;
            }
            chars[k] = (char) (c ^ key);
        }

        return new String(chars);
    }
}
