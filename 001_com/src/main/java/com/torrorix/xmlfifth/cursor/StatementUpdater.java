/*
 * Writes each row with a statement that is built, prepared, run and closed within a single execute
 * call, so no statement is kept between rows. Only entries with non-null values become columns,
 * and each has one ? placeholder bound through setObject. commit2 commits only when the connection
 * is not in auto-commit mode.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;
import com.torrorix.xmlthird.core.tree.EmptyNode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StatementUpdater implements UpdateSink
{

	private Connection connection;
	private Dialect dialect;
	private Component tracer;

	public StatementUpdater(Connection newConnection,Dialect newDialect,Component newTracer)
	{
		connection = newConnection;
		dialect = newDialect;
		// An EmptyNode becomes null so the trace call in execute is skipped.
		if (newTracer instanceof EmptyNode)
			newTracer = null;
		setTracer(newTracer);
	}

	/**
	**	Does nothing, as statements are created and closed for each row
	*/
	public void reset() throws SQLException{}

	public void commit2() throws SQLException
	{
		if (!connection.getAutoCommit())
		{
			connection.commit();
		}
	}

	public void execute(RowValues newRow) throws SQLException
	{

		String tempStatement = decodeString("")+newRow.getTable().getName()+decodeString("");
		String tempArguments = decodeString("");
		List tempValues = new ArrayList();
		boolean tempNew = true;

		// Names and values are appended in the same pass over the key set, so the nth name lines
		// up with parameter n whatever order the map iterates in.
		for (Iterator e=newRow.getValues().keySet().iterator(); e.hasNext();)
		{

			String tempEntry = (String)e.next();
			// Null entries are left out of both the column list and the parameters; a row whose
			// values are all null gives a statement with no columns.
			if (newRow.getValues().get(tempEntry)!=null)
			{

				if (tempNew)
					tempNew = false;
				else
				{
					tempStatement += decodeString("");
					tempArguments += decodeString("");
				}

				tempStatement += tempEntry;
				tempArguments += "?";
				tempValues.add(newRow.getValues().get(tempEntry));

			}

		}

		tempStatement += decodeString("")+tempArguments+"";

		// Prepared outside the try, so if prepareStatement throws there is nothing to close.
		PreparedStatement temp = connection.prepareStatement(tempStatement);
		try
		{

			// Parameters are 1-based, so value i is bound at position i+1.
			for (int i=0;i<tempValues.size();i++)
				temp.setObject(i+1,tempValues.get(i));

			if (getTracer()!=null)
				getTracer().handle(new IntAttribute(tempStatement,128));

			temp.executeUpdate();

		}
		finally
		{
			// Closing in finally releases the statement even when binding or the update fails.
			temp.close();
		}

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
			case 0:value=71;break;
			case 1:value=82;break;
			case 2:value=66;break;
			case 3:value=79;break;
			default:value=44;
			}
			temp[i]^=value ;
		}
		return new String(temp);
	   }
}
