package com.torrorix.xmlfifth.cursor;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Types;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlthird.Component;

/**
 * A dialect selected by the connection URL, mapping most jdbc types
 * to sql type names.
 */
public class TypeNameDialect extends AbstractDialect
{

	/**
	 * Constructs the dialect
	 *
	 * @param pParent the owning context
	 */
	public TypeNameDialect(Component pParent)
	{ super(pParent);}

	/**
	 * Returns <tt>true</tt> if this dialect accepts a given DRIVER
	 * and a given URL.
	 *
	 * @param pDriver the underlying DRIVER
	 * @param pUrl    the URL
	 * @return <tt>true</tt> if the URL is accepted
	 */
	public boolean accepts(Driver pDriver, String pUrl)
	{
		return (pUrl.indexOf(decode("") /* NOI18N */) >= 0 ||
		        pUrl.indexOf(decode("") /* NOI18N */) == 0 ||
		        pUrl.indexOf(decode("") /* NOI18N */) == 0);
	}

	/**
	 * Not supported by this dialect; always throws
	 *
	 * @param pCon the underlying connection
	 * @param pComponent the namespace
	 */
	public void createConstraints(Connection pCon, Platform pComponent)
			throws SQLException
	{
		throw new SQLException(
		        decode("")); /* NOI18N */
	}

	/**
	 * Not supported by this dialect; always throws
	 *
	 * @param pCon the underlying connection
	 * @param pDataModel the namespace
	 */
	public void createIndexes(Connection pCon, Platform pDataModel)
			throws SQLException
	{
		throw new SQLException(
		        decode("")); /* NOI18N */
	}

	/**
	 * Returns the identifier separator of this dialect
	 *
	 * @return the identifier separator
	 */
	public String getSeparator()
	{
		return decode("");
	}

	/**
	 * Returns the line separator of this dialect
	 *
	 * @return the line separator
	 */
	public String getLineSeparator()
	{
		return decode(""); /* NOI18N */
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
			case Types.BINARY:
				return decode(""); /* NOI18N */
			case Types.BIT:
				return decode(""); /* NOI18N */
			case Types.CHAR:
				return decode(""); /* NOI18N */
			case Types.DATE:
				return decode(""); /* NOI18N */
			case Types.DECIMAL:
				return decode(""); /* NOI18N */
			case Types.DOUBLE:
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
			case Types.NUMERIC:
				return decode(""); /* NOI18N */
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
				return decode(""); /* NOI18N */
			case 1111:
				return decode(""); /* NOI18N */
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
		{ return getSqlType(pType);}

		switch (pType)
		{
			case Types.CHAR:
				return decode("") + pLength + ""; /* NOI18N */
			case Types.LONGVARCHAR:
				return decode("") + pLength + ""; /* NOI18N */
			case Types.NUMERIC:
				return decode("") + pLength + ""; /* NOI18N */
			case Types.DECIMAL:
				return decode("") + pLength + ""; /* NOI18N */

			case Types.VARCHAR:
				return decode("") + pLength + ""; /* NOI18N */

			default:
				throw new SequenceStateException(decode("") /* NOI18N */ + pType + decode("") /* NOI18N */);
		}
	}

	public String getSqlType(
	        int pType,
	        int pPrecision,
	        int pScale)
			throws SequenceStateException
	{
		if (pScale < 1)
		{ return getSqlType(pType, pPrecision);}

		throw new SequenceStateException(decode("") /* NOI18N */ + pType + decode("") /* NOI18N */);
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
					tKey = 21;
					break;
				case 1:
					tKey = 80;
					break;
				case 2:
					tKey = 13;
					break;
				case 3:
					tKey = 5;
					break;
				default:
					tKey = 107;
					break;
			}
			tChars[tIndex] = (char) (tChar ^ tKey);
		}
		return new String(tChars);
	}
}
