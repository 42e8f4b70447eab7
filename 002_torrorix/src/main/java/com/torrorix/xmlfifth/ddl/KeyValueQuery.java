package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Table;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Returns the same data as a {@link DistinctValueQuery DistinctValueQuery} does
 * except that it complains if more than one distinct value appears for the
 * column. That is, if there are not exactly 1 distinct values for the column
 * then it throws a SQLException.
 * 
 */
public class KeyValueQuery extends DistinctValueQuery {
	public KeyValueQuery(Connection connection, DbDialect dialect) {
		super(connection, dialect);
	}

	public Object[] distinctValues(Table column) throws SQLException {
		Object[] value = super.distinctValues(column);
		// Null (no identity column) and an empty result both count as no key; exactly one value is
		// returned, two or more throw.
		if (value == null || value.length == 0)
			throw new SQLException("No key found on table " + column.getName());
		if (value.length == 1)
			return value;
		throw new SQLException("Multiple keys found on table "
				+ column.getName());
	}
}
