package com.torrorix.xmlthird.formatters;

import com.torrorix.xmlfourth.util.MessageFormatter;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.LevelEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Accepts a list of level names. Formats all messages which are
 * <code>LevelEvent</code>s considering the level names.
 * 
 */
public class LevelFormatter extends MapFormatter {

	private Map levelNames;

	/**
	 * Merges all the levels names from all the given maps into the one map
	 * returned by this method.
	 * 
	 * @param levelMaps
	 *            all the maps containing level names. The maps contain as key
	 *            level values (<code>Integer</code>ified numbers), and as
	 *            values <code>String</code>s containing the names of the
	 *            levels.
	 * @return the merged map.
	 * 
	 * @throws IllegalArgumentException
	 *             if two level names are given for the same level in some maps.
	 */
	public static Map mergeLevelNames(Collection levelMaps) {
		// A level repeated with an equal name is accepted, and only differing names throw. Later
		// maps can add levels but never replace one.
		final Map map = new HashMap();
		for (Iterator itMap = levelMaps.iterator(); itMap.hasNext();) {
			final Map levelNames = (Map) itMap.next();
			for (Iterator itLevel = levelNames.keySet().iterator(); itLevel.hasNext();) {
				// Keys must be Integer, otherwise this cast throws ClassCastException.
				final Integer level = (Integer) itLevel.next();
				if (map.containsKey(level) && !map.get(level).equals(levelNames.get(level)))
					throw new IllegalArgumentException("Level " + level.intValue() + " has two possible " + "meanings: " + map.get(level).toString() + " and " + levelNames.get(level));
				else
					map.put(level, levelNames.get(level));
			}
		}
		return map;
	}

	/**
	 * Creates a new <code>LevelFormatter</code>.
	 * 
	 * @param levelNames
	 *            the <code>Map</code> containing the <code>Integer</code>
	 *            (number of a level) as keys and the <code>String</code>
	 *            (level's name) as values.
	 */
	public LevelFormatter(Map levelNames) {
		// Excludes the "Level" attribute so the level appears only once, as the name prefix.
		super(new String[] { "Level" }, null);
		// Stores the caller's map itself, so later changes to it change the names used.
		this.levelNames = levelNames;
	}

	/**
	 * Returns a line in the form: <blockquote>
	 * 
	 * <tt>Level name: attributes</tt>
	 * 
	 * </blockquote>
	 * 
	 * if the <code>Event</code> is instance of <code>LevelEvent</code>, or
	 * <code>null</code> otherwise.
	 * 
	 * @param event
	 *            the event to format.
	 * 
	 * @return a new <code>String</code> or <code>null</code>.
	 */
	public String nameOf(Event event) {
		if (event instanceof LevelEvent) {
			final LevelEvent levelEvent = (LevelEvent) event;
			final MessageFormatter formatter = new MessageFormatter("%s: %s");
			// Example: level 2 mapped to "Warning" with message "Disk full" gives "Warning:
			// Message: Disk full".
			return formatter.format(new Object[] { this.levelNameOf(levelEvent), super.nameOf(levelEvent) });
		} else
			return null;
	}

	/**
	 * Returns the name of the <code>Event</code>'s level.
	 * 
	 * @param event
	 *            the <code>Event</code> to format.
	 * @return the name of the level of the <code>Event</code> given.
	 */
	public String levelNameOf(LevelEvent event) {
		// Levels missing from the map become "Unknown Level". This includes 0 when no level was
		// set, unless 0 is mapped.
		final Integer level = new Integer(event.getLevel());
		final String name;
		if (this.levelNames.containsKey(level))
			name = (String) this.levelNames.get(level);
		else
			name = "Unknown Level";
		return name;
	}

	/**
	 * The key is boxed to Integer so that it matches the lookup in levelNameOf.
	 */
	public static void putLevelName(Map levelNames, int level, String name) {
		levelNames.put(new Integer(level), name);
	}
}
