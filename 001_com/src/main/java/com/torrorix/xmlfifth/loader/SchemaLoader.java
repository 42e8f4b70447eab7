package com.torrorix.xmlfifth.loader;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Attribute2;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.LookupException;
import com.torrorix.xmlfifth.model.NameConflictException;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.SimpleGroup;
import com.torrorix.xmlfifth.model.SingleCellGroup;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.VisibleGroup;
import com.torrorix.xmlfifth.query.list.AltListQuery;
import com.torrorix.xmlfifth.writer.XmlDocumentWriter;
import com.torrorix.xmlfourth.codes.ReflectiveCodeTable;
import com.torrorix.xmlfourth.reflect.Config;
import com.torrorix.xmlfourth.log.LogSink;
import com.torrorix.xmlfourth.log.NullLogSink;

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

public class SchemaLoader
{
	private Connection connection;
	private String schemaName;
	private String catalogName;
	private boolean loadKeys;
	private LogSink progress;
	private ListLoader tableExtras;
	private CollectionSource columnExtras;
	private CollectionLoader indexExtras;
	
	/**
	* Constructor for SchemaLoader -- requires database connection
	*/
	public SchemaLoader(
		Connection connection, String schemaName, String catalogName, 
		boolean loadKeys, ListLoader tableExtras, CollectionSource columnExtras, CollectionLoader indexExtras, LogSink progress)
	{
		this.connection = connection;
		this.schemaName = schemaName;
		this.catalogName = catalogName;
		this.loadKeys = loadKeys;
		this.tableExtras = tableExtras;
		this.columnExtras = columnExtras;
		this.indexExtras = indexExtras;
		this.progress = progress==null? new NullLogSink(): progress;
	}

	/**
	* Load details of exported keys from database into table model
	* @param parent  the schema in which table details will be placed
	* @param table  the table to which details apply
	*/
	private void loadForeignKeys(Platform parent, ComponentTree table, boolean loadAllTables) throws SQLException
	{
		//get foreign keys for this table
		ResultSet fksResultSet = null;
		fksResultSet = getConnection().getMetaData().getExportedKeys(getSchemaName(), getCatalogName(), normalizeName(table.getName(), getConnection().getMetaData()));

		try
		{
			//build foreign key model collections	
			//create map:name -> list:([table-name, table-name], arraylist:[column-names])
			Map foreignKeyInfo = new HashMap();
			while(fksResultSet.next())
			{
				String childTableName = fksResultSet.getString(decodeString(""));
				String parentTableName = fksResultSet.getString(decodeString(""));
				if(loadAllTables || parent.getNames().contains(parentTableName))
				{
					List childTableFKData = (List)foreignKeyInfo.get(childTableName);
					if(childTableFKData == null)
					{
						childTableFKData = new ArrayList();
						foreignKeyInfo.put(childTableName, childTableFKData);

						if(!parent.getNames().contains(parentTableName))
						{
							try {
								parent.addElement(readTable(parentTableName));
							} catch (NameConflictException e) {
								throw new RuntimeException(
									new StringBuffer((decodeString(""))).append(parentTableName).toString());
							} catch (LookupException e) {
								throw new RuntimeException(
									new StringBuffer((decodeString("")))
									.append(parentTableName)
									.append((decodeString("")))
									.toString());
							}
							loadForeignKeys(parent, parent.getElement(parentTableName), loadAllTables);
						}		

						childTableFKData.add(new String[]{parentTableName, fksResultSet.getString(decodeString(""))});
						childTableFKData.add(new ArrayList());
					}				
					List childTableColumnNames = (List)childTableFKData.get(1);
					//ensure list grows to allow for additional column
					while(childTableColumnNames.size() < fksResultSet.getShort(decodeString("")))
					{
						childTableColumnNames.add(null);
					}
					childTableColumnNames.set(fksResultSet.getShort(decodeString("")) - 1, fksResultSet.getString(decodeString("")));
				}	
			}
			if(loadKeys)
			{
				Iterator childTableNameEnum = foreignKeyInfo.keySet().iterator();
				while(childTableNameEnum.hasNext())
				{
					String childTableName = (String)childTableNameEnum.next();
					List childTableFKData = (List)foreignKeyInfo.get(childTableName);
					String[] parentTableRefInfo = (String[])childTableFKData.get(0);
					String[] childTableColumnNames = (String[])((List)childTableFKData.get(1)).toArray(new String[0]);
					Cell[] childTableColumns = new Cell[childTableColumnNames.length];
					ComponentTree parentTable = parent.getElement(parentTableRefInfo[0]);
					for(int i=0; i< childTableColumnNames.length; i++)
					{
						childTableColumns[i] = parentTable.getPage(childTableColumnNames[i]);
					}
					
					//only link the key when the referenced table has been loaded
					ComponentTree fkTable = parent.getElement(parentTableRefInfo[1]);
					if(fkTable != null)
					{
						Reference fk = new Reference(childTableName, parentTable, childTableColumns, fkTable.getContainer());
						parentTable.addItem(fk);
						//attach the referenced table when it has no container
						if(fkTable.getContainer() == null)
						{
							fk.setDataType2(fkTable);
						}
					}	
				}
			}
		}
		finally
		{
			fksResultSet.close();
		}
	}

