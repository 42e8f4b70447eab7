/*
 * Parses text into a Float and formats any Number through its float value; text that Float.valueOf
 * rejects becomes TransformException.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class FloatConverter implements Converter {

    public Object parse(Object s) throws TransformException {

        try {
            return Float.valueOf((String) s);
        } catch (NumberFormatException e) {
            throw new TransformException("String " + s.toString() + " is not a valid representation for a number");
        }
    }

    public Object format(Object o) throws TransformException {

        Number num = (Number) o;
        // floatValue can round: a Long 16777217 formats as "1.6777216E7", because float cannot
        // hold it exactly.
        return Float.toString(num.floatValue());
    }
}
