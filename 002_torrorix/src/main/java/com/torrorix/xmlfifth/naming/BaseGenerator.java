/*
 * Holds the shared state and helpers that add key columns, indexes and constraints to table
 * models, and leaves the generation steps to subclasses. The constructor fixes the key column type
 * and length. The type is numeric when short names are supported and varchar otherwise. A length
 * of -1 becomes a per-type default. createPrimaryKey and createForeignKey each add a column, an
 * index and a constraint to the table they are given. createForeignKey also builds the parent's
 * primary key when it has none.
 */
package com.torrorix.xmlfifth.naming;

import com.torrorix.xmlfifth.ddl.ColumnNameSource;
import com.torrorix.xmlfifth.ddl.Row;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlthird.Component;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Set;

public abstract class BaseGenerator implements Generator
{
	public final static int DEFAULT_SHORT_LENGTH = 10;
	
	public final static int TYPE_NUMERIC = java.sql.Types.NUMERIC;
	
	private Model schema = new Model();
	
	private Component connectionInfo;
	
	private int tableType;
	
	private int columnLength;
	
 
	
	public BaseGenerator(Component connectionInfo, boolean supportsShortName, int columnLength)
	{
		setConnectionInfo(connectionInfo);
		
		// Every primary and foreign key column made later uses this type, so both sides of a
		// foreign key match.
		setTableType(supportsShortName ? TYPE_NUMERIC : Types.VARCHAR);
		
		setColumnLength(columnLength);
	}
	
	/**
	 * Adds the key column, its index and the foreign key to many, in that order. The key is named
	 * one_many, so tables A and B give A_B. When one has no primary key yet, one is created on it,
	 * so the foreign key is given a target.
	 */
	protected ForeignKey createForeignKey(Table one, Table many)
	{
		Column column = createForeignKeyColumn(one);
		
		many.addColumn(column);
		
		Index index = createForeignKeyIndex(column, many);
		
		many.addConstraint(index);
		
		ForeignKey foreignKey = new ForeignKey(one.getName() + "_" + many.getName(), many, new Column[]{column}, one.getPrimaryKey());
		
		if(foreignKey.getPrimaryKey() == null)
			foreignKey.setPrimaryKey(createPrimaryKey(one));
		
		many.addConstraint(foreignKey);
		
		return foreignKey;
	}
	
	protected Column createForeignKeyColumn(Table t)
	{
		// The column is named after the parent table plus FK, so table A gives AFK.
		return new Column(t.getName() + "FK", this.getTableType(), computeColumnLength(), 0, true);
	} 
	
	/**
	 * Both possible table types are handled, so -1 gives 10 for numeric and 30 for varchar. Any
	 * other length is returned unchanged.
	 */
	private int computeColumnLength()
	{
		if(this.getColumnLength() == -1) //means special case: take the max
		{
			switch(this.getTableType())
			{
				case TYPE_NUMERIC: 
					return DEFAULT_SHORT_LENGTH;
				case Types.VARCHAR:
					return 30;
			}
		}
		
		return this.getColumnLength();
	}
	
	
	protected Index createForeignKeyIndex(Column c, Table t)
	{
		// The name joins the table name, the column name and I, so table B with column AFK gives
		// BAFKI.
		return new Index(t.getName() + c.getName() + "I", t, c);
	}
	
	/**
	 * Always numeric with length DEFAULT_SHORT_LENGTH, whatever the constructor settings, and
	 * flagged as an order column with priority 1.
	 */
	protected Column createOrderColumn(String name)
	{
		Column c = new Column(name + "ORDER", TYPE_NUMERIC, 10, 0, true);
		c.setComment("Order column for " + name);
		c.setLength(DEFAULT_SHORT_LENGTH);
		c.setOrder(true);
		c.setOrderPriority(1);
		return c;
	}
	
	protected Column createPrimaryKeyColumn(Table t)
	{
		return new Column(t.getName() + "PK", this.getTableType(), computeColumnLength(), 0, false);
	}
	
	protected PrimaryKey createPrimaryKeyConstraint(Column c, Table t)
	{
		return new PrimaryKey(t.getName() + c.getName() + "PK", t, new Column[] { c});
	}
		
	/**
	 * The index reuses the foreign key index naming. Table A gets column APK, constraint AAPKPK
	 * and index AAPKI.
	 */
	protected PrimaryKey createPrimaryKey(Table t)
	{
		Column c = createPrimaryKeyColumn(t);
		t.addColumn(c);
		
		PrimaryKey constraint = createPrimaryKeyConstraint(c, t);
		
		t.addConstraint(constraint);
		
		Index index = createForeignKeyIndex(c, t);
		
		t.addConstraint(index);
		
		return constraint;
	}
	
	public Model getSchema() 
	{
		return schema;
	}

	/**
	 * @return Returns the connection info.
	 */
	protected Component getConnectionInfo()
	{
		return connectionInfo;
	}

	/**
	 * @param model The schema to set.
	 */
	private void setSchema(Model model) 
	{
		this.schema = model;
	}

	/**
	 * @param driver The connection info to set.
	 */
	private void setConnectionInfo(Component driver)
	{
		this.connectionInfo = driver;
	}

	public abstract ColumnNameSource getStructure();
	
	public abstract Set getNames();
	
	public abstract void finish() throws WrapperException;
	
	public abstract void generate() throws WrapperException;
	
	public abstract void validate() throws WrapperException;
	
	public abstract void open() throws SQLException;
	
	public abstract void addEntity(Row row) throws WrapperException, DuplicateNameException;
	
	public abstract void attachSink(Sink writer) throws WrapperException;
	
	public abstract void applySchema(Model schema) throws ContextException;

	/**
	 * @return Returns the tableType.
	 */
	private int getTableType()
	{
		return tableType;
	}

	/**
	 * @param tableType The tableType to set.
	 */
	private void setTableType(int tableType)
	{
		this.tableType = tableType;
	}

	/**
	 * @return Returns the columnLength.
	 */
	private int getColumnLength()
	{
		return columnLength;
	}

	/**
	 * @param columnLength The columnLength to set.
	 */
	private void setColumnLength(int columnLength)
	{		
		this.columnLength = columnLength;
	}
	
	public static final int MAX_NAME_LENGTH = 255;
}
