package com.torrorix.xmlfifth.ddl;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Names are cut to the room the limit leaves, keep their unique ending, and a name already taken
 * is numbered instead.
 */
public class NameShortenerTest
{
    @Test
    public void shortensToTheLimitAndNumbersClashes()
    {
        Set taken = new HashSet();
        // 7 characters less the base suffix "AB" and the kept "I" leave 4 of the name.
        assertEquals("TITII", NameShortener.shortenName("TITITI", 7, "AB", "I", taken));
        assertEquals("TI", NameShortener.shortenName("TI", 7, "AB", "I", taken));
        taken.add("titii");
        assertEquals("T001I", NameShortener.shortenName("TITITI", 7, "AB", "I", taken));
        taken.add("T001I");
        assertEquals("T002I", NameShortener.shortenName("TITITI", 7, "AB", "I", taken));
    }
}
