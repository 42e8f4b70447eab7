package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Table;

import java.sql.SQLException;

/**
 * Merely increments an int counter and returns its value as the next ID.
 * Thus, IDs of "0", "1", "2", "3", etc. are handed out, whatever the table.
 * NOTE The counter is not synchronized with any other IdGenerator. NOTE The
 * counter starts at 0 for every new instance.
 * 
 */
public class CounterIdGenerator implements IdGenerator {
	// The next one!
	private int counter = 0;
	// Are the values going to be integers?
	private boolean numeric;

	/**
	 * @param numeric
	 *            Whether IDs are returned as Integer rather than String.
	 */
	public CounterIdGenerator(boolean numeric) {
		this.numeric = numeric;
	}

	public void open() {
	}

	public void flush() {
	}

	/**
	 * Synchronized so two threads never get the same value; the post-increment returns the old
	 * value, so the first ID is 0.
	 */
	public synchronized Object nextId(Table table) {
		// numeric only picks the return type: the third call gives Integer 2 or String "2".
		if (numeric)
			return new Integer(counter++);
		return String.valueOf(counter++);
	}

	public void create() throws SQLException {
	}

	/**
	 * This generator uses no table of its own, so it never handles one.
	 */
	public boolean handlesTable(String tableName) {
		return false;
	}

	public void drop() throws SQLException {
	}

	public void release(boolean dropTable) throws SQLException {
	}

}