	public static String normalizeName(String table, DatabaseMetaData metaData) throws SQLException
	{
		if(metaData.getDatabaseProductName().equalsIgnoreCase((decodeString(""))))
		{
			String result = "";
			StringTokenizer tk = new StringTokenizer(table, "", true);
			while(tk.hasMoreTokens())
			{
				String current = tk.nextToken();
				result += current;
				if(current.equals(""))
				{
					result += current;
				}			
			}
			return result;
		}
		else
		{
			return table;
		}
	}

	/**
	* Load scheme details from database into basic table model
	* @param table  the name of the table to load
	* @return a model of the table in the database.
	*/
	public ComponentTree readTable(String table) throws SQLException, LookupException
	{
		//get columns data for this table
		ComponentTree tableModel = null;
		ResultSet columnsResultSet = null;
		columnsResultSet = getConnection().getMetaData().getColumns(getSchemaName(), getCatalogName(), normalizeName(table, getConnection().getMetaData()), "");
		
		final String colNameStr = decodeString("");
		try
		{
			while(columnsResultSet.next())
			{	
				//create top-level model first time
				if(tableModel == null)
				{
					tableModel = new ComponentTree(columnsResultSet.getString(decodeString("")));
				}
				Cell column = new Cell(
					columnsResultSet.getString(colNameStr), 
					columnsResultSet.getInt(decodeString("")),
					columnsResultSet.getString(decodeString("")),
					columnsResultSet.getInt(decodeString("")),
					columnsResultSet.getInt(decodeString("")),
					(!columnsResultSet.getString(decodeString("")).equalsIgnoreCase(decodeString(""))),
					columnsResultSet.getInt(decodeString(""))
				);
				try
				{
					String columnName = columnsResultSet.getString(decodeString(""));
					if(columnsResultSet.wasNull()) columnName = null;
					if(columnName != null) column.setName(columnName);
				}
				catch(SQLException e) {}//ignored
				try
				{
					String columnTitle = columnsResultSet.getString(decodeString(""));
					if(columnsResultSet.wasNull()) columnTitle = null;
					if(columnTitle != null) column.setTitle(columnTitle);
				}
				catch(SQLException sqle) {}//ignored
				
				tableModel.addPage(column);
			}
		}
		finally
		{
			columnsResultSet.close();
		}

		if(tableModel == null)
		{
			throw new LookupException(table);
		}

		if(loadKeys)
		{
			//get primary keys for this table
			ResultSet pksResultSet = null;
			pksResultSet = getConnection().getMetaData().getPrimaryKeys(getSchemaName(), getCatalogName(), normalizeName(table, getConnection().getMetaData()));

			final String pkTableNameStr = decodeString("");
			final String pkColSeqStr = decodeString("");
			try
			{
				//build primary key model list
				//create map: primary-key-name -> arraylist:[column-names]
				Map primaryKeyInfo = new HashMap();
				while(pksResultSet.next())
				{
					String pkTable = pksResultSet.getString(pkTableNameStr);
					List pkdata = (List)primaryKeyInfo.get(pkTable);
					if(pkdata == null)
					{
						pkdata = new ArrayList();
						primaryKeyInfo.put(pkTable, pkdata);
					}
					//ensure list grows to allow for additional column
					while(pkdata.size() < pksResultSet.getShort(pkColSeqStr))
					{
						pkdata.add(null);
					}
					pkdata.set(pksResultSet.getShort(pkColSeqStr) - 1, pksResultSet.getString(colNameStr));
				}
				//build primary key model collections
				Iterator pkNameEnum = primaryKeyInfo.keySet().iterator();
				while(pkNameEnum.hasNext())
				{
					String primaryKeyName = (String)pkNameEnum.next();
					List pkdata = (List)primaryKeyInfo.get(primaryKeyName);
					String[] pkColumnNames = (String[])pkdata.toArray(new String[0]);//first convert pk column names list to array 
					Cell[] pkColumns = new Cell[pkColumnNames.length];
					for(int i=0; i< pkColumnNames.length; i++)
					{
						pkColumns[i] = (Cell)tableModel.getPage(pkColumnNames[i]);
					}
					
					//create new virtual group
					VisibleGroup primaryKey = new VisibleGroup(primaryKeyName, tableModel, pkColumns);
					tableModel.addItem(primaryKey);//and add to parent
				}
			}
			finally
			{
				pksResultSet.close();
			}

			//read additional table details if a provider is given
			if(tableExtras != null)
			{
				try
				{
					Iterator i = tableExtras.query(tableModel, schemaName, catalogName).iterator();
					while(i.hasNext())
					{
						SimpleGroup tc = (SimpleGroup)i.next();
						tableModel.addItem(tc);
					}
				}
				catch(SQLException e)
				{
					throw new SQLException(new Config((SnpResRDB.getResourceString((decodeString(""))))).format(e.getMessage()));
				}
			}
		
			//read additional table details if a provider is given
			if(columnExtras != null)
			{
				try
				{
					Iterator i = columnExtras.query(tableModel, schemaName, catalogName).iterator();
					while(i.hasNext())
					{
						SingleCellGroup ck = (SingleCellGroup)i.next();
						if(tableModel.getItemByName(ck.getName()) == null)
						{
							tableModel.addItem(ck);
						}
					}
				}
				catch(SQLException e)
				{
					throw new SQLException(new Config((SnpResRDB.getResourceString((decodeString(""))))).format(e.getMessage()));
				}
			}
		
			//read additional table details if a provider is given
			if(indexExtras != null)
			{
				try
				{
					Iterator i = indexExtras.query(tableModel, schemaName, catalogName).iterator();
					while(i.hasNext())
					{
						Attribute2 attribute = (Attribute2)i.next();
						tableModel.addAttachment(attribute);
					}
				}
				catch(SQLException e)
				{
					throw new SQLException(new Config((SnpResRDB.getResourceString((decodeString(""))))).format(e.getMessage()));
				}
			}
		}
		return tableModel;
	}

