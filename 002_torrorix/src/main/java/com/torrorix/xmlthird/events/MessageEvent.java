package com.torrorix.xmlthird.events;

/**
 * An <code>Event</code> which contains a <code>String</code> message
 * (user message) attribute, under the <em>"Message"</em> key.
 * 
 */
public class MessageEvent extends BaseEvent {

	/**
	 * The key under which the user message is stored in this event.
	 */
	public static final String MESSAGE_KEY = "Message";

	/**
	 * Creates a new <code>MessageEvent</code>.
	 */
	public MessageEvent() {
		super();
	}

	/**
	 * Creates a new <code>MessageEvent</code> which message is set to the
	 * <code>String</code> given to its constructor.
	 * 
	 * @param message
	 *            the user message to set.
	 */
	public MessageEvent(String message) {
		// Stored under MESSAGE_KEY so that getMessage() finds it.
		super(new Attribute2[] { new Attribute2(MESSAGE_KEY, message) });
	}

	/**
	 * Returns the user message.
	 * 
	 * @return the user message.
	 */
	public String getMessage() {
		// Returns null when no message was set. A non-String value put under "Message" through
		// getAttributes() throws ClassCastException here.
		return (String) this.getAttributes().get(MESSAGE_KEY);
	}

	/**
	 * Sets the user message.
	 * 
	 * @param message
	 *            the message to set as the user's message. It is saved as is
	 *            (i.e. no string conversion is done!)
	 */
	public void setMessage(String message) {
		this.getAttributes().put(MESSAGE_KEY, message);
	}
}
