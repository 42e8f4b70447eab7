/*
 * Parses decimal text into an Integer and formats an Integer back with toString. Text that is not
 * a number or lies outside the int range becomes TransformException.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class IntegerConverter implements Converter {

    public Object parse(Object s) throws TransformException {

        try {
            return Integer.valueOf((String) s);
        } catch (NumberFormatException e) {
            throw new TransformException("String " + s.toString() + " is not a valid representation for a number");
        }
    }

    public Object format(Object o) throws TransformException {

        // Only an Integer is accepted here, whereas the other numeric converters take any Number;
        // a Long gives ClassCastException.
        Integer num = (Integer) o;
        return num.toString();
    }
}
