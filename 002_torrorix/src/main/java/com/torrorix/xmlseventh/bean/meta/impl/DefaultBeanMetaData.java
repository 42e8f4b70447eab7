/*
 * Builds the description of one bean class. The constructor introspects the class with
 * java.beans.Introspector. Each registered name is then matched against the introspected
 * PropertyDescriptors and wrapped in a PropertyMetaData, stored by name and ranked by registration
 * order. The addProperty overloads register first and then overwrite fields on the stored entry.
 * Icons, category and hidden names are set afterwards through setters.
 */
package com.torrorix.xmlseventh.bean.meta.impl;

import com.torrorix.xmlseventh.bean.BeanException;
import com.torrorix.xmlseventh.bean.BeanRuntimeException;
import com.torrorix.xmlseventh.bean.meta.BeanMetaData;
import com.torrorix.xmlseventh.bean.meta.BeanProperty;
import com.torrorix.xmlseventh.util.RankComparator;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de construction de descripteur de bean.
 */
public class DefaultBeanMetaData implements BeanMetaData, Serializable {

	/**
	 * @uml.property  name="properties"
	 */
	private Map properties = new HashMap();
	/**
	 * @uml.property  name="name"
	 */
	private String name;
	/**
	 * @uml.property  name="displayName"
	 */
	private String displayName;
	/**
	 * @uml.property  name="icon16"
	 */
	private String icon16;
	/**
	 * @uml.property  name="icon32"
	 */
	private String icon32;
	/**
	 * @uml.property  name="defaultProperty"
	 */
	private String defaultProperty;
	/**
	 * @uml.property  name="category"
	 */
	private String category;
	/**
	 * @uml.property  name="hiddenProperties"
	 */
	private String[] hiddenProperties;
	/**
	 * @uml.property  name="shortDescription"
	 */
	private String shortDescription;
	/**
	 * @uml.property  name="beanClass"
	 */
	private Class beanClass;
	/**
	 * Transient, yet registerProperty reads it, so properties are registered on the instance the
	 * constructor built.
	 */
	private transient BeanInfo beanInfo;
	/** Cache de la classe java.util.Collection. */
	static Class collectionClass;
	
	/**
	 * Icons, category and hidden property names are not taken here; they start null until their
	 * setters are called.
	 */
	public DefaultBeanMetaData(Class beanClass, String shortDescription, String displayName, String name, String defaultProperty) throws BeanException {
		
		try {
			beanInfo = Introspector.getBeanInfo(beanClass);
		} catch (IntrospectionException ex) {
			// The IntrospectionException is turned into an unchecked BeanRuntimeException that
			// names the class.
			throw new BeanRuntimeException("Error while introspection of class [" + beanClass.getName() + "]");
		}
		
		this.displayName = displayName;
		this.name = name;
		this.defaultProperty = defaultProperty;
		this.shortDescription = shortDescription;
		// The class is read back from the bean descriptor of the introspection result rather than
		// kept from the argument.
		this.beanClass = beanInfo.getBeanDescriptor().getBeanClass();
	}

	/** @see com.torrorix.xmlseventh.bean.meta.BeanMetaData#getName() */
	public String getName() {
		return name;
	}

	/** @see com.torrorix.xmlseventh.bean.meta.BeanMetaData#getDisplayName() */
	public String getDisplayName() {
		return displayName;
	}

	/** @see com.torrorix.xmlseventh.bean.meta.BeanMetaData#getProperty(String) */
	public BeanProperty getProperty(String name) {
		// Returns null for a name that was never registered.
		return (BeanProperty)properties.get(name);
	}

	/** @see com.torrorix.xmlseventh.bean.meta.BeanMetaData#getIcon(int) */
	public String getIcon(int iconKind) {
		// Only 16 and 32 are accepted; getIcon(24), for example, falls through to the exception
		// below.
		switch(iconKind) {
		case BeanMetaData.ICON_16:
			return icon16;
		case BeanMetaData.ICON_32:
			return icon32;
		}
		throw new IllegalArgumentException("Wrong icon kind argument");
	}

	/** @see com.torrorix.xmlseventh.bean.meta.BeanMetaData#getBeanClass() */
	public Class getBeanClass() {
		return beanClass;
	}

	/** @see com.torrorix.xmlseventh.bean.meta.BeanMetaData#getProperties() */
	public BeanProperty[] getProperties() {
		// The map's values are copied into a new array and sorted with RankComparator. Each
		// PropertyMetaData's rank is its registration index, as set in registerProperty.
		BeanProperty[] result = (BeanProperty[])properties.values().toArray(new BeanProperty[0]);
		Arrays.sort(result, new RankComparator());
		return result;
	}

	/** @see com.torrorix.xmlseventh.bean.meta.BeanMetaData#getDefaultProperty() */
	public BeanProperty getDefaultProperty() {
		// Null when defaultProperty is unset or names no registered property.
		return getProperty(defaultProperty);
	}

	/** @see com.torrorix.xmlseventh.bean.meta.BeanMetaData#getCategory() */
	public String getCategory() {
		return category;
	}

