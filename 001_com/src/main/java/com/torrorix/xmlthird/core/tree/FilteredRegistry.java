package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlthird.ContextHolder;
import com.torrorix.xmlthird.Node;
import com.torrorix.xmlthird.NodeFilter;

/**
 * A <b>PriorityRegistry</b> that forwards only the <b>Node</b>s accepted by
 * its filter.
 */
public class FilteredRegistry extends PriorityRegistry {
	/** Decides which nodes are forwarded. */
	private NodeFilter filter;

	public FilteredRegistry(PriorityEntry[] someEntries, NodeFilter aFilter) {
		super(someEntries);
		setFilter(aFilter);
	}

	public FilteredRegistry(NodeFilter aFilter) {
		super();
		setFilter(aFilter);
	}

	public FilteredRegistry(ContextHolder aContextHolder, NodeFilter aFilter) {
		super(aContextHolder);
		setFilter(aFilter);
	}

	public void handle(Node aNode) {
		if (getFilter().accept(aNode)) {
			super.handle(aNode);
		}
	}
	public static final String FILTERED_EMPTY = "";

	private NodeFilter getFilter() {
		return filter;
	}

	public String getName() {
		return decode("");
	}

	private void setFilter(NodeFilter aFilter) {
		filter = aFilter;
	}

	/** Decodes a string obfuscated with this class's XOR key. */
	private static String decode(String aString) {
		char[] someChars = aString.toCharArray();
		for (int i = 0; i < someChars.length; i++) {
			int aKey;
			switch (i % 5) {
			case 0:
				aKey = 74;
				break;
			case 1:
				aKey = 24;
				break;
			case 2:
				aKey = 7;
				break;
			case 3:
				aKey = 13;
				break;
			default:
				aKey = 58;
				break;
			}
			someChars[i] = (char) (someChars[i] ^ aKey);
		}
		return new String(someChars);
	}

}
