/*
 * Wraps a converter and swaps its two directions, so parse calls the wrapped format and format
 * calls the wrapped parse.
 */
package com.torrorix.xmlsixth.transform;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class InverseTransform implements Converter {

    /**
     * Not checked for null here; a null inner fails on the first call in either direction.
     */
    private Converter inner;

    public InverseTransform(Converter inner) {
        super();
        this.inner = inner;
    }

    /**
     * @see com.torrorix.xmlsixth.conversion.Converter#parse(java.lang.Object)
     */
    public Object parse(Object source) throws TransformException {
        return inner.format(source);
    }

    /**
     * @see com.torrorix.xmlsixth.conversion.Converter#format(java.lang.Object)
     */
    public Object format(Object output) throws TransformException {
        return inner.parse(output);
    }
    public static int counter;

}
