/*
 * Runs a nested read of a table tree over JDBC and feeds each row to a schema session. write
 * builds a root level for one table bound to a given int or string key. openResultSets then runs
 * one query per table of the current level, nextRow merges the open result sets by an ordering
 * column, and fetchRow copies the row, records its key and descends into a child level whose
 * tables come from the column-name mapper. When a level runs dry, hasMoreRows climbs back to the
 * parent and advances the result set that spawned it. Prepared statements may be cached per table
 * and per relation depth, and the finally block of write closes them and the level tree.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.schema.SchemaException;
import com.torrorix.xmlfifth.schema.SchemaListener;
import com.torrorix.xmlfifth.schema.SchemaSession;
import com.torrorix.xmlfifth.schema.WrapperException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Per-call cursor state lives in fields, so write is synchronized and one instance serves one read
 * at a time.
 */
public class QueryExecutor2 implements RecordWriter {
	private Connection connection;
	private Dialect schema;
	private SchemaSession session;
	private ColumnNames mapper;
	private boolean cacheEnabled;

	/**
	 * Selects how keys are read: 1 reads ints and 2 reads strings; the switches below use these
	 * literal values, which match MODE_INT and MODE_STRING.
	 */
	private int fetchMode = MODE_NONE;
	private static final int MODE_NONE = 0;
	private static final int MODE_INT = 1;
	private static final int MODE_STRING = 2;

	/**
	 * rootLevel is the top of the tree and is kept for closing; currentLevel moves down in
	 * fetchRow and back up in hasMoreRows.
	 */
	private QueryLevel rootLevel;
	private QueryLevel currentLevel;
	/**
	 * Maps a table name to a map from cacheKey to PreparedStatement; it is created only when
	 * caching is enabled.
	 */
	private Map statementCache;

	/**
	 * The cache map exists only when cacheEnabled is true, so every cache access below checks that
	 * flag first.
	 */
	public QueryExecutor2(Connection con, Dialect schema,
			SchemaSession session, boolean cacheEnabled) {
		this.connection = con;
		this.schema = schema;
		this.session = session;
		this.cacheEnabled = cacheEnabled;
		if (this.cacheEnabled) {
			statementCache = new HashMap();
		}
		this.mapper = this.session.getStatus();
	}

	/**
	 * Creates the child levels of the current level once; later calls reuse them, and
	 * openResultSets replaces their result set arrays. Child j serves table j and holds the tables
	 * the mapper returns for it, each with one ordering column: the expanded cell with the highest
	 * index whose renderer is absent or valid.
	 */
	private void buildLevels() {
		if (currentLevel.children == null) {
			currentLevel.children = new QueryLevel[currentLevel.tables.length];
			for (int j = 0;; j++) {
				if (j >= currentLevel.tables.length) {
					break;
				}
				ComponentTree table = currentLevel.tables[j];

				QueryLevel level = new QueryLevel(this);
				level.intValues = null;
				level.stringValues = null;
				level.resultSets = null;
				level.parent = currentLevel;
				level.index = j;
				level.children = null;

				List names = this.mapper.getColumnNames(table);
				level.tables = new ComponentTree[names.size()];
				level.columns = new Cell[names.size()];
				for (int i = 0;; i++) {
					if (i >= names.size()) {
						break;
					}
					ComponentTree branch = (ComponentTree) names.get(i);
					level.tables[i] = branch;

					// keep the expanded, active cell with the highest index as ordering column
					int topRank = -1;
					for (Iterator it = branch.getSortedPages().iterator(); it
							.hasNext();) {
						Cell cell = (Cell) it.next();
						if (!cell.isExpanded()) {
							continue;
						}
						if ((cell.getRenderer() != null) && (!cell.getRenderer()
								.isValid())) {
							continue;
						}
						// Example: expanded cells with indices 1, 3, 2 move topRank from -1 to 1
						// to 3, and index 2 is skipped, so the cell with index 3 is kept; if no
						// cell qualifies the slot stays null.
						if (cell.getIndex() <= topRank)
							continue;
						topRank = cell.getIndex();
						level.columns[i] = cell;
					}
				}

				this.currentLevel.children[j] = level;
			}
		}
	}

	/**
	 * Closes every cached statement and empties the cache, then closes the whole level tree;
	 * statements that are not cached sit in each level's statements array and are closed by
	 * closeLevel.
	 */
	private void releaseCache() throws SQLException {
		if (this.cacheEnabled) {
			for (Iterator tables = this.statementCache.values().iterator(); tables
					.hasNext();) {
				Map statements = (Map) tables.next();

				for (Iterator keys = statements.values().iterator(); keys
						.hasNext();) {
					PreparedStatement stmt = (PreparedStatement) 
					keys.next();
					
					stmt.close();
				}
			}

			this.statementCache.clear();
		}
		closeLevel(this.rootLevel);
	}

