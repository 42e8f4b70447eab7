package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlthird.ContextHolder;
import com.torrorix.xmlthird.Node;
import com.torrorix.xmlthird.Property;

public class DeepestTracker
	implements ContextHolder
{
	private Property deepest;
	public static final String NAME = "";

	public void accept(Node node)
	{
		if (node instanceof Property)
		{
			Property property = (Property) node;

			if (getDeepest() == null || property.getDepth() > getDeepest().getDepth())
				setDeepest(property);
		}
	}

	public String getTag() {return decrypt("");}

	public Property getDeepest() {return deepest;}
	private void setDeepest(Property property) {deepest = property;}

	// XOR with a repeating five-value key
	private static String decrypt(String string)
	{
		char[] tmp = string.toCharArray();
		for (int i = 0, k = tmp.length; i < k; i++) {
			tmp[i] = (char) (tmp[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 63 : 17) : 25) : 123) : 45));
		}
		return new String(tmp);
	}
}
