/*
 * Binds ListQuery to a single fixed template decoded at construction time, leaving the caller to
 * supply only the connection; every query call then runs the inherited ListQuery logic unchanged.
 */
package com.torrorix.xmlfifth.query.list;

import java.sql.Connection;

public class DefaultListQuery extends ListQuery
{
    public DefaultListQuery (Connection connection)
    {
        super (connection,decode (""));
    }

    // Decodes an XOR-masked string literal.
    private static String decode (String s)
    {
        // XOR with a mask chosen by index mod 5 restores each character, and the output has
        // exactly the input's length.
        char[] cArr = s.toCharArray();
        int length = cArr.length;
        for (int i = 0; i < length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 54;
                    break;
                default:
                    mask = 105;
                    break;
            }
            cArr[i] = (char) (cArr[i] ^ mask);
        }
        return new String(cArr);
    }
}
