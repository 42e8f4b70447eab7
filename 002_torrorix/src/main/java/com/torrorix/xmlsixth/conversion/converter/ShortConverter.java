/*
 * Parses decimal text into a Short and formats any Number through its short value. Text that is
 * not a number or lies outside -32768 to 32767 becomes TransformException.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class ShortConverter implements Converter {

    public Object parse(Object s) throws TransformException {

        try {
            return Short.valueOf((String) s);
        } catch (NumberFormatException e) {
            throw new TransformException("String " + s.toString() + " is not a valid representation for a number");
        }
    }

    public Object format(Object o) throws TransformException {

        Number num = (Number) o;
        // shortValue narrows without a range check, so 40000 formats as "-25536".
        return Short.toString(num.shortValue());
    }
}
