package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.StopEvent;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.StartEvent;

/**
 * Records the time of the last <b>StartEvent</b> and <b>StopEvent</b> it handles.
 */
public class ElapsedTimer implements Component {
	/** Time of the last start node in milliseconds, -1 if none. */
	private long startTime;

	/** Time of the last end node in milliseconds, -1 if none. */
	private long endTime;

	public ElapsedTimer() {
		super();
		startTime = -1;
		endTime = -1;
	}

	public void handle(Event aNode) {
		if (aNode instanceof StartEvent) {
			setStartTime(System.currentTimeMillis());
			return;
		}

		if (aNode instanceof StopEvent) {
			setEndTime(System.currentTimeMillis());
		}

	}
	public static final String EMPTY = "";

	private long getStartTime() {
		return startTime;
	}

	/** @return the end time minus the start time in milliseconds. */
	public long getElapsed() {
		return getEndTime() - getStartTime();
	}

	private long getEndTime() {
		return endTime;
	}

	private void setStartTime(long aStartTime) {
		startTime = aStartTime;
	}

	public String getName() {
		return decode("");
	}

	private void setEndTime(long anEndTime) {
		endTime = anEndTime;
	}

	/** Decodes a string obfuscated with this class's XOR key. */
	private static String decode(String aString) {
		char[] someChars = aString.toCharArray();
		for (int i = 0; i < someChars.length; i++) {
			int aKey;
			switch (i % 5) {
			case 0:
				aKey = 126;
				break;
			case 1:
				aKey = 97;
				break;
			case 2:
				aKey = 52;
				break;
			case 3:
				aKey = 60;
				break;
			default:
				aKey = 88;
				break;
			}
			someChars[i] = (char) (someChars[i] ^ aKey);
		}
		return new String(someChars);
	}

}
