/*
 * Checks that XsdTypeRegistry maps XSD names with the given prefix to JDBC type codes and back,
 * and that its converters turn text into values and values into text. Durations are read as
 * milliseconds, and text that isn't a number raises TransformException.
 */
package com.torrorix.xmlsixth.converter.xsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.sql.Types;

import org.junit.Test;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

/**
 * The converters' lookup by XSD name and JDBC code, and a value taken through both ways.
 */
public class XsdTypeRegistryTest
{
    @Test
    public void looksUpTypesAndRoundTripsADateTime() throws Exception
    {
        // The prefix "xs" is the one every name looked up below starts with.
        XsdTypeRegistry registry = new XsdTypeRegistry("xs");
        assertEquals(Types.TIMESTAMP, registry.getSqlType("xs:dateTime"));
        assertEquals("xs:dateTime", registry.getXsdName(Types.TIMESTAMP));

        // Text parses into a Timestamp.
        Object value = registry.getConverter("xs:dateTime").parse("2021-03-04T05:06:07.089");
        assertTrue(value instanceof Timestamp);
        // The converter found by JDBC code turns the Timestamp back into text when given to parse,
        // with the milliseconds .089 kept.
        assertEquals("2021-03-04T05:06:07.089", registry.getConverter(Types.TIMESTAMP).parse(value));

        Converter duration = registry.getConverter("xs:duration");
        // Durations count milliseconds: PT0.500S is 500 and PT1.050S is 1000 plus 50, so 1050.
        assertEquals(Long.valueOf(500), duration.parse("PT0.500S"));
        assertEquals("PT0.500S", duration.format(Long.valueOf(500)));
        assertEquals(Long.valueOf(1050), duration.parse("PT1.050S"));
    }

    @Test(expected = TransformException.class)
    public void rejectsTextThatIsNoNumber() throws Exception
    {
        // The xs:int converter is expected to throw on non-numeric text.
        Converter converter = new XsdTypeRegistry("xs").getConverter("xs:int");
        converter.parse("twelve");
    }
}
