package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <code>IdGenerator</code> that keeps the "next IDs" in an in-memory cache
 * and writes them back to the database on flush.
 * 
 */
public class CachedIdGenerator extends DatabaseIdGenerator {

	/** Zero-based array holding next ID values for each table. */
	private int[] nextIds;

	/** Map of table names to an index of the array. */
	private Map keyIndex;

	/** Statement used by {@link #open() open} for reading all IDs. */
	private static final String SQL_SELECT_ALL = "select "
			+ COL_TABLE_NAME + ", " + COL_NEXT_ID + " from " + ID_TABLE_NAME;

	/**
	 * Statement used by {@link #flush() flush} for updating the database with
	 * current information.
	 */
	private static final String SQL_UPDATE_ID = "update " + ID_TABLE_NAME
			+ " set " + COL_NEXT_ID + "=? where " + COL_TABLE_NAME + "=?";

	/**
	 * Create a buffered ID generator.
	 */
	public CachedIdGenerator(Connection connection, DbDialect dialect,
			boolean numeric) {
		super(connection, dialect, numeric);
	}

	/**
	 * Load the IDs from the database into the array for the current session.
	 */
	public void open() throws SQLException {
		super.open();
		List ids = new Vector();
		Statement s = connection.createStatement();
		try {
			ResultSet idReader = s.executeQuery(SQL_SELECT_ALL);
			try {
				keyIndex = new HashMap();
				while (idReader.next()) {
					// The index is taken before the add, so each name maps to the position its ID
					// gets in ids.
					keyIndex.put(idReader.getString(1), new Integer(ids.size()));
					ids.add(new Integer(idReader.getInt(2)));
				}
			} finally {
				idReader.close();
			}
		} finally {
			s.close();
		}
		// Copied into an int array so fetchNextId can increment values in place.
		nextIds = new int[ids.size()];
		for (int i = 0; i < nextIds.length; i++)
			nextIds[i] = ((Integer) ids.get(i)).intValue();
	}

	/**
	 * Write updated IDs to the database.
	 */
	public void flush() throws SQLException {
		Iterator keys = keyIndex.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			PreparedStatement update = connection.prepareStatement(SQL_UPDATE_ID);

			update.setInt(1, nextIds[((Integer) keyIndex.get(key)).intValue()]);
			update.setString(2, key);
			// A name with no row in the table yet is inserted instead of updated.
			if (update.executeUpdate() == 0) {
				if (insertStatement == null)
					insertStatement = connection.prepareStatement(SQL_INSERT);
				insertStatement.setInt(1, nextIds[((Integer) keyIndex.get(key))
						.intValue()]);
				insertStatement.setString(2, key);
				insertStatement.execute();
			}
			update.close();
		}
		connection.commit(); // pour liberer les verroux
		super.flush();
	}

	/**
	 * Retrieve the next available ID in memory.
	 */
	protected int fetchNextId(Table table) throws SQLException {
		// keyIndex and nextIds are only set by open or create, so one of them must run before
		// this.
		Integer ii = (Integer) keyIndex.get(table.getName());
		if (ii == null) {
			keyIndex.put(table.getName(),
					ii = new Integer(nextIds.length));
			int[] newNextIds = new int[nextIds.length + 1];
			System.arraycopy(nextIds, 0, newNextIds, 0, nextIds.length);
			// A new table starts at -1, so the pre-increment below hands out 0 first, as
			// DatabaseIdGenerator does.
			newNextIds[nextIds.length] = -1;
			nextIds = newNextIds;
		}
		// The stored value is the last ID handed out: a table loaded with NEXT_ID 5 returns 6
		// next.
		return ++nextIds[ii.intValue()];
	}

	/**
	 * Resets the cache to empty, discarding any IDs loaded by open.
	 */
	public void create() throws SQLException, SchemaException {
		super.create();
		keyIndex = new HashMap();
		nextIds = new int[0];
	}

	public void drop() throws SQLException {
		super.drop();
		keyIndex.clear();
		nextIds = new int[0];
	}

	public void release(boolean dropTable) throws SQLException {
		super.release(dropTable);
		// keyIndex is null if neither open nor create has run.
		if (keyIndex != null)
			keyIndex.clear();
		nextIds = new int[0];
	}
}