	/**
	* Load schema details from database into table model
	* @return a model of the named tables.
	*/
	public Platform readTables(String[] tables) throws NameConflictException, SQLException, LookupException
	{
		try
		{
			progress.writeStep(SnpResRDB.getResourceString((decodeString(""))), 2 * tables.length);
			
			Platform returnable = new Platform();
	
			//build core schema
			for(int i=0; i< tables.length; i++)
			{
				returnable.addElement(readTable(tables[i]), true);
				progress.advance();
			}
	
			//build relationship structures
			progress.setProgressNamed(SnpResRDB.getResourceString((decodeString(""))), progress.getProgress());
			for(int i=0; i< tables.length; i++)
			{
				loadForeignKeys(returnable, returnable.getElement(tables[i]), true);
				progress.advance();
			}
			progress.writeNote(SnpResRDB.getResourceString((decodeString(""))));
			return returnable;
		}
		catch(NameConflictException e)
		{
			progress.writeDetail(SnpResRDB.getResourceString((decodeString(""))));
			throw e;
		}
		catch(SQLException e)
		{
			progress.writeDetail(SnpResRDB.getResourceString((decodeString(""))));
			throw e;
		}
		catch(LookupException e)
		{
			progress.writeDetail(SnpResRDB.getResourceString((decodeString(""))));
			throw e;
		}
		catch(RuntimeException e)
		{
			progress.writeDetail(SnpResRDB.getResourceString((decodeString(""))));
			throw e;
		}
	}
	
