package com.torrorix.xmlfifth.model.xml;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.CheckConstraint;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.AlternateKey;
import com.torrorix.xmlfifth.model.DuplicateTableException;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UnknownTableException;
import com.torrorix.xmlfifth.model.xml.key.DbaUniqueKeyReader;
import com.torrorix.xmlfifth.writer.XmlModelWriter;
import com.torrorix.xmlfourth.util.MessageFormatter;
import com.torrorix.xmlfourth.log.LogSink;
import com.torrorix.xmlfourth.log.NullLogSink;
import com.torrorix.xmlfourth.datatype.JdbcTypesTable;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Creates a model by reading the schema of the Source Database.
 * Progress feedback is given through a LogSink, which may be null.
  */
public class ModelFactory {
	private Connection connection;
	private String catalog;
	private String schema;
	private boolean readKeys;
	private LogSink typeMapper;
	private AlternateKeyProvider alternateKeyProvider;
	private IndexProvider indexProvider;
	private CheckProvider checkProvider;

	/**
	 * Creates a new ModelFactory object
	 * @param connection	JDBC connection to the database
	 * @param catalog		catalog owner
	 * @param schema		schema owner
	 * @param readKeys		if keys (primary, foreign, etc...) must be read
	 * @param alternateKeyProvider	reads alternate keys, may be null
	 * @param indexProvider			reads indexes, may be null
	 * @param checkProvider			reads checks, may be null
	 * @param typeMapper			progress feedback, may be null if no progress is needed
	 */
	public ModelFactory(
		Connection connection,
		String catalog,
		String schema,
		boolean readKeys,
		AlternateKeyProvider alternateKeyProvider,
		IndexProvider indexProvider,
		CheckProvider checkProvider,
		LogSink typeMapper) {
			
		this.connection = connection;
		this.catalog = catalog;
		this.schema = schema;
		this.readKeys = readKeys;
		this.alternateKeyProvider = alternateKeyProvider;
		this.indexProvider = indexProvider;
		this.checkProvider = checkProvider;
		
		// A null mapper is replaced here, so later progress calls need no null check.
		this.typeMapper = (typeMapper == null) ? new NullLogSink() : typeMapper;
		
	}
	
	/**
	 * Reads recursively exported keys.
	 * If <var>readKeys</var> is <var>true</var> then foreign keys are
	 * created on the referencing tables. When the referenced table has
	 * no primary key yet, the table itself is set on the foreign key.
	 * 
	 * @param model			The model to which the tables must be added
	 * @param table			The table to read
	 * @param onlyRoots		If <var>true</var> then referencing tables missing from the model are added
	 * @throws SQLException	
	 */
	private void addExportedKeys(
		Model model,
		Table table,
		boolean onlyRoots)
		throws SQLException {

		// Rows come one per column of each foreign key that references this table, so one
		// constraint name can appear several times.
		ResultSet exportedKeys =
			getConnection().getMetaData().getExportedKeys(
				getCatalog(),
				getSchema(),
				escapeOracleName(table.getName(), getConnection().getMetaData()));
		try {
			Map importedTables = new HashMap();
			while (exportedKeys.next()) {
				String constraintName = exportedKeys.getString("FK_NAME");
				String fkTableName = exportedKeys.getString("FKTABLE_NAME");
				boolean isReachable =
					model.getTableNames().contains(fkTableName);
				// When onlyRoots is false, only referencing tables already in the model are kept.
				if (onlyRoots || isReachable) {

					List importedTableDesc =
						(List) importedTables.get(constraintName);
					if (importedTableDesc == null) { // new constraint
						importedTables.put(
							constraintName,
							importedTableDesc = new ArrayList());
						// Only the first row of a constraint can add its table, so a table is read
						// at most once here.
						if (!isReachable) { // add table if not exists
							try {
								// The table is added before the recursive call, so a reference
								// cycle stops once every table in it is in the model.
								model.addTable(readTable(fkTableName));
							} catch (DuplicateTableException ex) {
								throw new RuntimeException("*** FATAL *** Could not add table "+fkTableName); // impossible due to previous check
							} catch (UnknownTableException ex) {
								throw new RuntimeException("*** FATAL *** Table "+fkTableName+" doesn't exist although it was given by "
									+"the database");
							}
							addExportedKeys(model, model.getTable(fkTableName), onlyRoots);
						}
						// Element 0 holds the referencing table name and the referenced table
						// name, in that order; element 1 holds the column list.
						importedTableDesc.add(
							new String[] {
								fkTableName,
								exportedKeys.getString("PKTABLE_NAME" )});
						importedTableDesc.add(new ArrayList());
					}
					List nameList = (List) importedTableDesc.get(1);
					short nameListIndex = exportedKeys.getShort(
						"KEY_SEQ");
					// KEY_SEQ is 1-based and rows may come in any order, so the list is padded
					// with nulls first, e.g. KEY_SEQ 3 arriving first gives [null, null, col].
					while (nameList.size() < nameListIndex) {
						nameList.add(null);
					}
					nameList.set(
						nameListIndex - 1,
						exportedKeys.getString("FKCOLUMN_NAME"));
				}
			}
			if (readKeys) {
				for (Iterator importTables = importedTables.keySet().iterator();
					importTables.hasNext();
					) {
					String constraintName = (String) importTables.next();
					List importedTableDesc =
						(List) importedTables.get(constraintName);
					String[] fkTableAndPk = (String[]) importedTableDesc.get(0);
					String[] fkColNames =
						(String[]) ((List) importedTableDesc.get(1)).toArray(
							new String[0]);
					Column[] fkCols = new Column[fkColNames.length];
					Table fkTable = model.getTable(fkTableAndPk[0]);
					for (int i = 0; i < fkColNames.length; i++) {
						fkCols[i] = fkTable.getColumn(fkColNames[i]);
					}
					Table pkTable = model.getTable(fkTableAndPk[1]);
					if (pkTable != null) { // the referenced table may be missing from the model
						ForeignKey fk =
							new ForeignKey(
								constraintName,
								fkTable,
								fkCols,
								pkTable.getPrimaryKey());
						fkTable.addConstraint(fk);
						if (pkTable.getPrimaryKey() == null) {
							fk.setPKTable(pkTable);
						}
					}
				}
			}
		} finally {
			exportedKeys.close();
		}
	}

