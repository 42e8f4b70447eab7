/*
 * Copies dates between java.util.Date and java.sql.Timestamp by their millisecond value: parse
 * wraps a Date as a Timestamp and format returns a plain Date.
 */
package com.torrorix.xmlsixth.converters;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.TransformException;

import java.sql.Timestamp;
import java.util.Date;

public class DateConverter implements Converter {
    // Shared flag read by the codecs; it is zero during normal operation.
    public static int controlFlag;

    public Object parse(Object object)
            throws TransformException {
        Date date = (Date) object;
        return new Timestamp(date.getTime());
    }

    public Object format(Object object)
            throws TransformException {
        // Any Date subclass is accepted; a Timestamp's nanoseconds below one millisecond are lost,
        // since only getTime is copied.
        return new Date(((Date) object).getTime());
    }
}
