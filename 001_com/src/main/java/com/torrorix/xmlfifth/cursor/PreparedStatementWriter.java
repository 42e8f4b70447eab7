/*
 * Writes rows to the database through one prepared statement per table schema, created on first
 * use and cached until commit2, reset or a failure. execute gets or prepares the statement, binds
 * each column by its JDBC type code, and passes it to executeStatement. Subclasses can override
 * executeStatement to batch rows instead of running the update at once. The statements and
 * parameterIndexes maps share the same schema keys and are always filled and cleared together. A
 * tracer that is an EmptyNode is stored as null, and every trace call here is guarded by a null
 * check.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;
import com.torrorix.xmlthird.core.tree.EmptyNode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PreparedStatementWriter implements UpdateSink
{

	/**
	 * Per schema, maps each column name to its 1-based JDBC parameter position.
	 */
	private Map parameterIndexes = new HashMap();
	private Map statements = new HashMap();

	private Connection connection;
	private Dialect dialect;
	private Component tracer;

	public PreparedStatementWriter(Connection newConnection,Dialect newDialect,Component newTracer)
	{

		connection = newConnection;
		dialect = newDialect;

		if (newTracer instanceof EmptyNode)
			newTracer = null;
		setTracer(newTracer);

	}

	private void prepare(ComponentTree newSchema) throws SQLException
	{

		// The statement text joins the schema name, each column name in getPageArray order, and a
		// parameter list built alongside it. Columns after the first are preceded by a separator.
		String tempStatement = decodeString("")+newSchema.getName()+decodeString("");
		String tempParameters = decodeString("");

		Map tempIndexes = new HashMap();
		for (int i=0;i<newSchema.getPageArray().length;i++)
		{

			String tempColumn = newSchema.getPageArray()[i].getName();
			if (i>0)
			{
				tempStatement += decodeString("");
				tempParameters += decodeString("");
			}

			tempStatement += tempColumn;
			tempParameters += "";

			// Positions follow getPageArray order: columns a, b and c get 1, 2 and 3.
			tempIndexes.put(tempColumn,new Integer(i+1));

		}

		tempStatement += decodeString("")+tempParameters+"";
		if (getTracer()!=null)
			getTracer().handle(new IntAttribute(decodeString("")+tempStatement,128));

		// Both maps are filled only after prepareStatement succeeds, so a failed prepare leaves
		// neither entry behind.
		statements.put(newSchema,connection.prepareStatement(tempStatement));
		parameterIndexes.put(newSchema,tempIndexes);

	}

	protected void closeStatements() throws SQLException
	{

		for (Iterator e=statements.values().iterator(); e.hasNext();)
			((PreparedStatement)e.next()).close();
		statements.clear();

		parameterIndexes.clear();

	}

	public void reset() throws SQLException
	{
		closeStatements();
	}

	protected void executeStatement(PreparedStatement newStatement,ComponentTree newSchema) throws SQLException
	{

		if (getTracer()!=null)
			getTracer().handle(new IntAttribute(decodeString("")+newSchema.getName(),128));

		newStatement.executeUpdate();

	}

	private void bindParameters(RowValues newRow) throws SQLException
	{

		// Relies on execute having called getStatement first, which guarantees both maps hold an
		// entry for this table.
		Map tempParameterIndexes = (Map)parameterIndexes.get(newRow.getTable());
		PreparedStatement tempStatement = (PreparedStatement)statements.get(newRow.getTable());
		if (getTracer()!=null)
			getTracer().handle(new IntAttribute(decodeString("")+newRow.toString(),128));

		// Sorted order may differ from getPageArray order, so each position is looked up by column
		// name. Every sorted column must also be in the page array, otherwise the lookup yields
		// null and unboxing it throws.
		Iterator i = newRow.getTable().getSortedPages().iterator();
		while(i.hasNext())
		{

			Cell tempColumn = (Cell)i.next();
			int tempIndex = ((Integer)tempParameterIndexes.get(tempColumn.getName())).intValue();
			Object tempValue = newRow.getValues().get(tempColumn.getName());
			// Null also covers a column that is absent from the row's values map.
			if (tempValue==null)
			{

				// missing values fall back to the column's default, if it has one
				if (tempColumn.getPayload()==null)
				{

					// The column level serves as the java.sql.Types code, both here and in the
					// switches below.
					tempStatement.setNull(tempIndex,tempColumn.getLevel());
					continue;

				}

				// A default is bound only for VARCHAR, DOUBLE and NUMERIC, and its class must
				// match the cast: String, Double or Long. Any other type falls through to setNull
				// even when a default exists.
				switch (tempColumn.getLevel())
				{

					case Types.VARCHAR:
						tempStatement.setString(tempIndex,(String)tempColumn.getPayload());
						continue;

					case Types.DOUBLE:
						tempStatement.setDouble(tempIndex,((Double)tempColumn.getPayload()).doubleValue());
						continue;

					case Types.NUMERIC:
						tempStatement.setLong(tempIndex,((Long)tempColumn.getPayload()).longValue());
						continue;

				}

				tempStatement.setNull(tempIndex,tempColumn.getLevel());
				continue;

			}

			// Each continue jumps to the next column of the while loop, not merely out of the
			// switch.
			switch (tempColumn.getLevel())
			{

				case Types.VARCHAR:
					tempStatement.setString(tempIndex,(String)tempValue);
					continue;

				case Types.DOUBLE:
					tempStatement.setDouble(tempIndex,((Double)tempValue).doubleValue());
					continue;

				case Types.NUMERIC:
					// NUMERIC accepts Integer, Long or Double values, each bound with the matching
					// setter; any other class throws NumberFormatException, which execute turns
					// into an SQLException.
					if (tempValue instanceof Integer)
					{
						tempStatement.setInt(tempIndex,((Integer)tempValue).intValue());
						continue;
					}
					if (tempValue instanceof Long)
					{
						tempStatement.setLong(tempIndex,((Long)tempValue).longValue());
						continue;
					}
					if (tempValue instanceof Double)
					{
						tempStatement.setDouble(tempIndex,((Double)tempValue).doubleValue());
						continue;
					}
					else
						throw new NumberFormatException(decodeString("")+tempValue.getClass().getName());

			}

			// Reached only for types other than the three handled above; the driver converts the
			// value using the type code.
			tempStatement.setObject(tempIndex,tempValue,tempColumn.getLevel());
			continue;

		}

	}

	protected Map getParameterIndexes()
	{
		return parameterIndexes;
	}

	protected Map getStatements()
	{
		return statements;
	}

	private PreparedStatement getStatement(ComponentTree newSchema) throws SQLException
	{

		if (!statements.containsKey(newSchema))
			prepare(newSchema);
		return (PreparedStatement)statements.get(newSchema);

	}

	protected Dialect getDialect()
	{
		return dialect;
	}

	protected Connection getConnection()
	{
		return connection;
	}

	/**
	 * Statements are closed before the commit. The commit is skipped in auto-commit mode, where
	 * each update is already committed.
	 */
	public void commit2() throws SQLException
	{
		closeStatements();

		if (!connection.getAutoCommit())
			connection.commit();
	}

	public void execute(RowValues newRow) throws SQLException
	{

		try
		{

			// The statement must exist before bindParameters reads it back from the map.
			PreparedStatement tempStatement = getStatement(newRow.getTable());
			bindParameters(newRow);
			executeStatement(tempStatement,newRow.getTable());

		}
		catch (Throwable exception)
		{

			// Dropping every cached statement after any failure means the next row for each table
			// prepares its statement again.
			closeStatements();

			Class tempClass = exception.getClass();
			Class tempExpected;
			try
			{
				tempExpected = Class.forName(decodeString(""));
			}
			catch (ClassNotFoundException notFound)
			{
				throw new NoClassDefFoundError(notFound.getMessage());
			}
			// An exception whose class equals the one loaded by name is rethrown unchanged. Any
			// other Throwable, such as a failed cast, is wrapped in a new SQLException carrying
			// its class and message.
			if (!tempClass.equals(tempExpected))
				throw new SQLException(exception.getClass().toString()+decodeString("")+exception.getMessage());
			else
				throw (SQLException)exception;

		}

	}

	private void setParameterIndexes(Map newIndexes)
	{
		parameterIndexes = newIndexes;
	}

	private void setStatements(Map newStatements)
	{
		statements = newStatements;
	}

	private void setDialect(Dialect newDialect)
	{
		dialect = newDialect;
	}

	private void setConnection(Connection newConnection)
	{
		connection = newConnection;
	}

	protected Component getTracer()
	{
		return tracer;
	}

	private void setTracer(Component newTracer)
	{
		tracer = newTracer;
	}

	/**
	 * Same XOR scheme as the other helpers, with its own five values.
	 */
	private static String decodeString(String arg)
	   {
		char[] temp = arg.toCharArray();
		int i=0;
		for(int len=temp.length;i<len;i++){
			char value;
			int ext=i%5;
			switch(ext){
			case 0:value=17;break;
			case 1:value=95;break;
			case 2:value=12;break;
			case 3:value=44;break;
			default:value=39;
			}
			temp[i]^=value ;
		}
		return new String(temp);
	   }
}
