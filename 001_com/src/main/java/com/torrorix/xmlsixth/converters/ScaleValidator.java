/*
 * Checks that BigDecimal values have no more fractional digits than a limit fixed at construction;
 * parse and format both return the object itself, and format throws first when the limit is
 * exceeded.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

import java.math.BigDecimal;

public class ScaleValidator implements Converter {
    /**
     * Largest scale format allows; set only by the constructor.
     */
    private int maxScale;

    public ScaleValidator(int scale) {
        maxScale = scale;
    }

    public Object parse(Object object)
            throws TransformException {
        return object;
    }

    public Object format(Object object)
            throws TransformException {
        // Non-BigDecimal values and null pass unchecked. With maxScale 2, 1.20 (scale 2) passes,
        // 1.234 (scale 3) throws, and 1E+3 has scale -3 and passes.
        if (object != null && (object instanceof BigDecimal)) {
            BigDecimal bigdecimal = (BigDecimal) object;
            if (bigdecimal.scale() > maxScale)
                throw new TransformException(unscramble("") + bigdecimal.toString() + unscramble("") + maxScale + unscramble(""));
        }
        return object;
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
                    key = 48;
                    break;

                case 1: // '\001'
                    key = 59;
                    break;

                case 2: // '\002'
                    key = 59;
                    break;

                case 3: // '\003'
                    key = 105;
                    break;

                default:
                    key = 61;
                    break;
            }
            chars[k] = (char) (c ^ key);
        }

        return new String(chars);
    }
}
