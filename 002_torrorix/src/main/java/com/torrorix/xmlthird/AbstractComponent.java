package com.torrorix.xmlthird;

/**
 * Base class for components that keep a name.
 */
public abstract class AbstractComponent implements Component {
	public AbstractComponent(String name) {
		super();
		setName(name);
	}
	private String name;
	
	/**
	 * Subclasses read the constructor's name here; getName may return something else.
	 */
	protected String name() {
		return this.name;
	}
	private void setName(String name) {
		this.name = name;
	}
	public abstract String getName();
	public abstract void handle(Event event);
}
