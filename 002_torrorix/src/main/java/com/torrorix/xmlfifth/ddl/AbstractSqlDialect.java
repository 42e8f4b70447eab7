/*
 * Turns a Model's tables, columns, indexes and keys into DDL text and runs each statement over a
 * JDBC Connection. Subclasses supply only the SQL type names, through getTypeName,
 * getTypeNameWithLength and getTypeNameWithPrecision. columnDefinition combines those names with
 * nullability and defaults, and createTable joins the definitions. The model-wide methods walk
 * model.getTables() in iteration order and call a per-table or per-key helper. Each generated
 * statement goes to the session Component as a LevelMessageEvent, and nothing here groups calls in
 * a transaction, so the first SQLException stops a loop while earlier statements stay applied.
 */
package com.torrorix.xmlfifth.ddl;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;

/**
 * Builds DDL strings from the model. Each statement runs on its own Statement, is logged at level
 * CREATE_TABLE first, and the Statement is closed in finally even when execute throws.
 */
public abstract class AbstractSqlDialect implements DbDialect {

	/**
	 * Only stores the session. DialectFactory builds each dialect by reflection through
	 * getConstructor(Component.class), so each subclass needs a public constructor that takes
	 * exactly one Component.
	 */
	public AbstractSqlDialect(Component session) {
		setSession(session);
	}
	
	/**
	 * Produces "name TYPE [NOT NULL|NULL] [DEFAULT v]". A length of 0, or -1 as XmlModelParser reads
	 * an absent one, means none was declared. A nonzero scale tries the precision form first and
	 * falls back to the length-only form if the dialect rejects it. Example: NUMERIC, length 10,
	 * scale 2 on HSQL gives "NUMERIC(10, 2)".
	 */
	protected StringBuffer columnDefinition(Column col) throws SchemaException {
		StringBuffer ff= new StringBuffer().append(col.getName()).append(" ");
		if (col.getLength()>0) {
			// A negative scale also lands here, and the shown subclasses pass dec<1 on to
			// getTypeNameWithLength, so it ends the same way as scale 0.
			if (col.getScale()!=0) {
				try {
					ff.append(getTypeNameWithPrecision(col.getType(), col.getLength(), col.getScale()));
				} catch (SchemaException fail) {
					ff.append(getTypeNameWithLength(col.getType(), col.getLength()));
				}
			} else
				ff.append(getTypeNameWithLength(col.getType(), col.getLength()));
		} else {
			// If getTypeName throws for any type other than VARCHAR, the exception is rethrown.
			try {
				ff.append(getTypeName(col.getType()));
			} catch (SchemaException fail) {
				// a VARCHAR without a declared length falls back to 250 characters
				if (col.getType()==java.sql.Types.VARCHAR) 
					ff.append(getTypeNameWithLength(col.getType(), 250));
				else
					throw fail;
			}
		}
		ff.append(" ");
		// Identity columns and non-nullable columns without a default get getNotNullKeyword() ("NOT
		// NULL"). Nullable columns without a default get getNullKeyword() ("NULL"). Columns
		// with a default get neither.
		if (col.isIdentity())
			ff.append(getNotNullKeyword());
		else if (col.getDefaultValue()==null)
			if (col.isNullable())
				ff.append(getNullKeyword());
			else
				ff.append(getNotNullKeyword());
		// Only a VARCHAR default is wrapped in single quotes, with its quotes escaped by
		// Row.escapeQuotes. Every other type writes toString() as is, so an INTEGER default of 5
		// gives " DEFAULT 5".
		if (col.getDefaultValue()!=null) {
			String valueWrapper= "";
			String value= col.getDefaultValue().toString();
			switch (col.getType()) {
			case java.sql.Types.VARCHAR : valueWrapper=  "'"; value= Row.escapeQuotes(value); break;
			}
			ff.append(new StringBuffer().append(" DEFAULT ").append(valueWrapper).append(value).append(valueWrapper).toString());
		}
		return ff;
	}

