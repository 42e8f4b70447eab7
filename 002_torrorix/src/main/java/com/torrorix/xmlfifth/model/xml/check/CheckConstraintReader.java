/*
 * Reads a table's check constraints by running a configurable SQL template whose :CATALOG, :SCHEMA
 * and :TABLE placeholders become bound parameters. Each result row, read by the column labels
 * CHECK_NAME, CHECK_TXT, CHECK_STATUS and CHECK_DESC, becomes one CheckConstraint of the given
 * table.
 */
package com.torrorix.xmlfifth.model.xml.check;

import com.torrorix.xmlfifth.model.CheckConstraint;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.xml.CheckProvider;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CheckConstraintReader implements CheckProvider {
	private Connection connection;
	private String queryTemplate;
	
	public CheckConstraintReader(Connection connection, String queryTemplate) {
		this.connection = connection;
		this.queryTemplate = queryTemplate;
	}
	
	/**
	 * Statement and result set are closed in finally blocks. A query with no rows gives an empty
	 * collection.
	 */
	public Collection getChecks(Table table, String catalog, String schema)
			throws SQLException {
		Collection result = new ArrayList();
		PreparedStatement st = prepareQuery(catalog, schema, table.getName());
		try {
			ResultSet rs = st.executeQuery();
			try {
				while (rs.next()) {
					result.add(new CheckConstraint(
							rs.getString("CHECK_NAME"),
							rs.getString("CHECK_TXT"),
							rs.getBoolean("CHECK_STATUS"),
							rs.getString("CHECK_DESC"),
							table));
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
	 * Replaces each occurrence of the three placeholder names with ? and records the values in
	 * order. For example, "owner=:SCHEMA and t=:TABLE" becomes "owner=? and t=?" bound to the
	 * schema, then the table name. Other colon words, such as ":X", are copied unchanged.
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
		// If binding fails, the statement is closed before the exception is rethrown, since the
		// caller never receives it.
		try {
			for (int k = 0; k < values.size(); k++) {
				st.setString(k + 1, (String) values.get(k));
			}
		} catch (SQLException ex) {
			st.close();
			throw ex;
		}
		return st;
	}
}
