/*
 * Callback taking one row's values; implementations may throw SQLException.
 */
package com.torrorix.xmlfifth.cursor;

import java.sql.SQLException;

public interface RowHandler {
	public void accept(RowValues values) throws SQLException;
}
