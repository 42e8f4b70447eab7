/*
 * Wraps a result set so that, when key filtering is on, next() skips a row whose TABLE_NAME names
 * the current schema's key table. The key table name is rebuilt from the connection's current
 * schema on every call. The getBigDecimal overloads take a scale of -1 to mean no scale.
 */
package com.torrorix.jdbc.driver.xml;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Result set that can skip the row of the XMLDBMSKEY table of the current schema.
 */
public class KeyFilteredResultSet extends WrappingResultSet {

	private SnpsXmlConnection connection;
	private boolean keyFiltering = false;

    protected KeyFilteredResultSet(
        ResultSet resultSet,
        SnpsXmlConnection connection,
        boolean keyFiltering) {
		super(resultSet);
		this.connection = connection;
		this.keyFiltering = keyFiltering;
	}

	protected boolean isKeyFiltering() {
		return keyFiltering;
	}

	public boolean next() throws java.sql.SQLException {
		try {
			boolean result = getDelegate().next();
			if (result && isKeyFiltering()) {
				// A schema named ORDS gives ORDS_XMLDBMSKEY; an empty schema name gives plain
				// XMLDBMSKEY without the underscore.
				String schemaPrefix = connection.getCurrentSchema().getSchemaName();
				if (schemaPrefix.length() > 0)
					schemaPrefix = schemaPrefix + "_";
				String keyTableName = schemaPrefix + "XMLDBMSKEY";

                if (getDelegate().getString("TABLE_NAME") != null
                    && getDelegate()
                        .getString("TABLE_NAME")
                        .trim()
                        .toUpperCase()
                        .equals(keyTableName)) {
					// Only one row is skipped per call; the row it moves to is returned without
					// being tested again.
					result = getDelegate().next();
				}
			}
            return result;
		} catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	protected void setKeyFiltering(boolean filtered) {
		keyFiltering = filtered;
	}

	public BigDecimal getBigDecimal(int column, int scale) throws SQLException {
		return (scale == -1 ? super.getBigDecimal(column) : super.getBigDecimal(column, scale));
	}

	public BigDecimal getBigDecimal(String columnName, int scale)
		throws SQLException {
		return (
			scale == -1 ? super.getBigDecimal(columnName) : super.getBigDecimal(columnName, scale));
	}
}
