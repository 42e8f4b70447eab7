package com.torrorix.xmlthird.core.tree;

import java.util.HashMap;
import java.util.Map;

import com.torrorix.xmlthird.ContextHolder;
import com.torrorix.xmlthird.HolderContainer;
import com.torrorix.xmlthird.MapProvider;
import com.torrorix.xmlthird.Node;

/**
 * Forwards every <b>Node</b> to a single child <b>ContextHolder</b>.
 */
public class WrappedNode implements MapProvider, HolderContainer {
	private ContextHolder child;

	public WrappedNode(ContextHolder aChild) {
		super();
		setChild(aChild);
	}

	public void handle(Node aNode) {
		getChild().handle(aNode);
	}
	public static final String EMPTY = "";

	public String getName() {
		return decode("");
	}

	/** @return a new empty map. */
	public Map createMap() {
		return new HashMap();
	}

	private ContextHolder getChild() {
		return child;
	}

	public ContextHolder[] getHolders() {
		return new ContextHolder[] { getChild() };
	}

	private void setChild(ContextHolder aContextHolder) {
		child = aContextHolder;
	}

	/** Decodes a string obfuscated with this class's XOR key. */
	private static String decode(String aString) {
		char[] someChars = aString.toCharArray();
		for (int i = 0; i < someChars.length; i++) {
			int aKey;
			switch (i % 5) {
			case 0:
				aKey = 103;
				break;
			case 1:
				aKey = 67;
				break;
			case 2:
				aKey = 44;
				break;
			case 3:
				aKey = 80;
				break;
			default:
				aKey = 89;
				break;
			}
			someChars[i] = (char) (someChars[i] ^ aKey);
		}
		return new String(someChars);
	}

}