	/**
	 * Reads the current row of result set index without moving it: level 2 columns become Double,
	 * level 12 columns become String, and SQL NULLs are left out of the map by checking wasNull.
	 */
	private RowValues fetchRow(int index) throws SQLException, WrapperException {
		RowValues values = new RowValues(this.currentLevel.tables[index]);
		for (Iterator it = this.currentLevel.tables[index].getSortedPages()
				.iterator(); it.hasNext();) {
			Cell cell = (Cell) it.next();
			switch (cell.getLevel()) {
			case 2:
				double value = this.currentLevel.resultSets[index]
						.getDouble(cell.getName());
				if (!this.currentLevel.resultSets[index].wasNull())
					values.getValues().put(cell.getName(), new Double(value));
				break;
			case 12:
				String str = this.currentLevel.resultSets[index].getString(cell
						.getName());
				if (!this.currentLevel.resultSets[index].wasNull()) {
					values.getValues().put(cell.getName(), str);
				}
				break;
			}
			// Each enabled cell overwrites this level's key slot, so the last enabled cell in
			// sorted order supplies the value that the child queries bind.
			if (!cell.isEnabled())
				continue;
			switch (this.fetchMode) {
			case 1:
				this.currentLevel.intValues[index] = this.currentLevel.resultSets[index]
						.getInt(cell.getName());
				break;
			case 2:
				this.currentLevel.stringValues[index] = this.currentLevel.resultSets[index]
						.getString(cell.getName());
			}

		}
		// The child level is opened before the row is returned, so its result sets are already
		// positioned when hasMoreRows asks for the next row.
		buildLevels();
		if ((this.currentLevel.children != null)
				&& (this.currentLevel.children[index] != null)) {
			this.currentLevel = this.currentLevel.children[index];
			openResultSets();
		} else {
			this.session.reset();
		}
		return values;
	}

	/**
	 * Finds the reference, under the parent table that spawned this level, whose data type name
	 * matches table index; the first match wins. The root gets null, which makes openResultSets
	 * bind the given key instead.
	 */
	private Reference findRelation(int index) {
		Reference results = null;
		if (this.currentLevel.parent != null) {
			Iterator it = this.currentLevel.parent.tables[this.currentLevel.index]
					.getCompositeChildren().iterator();
			while (it.hasNext()) {
				Reference table = (Reference) it.next();
				if (!table.getDataType().getName().equals(
						this.currentLevel.tables[index].getName()))
					continue;
				results = table;
				break;
			}
		}

		return results;
	}

	/**
	 * Picks the open result set whose ordering column holds the smallest int, with ties going to
	 * the lower index. Example: values 7, closed, 4 set key to 7 at slot 0 and then to 4 at slot
	 * 2, so slot 2 is fetched.
	 */
	private RowValues nextRow() throws SQLException, WrapperException {
		RowValues values = null;
		if (this.currentLevel != null) {
			int key = -1;
			int key2 = -1;
			for (int j = 0;; j++) {
				if (j >= this.currentLevel.tables.length)
					break;
				// without an ordering column the rows cannot be merged by key
				if (this.currentLevel.columns[j] == null) {
					key2 = -1;
					break;
				}
				if (this.currentLevel.resultSets[j] == null)
					continue;
				int value = this.currentLevel.resultSets[j]
						.getInt(this.currentLevel.columns[j].getName());
				if ((key2 != -1) && (value >= key))
					continue;
				key = value;
				key2 = j;
			}

			if (key2 >= 0) {
				values = fetchRow(key2);
			} else {
				for (int j = 0;; j++) {
					if (j >= this.currentLevel.tables.length) {
						break;
					}
					if (this.currentLevel.resultSets[j] == null) {
						continue;
					}
					values = fetchRow(j);
					break;
				}
			}
		}
		return values;
	}

