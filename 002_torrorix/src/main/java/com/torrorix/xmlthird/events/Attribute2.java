package com.torrorix.xmlthird.events;

/**
 * Represents a named attribute stored in an <code>Event</code>.
 * 
 */
public class Attribute2 {

	private String name;
	private Object value;

	/**
	 * Creates a new <code>Attribute2</code>.
	 * 
	 * @param name
	 *            the name of the <code>Attribute2</code>. If it is
	 *            <code>null</code>, the empty <code>String</code> ("")
	 *            is substituted instead.
	 * @param value
	 *            the value of the <code>Attribute2</code> (can be
	 *            <code>null</code>).
	 */
	public Attribute2(String name, Object value) {
		// Null becomes "", so equals() and hashCode() can call methods on the name without a null
		// check.
		this.setName(name == null ? "" : name);
		this.setValue(value);
	}

	/**
	 * Equality test based only on the name of this attribute: <em>"an
	 * <code>Attribute2</code> equals to any <code>String</code> or <code>Attribute2</code>
	 * if its name is the same"</em>.
	 * 
	 * @param object
	 *            the object against which it is equals.
	 * @return <code>true</code> if they are equals, <code>false</code>
	 *         otherwise.
	 */
	public boolean equals(Object object) {
		// The value is ignored, so two attributes with the same name but different values are
		// equal.
		boolean equal = false;
		if (object == null)
			equal = false;
		else if (object instanceof String)
			equal = ((String) object).equals(this.getName());
		else if (object instanceof Attribute2)
			equal = ((Attribute2) object).getName().equals(this.getName());
		else
			equal = false;
		return equal;
	}

	/**
	 * Returns the name of this <code>Attribute2</code>.
	 * 
	 * @return the name of this <code>Attribute2</code>.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Returns the value of this <code>Attribute2</code>.
	 * 
	 * @return the value of this <code>Attribute2</code>.
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * Returns the hash code of this <code>Attribute2</code>. The hash code
	 * method is redefined as the hash code of its name (see javadoc for the
	 * method <code>equals()</code>).
	 * 
	 * @return the hash code of this <code>Attribute2</code>.
	 */
	public int hashCode() {
		// The hash depends only on the name, matching equals(). In a HashSet, a second attribute
		// with the same name counts as a duplicate.
		return this.getName().hashCode();
	}

	private void setName(String name) {
		this.name = name;
	}

	private void setValue(Object value) {
		this.value = value;
	}
}
