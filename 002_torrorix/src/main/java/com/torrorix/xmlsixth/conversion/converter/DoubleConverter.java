/*
 * Parses text with Double.valueOf, which accepts forms such as "1e3", "NaN" and surrounding
 * whitespace, and formats any Number through its double value. Unparseable text becomes
 * TransformException.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class DoubleConverter implements Converter {

    public Object parse(Object s) throws TransformException {

        try {
            return Double.valueOf((String) s);
        } catch (NumberFormatException e) {
            throw new TransformException("String " + s.toString() + " is not a valid representation for a number");
        }

    }

    public Object format(Object o) throws TransformException {

        Number num = (Number) o;
        // An Integer 5 formats as "5.0".
        return Double.toString(num.doubleValue());
    }
}
