/*
 * Wraps a JDBC statement so that each SQL string is first rewritten by the connection's
 * processSql, then run by the base statement, then passed as the rewritten command to
 * handleCommand. A NotHandledException anywhere on that path gives a neutral result instead:
 * false, an empty result set, or an update count of zero.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfifth.resultset.ListResultSet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * <P>XML statement</P>.
 */
public class XmlStatement
        extends BaseXmlStatement
{
    XmlStatement(Statement statement, SnpsXmlConnection connection)
    {
        super(statement, connection) ;
    }

    /**
     * See JDBC API documentation.
     *
     * @param sql     SQL instruction
     * @return boolean
     *
     * @throws SQLException
     */
    public boolean execute(String sql)
            throws SQLException
    {
        try
        {
            final String command = ((SnpsXmlConnection) getConnection()).processSql(sql) ;

            // handleCommand runs only after the base statement returns, so a command that throws
            // SQLException is never passed to the connection.
            final boolean result = super.execute(command);
            ((SnpsXmlConnection) getConnection()).handleCommand(command);
            return result;
        }
        catch (NotHandledException ex)
        {
            return false;
        }
    }

    /**
     * See JDBC API documentation.
     *
     * @param sql    query
     * @return XmlResultSet
     *
     * @throws SQLException
     */
    public ResultSet executeQuery(String sql)
            throws SQLException
    {
        try
        {
            final String command = ((SnpsXmlConnection) getConnection()).processSql(sql) ;
            final ResultSet result = super.executeQuery(command);
            ((SnpsXmlConnection) getConnection()).handleCommand(command);

            // The base result is wrapped together with the delegate connection before it reaches
            // the caller.
            return new XmlResultSet(result, getDelegate(), false);
        }
        catch (NotHandledException ex)
        {
            // With no column names and an empty row vector, this result set has no columns and no
            // rows.
            return new ListResultSet(new String[0], new Vector());
        }
    }

    /**
     * See JDBC API documentation.
     *
     * @param sql    SQL instruction
     * @return update count
     *
     * @throws SQLException
     */
    public int executeUpdate(String sql)
            throws SQLException
    {
        try
        {
            final String command = ((SnpsXmlConnection) getConnection()).processSql(sql) ;
            final int result = super.executeUpdate(command);
            ((SnpsXmlConnection) getConnection()).handleCommand(command);

            return result;
        }
        catch (NotHandledException ex)
        {
            return 0;
        }
    }

    /**
     * See JDBC API documentation.
     *
     * @throws SQLException
     */
    public Connection getConnection()
            throws SQLException
    {
        // The execute methods cast this delegate to SnpsXmlConnection, so a delegate of any other
        // type would make them throw ClassCastException.
        return getDelegate();
    }
}