	/**
	 * Emits "alter table T add constraint K foreign key (a, b) references P(x, y)". Local and
	 * referenced columns are paired by position, so both lists must match in order and length.
	 */
	protected void addForeignKey(Connection conn, ForeignKey fk) throws SQLException {
		Statement st= conn.createStatement();
		try {
			StringBuffer sql= new StringBuffer("alter table ").append(fk.getTable().getName()).append(" add constraint ").append(fk.getKeyName()).append(" foreign key (");
			fk.appendColumns(sql, ", ");
			sql.append(") references ").append(fk.getPKTable().getName()).append("(");
			Key.appendNames(fk.getPKColumns(), sql, ", ", "");
			sql.append(")");
			// Logged before execute, so a statement the database rejects still appears in the log.
			getSession().handle(new LevelMessageEvent(sql.toString(), DebugFlags.CREATE_TABLE));
			st.execute(sql.toString());
		} finally {
			st.close();
		}
	}

	/**
	 * Visits each table's foreign keys in list order. The first failing constraint aborts the
	 * rest, and constraints already added remain.
	 */
	public void createForeignKeys(Connection conn, Model model) throws SQLException {
		Iterator tables= model.getTables().iterator();
		while (tables.hasNext())
			for (ForeignKey fk : (List<ForeignKey>) ((Table)tables.next()).getForeignKeys())
				addForeignKey(conn, fk);
	}

	protected void addPrimaryKey(Connection conn, Table t) throws SQLException {
		Key pk= t.getPrimaryKey();
		// A table without a primary key produces no statement and no log line.
		if (pk!=null) {
			Statement st= conn.createStatement();
			try {
				StringBuffer sql= new StringBuffer("alter table ").append(t.getName()).append(" add constraint ").append(pk.getKeyName()).append(" primary key (");
				pk.appendColumns(sql, ", ").append(")");
				getSession().handle(new LevelMessageEvent(sql.toString(), DebugFlags.CREATE_TABLE));
				st.execute(sql.toString());
			} finally {
				st.close();
			}
		}
	}

	public void createPrimaryKeys(Connection conn, Model model) throws SQLException {
		Iterator tables= model.getTables().iterator();
		while (tables.hasNext())
			 addPrimaryKey(conn, (Table)tables.next());
	}

	public void createTable(Connection conn, Table table, boolean indices, boolean primaryKeys) throws SQLException, SchemaException {
		// The first flag puts ", " only between definitions. On Oracle, a non-nullable INTEGER a
		// and a nullable VARCHAR b without length give "create table T(a NUMBER(10) NOT NULL, b
		// VARCHAR2(250) NULL)".
		StringBuffer sql= new StringBuffer("create table ").append(table.getName()).append("(");
		boolean first= true;
		Iterator cols= table.getColumns().iterator();
		while (cols.hasNext()) {
			if (first)
				first= false;
			else
				sql.append(", ");
			// A SchemaException from columnDefinition escapes before any Statement exists, so
			// nothing is executed for this table.
			sql.append(columnDefinition((Column)cols.next()).toString());
		}
		sql.append(")");
		// One Statement serves the create table and every create index after it, and the finally
		// closes it once.
		Statement st= conn.createStatement();
		try {
			getSession().handle(new LevelMessageEvent(sql.toString(), DebugFlags.CREATE_TABLE));
			st.execute(sql.toString());
			if (indices) {
				Iterator indexes= table.getIndexes().iterator();
				while (indexes.hasNext()) {
					Index index= (Index)(indexes.next());
					sql= new StringBuffer("create index ").append(index.getKeyName()).append(" on ").append(table.getName()).append("(");
					index.appendColumns(sql, ", ").append(")");
					getSession().handle(new LevelMessageEvent(sql.toString(), DebugFlags.CREATE_TABLE));
					st.execute(sql.toString());
				}
			}
		} finally {
			st.close();
		}
	}
	
	protected void dropForeignKey(Connection conn, ForeignKey fk) throws SQLException {
		Statement st= conn.createStatement();
		try {
			// Drops by name alone, so K must equal the name used when the key was added.
			String sql= new StringBuffer().append("alter table ").append(fk.getTable().getName()).append(" drop constraint ").append(fk.getKeyName()).toString();
			getSession().handle(new LevelMessageEvent(sql, DebugFlags.CREATE_TABLE));
			st.execute(sql);
		} finally {
			st.close();
		}
	}

