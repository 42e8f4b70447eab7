package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <code>DistinctValues</code> implementation that does a SELECT DISTINCT and
 * then bundles the resulting data into an object array.
 * 
 */
public class DistinctValueQuery implements DistinctValues {
	/** Connection to database on which the query will be performed. */
	private Connection connection;

	/** Dialect helper for the connection. */
	private DbDialect dialect;

	/**
	 * @param connection
	 *            Connection to database on which the query will be performed.
	 * @param dialect
	 *            Dialect helper for the connection.
	 */
	public DistinctValueQuery(Connection connection, DbDialect dialect) {
		this.connection = connection;
		this.dialect = dialect;
	}

	public Object[] distinctValues(Table table) throws SQLException {
		String where = "select distinct ";
		String key = null;
		Column k = null;
		// The first identity column found is the one queried; the scan stops there.
		Iterator columns = table.getColumns().iterator();
		while (columns.hasNext()) {
			k = (Column) columns.next();
			if (k.isIdentity()) {
				key = k.getName();
				break;
			}
		}
		// Without an identity column no query is made and null is returned.
		if (key != null){
			where = where + key + " from " + table.getName() + " order by " + key;
			Statement q = connection.createStatement();
			List l = new Vector();
			try {
				ResultSet r = q.executeQuery(where);
				try {
					// The switch reads the identity column's type;
					// only NUMERIC (as Integer) and VARCHAR values are collected, any other type
					// gives an empty array.
					switch (k.getType()) {
					case Types.NUMERIC:
						while (r.next())
							l.add(new Integer(r.getInt(1)));
						break;
					case Types.VARCHAR:
						while (r.next())
							l.add(r.getString(1));
					}
				}finally{
					r.close();
				}
			}finally{
				q.close();
			}
			return l.toArray();
		}
		return null;
	}
}
