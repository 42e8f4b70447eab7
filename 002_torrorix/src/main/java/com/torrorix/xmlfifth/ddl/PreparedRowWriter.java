/*
 * Writes rows through one cached insert statement per table that covers every column of the table,
 * so rows of the same table reuse the prepared statement. getStatement prepares a statement on
 * first use and records the 1-based parameter index of each column name. fillStatement then binds
 * every column from the row, using the column default or SQL NULL when the row has no value, and
 * executeStatement runs it. commit and close both close and drop all cached statements, so the
 * next insert prepares again. Any failure in insertRow also clears the cache and is raised as
 * SQLException.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;
import com.torrorix.xmlthird.listeners.LazyListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PreparedRowWriter implements BatchWriter {
    
    private Connection connection;    
    private DbDialect tableSupport;
    private Component progressMonitor;
    /**
     * Cached statements keyed by Table, so lookups depend on Table's equals and hashCode.
     */
    private Map statements = new HashMap ();
    /**
     * For each table, a map from column name to the Integer parameter index in that table's
     * statement.
     */
    private Map parameterIndexes = new HashMap ();
    
    /**
     * Creates a new instance of PreparedRowWriter
     */
    public PreparedRowWriter (Connection connection, DbDialect tableSupport, Component progressMonitor) {
        this.connection = connection;
        this.tableSupport = tableSupport;
        // A LazyListener monitor is stored as null, and every log call below checks for null
        // first.
        setProgressMonitor (progressMonitor instanceof LazyListener ? null : progressMonitor);
    }
    
    private void prepareStatement (Table table) throws SQLException {
        String sql = "insert into " + table.getName () + " (";
        String valuesLabel = " values (";
        Map indexes = new HashMap ();
        // Placeholders follow getColumnArray order; e.g. columns A and B give "insert into T (A,
        // B)  values (?, ?)" with A at 1 and B at 2.
        for (int i = 0; i < table.getColumnArray ().length; i++) {
            String columnName = table.getColumnArray () [i].getName ();
            if (i > 0) {
                sql += ", ";
                valuesLabel += ", ";
            }
            sql += columnName;
            valuesLabel += "?";
            indexes.put (columnName, new Integer (i + 1));
        }
        
        sql += ") " + valuesLabel + ")";
        if (getProgressMonitor () != null)
            getProgressMonitor ().handle (new LevelMessageEvent ("Preparing " + sql, DebugFlags.RDB_INSERT));        
        
        // The statement and its index map are stored under the same table key, and closeStatements
        // clears both together.
        getStatements ().put (table, connection.prepareStatement (sql));
        getParameterIndexes ().put (table, indexes);
    }
    
    protected void closeStatements () throws SQLException {
        for (Iterator i = getStatements ().values ().iterator (); i.hasNext (); ) {
            PreparedStatement statement = (PreparedStatement) i.next ();
            statement.close ();
        }
        getStatements ().clear ();
        // Clearing both maps keeps them in step, so getStatement prepares again rather than
        // reusing a closed statement.
        getParameterIndexes ().clear ();        
    }
    
    public void close () throws SQLException {
        closeStatements ();
    }
    
    protected void executeStatement (PreparedStatement statement, Table table) throws SQLException {
        if (getProgressMonitor () != null) {
            getProgressMonitor ().handle (new LevelMessageEvent ("Executing ps for table " + table.getName (), DebugFlags.RDB_INSERT));
        }
        statement.executeUpdate ();
    }
    
    /**
     * Reads the statement and index map from the cache, so getStatement must have run for this
     * table first.
     */
    private void fillStatement (Row row) throws SQLException {
        Map indexes = (Map) getParameterIndexes ().get (row.getTable ());
        PreparedStatement statement = (PreparedStatement) getStatements ().get (row.getTable ());
        if (getProgressMonitor () != null) {
            getProgressMonitor ().handle (new LevelMessageEvent ("Filling prepared statement with " + row.toString (), DebugFlags.RDB_INSERT));
        }
        // Each name from getColumns must have an index recorded from getColumnArray, or unboxing
        // the missing Integer throws.
        for (Iterator columnIt = row.getTable ().getColumns ().iterator (); columnIt.hasNext (); ) {
            Column column = (Column) columnIt.next ();
            int index = ((Integer) indexes.get (column.getName ())).intValue ();
            Object object = row.getValues ().get (column.getName ());
            // An absent value takes the column default, cast to String, Double or Long by column
            // type; with no default, or for other types, SQL NULL of the column type is bound.
            if (object == null) {
                if (column.getDefaultValue () == null) 
                    statement.setNull (index, column.getType ());
                else
                    switch (column.getType ()) {
                        case Types.VARCHAR:
                            statement.setString (index, (String) column.getDefaultValue ());
                            break;
                        case Types.DOUBLE:
                            statement.setDouble (index, ((Double) column.getDefaultValue ()).doubleValue ());
                            break;
                        case Types.NUMERIC:
                            statement.setLong (index, ((Long) column.getDefaultValue ()).longValue ());
                            break;
                        default:
                            statement.setNull (index, column.getType ());
                            break;
                    }
            } else {
                switch (column.getType ()) {
                case Types.VARCHAR:
                    statement.setString (index, (String) object);
                    break;
                case Types.DOUBLE:
                    // DOUBLE values must already be Double, otherwise the cast throws
                    // ClassCastException.
                    statement.setDouble (index, ((Double) object).doubleValue ());
                    break;
                case Types.NUMERIC:
                    // NUMERIC accepts Integer, Long, Double or BigDecimal; anything else, e.g. a
                    // String, raises NumberFormatException, which insertRow turns into
                    // SQLException.
                    if (object instanceof Integer)
                        statement.setInt (index, ((Integer) object).intValue ());
                    else if (object instanceof Long)
                        statement.setLong (index, ((Long) object).longValue ());
                    else if (object instanceof Double)
                        statement.setDouble (index, ((Double) object).doubleValue ());
                    else if (object instanceof BigDecimal)
                        statement.setBigDecimal (index, (BigDecimal) object);
                    else
                        throw new NumberFormatException ("Unmanaged numeric type: " + object.getClass ().getName ());
                    break;
                default:
                    // Values of any other column type are passed to the driver with the column's SQL type.
                    statement.setObject (index, object, column.getType ());
                }
            }
        }
    }

    protected Map getParameterIndexes () {
        return this.parameterIndexes;
    }
    
    protected Map getStatements () {
        return this.statements;
    }    
    
    private PreparedStatement getStatement (Table table) throws SQLException {
        if (!getStatements ().containsKey (table))
            prepareStatement (table);
        return (PreparedStatement) getStatements ().get (table);
    }
    
    protected DbDialect getTableSupport () {
        return this.tableSupport;
    }
    
    protected Connection getConnection () {
        return this.connection;
    }
    
    public void commit () throws SQLException {
        // Cached statements are closed before committing, so the next row after a commit prepares
        // a new statement.
        closeStatements ();
        if (!connection.getAutoCommit ())
            connection.commit ();
    }
    
    public void insertRow (Row row) throws SQLException {
        try {
            // Order matters: getStatement prepares the statement and index map that fillStatement
            // reads, and execution comes last.
            PreparedStatement statement = getStatement (row.getTable ());        
            fillStatement (row);
            executeStatement (statement, row.getTable ());
        } catch (Throwable error) {
            closeStatements ();
            Class errorClass = error.getClass ();
            Class sqlClass = SQLException.class;
            if (errorClass.equals (sqlClass))
                throw (SQLException) error;
            else
                throw new SQLException (error.getClass ().toString () + " said " + error.getMessage ());
        }
    }

    private void setParameterIndexes (Map parameterIndexes) {
        this.parameterIndexes = parameterIndexes;
    }
    
    private void setStatements (Map statements) {
        this.statements = statements;
    }
    
    private void setTableSupport (DbDialect tableSupport) {
        this.tableSupport = tableSupport;
    }
    
    private void setConnection (Connection connection) {
        this.connection = connection;
    }
    
    protected Component getProgressMonitor () {
        return this.progressMonitor;
    }
        
    private void setProgressMonitor (Component progressMonitor) {
        this.progressMonitor = progressMonitor;
    }
}
