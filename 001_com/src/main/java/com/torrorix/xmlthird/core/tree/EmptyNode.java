/*
 * A component whose handle accepts any event and discards it; it supplies only a name, so it can
 * stand wherever a Component is required but no work should happen.
 */
package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;

public class EmptyNode
	implements Component
{
	public static final String NAME = "";

	public void handle(Event node) {}
	public String getName() {return decrypt("");}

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