	/**returns an encoded String for ORACLE and <var>name</var> for any other DB.
	 * 
	 */
	public static String escapeOracleName(String name, DatabaseMetaData meta) throws SQLException {
		// For Oracle every "/" is doubled before the name reaches a metadata call, e.g. "A/B"
		// becomes "A//B"; other names pass unchanged.
		if (meta.getDatabaseProductName().equalsIgnoreCase("Oracle")) {
			String name1 = "";
			StringTokenizer st = new StringTokenizer(name, "/", true);
			for (; st.hasMoreTokens(); ) {
				String token = st.nextToken();
				name1 = name1 + token;
				if (token.equals("/")) {
					name1 = name1 + token;
				}
			}

			return name1;
		} else {
			return name;
		}
	}

	/**
	 * Builds a model by reversing all exported keys from <var>rootTables</var> and by
	 * the progress message interface given on the constructor.
	 * @param rootTables	these tables will be reversed together with all exported keys (i.e.: pointed by foreign keys)
	 * @return Model		model read from the RDB system catalog
	 */
	public Model createModel(String[] rootTables)
		throws DuplicateTableException, SQLException, UnknownTableException {

		return buildModelFromRoots(rootTables);
	}

	/**
	 * Builds a model from <var>rootTables</var> and all tables
	 * referencing them through foreign keys.
	 * @param rootTables	these tables will be reversed
	 * @return Model		model read from the RDB system catalog
	 */
	public Model buildModelFromRoots(String[] rootTables)
		throws DuplicateTableException, SQLException, UnknownTableException {

		try {
			// The total is two steps per root table: one for reading it, one for building its
			// hierarchy.
			typeMapper.writeStep(
				SnpResRDB.getResourceString(
					"ModelFactoryProgressGettingRootTables"),
				rootTables.length * 2);

			Model model = new Model();

			for (int i = 0; i < rootTables.length; i++) {
				// Roots must all be in the model before the hierarchy pass, so referencing tables
				// among them are found instead of read again.
				model.addTable(readTable(rootTables[i]),true);
				typeMapper.advance();
			}

			typeMapper.setProgressNamed(
				SnpResRDB.getResourceString(
					"ModelFactoryProgressBuildingTableHierarchy"),
				typeMapper.getProgress());
			for (int i = 0; i < rootTables.length; i++) {
				addExportedKeys(
					model,
					model.getTable(rootTables[i]),
					true);
				typeMapper.advance();
			}
			typeMapper.writeNote(
				SnpResRDB.getResourceString("ModelFactoryProgressDone"));
			return model;
		} catch (DuplicateTableException ex) {
			typeMapper.writeDetail(
				SnpResRDB.getResourceString(
					"ModelFactoryProgressDuplicateTable"));
			throw ex;
		} catch (SQLException ex) {
			typeMapper.writeDetail(
				SnpResRDB.getResourceString(
					"ModelFactoryProgressSQLException"));
			throw ex;
		} catch (UnknownTableException ex) {
			typeMapper.writeDetail(
				SnpResRDB.getResourceString(
					"ModelFactoryProgressTableUnknown"));
			throw ex;
		} catch (RuntimeException ex) {
			typeMapper.writeDetail(
				SnpResRDB.getResourceString(
					"ModelFactoryProgressRuntimeException"));
			throw ex;
		}
	}

