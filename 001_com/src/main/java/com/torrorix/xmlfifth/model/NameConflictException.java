/*
 * Checked exception whose message is the resource string alone; the detail is not in the message
 * and is available only through getDetail.
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;

public class NameConflictException extends Exception {

	private String detail;
	
	public NameConflictException(String detail) {
		super(SnpResRDB.getResourceString(unscramble("")));
		this.detail = detail;
	}
	
	public String getDetail() {
		return detail;
	}
	
	private void setDetail(String detail) {
		this.detail = detail;
	}
	private static String unscramble(String key)
	{
		char[] chars = key.toCharArray();
		int i = 0;
		for (int l = chars.length; i < l; i++) switch (i % 5)
		{
		case 0:  chars[i] ^= 91; break;
		case 1:  chars[i] ^= 76; break;
		case 2:  chars[i] ^= 9; break;
		case 3:  chars[i] ^= 13; break;
		default: chars[i] ^= 66;
		}
		return new String(chars);
	}
}
