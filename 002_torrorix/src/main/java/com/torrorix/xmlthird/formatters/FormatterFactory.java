package com.torrorix.xmlthird.formatters;

import com.torrorix.xmlthird.EventNamer;
import com.torrorix.xmlthird.LevelEvent;

import java.util.Map;

/**
 * A factory for <code>EventNamer</code> instances.
 * 
 */
public class FormatterFactory {

	/**
	 * Creates a new <code>EventNamer</code>. The created
	 * <code>EventNamer</code> will consider the scopes of the events it
	 * receives (to print <em>"Beginning..."</em> and <em>"End of..."</em>),
	 * attempt to print a level name if it is a <code>LevelEvent</code>, and
	 * print all the attributes of the events it receives except the
	 * <em>"Level"</em> attribute (which is handled as the level).
	 * 
	 * @return a new <code>EventNamer</code>.
	 */
	public static EventNamer createDefault() {
		// Passes the shared LevelEvent.LEVEL_NAMES map itself; LevelFormatter stores it without
		// copying.
		return FormatterFactory.createWithLevels(LevelEvent.LEVEL_NAMES);
	}

	/**
	 * Creates a new <code>EventNamer</code> like the one returned by the
	 * <code>createDefault()</code> method, but using the level names passed as
	 * a parameter instead of <code>LevelEvent.LEVEL_NAMES</code>. The map of
	 * levels given is detailed as follows: the keys are the
	 * (<code>Integer</code>ified) level values (number), and the values are
	 * the (<code>String</code>) names for the given levels values.
	 * 
	 * @param levelNames
	 *            the map of levels.
	 * @return a new <code>EventNamer</code>.
	 */
	public static EventNamer createWithLevels(Map levelNames) {
		// Order matters: ScopeFormatter runs first, so it names scope events. Events that neither
		// formatter handles give null and are not written by a WriterListener.
		return new CompositeFormatter(new EventNamer[] { new ScopeFormatter(), new LevelFormatter(levelNames) });
	}
}
