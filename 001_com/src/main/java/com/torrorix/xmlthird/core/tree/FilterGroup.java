package com.torrorix.xmlthird.core.tree;

import java.util.Iterator;

import com.torrorix.xmlthird.Node;
import com.torrorix.xmlthird.NodeFilter;
import com.torrorix.xmlthird.Trigger;

/**
 * Fires all its child <b>Trigger</b>s once when one of its filters accepts
 * the handled <b>Node</b>.
 */
public class FilterGroup extends AbstractCompositeNode {
	/** The filters checked against each handled node. */
	private NodeFilter filters[];

	public FilterGroup(NodeFilter someFilters[]) {
		super();
		setFilters(someFilters);
	}

	public FilterGroup(NodeFilter someFilters[], Trigger someChildren[]) {
		super(someChildren);
		setFilters(someFilters);
	}

	public FilterGroup(NodeFilter aFilter, Trigger aChild) {
		this(new NodeFilter[] { aFilter }, new Trigger[] { aChild });
	}

	public FilterGroup(NodeFilter aFilter, Trigger someChildren[]) {
		this(new NodeFilter[] { aFilter }, someChildren);
	}

	public FilterGroup(NodeFilter aFilter) {
		this(new NodeFilter[] { aFilter });
	}

	public void handle(Node aNode) {
		if (getFilters() != null) {
			for (int i = 0; i < getFilters().length; i++) {
				if (getFilters()[i].accept(aNode)) {
					Iterator iterator = getChildren().iterator();
					while (iterator.hasNext()) {
						((Trigger) iterator.next()).fire();
					}
					break;
				}
			}
		}
	}

	public static final String EMPTY = "";

	private NodeFilter[] getFilters() {
		return filters;
	}

	public String getName() {
		return decode("");
	}

	private void setFilters(NodeFilter someFilters[]) {
		filters = someFilters;
	}

	/** Decodes a string obfuscated with this class's XOR key. */
	private static String decode(String aString) {
		char[] someChars = aString.toCharArray();
		for (int i = 0; i < someChars.length; i++) {
			int aKey;
			switch (i % 5) {
			case 0:
				aKey = 87;
				break;
			case 1:
				aKey = 1;
				break;
			case 2:
				aKey = 100;
				break;
			case 3:
				aKey = 51;
				break;
			default:
				aKey = 93;
				break;
			}
			someChars[i] = (char) (someChars[i] ^ aKey);
		}
		return new String(someChars);
	}

}
