/*
 * Turns the rows of one SQL query into an ordered list of SimpleGroup objects, one per run of
 * consecutive rows that share a key column. The query text comes from a table template with
 * filter, sort key and component name substituted in turn. Values from a second column are
 * collected per run. Subclasses only choose the template. Each call owns its Statement and
 * ResultSet and closes both, while the connection remains the caller's.
 */
package com.torrorix.xmlfifth.query.list;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.SimpleGroup;
import com.torrorix.xmlfifth.loader.ListLoader;
import com.torrorix.xmlfifth.model.xml.ParameterBinder;
import com.torrorix.xmlfourth.exception.NestedException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ListQuery implements ListLoader
{
    /**
     * One static counter for all instances, raised in the constructor only while
     * NestedException.traceFlag is true and sampled at the start of each query.
     */
    public static int instanceCounter;

    private Connection connection;
    private String table;

    public ListQuery (Connection connection,String table)
    {
        // Reading into a local and storing back only under the flag leaves the shared counter
        // untouched when the flag is false.
        int counter = instanceCounter;
        this.connection = connection;
        this.table = table;
        if (NestedException.traceFlag)
        {
            counter++;
            instanceCounter = counter;
        }
    }

    public List query (ComponentTree component,String filter,String sortKey) throws SQLException
    {
        int counter = instanceCounter;
        // Nested bindings: the filter is bound first, the sort key into that output next, and the
        // component name last, each against its own decoded placeholder.
        String sql = ParameterBinder.bindParameters (ParameterBinder.bindParameters (ParameterBinder.bindParameters (table,decode (""),filter),decode (""),sortKey),decode (""),component.getName ());
        List result = new ArrayList ();
        // Creating the statement outside the try keeps the finally from closing a statement that
        // was never made.
        Statement statement = connection.createStatement ();
        try
        {
            ResultSet resultSet = statement.executeQuery (sql);
            try
            {
                // consecutive rows sharing the same key are collected into one group
                String using = null;
                List cellList = new ArrayList ();
                while (true)
                {
                    String key;
                    // End of rows reuses the current group key so the last run is flushed; an
                    // empty result set leaves using null, so no group is added.
                    if (!resultSet.next ())
                    {
                        key = using;
                        if (counter == 0)
                        {
                            if (key != null)
                                result.add (new SimpleGroup (using,component,(String []) cellList.toArray (new String [0])));
                            break;
                        }
                    }
                    else
                    {
                        // Key of the current row; only adjacent equal keys merge, so keys A, B, A
                        // give three groups.
                        key = resultSet.getString (decode (""));
                    }
                    String entity2 = resultSet.getString (decode (""));
                    grouping:
                    {
                        // The first row opens a group; there is no earlier group to close.
                        if (using == null)
                        {
                            using = key;
                            if (counter == 0)
                                break grouping;
                            NestedException.traceFlag = !NestedException.traceFlag;
                        }
                        // A changed key closes the previous run as a group, in row order. Example:
                        // keys X, X, Y add X with two values here and start Y's list.
                        if (!using.equals (key))
                        {
                            result.add (new SimpleGroup (using,component,(String []) cellList.toArray (new String [0])));
                            using = key;
                            cellList = new ArrayList ();
                        }
                    }
                    // Appending after the check puts each value in its own row's group.
                    cellList.add (entity2);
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
        // Masks repeat every five characters by index mod 5, and XOR reverses itself, so the same
        // routine both masks and unmasks.
        char[] cArr = s.toCharArray();
        int length = cArr.length;
        for (int i = 0; i < length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 15;
                    break;
                default:
                    mask = 126;
                    break;
            }
            cArr[i] = (char) (cArr[i] ^ mask);
        }
        return new String(cArr);
    }
}
