package com.torrorix.xmlfifth.ddl;

import java.sql.SQLException;

/**
 * Describes an object that accepts a number of row to write
 * to a repository.
 * Note that the write of a row is not committed until the call
 * to the {@link #commit()} method.
 *
 */
public interface BatchWriter {
    
    /**
     * Writes the row to the repository
     */
    void insertRow (Row row) throws SQLException;
    
    /**
     * Commits the rows written so far
     */
    void commit () throws SQLException;
    
    /**
     * Ends use of the writer; implementations release any statements they keep open.
     */
    void close () throws SQLException;
}
