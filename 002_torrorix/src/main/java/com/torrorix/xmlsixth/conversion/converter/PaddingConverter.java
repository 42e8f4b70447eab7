/*
 * Pads text with spaces to a fixed minimum length when formatting, and strips trailing space
 * characters when parsing, so fixed-width fields come back without their padding. Text that is
 * already long enough is neither cut nor changed.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class PaddingConverter implements Converter {

    /**
     * Minimum length of formatted output; zero or a negative value leaves every value unchanged.
     */
    private int length;

    public PaddingConverter(int len) {
        length = len;
    }

    public Object parse(Object value) throws TransformException {

        return trimTrailing((String) value);
    }

    public Object format(Object value) throws TransformException {

        String stringValue = (String) value;
        if (stringValue.length() < length) {
            StringBuffer result = new StringBuffer(stringValue);
            // Example: length 5 and "ab" give "ab" followed by three spaces.
            while (result.length() < length) {
                result.append(' ');
            }
            return result.toString();
        }
        return stringValue;
    }

    /**
     * Walks back from the last character while Character.isSpaceChar holds, which matches Unicode
     * space separators but not tabs or newlines. "ab  " yields "ab", and an all-space string
     * yields the empty string.
     */
    public static String trimTrailing(String valueToTrim) {
        if (valueToTrim == null) {
            return null;
        }
        int i = valueToTrim.length() - 1;
        for (; i >= 0 && Character.isSpaceChar(valueToTrim.charAt(i)); i--) {
            //find last char to output
        }
        if (i >= valueToTrim.length()) {
            return valueToTrim;
        }
        return valueToTrim.substring(0, i + 1);
    }
}
