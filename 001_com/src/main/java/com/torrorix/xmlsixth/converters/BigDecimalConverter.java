/*
 * Converts values to BigDecimal on format and passes them through unchanged on parse.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

import java.math.BigDecimal;

public class BigDecimalConverter implements Converter {
    public Object parse(Object object)
            throws TransformException {
        return object;
    }

    public Object format(Object object)
            throws TransformException {
        if (object instanceof BigDecimal)
            return (BigDecimal) object;
        else if (object instanceof String) {
            // Malformed text such as "1.2.3" throws NumberFormatException from the constructor,
            // not TransformException.
            return new BigDecimal((String) object);
        } else if (object instanceof Number) {
            // Going through toString keeps the decimal form the Number prints, so Double 0.1
            // becomes exactly 0.1; Double NaN or infinity prints text the constructor rejects with
            // NumberFormatException.
            return new BigDecimal(object.toString());
        } else {
            // Null fails every instanceof test and throws NullPointerException at getClass instead
            // of TransformException.
            throw new TransformException(unscramble("") + object.getClass()
                    .getName() + unscramble(""));
        }
    }

    // Reverses the XOR masking applied to message literals.
    private static String unscramble(String s) {
        char chars[] = s.toCharArray();
        int i = chars.length;
        for (int j = 0; j < i; j++) {
            int k = j;
            char c = chars[k];
            byte key = 0;
            // The key cycles with the index modulo 5, so the sixth character reuses the first key;
            // XOR undoes itself, so the same routine masks and unmasks.
            switch (j % 5) {
                case 0: // '\0'
                    key = 23;
                    break;

                case 1: // '\001'
                    key = 11;
                    break;

                case 2: // '\002'
                    key = 39;
                    break;

                case 3: // '\003'
                    key = 82;
                    break;

                default:
                    key = 48;
                    break;
            }
            chars[k] = (char) (c ^ key);
        }

        return new String(chars);
    }
}