	/**
	 * Visits tables and keys in the same order as createForeignKeys.
	 */
	public void dropForeignKeys(Connection conn, Model model) throws SQLException {
		Iterator tables= model.getTables().iterator();
		while (tables.hasNext())
			for (ForeignKey fk : (List<ForeignKey>) ((Table) tables.next()).getForeignKeys())
				dropForeignKey(conn, fk);
	}
	
	protected void dropPrimaryKey(Connection conn, Table t) throws SQLException {
		Key pk= t.getPrimaryKey();
		if (pk!=null) {
			Statement st= conn.createStatement();
			try {
				String sql= new StringBuffer().append("alter table ").append(t.getName()).append(" drop constraint ").append(pk.getKeyName()).toString();
				getSession().handle(new LevelMessageEvent(sql, DebugFlags.CREATE_TABLE));
				st.execute(sql);
			} finally {
				st.close();
			}
		}
	}

	public void dropPrimaryKeys(Connection conn, Model model) throws SQLException {
		Iterator tables= model.getTables().iterator();
		while (tables.hasNext())
			dropPrimaryKey(conn, (Table) tables.next());
	}

	public void dropTable(Connection conn, Table table) throws SQLException {
		Statement st= conn.createStatement();
		try {
			String sql= new StringBuffer().append("drop table ").append(table.getName()).toString();
			getSession().handle(new LevelMessageEvent(sql, DebugFlags.CREATE_TABLE));
			st.execute(sql);
		} catch (SQLException fail) {
			throw fail;
		} finally {
			st.close();
		}
	}

	/**
	 * Stops at the first table the database refuses, and tables dropped before it stay dropped.
	 */
	public void dropTables(Connection conn, Model model) throws SQLException {
		Iterator tables= model.getTables().iterator();
		while (tables.hasNext())
			dropTable(conn, (Table) tables.next());
	}

	public String getDialectName() {
		return " ";
	}

	public String getDriverName() {
		return " ";
	}

	/**
	 * columnDefinition reads both keywords, so a subclass override changes every column
	 * definition.
	 */
	public String getNotNullKeyword() {
		return "NOT NULL";
	}

	public String getNullKeyword() {
		return "NULL";
	}

	/**
	 * Removes all rows with "delete from T" and returns Statement.execute's flag. Under JDBC that
	 * flag is true only when the first result is a ResultSet, so for a delete it is normally
	 * false.
	 */
	public boolean truncateTable(Connection conn, Table table) throws SQLException {
		Statement st= conn.createStatement();
		try {
			String sql= new StringBuffer().append("delete from ").append(table.getName()).toString();
			getSession().handle(new LevelMessageEvent(sql, DebugFlags.CREATE_TABLE));
			return st.execute(sql);
		} finally {
			st.close();
		}
	}
	
	protected Component getSession() {
		return session;
	}
	
	private void setSession(Component session) {
		this.session= session;
	}
	
	/**
	 * Receives every DDL log event. Only the constructor sets it, since setSession is private.
	 */
	private Component session;

	/**
	 * columnDefinition calls this with a positive length and a nonzero scale. A SchemaException
	 * here makes it retry with getTypeNameWithLength.
	 */
	public abstract String getTypeNameWithPrecision(int sqlTp, int prec, int scale) throws SchemaException;

	/**
	 * Called with a positive column length, or with 250 as the VARCHAR fallback. A SchemaException
	 * from it propagates out of columnDefinition.
	 */
	public abstract String getTypeNameWithLength(int sqlTp, int len) throws SchemaException;

	/**
	 * Called only when no positive length is declared. Throwing SchemaException for VARCHAR is how
	 * a dialect gets columnDefinition's 250-length fallback.
	 */
	public abstract String getTypeName(int sqlTp) throws SchemaException;

	public abstract String getDescription();

	/**
	 * DialectFactory.chooseHelper tries the dialects in a fixed order and returns the first that
	 * answers true. Throwing SQLException here stops the whole search.
	 */
	public abstract boolean supportsDriver(Driver driver, String url) throws SQLException;

}
