package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.xmlfourth.exception.NestedException;

/** 
 * Exception raised when an element cannot be found by its qualified name
 */
public class PathException extends NestedException
{
	public PathException(QualifiedName a_what, QualifiedName a_reason)
	{
		super(a_what.toString()+decode("") +a_reason.toString());
	};
	public PathException(String a_reason)
	{
		super(a_reason);
	};

	/** XOR-decodes an obfuscated string literal */
	private static String decode(String a_text)
	{
		char[] chars = a_text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 16; break;
				case 1: key = 24; break;
				case 2: key = 116; break;
				case 3: key = 71; break;
				default: key = 24; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
