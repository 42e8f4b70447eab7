/*
 * Contract for row writers: execute writes one row, commit2 finishes and commits the work, and
 * reset releases any prepared state.
 */
package com.torrorix.xmlfifth.cursor;

import java.sql.SQLException;

public interface UpdateSink
{
	public void reset() throws SQLException;
	public void commit2() throws SQLException;
	public void execute(RowValues newRow) throws SQLException;
}
