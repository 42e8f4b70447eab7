/*
 * Converts a String to a new char array holding its characters, and a char array back to a String;
 * a wrong-type or null value is not caught in either direction.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class CharArrayConverter implements Converter {

    public Object parse(Object value) throws TransformException {

        return ((String) value).toCharArray();
    }

    public Object format(Object value) throws TransformException {

        return new String((char[]) value);
    }
}
