package com.torrorix.xmlfifth.cursor;

import java.sql.Driver;
import java.sql.Types;
import com.torrorix.xmlthird.Component;

/**
 * A dialect selected by the class name of the driver. Types it does
 * not know map to null.
 */
public class DriverNameDialect extends AbstractDialect
{
	/**
	 * Constructs the dialect
	 *
	 * @param pParent the owning context
	 */
	public DriverNameDialect(Component pParent)
	{
		super(pParent);
	}

	/**
	 * Returns <tt>true</tt> if this dialect handles this DRIVER
	 *
	 * @param pDriver the underlying driver to check
	 * @param pJdbcUrl the connection url
	 */
	public boolean accepts(Driver pDriver, String pJdbcUrl)
	{
		return (pDriver.getClass().getName().indexOf(
		        decode("") /* NOI18N */) >= 0);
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
	 * the given jdbc type, or null if not available
	 *
	 * @param pType the Sql type constant number
	 */
	public String getSqlType(int pType)
	{
		switch (pType)
		{
			case Types.LONGVARCHAR:
				return decode(""); /* NOI18N */
			case Types.NUMERIC:
				return decode(""); /* NOI18N */
			case Types.DOUBLE:
				return decode(""); /* NOI18N */
			case Types.VARCHAR:
				return decode(""); /* NOI18N */
			case Types.DATE:
				return decode(""); /* NOI18N */
			default:
				return null;
		}
	}

	/**
	 * Returns an String representing the sql type associated with
	 * the given jdbc type with a given length, or null if
	 * not available
	 *
	 * @param pType the Sql type constant number
	 */
	public String getSqlType(int pType, int pLength)
	{
		if (pType == Types.VARCHAR)
		{
			return decode("") + pLength + ""; /* NOI18N */
		}
		else
			if (pType == Types.NUMERIC)
			{
				return decode("") + pLength + ""; /* NOI18N */
			}
			else
			{
				return null;
			}
	}

	public String getSqlType(
	        int pType,
	        int pPrecision,
	        int pScale)
	{
		return null;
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
					tKey = 124;
					break;
				case 1:
					tKey = 91;
					break;
				case 2:
					tKey = 104;
					break;
				case 3:
					tKey = 34;
					break;
				default:
					tKey = 19;
					break;
			}
			tChars[tIndex] = (char) (tChar ^ tKey);
		}
		return new String(tChars);
	}
}
