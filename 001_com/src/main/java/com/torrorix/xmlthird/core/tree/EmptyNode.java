package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlthird.ContextHolder;
import com.torrorix.xmlthird.Node;

public class EmptyNode
	implements ContextHolder
{
	public static final String NAME = "";

	public void accept(Node node) {}
	public String getTag() {return decrypt("");}

	// XOR with a repeating five-value key
	private static String decrypt(String string)
	{
		char[] tmp = string.toCharArray();
		for (int i = 0, k = tmp.length; i < k; i++) {
			tmp[i] = (char) (tmp[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 41 : 5) : 37) : 115) : 65));
		}
		return new String(tmp);
	}
}
