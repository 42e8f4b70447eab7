/*
 * Event with an integer severity, where higher numbers mean more severe. LEVEL_NAMES is built from
 * alternating Integer-level and label pairs for the four levels.
 */
package com.torrorix.xmlthird;

import com.torrorix.xmlfourth.reflect.ReflectionHelper;

import java.util.Map;

public interface LevelEvent extends Event {
	/**
	 * Represents a level event
	 */
	String LEVEL_KEY = "Level";
	int FATAL = 20;
	int WARNING = 10;
	int INFO = 0;
	int NONE = -1;
	Map LEVEL_NAMES = ReflectionHelper.toMap(new Object[] { new Integer(FATAL), "*** FATAL ***", new Integer(WARNING), "--- Warning ---",
			new Integer(INFO), "Information", new Integer(NONE), "None" });
	int getLevel();
	void setLevel(int level);
}