	/**
	* Load scheme details from database into basic table model 
	* (same as readTables())
	* @param tables  the names of the tables to load
	* @return a model of the named tables.
	*/
	public Platform loadTables(String[] tables) throws NameConflictException, SQLException, LookupException
	{
		return readTables(tables);
	}
	
	/**
	* Load details of tables not named within the table set (all tables if it is null)
	* into table model along with details of tables found through their exported keys
	* @param tableSet  the set of tables to base result on
	* @return a model of the selected tables
	*/
	public Platform readTableSet(Set tableSet) throws SQLException
	{
		Platform returnable = new Platform();

		//add tables matching selection criteria
		collectTables(returnable, tableSet, false);
		
		//when keys are loaded, process tables without connectors
		if(loadKeys)
		{
			String rootTableNames[] = findRootTableNames(returnable);
			for(int i=0; i< rootTableNames.length; i++)
			{
				try 
				{
					returnable.selectName(rootTableNames[i]);
				}
				catch (NameConflictException e)
				{
					throw new RuntimeException(
						new StringBuffer((decodeString(""))).append(rootTableNames[i]).append((decodeString(""))).toString());
				}
				catch (LookupException e)
				{
					throw new RuntimeException(
						new StringBuffer((decodeString(""))).append(rootTableNames[i]).append((decodeString(""))).toString());
				}
			}
		}
		
		return returnable;
	}
	
	/**
	* Load details of tables named within the table set (all tables if it is null)
	* into table model, keeping only foreign keys between loaded tables
	* @param tableSet  the set of tables to base result on
	* @return a model of the selected tables
	*/
	public Platform readTableSetChildren(Set tableSet) throws SQLException
	{
		Platform returnable = new Platform();

		//add tables matching selection criteria
		collectTables(returnable, tableSet, true);
		
		//when keys are loaded, process tables without connectors
		if(loadKeys)
		{
			String rootTableNames[] = findRootTableNames(returnable);
			for(int i=0; i< rootTableNames.length; i++)
			{
				try 
				{
					returnable.selectName(rootTableNames[i]);
				}
				catch (NameConflictException e)
				{
					throw new RuntimeException(
						new StringBuffer((decodeString(""))).append(rootTableNames[i]).append((decodeString(""))).toString());
				}
				catch (LookupException e)
				{
					throw new RuntimeException(
						new StringBuffer((decodeString(""))).append(rootTableNames[i]).append((decodeString(""))).toString());
				}
			}
		}
		
		return returnable;
	}
	
	private static String[] findRootTableNames(Platform namespace)
	{
		List rootTableNames = new ArrayList();
		Iterator i = namespace.getElements().iterator();
		while(i.hasNext())
		{
			ComponentTree component = (ComponentTree)i.next();
			if(component.getConnectors().isEmpty())
			{
				rootTableNames.add(component.getName());
			}
		}
		return (String[])rootTableNames.toArray(new String[0]);
	}
	
