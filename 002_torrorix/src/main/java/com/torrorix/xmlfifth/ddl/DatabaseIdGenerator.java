package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/**
 * An ID generator that uses a dedicated table on the database to keep track of
 * the IDs for various tables. Each table has its own counter for producing
 * new IDs.
 * 
 */
public class DatabaseIdGenerator implements IdGenerator {
	/** The connection to the database. */
	protected Connection connection;

	/** The dialect helper used to create the ID table. */
	protected DbDialect dialect;

	/** Statement used for inserting a row into the ID table. */
	protected PreparedStatement insertStatement = null;

	/** Statement used for incrementing an ID in the ID table. */
	protected PreparedStatement updateStatement = null;

	/** Statement used for reading an ID from the ID table. */
	protected PreparedStatement selectStatement = null;

	/** Is the value of the numeric data type? */
	private boolean numeric;

	/** Name of the table where table IDs will be stored. */
	public static final String ID_TABLE_NAME = "SNPSRDBIDGEN";

	/** Description of the table where table IDs are stored. */
	protected static final Table ID_TABLE_DESCRIPTOR = new Table(ID_TABLE_NAME,
			new Column[] { new Column("TABLE_NAME", Types.VARCHAR, 250, 0,
					false), new Column("NEXT_ID", Types.NUMERIC, 10, 0, true) });

	/** Name of column describing table to which the ID applies. */
	protected static final String COL_TABLE_NAME = "TABLE_NAME";

	/** Name of column storing the next higher ID for the table. */
	protected static final String COL_NEXT_ID = "NEXT_ID";

	/**
	 * NEXT_ID's placeholder comes first, matching setInt(1, ...) and setString(2, ...) wherever
	 * this statement is used.
	 */
	protected static final String SQL_INSERT = "insert into " + ID_TABLE_NAME
			+ " (" + COL_NEXT_ID + ", " + COL_TABLE_NAME
			+ ") values (?, ?)";

	/**
	 * The increment is done in SQL, inside the same transaction as the select that reads the
	 * result.
	 */
	protected static final String SQL_UPDATE = "update " + ID_TABLE_NAME
			+ " set " + COL_NEXT_ID + "=" + COL_NEXT_ID + "+1" + " where "
			+ COL_TABLE_NAME + "=?";

	protected static final String SQL_SELECT = "select " + COL_NEXT_ID
			+ " from " + ID_TABLE_NAME + " where " + COL_TABLE_NAME + "=?";

	/**
	 * 1=2 is never true, so no rows come back; the query only succeeds if the table exists.
	 */
	protected static final String SQL_SELECT_EMPTY = "select * from "
			+ ID_TABLE_NAME + " where 1=2";

	static {
		// TABLE_NAME is the primary key, so each table has at most one counter row.
		ID_TABLE_DESCRIPTOR.addConstraint(new PrimaryKey("PK",
				ID_TABLE_DESCRIPTOR, new Column[] { ID_TABLE_DESCRIPTOR
						.getColumn(COL_TABLE_NAME) }));
	}

	public DatabaseIdGenerator(Connection connection, DbDialect dialect,
			boolean numeric) {
		this.connection = connection;
		this.dialect = dialect;
		this.numeric = numeric;
	}

	public void open() throws SQLException {
	}

	public void flush() throws SQLException {
	}

	public synchronized Object nextId(Table table) throws SQLException {
		if (numeric)
			return new Integer(fetchNextId(table));
		return String.valueOf(fetchNextId(table));
	}

	protected int fetchNextId(Table table) throws SQLException {
		// Auto-commit is switched off so the update, insert and select run as one transaction
		// ended by the commit below.
		boolean autoCommit = connection.getAutoCommit();
		if (autoCommit)
			connection.setAutoCommit(false);

		int nextId = -1;
		
		if (updateStatement == null)
			updateStatement = connection.prepareStatement(SQL_UPDATE);
		updateStatement.setString(1, table.getName());
		// No row updated means the table has no counter yet; it is inserted at 0, so the first ID
		// is 0, then 1, 2 and so on.
		if (updateStatement.executeUpdate() == 0) {
			if (insertStatement == null)
				insertStatement = connection.prepareStatement(SQL_INSERT);
			insertStatement.setInt(1, 0);
			insertStatement.setString(2, table.getName());
			insertStatement.execute();
		}
		if (selectStatement == null)
			selectStatement = connection.prepareStatement(SQL_SELECT);
		selectStatement.setString(1, table.getName());
		ResultSet rs = selectStatement.executeQuery();
		// The row exists after the update or insert, so the result of next() is not checked.
		rs.next();
		nextId = rs.getInt(1);
		connection.commit(); // fermer les verroux

		// Auto-commit is restored only if it was on at entry.
		if (autoCommit)
			connection.setAutoCommit(true);
		return nextId;
	}

	/**
	 * Create the table to store the next ID, if necessary.
	 * 
	 * @throws SQLException
	 *             Could not find or create the table.
	 */
	public void create() throws SQLException, SchemaException {
		try {
			// If creation fails, the empty select tells an existing table from a real failure;
			// only a failing select rethrows the original exception.
			dialect.createTable(connection, ID_TABLE_DESCRIPTOR, true, false);
		} catch (SQLException e) {
			Statement s = connection.createStatement();
			try {
				s.execute(SQL_SELECT_EMPTY);
			}catch (SQLException fatal) {
				throw e;
			}finally{
				s.close();
			}
		}
		// Cached statements are dropped so the next call prepares them again.
		updateStatement = null;
		selectStatement = null;
		insertStatement = null;
	}

	public boolean handlesTable(String tableName) {
		// Only the upper-cased suffix is compared, so "myschema.snpsrdbidgen" matches too.
		return tableName.toUpperCase().endsWith(ID_TABLE_NAME);
	}

	public void drop() throws SQLException {
		dialect.truncateTable(connection, ID_TABLE_DESCRIPTOR);
	}

	public void release(boolean dropTable) throws SQLException {
		if (updateStatement != null)
			updateStatement.close();
		if (selectStatement != null)
			selectStatement.close();
		if (insertStatement != null)
			insertStatement.close();
		// Statements are closed before the ID table is dropped.
		if (dropTable)
			dialect.dropTable(connection, ID_TABLE_DESCRIPTOR);
	}

}
