/*
 * Rewraps the millisecond value of any java.util.Date, its java.sql subclasses included, as a
 * java.sql.Date when parsing and as a plain java.util.Date when formatting. The getTime result is
 * handed directly to each constructor.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

import java.sql.Date;

public class SqlDateConverter implements Converter {

    /**
     * Transforms a java.util.Date to java.sql.Date
     */
    public Object parse(Object modelInstance) throws TransformException {

        return new Date(((java.util.Date) modelInstance).getTime());
    }

    /**
     * Transforms a java.sql.Date to java.util.Date
     */
    public Object format(Object d) throws TransformException {

        return new java.util.Date(((java.util.Date) d).getTime());
    }

}