	private void collectTables(Platform root, Set tableSet, boolean getChildren) throws SQLException
	{
		//create table model corresponding to physical tables in source schema		
		try
		{
			progress.writeStep(SnpResRDB.getResourceString((decodeString(""))), 100);
			
			//get tables from database
			ResultSet rs = getConnection().getMetaData().getTables(getSchemaName(), getCatalogName(), "", new String[]{decodeString("")});
			progress.advanceBy(5);
			
			//correlate tables retrieved with those required
			Set selected = new HashSet();
			try
			{
				while(rs.next())
				{
					String tableName = rs.getString(decodeString(""));
				
					boolean include = true;
					if(tableSet != null)
					{
						include = !(getChildren ^ tableSet.contains(tableName));
					}
					if(include)
					{
						selected.add(tableName);
					}
				}
			}
			finally
			{
				rs.close();
			}
		
			progress.setTotalNamed(SnpResRDB.getResourceString((decodeString(""))), 5 + ((selected.size() * 3) * 5));
			
			//build table model	
			Iterator i = selected.iterator();
			while(i.hasNext())
			{
				String tableName = (String)i.next(); 
				try
				{
					root.addElement(readTable(tableName));
					progress.advanceBy(5);
				}
				catch(LookupException e)
				{
					progress.writeDetail(SnpResRDB.getResourceString((decodeString(""))));
					throw new RuntimeException((decodeString("")) + tableName + (decodeString("")));
				}
				catch(NameConflictException e)
				{
					progress.writeDetail(SnpResRDB.getResourceString((decodeString(""))));
					throw new RuntimeException((decodeString("")) + tableName + (decodeString("")));
				}
			}
			
			//build relationship structures
			progress.setProgressNamed(SnpResRDB.getResourceString((decodeString(""))), progress.getProgress());
			Collection tables = new ArrayList();
			tables.addAll(root.getElements());
			
			int advance = (selected.size() * 2 * 5) / Math.max(tables.size(), 1);//ideal advancement
			i = tables.iterator();
			while(i.hasNext())
			{
				ComponentTree t = (ComponentTree)i.next();
				loadForeignKeys(root, t, !getChildren);		
				progress.advanceBy(advance);
			}
			progress.writeNote(SnpResRDB.getResourceString((decodeString(""))));
		}
		catch(SQLException e)
		{
			progress.writeDetail(SnpResRDB.getResourceString((decodeString(""))));
			throw e;
		}
		catch(RuntimeException e)
		{
			progress.writeDetail(SnpResRDB.getResourceString((decodeString(""))));
			throw e;
		}
	}
	
	/**
	* Load scheme details from database into basic table model (static call)
	* @param connection  the connection to the database
	* @param schemaName  the schema to read metadata from
	* @param catalogName  the schema to read metadata from
	* @return a model of the named tables.
	*/
	public static Platform loadTablesWithProviders(
		Connection connection, 
		String schemaName,
		String catalogName,
		String[] tables,
		ListLoader tableExtras, 
		CollectionSource columnExtras, 
		CollectionLoader indexExtras
	) throws NameConflictException, SQLException, LookupException
	{
		return new SchemaLoader(connection, schemaName, catalogName, true, tableExtras, columnExtras, indexExtras, null).loadTables(tables);
	}
	
	/**
	* Load schema details for table set from database into basic table model
	* @param connection  the connection to the database
	* @param schemaName  the schema to read metadata from
	* @param catalogName  the schema to read metadata from
	* @param tableSet  the set of tables to read details for
	* @return a model of the selected tables.
	*/
	public static Platform loadTableSetWithProviders(
		Connection connection, 
		String schemaName,
		String catalogName,
		Set tableSet,
		ListLoader tableExtras, 
		CollectionSource columnExtras,
		CollectionLoader indexExtras
	) throws SQLException
	{
		return new SchemaLoader(connection, schemaName, catalogName, true, tableExtras, columnExtras, indexExtras, null).readTableSet(tableSet);
	}
	
	/**
	* Load details of tables selected by the table set into table model
	* (same as readTableSet())
	* @param tableSet  the set of tables to base result on
	* @return a model of the selected tables
	*/
	public Platform loadTableSet(Set tableSet) throws SQLException
	{
		return readTableSet(tableSet);
	}
	
	public static void main(String[] args)
	{	 
		try
		{
			//load database-specific class (ensures driver available)
			Class.forName(decodeString(""));
			
			Connection connection = DriverManager.getConnection(decodeString(""), decodeString(""), decodeString(""));
			
			//write and output results
			new XmlDocumentWriter(System.out, false, ReflectiveCodeTable.getInstance())
				.write(
					loadTablesWithProviders(
						connection,
						"",//schemaName
						decodeString(""),
						new String[]{},
						new AltListQuery(connection),
						null,
						null
					)
				);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	protected String getSchemaName()
	{
		return schemaName;
	}

	protected Connection getConnection()
	{
		return connection;
	}

	protected String getCatalogName()
	{
		return catalogName;
	}


	private static String decodeString(String in)
	{
		int key;
		char[] chars = in.toCharArray();
		for (int i=0, len = chars.length; i < len; i++)
		{
			switch(i%5)
			{
				case 0: key = 0x29; break;
				case 1: key = 0x1f; break;
				case 2: key = 0x71; break;
				case 3: key = 0x5b; break;
				default: key = 0x6d; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
