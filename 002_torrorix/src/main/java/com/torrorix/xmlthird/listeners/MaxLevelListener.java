package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.LevelEvent;

/**
 * Of all the handled LevelEvents, this component considers and stores the one
 * with the highest level.
 * 
 */
public class MaxLevelListener implements Component {

	public static final String LABEL = "Maximum Level";

	/**
	 * Null until the first LevelEvent arrives, so getMaxEvent() returns null before that.
	 */
	private LevelEvent maxEvent;

	public MaxLevelListener() {

		super();
	}

	/**
	 * Handle the given <code>Event</code>. If it is a <code>LevelEvent</code>
	 * and it is the <code>LevelEvent</code> with the highest level, it is
	 * saved to memory. Only the <code>LevelEvent</code> with the highest level
	 * is saved. Any other event is ignored by this component.
	 * 
	 * @param _event
	 *            the <code>Event</code> to consider.
	 */
	public void handle(Event _event) {
		if (_event instanceof LevelEvent) {
			final LevelEvent levelEvent = (LevelEvent) _event;
			final int level = levelEvent.getLevel();
			// The comparison is strict, so on a tie the earlier event stays. For example, levels
			// 3, 5, 5 keep the first 5.
			if (this.getMaxEvent() == null || level > this.getMaxEvent().getLevel())
				this.setMaxEvent(levelEvent);
		}
	}

	public String getName() {
		return LABEL;
	}

	public LevelEvent getMaxEvent() {
		return maxEvent;
	}

	private void setMaxEvent(LevelEvent maxEvent) {
		this.maxEvent = maxEvent;
	}
}
