/*
 * Turns a String into its bytes and back, using the configured charset name or the platform
 * default charset when none was given. Any failure in either direction is rethrown as
 * TransformException.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class ByteArrayConverter implements Converter {

    /**
     * Charset name; null selects the platform default charset in both directions.
     */
    String encoding = null;

    public ByteArrayConverter(String encode) {
        encoding = encode;
    }

    public ByteArrayConverter() {
        //Do Nothing
    }

    public Object parse(Object value) throws TransformException {

        try {
            if (encoding == null) {
                return ((String) value).getBytes();
            }
            return ((String) value).getBytes(encoding);
        } catch (Exception e) {
            throw new TransformException(e.toString());
        }
    }

    public Object format(Object value) throws TransformException {

        try {
            byte[] bytes = (byte[]) value;
            if (encoding == null) {
                return new String(bytes);
            }
            return new String(bytes, encoding);
        } catch (Exception e) {
            throw new TransformException(e.toString());
        }
    }
}
