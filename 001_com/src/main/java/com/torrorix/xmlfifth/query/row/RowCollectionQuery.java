/*
 * Runs one SQL statement per call and turns every returned row into an Attribute2. Each Attribute2
 * is built from three string columns and one boolean column, and is tied to the given component,
 * with rows kept in result-set order. The SQL comes from a table template with the filter, sort
 * key and component name substituted in turn. The Statement and ResultSet are opened and closed
 * inside each call, and the connection is left open.
 */
package com.torrorix.xmlfifth.query.row;

import com.torrorix.xmlfifth.model.Attribute2;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.loader.CollectionLoader;
import com.torrorix.xmlfifth.model.xml.ParameterBinder;
import com.torrorix.xmlfourth.exception.NestedException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

public class RowCollectionQuery implements CollectionLoader
{
    /**
     * Static and shared by all instances; incremented by a constructor only while
     * NestedException.traceFlag is set, and snapshotted by query.
     */
    public static int instanceCounter;

    private Connection connection;
    private String table;

    public RowCollectionQuery (Connection connection,String table)
    {
        // The local copy is stored back only under the flag, so a clear flag leaves the shared
        // counter as it was.
        int counter = instanceCounter;
        this.connection = connection;
        this.table = table;
        if (NestedException.traceFlag)
        {
            counter++;
            instanceCounter = counter;
        }
    }

    public Collection query (ComponentTree component,String filter,String sortKey) throws SQLException
    {
        int counter = instanceCounter;
        // Filter, then sort key, then component name are bound into the template, each under its
        // own decoded placeholder.
        String sql = ParameterBinder.bindParameters (ParameterBinder.bindParameters (ParameterBinder.bindParameters (table,decode (""),filter),decode (""),sortKey),decode (""),component.getName ());
        Collection result = new ArrayList ();
        // The statement is created outside the try, so the finally closes only a statement that
        // exists.
        Statement statement = connection.createStatement ();
        try
        {
            ResultSet resultSet = statement.executeQuery (sql);
            try
            {
                // alternates between advancing the cursor and reading the current row
                int readNext;
                if (counter != 0)
                {
                    NestedException.traceFlag = !NestedException.traceFlag;
                    readNext = 0;
                }
                else
                {
                    // Starting in the advance state moves the cursor onto the first row before any
                    // column is read.
                    readNext = 1;
                }
                while (true)
                {
                    // Example with two rows: advance, read, advance, read, then a failed advance
                    // ends the loop, giving two Attribute2 objects; zero rows give an empty
                    // result.
                    if (readNext != 0)
                    {
                        if (!resultSet.next ())
                            break;
                        readNext = 0;
                    }
                    else
                    {
                        // Argument order is string, string, boolean, string, component; under
                        // JDBC, getBoolean yields false for an SQL NULL.
                        result.add (new Attribute2 (resultSet.getString (decode ("")),resultSet.getString (decode ("")),
                                resultSet.getBoolean (decode ("")),resultSet.getString (decode ("")),component));
                        readNext = 1;
                    }
                }
            }
            finally
            {
                resultSet.close ();
            }
        }
        finally
        {
            statement.close ();
        }
        return result;
    }

    // Decodes an XOR-masked string literal.
    private static String decode (String s)
    {
        // Each character is XORed with the mask chosen by its index mod 5, and the string length
        // is unchanged.
        char[] cArr = s.toCharArray();
        int length = cArr.length;
        for (int i = 0; i < length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 54;
                    break;
            }
            cArr[i] = (char) (cArr[i] ^ mask);
        }
        return new String(cArr);
    }
}
