package com.torrorix.xmlfifth.model.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A named marker bound in an SQL text, beside a longer marker that begins with its name.
 */
public class ParameterBinderTest
{
    @Test
    public void bindsTheMarkerAndLeavesALongerOne()
    {
        assertEquals("select * from T where A = 'it''s' and B = :pname",
            ParameterBinder.bindParameters("select * from T where A = :p and B = :pname", "p", "it's"));
    }
}
