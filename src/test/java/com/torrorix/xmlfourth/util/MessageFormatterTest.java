package com.torrorix.xmlfourth.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * A printf-like pattern filled with a string, an integer and a padded decimal.
 */
public class MessageFormatterTest
{
    @Test
    public void formatsAMessage()
    {
        MessageFormatter formatter = new MessageFormatter(Locale.US, "%s: %d rows, %6.2f%% done");
        assertEquals("Table T: 12 rows,  45.50% done",
            formatter.format(new Object[] { "Table T", new Integer(12), new Double(45.5) }));
    }
}
