/*
 * Converts between text and Boolean. Parsing accepts "1" or "true" in any case as TRUE and treats
 * everything else as FALSE, while format always writes "true" or "false".
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class BooleanConverter implements Converter {

    private static final String TRUE_VALUE = "1";

    public Object parse(Object s) throws TransformException {

        String sValue = (String) s;
        if (TRUE_VALUE.equals(sValue)) {
            return Boolean.TRUE;
        }
        // Boolean.valueOf is true only for "true" in any case, so "0", "yes" and null all give
        // FALSE.
        return Boolean.valueOf(sValue);
    }

    public Object format(Object o) throws TransformException {

        Boolean value = (Boolean) o;
        return value.toString();
    }

}
