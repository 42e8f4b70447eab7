/*
 * Records every event it receives, in arrival order, into a list that callers read back through
 * getItems; it keeps no other state and applies no filtering.
 */
package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;
import java.util.List;
import java.util.Vector;

public class CollectingNode
	implements Component
{
	/**
	 * Vector methods are synchronized, and getItems returns this same list object, so events added
	 * later also appear in a list handed out earlier.
	 */
	private List items = new Vector();
	public static final String NAME = "";

	public void handle(Event node) {items.add(node);}

	public List getItems() {return items;}

	public String getName() {return decrypt("");}

	// XOR with a repeating five-value key
	private static String decrypt(String string)
	{
		char[] tmp = string.toCharArray();
		for (int i = 0, k = tmp.length; i < k; i++) {
			tmp[i] = (char) (tmp[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 111 : 56) : 4) : 78) : 117));
		}
		return new String(tmp);
	}
}
