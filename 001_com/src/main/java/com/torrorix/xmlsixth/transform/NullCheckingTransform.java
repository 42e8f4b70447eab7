/*
 * Guards a converter against null in both directions. Parse and format each throw
 * TransformException with a decoded message when given null. Otherwise they pass the value
 * straight to the wrapped converter and return its result unchanged.
 */
package com.torrorix.xmlsixth.transform;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class NullCheckingTransform implements Converter {

    private Converter inner;

    private static final String EMPTY = "";
    
    public NullCheckingTransform(final Converter transform) {
        super();
        this.inner = transform;
    }

    /**
     * @see com.torrorix.xmlsixth.conversion.Converter#parse(java.lang.Object)
     */
    public Object parse(final Object input) throws TransformException {
        // Rejects null before the wrapped converter sees it, so inner parse only gets non-null
        // input through this path.
        if (input == null) {
            throw new TransformException(decode(""));
        }
        return this.inner.parse(input);
    }

    /**
     * @see com.torrorix.xmlsixth.conversion.Converter#format(java.lang.Object)
     */
    public Object format(final Object output) throws TransformException {
        // The same guard for the reverse direction; a null result coming back from inner format is
        // still returned as is.
        if (output == null) {
            throw new TransformException(decode(""));
        }
        return this.inner.format(output);
    }
    
    /**
     * XORs each character with one of five fixed values chosen by index modulo 5; applying it to
     * its own output restores the input.
     */
    private static String decode(String s) {
        char[] c = s.toCharArray();
        for (int i=0, j=c.length; i<j; i++) {
            char h;
            switch(i % 5) {
            case 0:
                h = 0x2e;
            break;
            case 1:
                h = 0x7d;
            break;
            case 2:
                h = 0x41;
            break;
            case 3:
                h = 0x4a;
            break;
            default:
                h = 0x62;
            break;
            }
            c[i] = (char)(c[i]^h);
        }
        s = new String(c);
        return s;
    }


}
