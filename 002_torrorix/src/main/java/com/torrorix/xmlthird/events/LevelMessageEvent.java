package com.torrorix.xmlthird.events;

import com.torrorix.xmlthird.LevelEvent;

/**
 * A message event which also contains a level.
 * 
 */
public class LevelMessageEvent extends MessageEvent implements LevelEvent {

	/**
	 * Creates a new <code>LevelMessageEvent</code>.
	 */
	public LevelMessageEvent() {
		super();
	}

	/**
	 * Creates a new <code>LevelMessageEvent</code> which <em>"Message"</em>
	 * attribute value consist of the given <code>String</code>.
	 * 
	 * @param message
	 *            the user's message.
	 */
	public LevelMessageEvent(String message) {
		super(message);
	}

	/**
	 * Creates a new <code>LevelMessageEvent</code> which <em>"Message"</em>
	 * attribute value consist of the given <code>String</code> and <em>"Level"</em>
	 * attribute value consist of the given <code>int</code>.
	 * 
	 * @param message
	 *            the user's message.
	 * @param level
	 *            the level of the event.
	 */
	public LevelMessageEvent(String message, int level) {
		// The level shares the attribute map with the message, under "Level", which LevelFormatter
		// hides from the attribute list.
		this(message);
		this.setLevel(level);
	}

	/**
	 * Returns the level of this <code>LevelEvent</code> or 0 if none was
	 * set.
	 * 
	 * @return the level of this <code>LevelEvent</code> or 0.
	 */
	public int getLevel() {
		// A non-Integer "Level" value put through getAttributes() throws ClassCastException here.
		final Integer level = (Integer) this.getAttributes().get("Level");
		// A missing level reads as 0, so an explicit 0 cannot be told apart from no level.
		if (level == null)
			return 0;
		else
			return level.intValue();
	}

	/**
	 * Sets the level of this LevelEvent to the given value.
	 * 
	 * @param value
	 *            the new level to set.
	 */
	public void setLevel(int value) {
		this.getAttributes().put("Level", new Integer(value));
	}
}
