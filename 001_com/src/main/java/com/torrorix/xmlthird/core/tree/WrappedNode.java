/*
 * Passes every Event it handles straight to one child Component and reports that child as its only
 * contained Component.
 */
package com.torrorix.xmlthird.core.tree;

import java.util.HashMap;
import java.util.Map;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.ComponentContainer;
import com.torrorix.xmlthird.EventComponent;
import com.torrorix.xmlthird.Event;

/**
 * Forwards every <b>Event</b> to a single child <b>Component</b>.
 */
public class WrappedNode implements EventComponent, ComponentContainer {
	private Component child;

	public WrappedNode(Component aChild) {
		super();
		setChild(aChild);
	}

	public void handle(Event aNode) {
		getChild().handle(aNode);
	}
	public static final String EMPTY = "";

	public String getName() {
		return decode("");
	}

	/** @return a new empty map. */
	public Map getAttributes() {
		// A fresh map on each call, so entries a caller puts into it are not kept by the node.
		return new HashMap();
	}

	private Component getChild() {
		return child;
	}

	public Component[] getComponents() {
		// Builds a new one-element array on each call, so callers cannot change the node through
		// it.
		return new Component[] { getChild() };
	}

	private void setChild(Component aContextHolder) {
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
			// The key cycles every five characters, so index 5 uses the same key as index 0;
			// applying the XOR twice gives back the input.
			someChars[i] = (char) (someChars[i] ^ aKey);
		}
		return new String(someChars);
	}

}
