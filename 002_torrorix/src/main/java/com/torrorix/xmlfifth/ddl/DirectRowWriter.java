/*
 * Writes rows to the database by building, running and closing a new parameterized insert
 * statement for each row. insertRow builds the column list from the row's non-null values only and
 * binds them in that same order. When a progress monitor is set, it logs the statement text with
 * the row, then executes and closes the statement. Commit is left to the connection. No state is
 * kept between calls, so close has nothing to release.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;
import com.torrorix.xmlthird.listeners.LazyListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This implementation executes a Statement for every row that is being written to
 * the repository
 *
 */
public class DirectRowWriter implements BatchWriter {
    
    private Connection connection;    
    private DbDialect tableSupport;
    private Component progressMonitor; 
    
    /**
     * Creates a new instance of DirectRowWriter
     */
    public DirectRowWriter (Connection connection, DbDialect tableSupport, Component progressMonitor) {
        this.connection = connection;
        this.tableSupport = tableSupport;
        // A LazyListener monitor is stored as null, so the logging in insertRow is skipped behind
        // its null check.
        setProgressMonitor (progressMonitor instanceof LazyListener ? null : progressMonitor);
    }
    
    public void close () throws SQLException {
    }

    public void commit () throws SQLException {
        // JDBC rejects commit while auto-commit is on, and in that mode each insert has already
        // been committed, so the call is skipped.
        if (!connection.getAutoCommit ())
            connection.commit ();
    }
    
    public void insertRow (Row row) throws SQLException {
        String sql = "insert into " + row.getTable ().getName () + " (";
        String valuesLabel = " values (";
        boolean firstColumn = true;
        List columnNames = new Vector ();
        for (Iterator propertyIt = row.getValues ().keySet ().iterator (); propertyIt.hasNext (); ) {
            String columnName = (String) propertyIt.next ();
            // Null values are left out of the insert, so the database applies its own default or
            // null; e.g. values {A=1, B=null} on table T give "insert into T (A)  values (?)".
            if (row.getValues ().get (columnName) != null) {
                if (firstColumn) firstColumn = false;
                else {
                    sql += ", ";
                    valuesLabel += ", ";
                }
                sql += columnName;
                valuesLabel += "?";
                // columnNames records the chosen order so that parameter i+1 below matches the
                // i-th placeholder.
                columnNames.add (columnName);
            }
        }
        
        sql += ") " + valuesLabel + ")";
        PreparedStatement statement = connection.prepareStatement (sql);
        try {
            for (int i = 0; i < columnNames.size (); i++) {
                String columnName = (String) columnNames.get (i);
                Object value = row.getValues ().get (columnName);
                // VARCHAR columns are bound from the value's string form; every other type goes to
                // the driver as the object itself.
                if (row.getTable ().getColumn (columnName).getType () == Types.VARCHAR)
                    statement.setString (i + 1, value.toString ());
                else
                    statement.setObject (i + 1, value);
            }
            if (getProgressMonitor () != null)
                getProgressMonitor ().handle (new LevelMessageEvent (sql + " with " + row.toString (), DebugFlags.RDB_INSERT));
            statement.executeUpdate ();
        } finally {
            // The statement is closed even when binding or execution throws.
            statement.close ();            
        }
    }

    protected Component getProgressMonitor () {
        return this.progressMonitor;
    }

    private void setProgressMonitor (Component progressMonitor) {
        this.progressMonitor = progressMonitor;
    }   
 }
