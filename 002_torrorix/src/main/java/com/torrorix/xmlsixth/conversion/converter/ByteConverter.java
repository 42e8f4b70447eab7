/*
 * Parses decimal text into a Byte and formats any Number as byte text. Text that is not a number
 * or lies outside -128 to 127 is rejected with TransformException.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class ByteConverter implements Converter {

    public Object parse(Object s) throws TransformException {

        try {
            return Byte.valueOf((String) s);
        } catch (NumberFormatException e) {
            throw new TransformException("String " + s.toString() + " is not a valid representation for a number");
        }
    }

    public Object format(Object o) throws TransformException {

        Number num = (Number) o;
        // byteValue narrows without a range check, so an Integer 200 formats as "-56".
        return Byte.toString(num.byteValue());
    }
}
