/*
 * Fixes the ListQuery table template to one decoded literal, so a caller passes only the
 * connection; grouping, statement handling and closing are all inherited from ListQuery.
 */
package com.torrorix.xmlfifth.query.list;

import java.sql.Connection;

public class AltListQuery extends ListQuery
{
    public AltListQuery (Connection connection)
    {
        super (connection,decode (""));
    }

    // Decodes an XOR-masked string literal.
    private static String decode (String s)
    {
        // Uses its own five-mask table, cycled by character index mod 5, so the result differs
        // from the parent's decoder for the same input.
        char[] cArr = s.toCharArray();
        int length = cArr.length;
        for (int i = 0; i < length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 113;
                    break;
                default:
                    mask = 113;
                    break;
            }
            cArr[i] = (char) (cArr[i] ^ mask);
        }
        return new String(cArr);
    }
}
