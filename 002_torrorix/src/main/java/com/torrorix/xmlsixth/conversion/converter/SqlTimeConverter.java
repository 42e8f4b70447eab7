/*
 * Rewraps the millisecond value of any java.util.Date as a java.sql.Time when parsing and as a
 * plain java.util.Date when formatting. getTime is handed straight to each constructor, and a
 * non-Date value fails with ClassCastException.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

import java.sql.Time;
import java.util.Date;

public class SqlTimeConverter implements Converter {

    /**
     * Transforms a java.util.Date to java.sql.Time
     */
    public Object parse(Object modelInstance) throws TransformException {

        return new Time(((Date) modelInstance).getTime());
    }

    /**
     * Transforms a java.sql.Time to java.util.Date
     */
    public Object format(Object d) throws TransformException {

        return new Date(((Date) d).getTime());
    }

}