	/** @see com.torrorix.xmlseventh.bean.meta.BeanMetaData#getHiddenProperties() */
	public BeanProperty[] getHiddenProperties() {
		// Returns null, not an empty array, when no hidden names were set; a name that was never
		// registered yields a null slot.
		if (hiddenProperties==null) return null;
		BeanProperty[] result = new BeanProperty[hiddenProperties.length];
		for (int i=0;i<result.length;i++) {
			result[i] = getProperty(hiddenProperties[i]);
		}
		return result;
	}
	
	/**
	 * Fixe l'icone 32 pix associee.
	 * @param icon32 Le nom de l'icone.
	 */
	public void setIcon32(String icon32) {
		this.icon32 = icon32;
	}
	
	/**
	 * Fixe l'icone 16 pix associee.
	 * @param icon16 Le nom de l'icone.
	 */
	public void setIcon16(String icon16) {
		this.icon16 = icon16;
	}

	/** Ajoute une propriete avec ses valeurs enumerees. */
	public void addProperty(String name, String title, String displayName, String label, String shortDescription, Map labeledEnum, boolean expert, boolean preferred, boolean hidden) {
    	// Each overload delegates to a shorter one, then updates the entry just stored. The casts
    	// hold because registerProperty only ever stores PropertyMetaData.
    	addProperty(name, title, displayName, label, expert, preferred, hidden);
    	((PropertyMetaData)getProperty(name)).setLabeledEnum(labeledEnum);
    	((PropertyMetaData)getProperty(name)).setShortDescription(shortDescription);
	}

    public void addProperty(String name, String title, String displayName, String label, boolean expert, boolean preferred, boolean hidden) {
        // Sets title, display name and label first, then overrides the introspected expert,
        // preferred and hidden flags.
        addProperty(name, title, displayName, label);
        ((PropertyMetaData)getProperty(name)).setExpert(expert);
        ((PropertyMetaData)getProperty(name)).setPreferred(preferred);
        ((PropertyMetaData)getProperty(name)).setHidden(hidden);
    }

	public void addProperty(String name, String title, String displayName, String label) {
		// addProperty(name, title) sets the display name to the title as well; it is then replaced
		// with the given displayName.
		addProperty(name, title);
		((PropertyMetaData)getProperty(name)).setDisplayName(displayName);
		((PropertyMetaData)getProperty(name)).setLabel(label);
	}

	public void addProperty(String name, String title, String label) {
		// The display name stays equal to the title here, since only the label is added.
		addProperty(name, title);
		((PropertyMetaData)getProperty(name)).setLabel(label);
	}

	public void addProperty(String name, String title) {
		// Fails with IllegalArgumentException before anything is set when the bean has no such
		// property.
		registerProperty(name);
		((PropertyMetaData)getProperty(name)).setTitle(title);
		((PropertyMetaData)getProperty(name)).setDisplayName(title);
	}

	public void registerProperty(String name) {
		// A new entry starts with the introspected values: name, type, display name, flags and
		// accessor methods.
		PropertyDescriptor descriptor = findPropertyDescriptor(name
		);

		if (descriptor==null) throw new IllegalArgumentException("The property " + name + " doesn't exist for bean " + getBeanClass().getName());

		PropertyMetaData property = new PropertyMetaData(this, descriptor);
		// The order is the entry count before insertion, so the first property gets 0 and the
		// second 1. Registering "a", "b" and then "a" again replaces "a" with order 2 while the
		// map keeps two entries.
		property.setOrder(properties.size());
		properties.put(name, property);
	}

	/**
	 * @param defaultProperty
	 * @uml.property  name="defaultProperty"
	 */
	public void setDefaultProperty(String defaultProperty) {
		this.defaultProperty = defaultProperty;
	}

	/**
	 * @param hiddenProperties
	 * @uml.property  name="hiddenProperties"
	 */
	public void setHiddenProperties(String[] hiddenProperties) {
		this.hiddenProperties = hiddenProperties;
	}

	/**
	 * @param category
	 * @uml.property  name="category"
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	
	private PropertyDescriptor findPropertyDescriptor(String name) {
		PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
		// Linear scan over the introspected descriptors using an exact, case-sensitive name match;
		// null if none matches.
		for (int i=0;i<propertyDescriptors.length;i++) if (propertyDescriptors[i].getName().equals(name)) return propertyDescriptors[i];
		return null;
	}

	/**
	 * Retourne
	 * @return   La description courte de ce bean.
	 */
	public String toString() {
        // Returns the short description passed to the constructor, which may be null.
        return getShortDescription();
	}

	/**
	 * Retourne
	 * @return   <code>true</code> ssi les classes des beans ont le meme nom
	 */
	public boolean equals(Object object) {
		// Any BeanMetaData whose bean class has the same fully qualified name counts as equal,
		// whatever its implementation.
		if (object instanceof BeanMetaData) return ((BeanMetaData)object).getBeanClass().getName().equals(getBeanClass().getName());
		else return false;
	}

	/** Retourne
	 @return   Fonction de hachage de la classe du bean */
	public int hashCode() {
		return getBeanClass().hashCode();
	}

	/**
	 * @uml.property  name="shortDescription"
	 */
	public String getShortDescription() {
		return this.shortDescription;
	}

}