	public Table readTable(String table) throws SQLException, UnknownTableException {
		Table t = null;
		// The table object takes its name from the TABLE_NAME column of the first row, not from
		// the argument; no rows means UnknownTableException.
		ResultSet columns = getConnection().getMetaData().getColumns(getCatalog(), getSchema(), escapeOracleName(table, getConnection().getMetaData()), "%");
		String cn = "COLUMN_NAME";
		try {
			while (columns.next()) {
				if (t == null) {
					t = new Table(columns.getString("TABLE_NAME"));
				}
				// Only the value "NO" marks a column non-nullable; any other IS_NULLABLE value
				// counts as nullable.
				Column column = new Column(columns.getString(cn), columns.getInt("DATA_TYPE"), columns.getString("TYPE_NAME"), columns.getInt("COLUMN_SIZE"), columns.getInt("DECIMAL_DIGITS"), !columns.getString("IS_NULLABLE").equalsIgnoreCase("NO"), columns.getInt("ORDINAL_POSITION"));
				try {
					// A missing or unreadable default leaves the column without a default instead
					// of failing the table.
					String colDefault = columns.getString("COLUMN_DEF");
					if (columns.wasNull()) {
						colDefault = null;
					}
					if (colDefault != null) {
						column.setDefaultValue(colDefault);
					}
				} catch (SQLException ex) {
				} // failure to read the default value is ignored
				try {
					String remarks = columns.getString("REMARKS");
					if (columns.wasNull()) {
						remarks = null;
					}
					if (remarks != null) {
						column.setComment(remarks);
					}
				} catch (SQLException ex) {
				} // failure to read the remarks is ignored
				t.addColumn(column);
			}
		} finally {
			columns.close();
		}
		if (t == null) {
			throw new UnknownTableException(table);
		}
		if (readKeys) {
			ResultSet primaryKeys = getConnection().getMetaData().getPrimaryKeys(getCatalog(), getSchema(), escapeOracleName(table, getConnection().getMetaData()));
			String pkn = "PK_NAME";
			try {
				Map pkColsMap = new HashMap();
				// Lowered when a driver reports a KEY_SEQ below 1, so sequences starting at 0
				// still fill position 0.
				short keySeqMin = 1;
				while (primaryKeys.next()) {
					String pkName = primaryKeys.getString(pkn);
					List pkColumnNames = (List) pkColsMap.get(pkName);
					if (pkColumnNames == null) {
						pkColsMap.put(pkName, pkColumnNames = new ArrayList());
					}
					short colIndex = primaryKeys.getShort("KEY_SEQ");
					if (colIndex < keySeqMin) {
						keySeqMin = colIndex;
					}
					// possible primary key over more than 1 column (if allowed by DB)
					for (int i = colIndex - keySeqMin; pkColumnNames.size() <= i; pkColumnNames.add(null)) {
						;
					}
					pkColumnNames.set(colIndex - keySeqMin, primaryKeys.getString(cn));
				}
				// Each primary key name found becomes its own PrimaryKey constraint on the table.
				for (Iterator pks = pkColsMap.keySet().iterator(); pks.hasNext(); ) {
					String pkName = (String) pks.next();
					String[] colNames = (String[]) ((List) pkColsMap.get(pkName)).toArray(new String[0]);
					Column[] cols = new Column[colNames.length];
					for (int i = 0; i < colNames.length; i++) {
						cols[i] = t.getColumn(colNames[i]);
					}
					t.addConstraint(new PrimaryKey(pkName, t, cols));
				}
			} finally {
				primaryKeys.close();
			}
			if (alternateKeyProvider != null) {
				try {
					// For the provider calls below, only the provider's exception message is kept
					// in the new SQLException.
					for (Iterator keys = alternateKeyProvider.getAlternateKeys(t, catalog, schema).iterator(); keys.hasNext();) {
						t.addConstraint((AlternateKey) keys.next());
					}
				} catch (SQLException ex) {
					throw new SQLException( (new MessageFormatter(SnpResRDB.getResourceString("ExceptionWhileRetrievingAKs"))).format(ex.getMessage()));
				}
			}
			if (indexProvider != null) {
				try {
					for (Iterator indexes = indexProvider.getIndexes(t, catalog, schema).iterator(); indexes.hasNext();) {
						Key index = (Index) indexes.next();
						// An index whose name already belongs to a constraint, such as the primary
						// key, is skipped.
						if (t.findConstraintByName(index.getKeyName()) == null)
							t.addConstraint(index);
					}
				} catch (SQLException ex) {
					throw new SQLException( (new MessageFormatter(SnpResRDB.getResourceString("ExceptionWhileRetrievingIndexes"))).format(ex.getMessage()));
				}
			}
			if (checkProvider != null) {
				try {
					for (Iterator checks = checkProvider.getChecks(t, catalog, schema).iterator(); checks.hasNext();) {
						CheckConstraint cc = (CheckConstraint) checks.next();
						t.addTableObject(cc);
					}
				} catch (SQLException ex) {
					throw new SQLException( (new MessageFormatter(SnpResRDB.getResourceString("ExceptionWhileRetrievingChecks"))).format(ex.getMessage()));
				}
			}
		}
		return t;
	}

