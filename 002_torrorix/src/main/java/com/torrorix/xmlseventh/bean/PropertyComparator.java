/*
 * Orders objects by the value of one named property and hands the two values to a delegate
 * Comparator, which is collator-based unless one is given. When no property name is set, the
 * objects themselves go to the delegate. A single BeanAccessor is kept between calls and rebound
 * to each bean in turn; it is transient, so it is rebuilt lazily after deserialization.
 */
package com.torrorix.xmlseventh.bean;

import com.torrorix.xmlseventh.common.StringUtils;
import com.torrorix.xmlseventh.util.text.CollatorComparator;
import com.torrorix.xmlseventh.util.text.CollatorProvider;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparateur sur attribut. C'est une Stratégie.
 *
 */
public class PropertyComparator implements Comparator, Serializable  {

	/**
	 * @uml.property  name="propertyName"
	 */
	private String propertyName;
	/**
	 * @uml.property  name="comparator"
	 */
	private Comparator comparator;
	/**
	 * @uml.property  name="cache"
	 * @uml.associationEnd  
	 */
	private transient BeanAccessor cache;

	/** On utilise {@link com.torrorix.xmlseventh.util.text.CollatorComparator}. */
	public PropertyComparator() {
		// A null property name makes compare hand the whole beans to the delegate.
		this(null);
	}

	/** On utilise {@link com.torrorix.xmlseventh.util.text.CollatorComparator}. */
	public PropertyComparator(String propertyName) {
		this(propertyName, new CollatorComparator(CollatorProvider.getInstance()));
	}

	public PropertyComparator(String propertyName, Comparator comparator) {
		setPropertyName(propertyName);
		this.comparator=comparator;
	}

	/**
	 * @uml.property  name="propertyName"
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * @uml.property  name="propertyName"
	 */
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * @uml.property  name="comparator"
	 */
	public Comparator getComparator() {
		return comparator;
	}

	public boolean equals(Object object) {
		if ( ! (object instanceof PropertyComparator)) return false;
		PropertyComparator other = (PropertyComparator)object;

		// Two comparators are equal when they share the property name and equal delegates;
		// comparator.equals is called on this object's delegate.
		if (StringUtils.equal(propertyName, other.propertyName) && comparator.equals(other.comparator))
			return true;
		else
			return false;
	}

	public int hashCode() {
		int hash;

		// A null property name contributes -1 before the delegate's hash is added.
		hash = propertyName != null ? propertyName.hashCode() : -1;
		hash += comparator.hashCode();

		return hash;
	}

	/**
	 * Compare les valeurs de l'attribut des deux beans, ou les beans eux-mêmes
	 * si aucun attribut n'est défini.
	 */
	public int compare(Object bean1, Object bean2) {
		if (propertyName==null) return comparator.compare(bean1, bean2);
		// The accessor is created on the first call with a property name and reused afterwards, so
		// every compare call rebinds the same shared instance.
		if (cache==null) cache=new BeanAccessorImpl(bean1);
		else cache.setBean(bean1);
		// value1 must be read before the accessor is rebound to bean2 on the next line; otherwise
		// both reads would come from bean2.
		Object value1 = cache.get(propertyName);
		cache.setBean(bean2);
		Object value2 = cache.get(propertyName);
		return comparator.compare(value1, value2);
	}
}
