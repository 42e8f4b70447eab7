package com.torrorix.xmlfifth.cursor;

import java.sql.Driver;
import java.sql.Types;
import com.torrorix.xmlthird.Component;

/**
 * A dialect which does not support the complete set of jdbc types.
 */
public class LimitedTypeDialect extends AbstractDialect
{

	/**
	 * Constructs the dialect
	 *
	 * @param pParent the owning context
	 */
	public LimitedTypeDialect(Component pParent)
	{ super(pParent);}

	/**
	 * Returns <tt>true</tt> if this dialect accepts the given url driver pair
	 *
	 * @param pDriver pDriver the jdbc driver
	 * @param pUrl the connection url
	 * @return <tt>true</tt> if and only if this dialect accepts the given url
	 */
	public boolean accepts(Driver pDriver, String pUrl)
	{
		return (pUrl.indexOf( /* NOI18N */ decode("")) >= 0);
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
				throw new SequenceStateException(decode("") /* NOI18N */ + pType + decode("") /* NOI18N */);
			case Types.DATE:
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
					tKey = 96;
					break;
				case 1:
					tKey = 106;
					break;
				case 2:
					tKey = 79;
					break;
				case 3:
					tKey = 127;
					break;
				default:
					tKey = 20;
					break;
			}
			tChars[tIndex] = (char) (tChar ^ tKey);
		}
		return new String(tChars);
	}
}
