package com.torrorix.xmlsixth.transform;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

public class InverseTransform implements Converter {

    private Converter inner;

    public InverseTransform(Converter inner) {
        super();
        this.inner = inner;
    }

    /**
     * @see com.torrorix.xmlsixth.conversion.Converter#convert(java.lang.Object)
     */
    public Object convert(Object source) throws TransformException {
        return inner.inverse(source);
    }

    /**
     * @see com.torrorix.xmlsixth.conversion.Converter#inverse(java.lang.Object)
     */
    public Object inverse(Object output) throws TransformException {
        return inner.convert(output);
    }
    public static int counter;

}
