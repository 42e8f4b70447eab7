/*
 * Runs table-level operations through a Dialect for every schema of a Platform, in the order
 * getElements returns them. writeFilteredRows asks the dialect to create tables, writeRows asks it
 * to drop them, and deleteRows runs the dialect's executeStatement for each schema.
 * writeFilteredRows and writeRows send a trace before and after their loop, while deleteRows sends
 * one before only. The tracer is called without a null check, so a non-null tracer must be
 * supplied.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

public class RowWriter
{

	private Connection connection;

	private Dialect dialect;
	private RowFilter filter;
	private Component tracer;

	public RowWriter(Connection newConnection,Dialect newDialect,RowFilter newFilter,Component newTracer)
	{

		setConnection(newConnection);
		setDialect(newDialect);
		setFilter(newFilter);
		setTracer(newTracer);

	}

	public void writeFilteredRows(Platform newNamespace,boolean newFailable,boolean newDroppable,boolean newAdapts)
			throws SequenceException,SQLException,SequenceStateException
	{

		getTracer().handle(new IntAttribute(decodeString(""),1));

		for (Iterator e=newNamespace.getElements().iterator(); e.hasNext();)
			writeFilteredRow((ComponentTree)e.next(),newFailable,newDroppable,newAdapts);

		getTracer().handle(new IntAttribute(decodeString(""),1));

	}

	/**
	 * A table is created unless the filter accepts it and newAdapts is false, so with newAdapts
	 * true every schema is created regardless of the filter. droppable is passed to createTable
	 * before failable, the reverse of this method's parameter order.
	 */
	private void writeFilteredRow(ComponentTree newSchema,boolean newFailable,boolean newDroppable,boolean newAdapts)
			throws SequenceException,SQLException,SequenceStateException
	{

		if (!newAdapts && getFilter().accepts(newSchema))
			;
		else
			getDialect().createTable(getConnection(),newSchema,newDroppable,newFailable);

	}

	private Connection getConnection()
	{
		return connection;
	}

	private Dialect getDialect()
	{
		return dialect;
	}

	protected Component getTracer()
	{
		return tracer;
	}

	private RowFilter getFilter()
	{
		return filter;
	}

	public void writeRows(Platform newNamespace,boolean newGroupable) throws SQLException
	{

		getTracer().handle(new IntAttribute(decodeString(""),1));

		for (Iterator e=newNamespace.getElements().iterator(); e.hasNext();)
			writeRow((ComponentTree)e.next(),newGroupable);

		getTracer().handle(new IntAttribute(decodeString(""),1));

	}

	/**
	 * Drop failures are swallowed when newGroupable is true, so one failing table does not stop
	 * the loop. Otherwise the first failure ends writeRows before its closing trace.
	 */
	private void writeRow(ComponentTree newSchema,boolean newGroupable) throws SQLException
	{

		try
		{
			getDialect().dropTable(connection,newSchema);
		}
		catch (SQLException exception)
		{
			if (!newGroupable)
				throw exception;
		}

	}

	private void setConnection(Connection newConnection)
	{
		connection = newConnection;
	}

	private void setDialect(Dialect newDialect)
	{
		dialect = newDialect;
	}

	private void setTracer(Component newTracer)
	{
		tracer = newTracer;
	}

	private void setFilter(RowFilter newFilter)
	{
		filter = newFilter;
	}

	public void deleteRows(Platform newNamespace) throws SQLException
	{

		// Traces once, at level 2 rather than the level 1 used by the other passes.
		getTracer().handle(new IntAttribute(decodeString(""),2));

		for (Iterator e=newNamespace.getElements().iterator(); e.hasNext();)
			deleteRow((ComponentTree)e.next());

	}

	private void deleteRow(ComponentTree newSchema) throws SQLException
	{
		getDialect().executeStatement(getConnection(),newSchema);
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
			case 0:value=13;break;
			case 1:value=76;break;
			case 2:value=101;break;
			case 3:value=70;break;
			default:value=51;
			}
			temp[i]^=value ;
		}
		return new String(temp);
	}
}
