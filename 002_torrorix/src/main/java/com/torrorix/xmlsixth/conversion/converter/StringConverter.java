/*
 * Returns the given object itself from parse without any cast, so non-String values pass through
 * unchanged, while format returns the object's toString text.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class StringConverter implements Converter {

    public Object parse(Object object) throws TransformException {

        return object;
    }

    public Object format(Object object) throws TransformException {

        return object.toString();
    }
}
