/*
 * Reads a table's indexes by running a configurable SQL template whose :CATALOG, :SCHEMA and
 * :TABLE placeholders become bound parameters. Rows carry INDEX_NAME and COLUMN_NAME. Consecutive
 * rows with the same name merge into one Index, so the query must return each index's rows
 * together and in column order.
 */
package com.torrorix.xmlfifth.model.xml.index;

import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.xml.IndexProvider;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexReader implements IndexProvider {
	private Connection connection;
	private String queryTemplate;

	public IndexReader(Connection connection, String queryTemplate) {
		this.connection = connection;
		this.queryTemplate = queryTemplate;
	}

	public Collection getIndexes(Table table, String catalog, String schema)
			throws SQLException {
		Collection result = new ArrayList();
		PreparedStatement st = prepareQuery(catalog, schema, table.getName());
		try {
			ResultSet rs = st.executeQuery();
			try {
				// Name of the index whose columns are being gathered; null until the first row is
				// read.
				String indexName = null;
				List columns = new ArrayList();
				while (rs.next()) {
					String name = rs.getString("INDEX_NAME");
					String column = rs.getString("COLUMN_NAME");
					if (indexName == null) {
						indexName = name;
					} else if (!indexName.equals(name)) {
						result.add(new Index(indexName, table, (String[])columns.toArray(new String[0])));
						indexName = name;
						columns = new ArrayList();
					}
					columns.add(column);
				}
				// Emits the last group; with no rows nothing is added and the collection stays
				// empty.
				if (indexName != null) {
					result.add(new Index(indexName, table, (String[])columns.toArray(new String[0])));
				}
			} finally {
				rs.close();
			}
		} finally {
			st.close();
		}
		return result;
	}

	/**
	 * Each placeholder occurrence, matched case-sensitively, becomes ? with its own bound value,
	 * so a repeated :TABLE binds twice. Other colon words are copied verbatim, and values are
	 * bound in order of appearance.
	 */
	private PreparedStatement prepareQuery(String catalog, String schema, String tableName)
			throws SQLException {
		StringBuffer sql = new StringBuffer();
		List values = new ArrayList();
		int i = 0;
		while (i < queryTemplate.length()) {
			char c = queryTemplate.charAt(i);
			if (c == ':') {
				int end = i + 1;
				while (end < queryTemplate.length() && Character.isJavaIdentifierPart(queryTemplate.charAt(end))) {
					end++;
				}
				String param = queryTemplate.substring(i + 1, end);
				if (param.equals("CATALOG") || param.equals("SCHEMA") || param.equals("TABLE")) {
					sql.append('?');
					values.add(param.equals("CATALOG") ? catalog : param.equals("SCHEMA") ? schema : tableName);
					i = end;
					continue;
				}
			}
			sql.append(c);
			i++;
		}
		PreparedStatement st = connection.prepareStatement(sql.toString());
		try {
			for (int k = 0; k < values.size(); k++) {
				st.setString(k + 1, (String) values.get(k));
			}
		} catch (SQLException ex) {
			// Closed on a binding failure, since the caller never receives the statement.
			st.close();
			throw ex;
		}
		return st;
	}

}