	/**
	 * Builds a model from the given root tables, reading all keys.
	 * @return the model read from the database
	 * @throws DuplicateTableException
	 * @throws SQLException
	 * @throws UnknownTableException
	 */
	public static Model reverseModel(
		Connection connection,
		String catalog,
		String schema,
		String[] tables,
		AlternateKeyProvider alternateKeyProvider,
		IndexProvider indexProvider,
		CheckProvider checkProvider)
		throws DuplicateTableException, SQLException, UnknownTableException {
			
		return new ModelFactory(
			connection,
			catalog,
			schema,
			true,
			alternateKeyProvider,
			indexProvider,
			checkProvider,
			null).createModel(tables);
	}
	
	/**
	 * Builds a model from all tables except the given ones, reading all keys.
	 * @return the model read from the database
	 * @throws SQLException
	 */
	public static Model reverseModelExcluding(
		Connection connection,
		String catalog,
		String schema,
		Set tables,
		AlternateKeyProvider alternateKeyProvider,
		IndexProvider indexProvider,
		CheckProvider checkProvider)
		throws SQLException {
			
		return new ModelFactory(
			connection,
			catalog,
			schema,
			true,
			alternateKeyProvider,
			indexProvider,
			checkProvider,
			null).buildModelExcluding(tables);
	}

	/**
	 * builds the model by excluding all tables in <var>excludeList</var>
	 * @param excludeList tables not to take into account.
	 * @return the model read from the database
	 * @throws SQLException
	 */
	public Model createModelExcluding(Set excludeList) throws SQLException {
		return buildModelExcluding(excludeList);
	}

	/**
	 * builds the model by excluding tables in <var>excludeList</var>
	 * @param excludeList tables NOT to reverse
	 * @return	the model read from the database
	 * @throws SQLException
	 */
	public Model buildModelExcluding(Set excludeList) throws SQLException {
		Model model = new Model();
		addTables(model, excludeList, false);
		if (readKeys) {
			// Every table that holds no foreign key is registered as a root; the names come from
			// the model, so the exceptions below cannot occur.
			String[] rootTables = findRootTableNames(model);
			for (int i = 0; i < rootTables.length; i++) {
				try {
					model.addRootTable(rootTables[i]);
				} catch (DuplicateTableException ex) {
					throw new RuntimeException("*** FATAL *** Table "+rootTables[i]+" is duplicate as root");
					// should never happens
				} catch (UnknownTableException ex) {
					throw new RuntimeException("*** FATAL ** Table "+rootTables[i]+" is unknown");
					// should never happens
				}
			}
		}
		return model;
	}

	/**
	 * Same as buildModelExcluding, but only tables in includeList are read, and referencing tables
	 * outside it are not pulled in.
	 */
	public Model buildModelIncluding(Set includeList) throws SQLException {
		Model model = new Model();
		addTables(model, includeList, true);
		if (readKeys) {
			String[] rootTables = findRootTableNames(model);
			for (int i = 0; i < rootTables.length; i++) {
				try {
					model.addRootTable(rootTables[i]);
				} catch (DuplicateTableException ex) {
					throw new RuntimeException("*** FATAL *** Table "+rootTables[i]+" is duplicate as root");
					// should never happens
				} catch (UnknownTableException ex) {
					throw new RuntimeException("*** FATAL ** Table "+rootTables[i]+" is unknown");
					// should never happens
				}
			}
		}
		return model;
	}

