/*
 * Holds one SQL text as an action result, along with a name, a type code and an optional schema
 * and owner. The JDBC and print executors read only the SQL text.
 */
package com.torrorix.xmlfifth.model.action.sql.statement;

import com.torrorix.xmlfifth.action.ActionResult;

/**
 * Représente une instruction SQL
 */
public class SqlStatement
	implements ActionResult {

	private String sql;
	private String name;
	private int type;
	private String schema;
	private String owner;

	public SqlStatement(String sql, String name, int type, String schema, String owner) {
		this.sql = sql;
		this.name = name;
		this.type = type;
		this.schema = schema;
		this.owner = owner;
	}

	/**
	 * Short form for results with no schema or owner, which both stay null.
	 */
	public SqlStatement(String sql, String name, int type) {
		this(sql, name, type, null, null);
	}

	public String getSql() {
		return sql;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getOwner() {
		return owner;
	}

	public String getSchema() {
		return schema;
	}

}
