package com.torrorix.xmlfifth.cursor;

import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Types;
import com.torrorix.xmlthird.Component;

/**
 * A dialect selected by the connection URL. It rejects URLs which lack
 * a required part and raises exceptions for sql types it does not support.
 */
public class ValidatingDialect extends AbstractDialect
{
	/**
	 * Constructs the dialect
	 *
	 * @param pParent the owning context
	 */
	public ValidatingDialect(Component pParent)
	{ super(pParent);}

	/**
	 * Returns <tt>true</tt> if this dialect handles this DRIVER, and
	 * raise an Exception if there are problems
	 *
	 * @param pDriver the underlying driver to check
	 * @param pJdbcUrl the connection url
	 */
	public boolean accepts(Driver pDriver, String pJdbcUrl)
			throws SQLException
	{
		if (pJdbcUrl.indexOf(decode("") /* NOI18N */) >= 0)
		{
			if (pJdbcUrl.indexOf(decode("") /* NOI18N */) != -1)
			{ return true;}
			else
			{ throw new SQLException(decode("") /* NOI18N */ + pJdbcUrl + decode(""));}
		}
		else
			return false;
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
			case Types.NUMERIC:
				return decode(""); /* NOI18N */
			case Types.VARCHAR:
				return null;
			case Types.DATE:
				return decode(""); /* NOI18N */
			default:
				throw new SequenceStateException(decode("") + pType + decode("")); /* NOI18N */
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

		if (pType == Types.VARCHAR)
		{return decode("") + pLength + ""; /* NOI18N */}
		else if (pType == Types.NUMERIC)
		{return decode("") + pLength + ""; /* NOI18N */}
		else
		{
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
		{return getSqlType(pType, pPrecision);}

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
					tKey = 83;
					break;
				case 1:
					tKey = 106;
					break;
				case 2:
					tKey = 122;
					break;
				case 3:
					tKey = 89;
					break;
				default:
					tKey = 38;
					break;
			}
			tChars[tIndex] = (char) (tChar ^ tKey);
		}
		return new String(tChars);
	}
}