	/**
	 * A table that holds no foreign key counts as a root.
	 */
	private static String[] findRootTableNames(Model model) {
		List rootTables = new ArrayList();
		for (Iterator tables = model.getTables().iterator(); tables.hasNext();) {
			Table table = (Table) tables.next();
			if (table.getForeignKeys().isEmpty()) {
				rootTables.add(table.getName());
			}
		}
		return (String[]) rootTables.toArray(new String[0]);
	}

	/**
	 * If add is true only names in the set are read, otherwise only names outside it; a null set
	 * reads every table.
	 */
	private void addTables(Model model, Set tables, boolean add)	throws SQLException {
		try {
			typeMapper.writeStep(
				SnpResRDB.getResourceString("ModelFactoryProgressReadingTableNames"),
					100);
			ResultSet tablesReader =
				getConnection().getMetaData().getTables(getCatalog(), getSchema(),"%", new String[] { "TABLE" });
			typeMapper.advanceBy(5);
			Set toReverse = new HashSet();
			try {
				while (tablesReader.next()) {
					String name = tablesReader.getString("TABLE_NAME");
					if (tables == null || !(add ^ tables.contains(name))) {
						toReverse.add(name);
					}
				}
			} finally {
				tablesReader.close();
			}
			// The total becomes 5 for listing, 5 per table read and 10 per table for the
			// hierarchy, e.g. 4 tables give 65.
			typeMapper.setTotalNamed(
				SnpResRDB.getResourceString(
					"ModelFactoryProgressReadingTables"),
					5
						+ toReverse.size() * 15);
			for (Iterator t = toReverse.iterator();t.hasNext();) {
				String table = (String) t.next();
				try {
					model.addTable(readTable(table));
					typeMapper.advanceBy(5);
				} catch (UnknownTableException ex) {
					typeMapper.writeDetail(
						SnpResRDB.getResourceString(
							"ModelFactoryProgressTableUnknown"));
					// table needs to exist
					throw new RuntimeException("Table "+table+ " is unknown though it was reversed");
				} catch (DuplicateTableException ex) {
					typeMapper.writeDetail(
						SnpResRDB.getResourceString(
							"ModelFactoryProgressDuplicateTable"));
					// never happens (normally)
					throw new RuntimeException("Table "+table+ " was duplicate but it was retrieved from a reverse");
				}
			}
			// The table list is copied because addExportedKeys may add tables to the model during
			// this loop.
			Collection modelTables = new ArrayList();
			modelTables.addAll(model.getTables());
			typeMapper.setProgressNamed(
				SnpResRDB.getResourceString(
					"ModelFactoryProgressBuildingHierarchy"),
					typeMapper.getProgress());
			// The hierarchy share is spread evenly over the tables, e.g. 4 read tables among 4
			// model tables gives 10 each; max keeps an empty model from dividing by zero.
			int increment = toReverse.size() * 10 / Math.max(modelTables.size(),1);
			for (Iterator r = modelTables.iterator(); r.hasNext();) {
				// In exclude mode onlyRoots is true, so referencing tables are added even when
				// they are in the exclusion set.
				addExportedKeys(model, (Table) r.next(), !add);
				typeMapper.advanceBy(increment);
			}
			typeMapper.writeNote(
				SnpResRDB.getResourceString("ModelFactoryProgressDone"));
		} catch (SQLException ex) {
			typeMapper.writeDetail(
				SnpResRDB.getResourceString(
					"ModelFactoryProgressSQLException"));
			throw ex;
		} catch (RuntimeException ex) {
			typeMapper.writeDetail(
				SnpResRDB.getResourceString(
					"ModelFactoryProgressRuntimeException"));
			throw ex;
		}
	}

	public static void main(String[] args) {
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			Connection con = DriverManager.getConnection("jdbc:oracle:thin:@dbhost.example:1521:ORA8", "SNPW", "<password>");
			new XmlModelWriter(System.out, false, JdbcTypesTable.getInstance()).write(reverseModel(con, "", "SNPW", new String[] { "SNP_MODEL" }, new DbaUniqueKeyReader(con), null, null));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected String getCatalog() {
		return catalog;
	}
	protected Connection getConnection() {
		return connection;
	}
	protected String getSchema() {
		return schema;
	}
}
