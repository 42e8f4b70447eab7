/*
 * Adapts a Dialect to FieldFormatter: each accessor forwards to one Dialect getter, and format
 * picks a getSqlType overload from the Cell's height and width. hasFlag reports a value fixed at
 * construction from the dialect's description. The static callCount and NestedException.traceFlag
 * are shared state: format may bump the counter, and constructors toggle the flag once it is
 * nonzero.
 */
package com.torrorix.xmlfifth.api.impl;

import com.torrorix.xmlfifth.api.FieldFormatter;
import com.torrorix.xmlfifth.cursor.Dialect;
import com.torrorix.xmlfifth.cursor.SequenceStateException;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfourth.exception.NestedException;

public class ValueFormatter implements FieldFormatter
{
	private Dialect source;
	private boolean matchFlag;
	public static int callCount;

	public ValueFormatter(Dialect d)
	{
		int tmp0 = callCount;
		source = d;
		matchFlag = d.getDescription().toUpperCase().indexOf(xorDecode("")) != -1;
		// Toggles the shared traceFlag only when callCount read on entry is nonzero.
		if (tmp0 != 0)
			NestedException.traceFlag = !NestedException.traceFlag;
	}
	
	public String getName()
	{
		return source.getSeparator();
	}
	
	public String getLabel()
	{
		return source.getLineSeparator();
	}
		
	public String format(Cell x) throws SequenceStateException
	{
		int tmp0 = callCount;
		// Negative height and width use the one-argument overload, negative height alone passes
		// the width, and otherwise all three are passed; for example height -1 and width 20 calls
		// getSqlType(level, 20).
		if (x.getHeight() < 0)
		{
			if (x.getWidth() < 0)
			{
				try
				{
					return source.getSqlType(x.getLevel());
				}
				catch(SequenceStateException e)
				{
					// VARCHAR without a width falls back to a default length
					if (x.getLevel() == java.sql.Types.VARCHAR)
						return source.getSqlType(x.getLevel(), 250);
					else
						throw e;
				}
			}
			else
			{
				 return source.getSqlType(x.getLevel(), x.getWidth());
			}
		}
		else
		{
			 String v = source.getSqlType(x.getLevel(), x.getWidth(), x.getHeight());
			 // Sets the counter to the entry snapshot plus one, only while traceFlag is set.
			 if (NestedException.traceFlag)
				 callCount = tmp0 + 1;
			 return v;
		}
	}
	
	public String getType()
	{
		return source.getNullKeyword();
	}
	
	public String getPattern()
	{
		return source.getNotNullKeyword();
	}

	public boolean hasFlag()
	{
		return matchFlag;
	}

	// Reverses the XOR obfuscation of string literals.
	private static String xorDecode(String x)
	{
		// XORs each character with one of five key values chosen by its index mod 5, so indexes 0
		// and 5 share a key and applying it twice restores the input.
		char[] a = x.toCharArray();
		int l = a.length;
		for (int i=0; i<l; i++)
		{
			int j=i;
			int k;
			switch (i % 5)
			{
				case 0:
					k = 51;
					break;
				case 1:
					k = 41;
					break;
				case 2:
					k = 119;
					break;
				case 3:
					k = 34;
					break;
				default:
					k = 40;
					break;
			}
			a[j] = (char)(a[j] ^ k);
		}
		return new String(a);
	}
}
