/*
 * Parses decimal text into a Long and formats any Number through its long value; unparseable or
 * out-of-range text becomes TransformException.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class LongConverter implements Converter {

    public Object parse(Object s) throws TransformException {

        try {
            return Long.valueOf((String) s);
        } catch (NumberFormatException e) {
            throw new TransformException("String " + s.toString() + " is not a valid representation for a number");
        }
    }

    public Object format(Object o) throws TransformException {

        Number num = (Number) o;
        // longValue drops any fraction, so a Double 2.9 formats as "2".
        return Long.toString(num.longValue());
    }
}
