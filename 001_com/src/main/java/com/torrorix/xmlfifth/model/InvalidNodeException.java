/*
 * Checked exception carrying the Platform node it concerns; its message loads a resource string
 * and formats the detail into it through Config.
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.reflect.Config;

public class InvalidNodeException extends Exception {
	private Platform node;
	
	public InvalidNodeException (Platform node, String detail) {
		super(new Config(SnpResRDB.getResourceString(unscramble("")))
				.format(detail));
		// The node is stored after the message is built and is exposed only through getNode.
		setNode (node);
	}
	
	public Platform getNode() {
		return node;
	}
	
	private void setNode (Platform node) {
		this.node = node;
	}
	private static String unscramble(String key)
	{
		char[] chars = key.toCharArray();
		int i = 0;
		for (int l = chars.length; i < l; i++) switch (i % 5)
		{
		case 0:  chars[i] ^= 30; break;
		case 1:  chars[i] ^= 42; break;
		case 2:  chars[i] ^= 124; break;
		case 3:  chars[i] ^= 64; break;
		default: chars[i] ^= 80;
		}
		return new String(chars);
	}
}
