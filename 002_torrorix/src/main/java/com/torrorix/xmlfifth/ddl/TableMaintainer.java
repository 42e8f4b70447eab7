/*
 * Creates, drops and truncates every table of a model through the database dialect, in the model's
 * iteration order, logging to the progress monitor. Creation asks the existence policy about each
 * table unless creation is forced, and passes the index and special-feature flags on to the
 * dialect. When dropping with force, a SQLException is ignored for each table so the remaining
 * tables are still attempted. Truncation has no such option.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

public class TableMaintainer {
    
    private Connection connection;
    private DbDialect tableSupport;
    private TableExistencePolicy existencePolicy;
    private Component progressMonitor;
    
    /**
     * The progress monitor must be non-null, since every bulk operation logs without a check.
     */
    public TableMaintainer (Connection connection, DbDialect tableSupport, TableExistencePolicy existencePolicy, Component progressMonitor) {
        setConnection (connection);
        setTableSupport (tableSupport);
        setExistencePolicy (existencePolicy);
        setProgressMonitor (progressMonitor);
    }
    
    public void createTables (Model model, boolean specialFeatures, boolean createIndexes, boolean forcedCreation) throws ValidationException, SQLException, SchemaException {
        getProgressMonitor ().handle (new LevelMessageEvent ("Creating the tables", DebugFlags.IMPORTANT));
        for (Iterator i = model.getTables ().iterator (); i.hasNext (); ) {
            Table table = (Table) i.next ();
            createTable (table, specialFeatures, createIndexes, forcedCreation);
        }        
        getProgressMonitor ().handle (new LevelMessageEvent ("Tables created", DebugFlags.IMPORTANT));
    }
    
    private void createTable (Table table, boolean specialFeatures, boolean createIndexes, boolean forcedCreation) throws ValidationException, SQLException, SchemaException {
        // forcedCreation short-circuits, so the existence policy is not consulted; the dialect
        // receives createIndexes before specialFeatures, the reverse of this method's parameter
        // order.
        if (forcedCreation || !getExistencePolicy ().tableExists (table))
            getTableSupport ().createTable (getConnection (), table, createIndexes, specialFeatures);        
    }

    private Connection getConnection () {
        return this.connection;
    }
    
    private DbDialect getTableSupport () {
        return this.tableSupport;
    }
    
    protected Component getProgressMonitor () {
        return this.progressMonitor;
    }
    
    private TableExistencePolicy getExistencePolicy () {
        return this.existencePolicy;
    }

    public void dropTables (Model model, boolean force) throws SQLException {
        getProgressMonitor ().handle (new LevelMessageEvent ("Removing the tables", DebugFlags.IMPORTANT));
        for (Iterator i = model.getTables ().iterator (); i.hasNext (); ) {
            Table table = (Table) i.next ();
            dropTable (table, force);
        }
        getProgressMonitor ().handle (new LevelMessageEvent ("Tables removed", DebugFlags.IMPORTANT));
    }
    
    private void dropTable (Table table, boolean force) throws SQLException {
        try {
            // Without force, the first failing drop ends the loop in dropTables and leaves later
            // tables in place.
            getTableSupport ().dropTable (connection, table);
        } catch (SQLException error) {
            if (!force)
                throw error;
        }
    }

    private void setConnection (Connection connection) {
        this.connection = connection;
    }
    
    private void setTableSupport (DbDialect tableSupport) {
        this.tableSupport = tableSupport;
    }
    
    private void setProgressMonitor (Component progressMonitor) {
        this.progressMonitor = progressMonitor;
    }
    
    private void setExistencePolicy (TableExistencePolicy existencePolicy) {
        this.existencePolicy = existencePolicy;
    }
    
    public void truncateTables (Model model) throws SQLException {
        // Truncation logs only at the start and stops at the first SQLException.
        getProgressMonitor ().handle (new LevelMessageEvent ("Truncating the tables", DebugFlags.DETAILS));
        for (Iterator i = model.getTables ().iterator (); i.hasNext (); ) {
            Table table = (Table) i.next ();
            truncateTable (table);
        }        
    }
    
    private void truncateTable (Table table) throws SQLException {
        getTableSupport ().truncateTable (getConnection (), table);
    }
}
