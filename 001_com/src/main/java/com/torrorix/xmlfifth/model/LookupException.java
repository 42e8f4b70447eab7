/*
 * Checked exception whose message formats the detail into a resource string through Config, while
 * getDetail returns the raw, unformatted detail.
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.reflect.Config;

public class LookupException extends Exception {

	private String detail;
	
	public LookupException(String detail) {
		super(new Config(SnpResRDB.getResourceString(unscramble(""))).format(detail));
		this.detail = detail;
	}
	
	public String getDetail() {
		return detail;
	}
	private static String unscramble(String key)
	{
		char[] chars = key.toCharArray();
		int i = 0;
		for (int l = chars.length; i < l; i++) switch (i % 5)
		{
		case 0:  chars[i] ^= 57; break;
		case 1:  chars[i] ^= 41; break;
		case 2:  chars[i] ^= 95; break;
		case 3:  chars[i] ^= 18; break;
		default: chars[i] ^= 41;
		}
		return new String(chars);
	}
}
