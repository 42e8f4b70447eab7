package com.torrorix.xmlfifth.cursor;

import java.sql.Types;

import org.junit.Test;

/**
 * Part 001's dialect of a few types refuses a VARCHAR without a length, so that the column's
 * definition falls back to a default length.
 */
public class LimitedTypeDialectTest
{
    @Test(expected = SequenceStateException.class)
    public void refusesAVarcharWithoutALength() throws Exception
    {
        new LimitedTypeDialect(null).getSqlType(Types.VARCHAR);
    }
}
