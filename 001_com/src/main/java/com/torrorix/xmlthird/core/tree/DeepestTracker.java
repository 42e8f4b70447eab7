/*
 * Watches a stream of events and remembers the LevelEvent with the highest level seen so far,
 * ignoring every other event type; getDeepest stays null until the first LevelEvent arrives.
 */
package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.LevelEvent;

public class DeepestTracker
	implements Component
{
	private LevelEvent deepest;
	public static final String NAME = "";

	public void handle(Event node)
	{
		if (node instanceof LevelEvent)
		{
			LevelEvent property = (LevelEvent) node;

			// The strict greater-than keeps the earliest event on a tie: levels 2, 5, 5 leave the
			// first level-5 event as the deepest.
			if (getDeepest() == null || property.getLevel() > getDeepest().getLevel())
				setDeepest(property);
		}
	}

	public String getName() {return decrypt("");}

	public LevelEvent getDeepest() {return deepest;}
	private void setDeepest(LevelEvent property) {deepest = property;}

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
