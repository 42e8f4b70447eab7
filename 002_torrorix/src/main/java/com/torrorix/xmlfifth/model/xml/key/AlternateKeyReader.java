/*
 * Reads a table's alternate keys by running a configurable SQL template whose :CATALOG, :SCHEMA
 * and :TABLE placeholders become bound parameters. Rows carry AK_NAME and COLUMN_NAME. Consecutive
 * rows with the same name merge into one AlternateKey, so subclasses supply queries ordered by key
 * name and then column position.
 */
package com.torrorix.xmlfifth.model.xml.key;

import com.torrorix.xmlfifth.model.AlternateKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.xml.AlternateKeyProvider;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AlternateKeyReader implements AlternateKeyProvider {
	private Connection connection;
	private String queryTemplate;

	public AlternateKeyReader(Connection connection, String queryTemplate) {
		this.connection = connection;
		this.queryTemplate = queryTemplate;
	}

	public List getAlternateKeys(Table table, String catalog, String schema)
			throws SQLException {
		List result = new ArrayList();
		PreparedStatement st = prepareQuery(catalog, schema, table.getName());
		try {
			ResultSet rs = st.executeQuery();
			try {
				// Name of the key whose columns are being gathered; null until the first row is
				// read.
				String keyName = null;
				List columns = new ArrayList();
				while (rs.next()) {
					String name = rs.getString("AK_NAME");
					String column = rs.getString("COLUMN_NAME");
					if (keyName == null) {
						keyName = name;
					} else if (!keyName.equals(name)) {
						result.add(new AlternateKey(keyName, table, (String[])columns.toArray(new String[0])));
						keyName = name;
						columns = new ArrayList();
					}
					columns.add(column);
				}
				// Emits the last group; with no rows the returned list is empty.
				if (keyName != null) {
					result.add(new AlternateKey(keyName, table, (String[])columns.toArray(new String[0])));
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
	 * Each placeholder occurrence, matched case-sensitively, becomes ? with its own bound value in
	 * order of appearance, so ":SCHEMA ... :TABLE" binds the schema first, then the table name.
	 * Other colon words stay verbatim.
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