	/**
	 * Moves slot index to its next row. At the end it closes the statement and the result set and
	 * nulls the slot, which nextRow then skips; on a new row it refreshes the key slot from the
	 * ordering column.
	 */
	private void advanceResultSet(int index) throws SQLException {
		if (this.currentLevel.resultSets[index] != null) {
			if (!this.currentLevel.resultSets[index].next()) {
				// statements is null when caching is on, so cached statements stay open for reuse.
				if (this.currentLevel.statements != null) {
					this.currentLevel.statements[index].close();
				}
				this.currentLevel.resultSets[index].close();
				this.currentLevel.resultSets[index] = null;
			} else if (this.currentLevel.columns[index] != null) {
				switch (this.fetchMode) {
				case 1:
					this.currentLevel.intValues[index] = this.currentLevel.resultSets[index]
							.getInt(this.currentLevel.columns[index].getName());
					break;
				case 2:
					this.currentLevel.stringValues[index] = this.currentLevel.resultSets[index]
							.getString(this.currentLevel.columns[index]
									.getName());
				}
			}
		}
	}

	/**
	 * Each row found is installed into the session. When a level has no rows left, control returns
	 * to the parent, the session is reset, and the parent result set that spawned that level is
	 * advanced, so a parent row moves on only after its children are drained. The loop ends once
	 * it climbs above the root.
	 */
	private boolean hasMoreRows() throws SQLException, WrapperException,
			SchemaException {
		RowValues row = null;
		while (true) {
			if (this.currentLevel == null)
				break;
			row = nextRow();

			if (row == null) {
				int index = this.currentLevel.index;
				this.currentLevel = this.currentLevel.parent;
				if (this.currentLevel != null) {
					this.session.reset();
					advanceResultSet(index);
				}
				continue;
			}
			this.session.install(row);
		}

		return row != null;
	}

	/**
	 * Closes depth first, children before this level, and result sets before statements; null
	 * slots left by exhausted result sets are skipped.
	 */
	private void closeLevel(QueryLevel level) throws SQLException {
		if (level.children != null) {
			for (int i = 0;; i++) {
				if (i >= level.children.length) {
					break;
				}
				closeLevel(level.children[i]);
			}
		}
		if (level.resultSets != null) {
			for (int i = 0;; i++) {
				if (i >= level.resultSets.length) {
					break;
				}
				if (level.resultSets[i] != null) {
					level.resultSets[i].close();
				}

			}

		}

		if (level.statements != null) {
			for (int i = 0;; i++) {
				if (i >= level.statements.length) {
					break;
				}
				if (level.statements[i] != null) {
					level.statements[i].close();
				}
			}
		}
	}

	/**
	 * value must be an Integer when the table's visible page has level 2, and is turned into a
	 * string with toString when it has level 12. Any other level throws SchemaException before a
	 * query runs, and the finally block still closes the root level.
	 */
	public synchronized void write(SchemaListener listener, ComponentTree table,
			Object value) throws SQLException, WrapperException,
			SchemaException {
		try {
			this.rootLevel = new QueryLevel(this);
			this.rootLevel.tables = new ComponentTree[] { table };
			this.rootLevel.columns = new Cell[1];

			switch (table.findVisiblePage().getLevel()) {
			case 2:
				this.fetchMode = 1;
				this.rootLevel.intValues = new int[] { ((Integer) value)
						.intValue() };
				break;
			case 12:
				this.fetchMode = 2;
				this.rootLevel.stringValues = new String[] { value.toString() };
				break;
			default:
				throw new SchemaException(unscramble("")
						+ table.findVisiblePage().getLevel());
			}
			this.rootLevel.resultSets = null;
			this.rootLevel.children = null;
			this.rootLevel.parent = null;
			this.rootLevel.index = -1;

			this.currentLevel = this.rootLevel;
			openResultSets();
			// The listener is subscribed only after the root queries have run, and stop is reached
			// only when the walk ends without an exception.
			this.session.subscribe(listener);
			while (hasMoreRows());
			this.session.stop();
		} finally {
			releaseCache();
		}
	}

	// a relation met at two nested levels gets one statement per level
	private String cacheKey(Reference relation) {
		// Depth counts the ancestors of the current level, so the root is 0; for example, a
		// relation named r two levels below the root gives r#2.
		int depth = 0;
		for (QueryLevel level = this.currentLevel.parent; level != null; level = level.parent)
			depth++;
		return (relation == null ? "" : relation.getName()) + "#" + depth;
	}

