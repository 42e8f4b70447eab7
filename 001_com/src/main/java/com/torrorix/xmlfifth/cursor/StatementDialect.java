package com.torrorix.xmlfifth.cursor;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;

/**
 * A dialect selected by the class name of the driver, which can also
 * execute a statement built from a component.
 */
public class StatementDialect extends AbstractDialect
{

	/**
	 * Constructs the dialect
	 *
	 * @param pParent the owning context
	 */
	public StatementDialect(Component pParent)
	{ super(pParent);}

	/**
	 * Returns <tt>true</tt> if this dialect accepts a given DRIVER
	 * and a given URL.
	 *
	 * @param pDriver the underlying DRIVER
	 * @param pUrl    the URL
	 * @return <tt>true</tt> if the driver is accepted
	 */
	public boolean accepts(Driver pDriver, String pUrl)
	{
		return (pDriver.getClass().getName().indexOf( /* NOI18N */ decode("")) >= 0);
	}

	/**
	 * Returns the description of this dialect
	 *
	 * @return the description of this dialect
	 */
	public String getDescription()
	{
		return decode(""); /* NOI18N */
	}

	/**
	 * Returns an String representing the sql type associated with
	 * the given jdbc type, or raises an exception if not available
	 *
	 * @param pType the Sql type constant number
	 */
	public String getSqlType(int pType) throws SequenceStateException
	{
		switch (pType)
		{
			case Types.BIGINT:
				return decode(""); /* NOI18N */
			case Types.BIT:
				return decode(""); /* NOI18N */
			case Types.CHAR:
				throw new SequenceStateException(decode("")); /* NOI18N */
			case Types.DATE:
				return decode(""); /* NOI18N */
			case Types.FLOAT:
				return decode(""); /* NOI18N */
			case Types.INTEGER:
				return decode(""); /* NOI18N */
			case Types.LONGVARBINARY:
				return decode(""); /* NOI18N */
			case Types.LONGVARCHAR:
				return decode(""); /* NOI18N */
			case Types.NULL:
				throw new SequenceStateException(decode("")); /* NOI18N */
			case Types.REAL:
				return decode(""); /* NOI18N */
			case Types.SMALLINT:
				return decode(""); /* NOI18N */
			case Types.TIME:
				return decode(""); /* NOI18N */
			case Types.TIMESTAMP:
				return decode(""); /* NOI18N */
			case Types.TINYINT:
				return decode(""); /* NOI18N */
			case Types.VARBINARY:
				return decode(""); /* NOI18N */

			case Types.VARCHAR:
				throw new SequenceStateException(decode("")); /* NOI18N */
			default:
				throw new SequenceStateException(decode("") /* NOI18N */ + pType + decode("") /* NOI18N */);
		}
	}

	/**
	 * Returns an String representing the sql type associated with
	 * the given jdbc type with a given length, or raises an exception if
	 * not available
	 *
	 * @param pType the Sql type constant number
	 */
	public String getSqlType(int pType, int pLength)
			throws SequenceStateException
	{
		if (pLength < 1)
		{return getSqlType(pType);}

		switch (pType)
		{
			case Types.CHAR:
				return decode("") /* NOI18N */ + pLength + ""; /* NOI18N */
			case Types.NUMERIC:
				return decode("") /* NOI18N */ + pLength + ""; /* NOI18N */
			case Types.DECIMAL:
				return decode("") /* NOI18N */ + pLength + ""; /* NOI18N */
			case Types.VARCHAR:
				return decode("") /* NOI18N */ + pLength + ""; /* NOI18N */

			default:
				throw new SequenceStateException(decode("") /* NOI18N */ + pType + decode("") /* NOI18N */);
		}
	}

	public String getSqlType(
	        int pType,
	        int pLength,
	        int pPrecision)
			throws SequenceStateException
	{
		if (pPrecision < 1)
		{return getSqlType(pType, pLength);}

		switch (pType)
		{
			case Types.NUMERIC:
				return decode("") /* NOI18N */ + pLength + decode("") /* NOI18N */ + pPrecision + ""; /* NOI18N */
			case Types.DECIMAL:
				return decode("") /* NOI18N */ + pLength + decode("") /* NOI18N */ + pPrecision + ""; /* NOI18N */

			default:
				throw new SequenceStateException(decode("") /* NOI18N */ + pType + decode("") /* NOI18N */);
		}
	}

	/**
	 * Executes a statement built from the name of the given component,
	 * logging it first
	 *
	 * @param pCnx  the underlying connection
	 * @param pStat the component the statement is built from
	 */
	public boolean executeStatement(Connection pCnx, ComponentTree pStat)
			throws SQLException
	{
		Statement tStat = pCnx.createStatement();
		int tCount = 0;
		try
		{
			String tSql = decode("") + pStat.getName();
			getLogger().handle(new IntAttribute(tSql, 64));
			return tStat.execute(tSql);
		}
		finally
		{
			tStat.close();
		}
	}

	/**
	 * Decodes an XOR-masked string literal
	 *
	 * @param pText the masked text
	 * @return the plain text
	 */
	private static String decode(String pText)
	{
		char[] tChars = pText.toCharArray();
		int tLength = tChars.length;
		for (int tIndex = 0; tIndex < tLength; tIndex++)
		{
			char tChar = tChars[tIndex];
			int tKey;
			switch (tIndex % 5)
			{
				case 0:
					tKey = 52;
					break;
				case 1:
					tKey = 73;
					break;
				case 2:
					tKey = 126;
					break;
				case 3:
					tKey = 85;
					break;
				default:
					tKey = 17;
					break;
			}
			tChars[tIndex] = (char) (tChar ^ tKey);
		}
		return new String(tChars);
	}
}
