/*
 * Runs each SQL command in three steps: the connection's prepareCommand rewrites the text, the
 * wrapped statement runs the result, and handleSchemaCommand receives that same rewritten text. A
 * QueryRewriteException anywhere in those steps ends the call with an empty outcome instead of an
 * error.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfifth.list.ListResultSet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * <P>
 * Statement that lets the XML connection prepare each command before it runs
 * and handle it afterwards.
 * </P>
 */
public class XmlStatement extends DelegatingStatement {

    XmlStatement(Statement statement, SnpsXmlConnection connection) {
        super(statement, connection);
    }
    
    public boolean execute(String sql) throws SQLException {
        try {
            // The cast holds because getConnection is overridden below to return the stored XML
            // connection.
            sql = ((SnpsXmlConnection)getConnection()).prepareCommand(sql);
            boolean rc = super.execute(sql);
            ((SnpsXmlConnection)getConnection()).handleSchemaCommand(sql);
            return rc;
        } catch (QueryRewriteException e) {
            // If the exception came from handleSchemaCommand, the command has already run on the
            // wrapped statement.
            return false;
        }
     }
    
    public ResultSet executeQuery(String sql) throws SQLException {
        try {
            sql = ((SnpsXmlConnection)getConnection()).prepareCommand(sql);
            ResultSet rc = super.executeQuery(sql);
            ((SnpsXmlConnection)getConnection()).handleSchemaCommand(sql);
            // Key filtering is off here, so every row of the wrapped result passes through.
            return new KeyFilteredResultSet(rc, getXmlConnection(), false);
        } catch (QueryRewriteException e) {
            // An empty result with no columns and no rows.
            return new ListResultSet(new String[0], new Vector());
        }        
     }


    public int executeUpdate(String sql) throws SQLException {
        try {
            sql = ((SnpsXmlConnection)getConnection()).prepareCommand(sql);
            int rc = super.executeUpdate(sql);
            ((SnpsXmlConnection)getConnection()).handleSchemaCommand(sql);
            return rc;
        } catch (QueryRewriteException e) {
            return 0;
        }        
     }
    
    // COMMENT : we return the connection object that uses the snps xml driver 
    public Connection getConnection() throws SQLException {
        return getXmlConnection();
    }
}
