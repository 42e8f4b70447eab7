/*
 * Parses text to a Date and formats a Date to text with a SimpleDateFormat pattern given at
 * construction, or with the default locale pattern when that pattern is null or blank. A new
 * formatter is built on every call, so no formatter is shared between calls. With a pattern,
 * parsing is strict and must consume the whole trimmed input.
 */
package com.torrorix.xmlsixth.conversion.converter;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatConverter implements Converter {

    private static final String EMPTY_PATTERN = "";

    private String pattern;

    public DateFormatConverter(String p) {
        // Null is stored as the empty pattern so that the later trim calls never see null.
        pattern = p == null ? EMPTY_PATTERN : p;
    }

    public Object parse(Object s) throws TransformException {

        String sValue = ((String) s).trim();
        // A blank pattern uses the default SimpleDateFormat, which is lenient and may ignore text
        // after the part it parsed.
        if (pattern.trim().equals(EMPTY_PATTERN)) {
            DateFormat format = new SimpleDateFormat();
            try {
                return format.parse(sValue);
            } catch (ParseException e) {
                throw new TransformException("A ParseException occured saying " + e.getMessage());
            }
        }

        SimpleDateFormat fmt = new SimpleDateFormat(pattern);

        fmt.setLenient(false);

        ParsePosition pP = new ParsePosition(0);
        Object returnObj = fmt.parse(sValue, pP);
        // A mismatch leaves the index at 0 and is reported as position 1. For example, pattern
        // HH:mm:ss.SSS with text 12:30:00 fails at the missing millisecond part yet reports
        // position 1. Twelve matched characters followed by "x" report position 13. Empty input
        // returns null instead of throwing.
        if (pP.getIndex() < sValue.length()) {
            throw new TransformException("Could not transform " + sValue + " to date using pattern " + pattern + " at position "
                    + (pP.getIndex() + 1));
        }
        return returnObj;
    }

    public Object format(Object d) throws TransformException {

        SimpleDateFormat fmt = pattern.trim().equals(EMPTY_PATTERN) ? new SimpleDateFormat() : new SimpleDateFormat(pattern);
        return fmt.format((Date) d);
    }

}