	/**
	 * Opens one query per table of the current level and positions each on its first row. Non-root
	 * levels get fresh key arrays, so fetchRow can record each row's key per slot.
	 */
	private void openResultSets() throws SQLException {
		this.currentLevel.resultSets = new ResultSet[this.currentLevel.tables.length];
		if (!this.cacheEnabled) {
			this.currentLevel.statements = new Statement[this.currentLevel.tables.length];
		}
		// the root keeps the key it was given
		if (this.currentLevel.parent != null) switch (this.fetchMode) {
		case 1:
			this.currentLevel.intValues = new int[this.currentLevel.tables.length];
			break;
		case 2:
			this.currentLevel.stringValues = new String[this.currentLevel.tables.length];
		}

		for (int i = 0;; i++) {
			if (i >= this.currentLevel.tables.length) {
				break;
			}
			ComponentTree t = this.currentLevel.tables[i];
			Reference relation = findRelation(i);

			PreparedStatement statement = null;
			if (this.cacheEnabled) {
				// Statements are looked up by table name and then by relation and depth, so a
				// cache hit skips building the query text.
				Map map = (Map) this.statementCache.get(t.getName());
				if (map == null) {
					map = new HashMap();
					this.statementCache.put(t.getName(), map);
				}
				statement = (PreparedStatement) map
						.get(cacheKey(relation));
			}

			StringBuffer query = new StringBuffer( unscramble( ""));
			if ((!this.cacheEnabled) || (statement == null)) {
				boolean isFirstColumn = true;
				// The select list holds every sorted cell of the table, followed by the table
				// name.
				for (Iterator it = t.getSortedPages().iterator(); it.hasNext();) {
						Cell cell = (Cell) it.next();
						if (isFirstColumn) {
							isFirstColumn = false;
						} else {
							query.append(unscramble( ""));
						}
						query.append(cell.getName());
					}
				query.append(unscramble( "")).append(t.getName());
				// A relation appends its child names as the filter. Without one, only the root
				// gets a key filter on its visible page, and deeper levels get no filter here.
				if (relation != null) {
					isFirstColumn = true;
					query.append(unscramble( ""));

					relation.appendAllChildNamesDelimited(query, unscramble( ""),
							"");
				} else if (this.currentLevel.parent == null) {
					query.append(" where ").append(t.findVisiblePage().getName()).append("=?");
				}
				// expanded cells keyed by descending index
				Map columns = new TreeMap();
				for (Iterator it = t.getSortedPages().iterator(); it
						.hasNext();) {
					Cell cell = (Cell) it.next();
					if (!cell.isExpanded())
						continue;
					// Negating the index makes the TreeMap iterate from the highest index down;
					// for example, indices 1 and 3 become keys -1 and -3 and come out as 3, then
					// 1.
					columns.put(new Integer(-cell.getIndex()), cell);
				}
				isFirstColumn = true;
				for (Iterator it = columns.keySet().iterator(); it.hasNext();) {
					if (isFirstColumn) {
						isFirstColumn = false;
						query.append(unscramble( ""));
					} else {
						query.append(unscramble( ""));
					}
					query.append(((Cell) columns.get(it.next())).getName());
				}
				if (this.cacheEnabled) {
					statement = this.connection.prepareStatement(query
							.toString());
					((Map) this.statementCache.get(t.getName()))
							.put(cacheKey(relation),
									statement);
				} else {
					statement = this.connection.prepareStatement(query
							.toString());
					this.currentLevel.statements[i] = statement;
				}
			}
			// A related level binds the key that its parent recorded for the row that opened it,
			// read from the parent's slot at this level's index.
			if (relation != null)
				switch (this.fetchMode) {
				case 1:
					statement
							.setInt(
									1,
									this.currentLevel.parent.intValues[this.currentLevel.index]);
					break;
				case 2:
					statement
							.setString(
									1,
									this.currentLevel.parent.stringValues[this.currentLevel.index]);
				}
			else if (this.currentLevel.parent == null)
				switch (this.fetchMode) {
				case 1:
					statement.setInt(1, this.currentLevel.intValues[0]);
					break;
				case 2:
					statement.setString(1, this.currentLevel.stringValues[0]);
				}
			// advanceResultSet moves onto the first row, or closes the slot at once when the query
			// returns nothing.
			this.currentLevel.resultSets[i] = statement.executeQuery();
			advanceResultSet(i);
		}
	}

	// XOR-decodes an obfuscated string literal with a five-byte key
	private static String unscramble(String source) {
		char[] chars = source.toCharArray();
		for (int i = 0, l = chars.length; i < l; i++) {
			int xor;
			switch (i % 5) {
			case 0:
				xor = 36;
				break;
			case 1:
				xor = 28;
				break;
			case 2:
				xor = 76;
				break;
			case 3:
				xor = 106;
				break;
			default:
				xor = 13;
			}
			chars[i] ^= xor;
		}
		return new String(chars);
	}
}
