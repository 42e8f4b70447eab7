package com.torrorix.xmlseventh.bean.meta.impl;

import com.torrorix.xmlseventh.bean.meta.BeanProperty;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Metadata for one property, created by DefaultBeanMetaData.registerProperty.
 */
class PropertyMetaData implements BeanProperty, Serializable {

	/**
	 * @uml.property  name="label"
	 */
	private String label;

	/**
	 * @uml.property  name="displayName"
	 */
	private String displayName;

	/**
	 * @uml.property  name="title"
	 */
	private String title;

    /**
	 * @uml.property  name="order"
	 */
    private int order;

    /**
	 * @uml.property  name="shortDescription"
	 */
    private String shortDescription;

    /**
	 * @uml.property  name="expert"
	 */
    private boolean expert;

    /**
	 * @uml.property  name="preferred"
	 */
    private boolean preferred;

    /**
	 * @uml.property  name="hidden"
	 */
    private boolean hidden;

	/** Nom de l'attribut. */
	/**
	 * @uml.property  name="name"
	 */
	private String name;

	/** Type de l'attribut. */
	/**
	 * @uml.property  name="propertyType"
	 */
	private Class propertyType;

	/**
	 * @uml.property  name="bound"
	 */
	private boolean bound;
	
	/**
	 * @uml.property  name="constrained"
	 */
	private boolean constrained;
	
	/** Méthode de lecture de l'attribut. */
	/**
	 * @uml.property  name="readMethod"
	 */
	private Method readMethod;

	/** Méthode d'écriture de l'attribut. */
	/**
	 * @uml.property  name="writeMethod"
	 */
	private Method writeMethod;

	/**
	 * Null means the property is not a labeled enum; setLabeledEnum(null) turns the enum off.
	 */
	private java.util.Map enumLabels;

	private PropertyDescriptor descriptor;

	/**
	 * Back reference to the bean metadata that registered this property.
	 */
	final DefaultBeanMetaData owner;

	/**
	 * Values are copied from the descriptor once. Title and display name both start as the
	 * descriptor's display name.
	 */
	public PropertyMetaData(DefaultBeanMetaData owner, PropertyDescriptor descriptor) {
		this.owner = owner;
		name = descriptor.getName();
		propertyType = descriptor.getPropertyType();
		shortDescription = descriptor.getShortDescription();
		displayName = descriptor.getDisplayName();
		title = descriptor.getDisplayName();
		expert = descriptor.isExpert();
		preferred = descriptor.isPreferred();
		hidden = descriptor.isHidden();
		bound = descriptor.isBound();
		constrained = descriptor.isConstrained();
		readMethod = descriptor.getReadMethod();
		writeMethod = descriptor.getWriteMethod();
	}

	/**
	 * @uml.property  name="label"
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * @uml.property  name="shortDescription"
	 */
	public String getShortDescription() {
		return shortDescription;
	}

	/**
	 * @uml.property  name="name"
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Retourne le type de cette propriété.
	 * @uml.property name="propertyType"
	 */
	public Class getPropertyType() {
		return this.propertyType;
	}

	/**
	 * @see BeanProperty#isLabeledEnum()
	 */
	public boolean isLabeledEnum() {
		if (enumLabels!=null) return true;
		else return false;
	}

	/**
	 * @see BeanProperty#getLabeledEnum()
	 */
	public java.util.Map getLabeledEnum()  throws IllegalStateException {
		// Returns the stored map itself, not a copy.
		if (!isLabeledEnum()) throw new IllegalStateException("This property doesn't contain labeled enum");
		return enumLabels;
	}

	/** Retourne <code>true</code> si cette propriete a un type collection. */
	public boolean isCollection() {
		// Concurrent first calls may each look up the class; each stores the same Class object.
		Class collectionType = DefaultBeanMetaData.collectionClass;
		if (collectionType == null) {
			try {
				collectionType = Class.forName("java.util.Collection");
			} catch (ClassNotFoundException ex) {
				// The lookup failure is turned into an Error, so callers never see a checked
				// exception.
				throw new NoClassDefFoundError(ex.getMessage());
			}
			DefaultBeanMetaData.collectionClass = collectionType;
		}
		// True for Collection subtypes only; arrays and Map types give false.
		return collectionType.isAssignableFrom(this.getPropertyType());
	}

	/** Retourne <code>true</code> si cette propriete a un type tableau.	 */
	public boolean isIndexed() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Retourne <code>true</code> si un evt doit etre envoye si la valeur de cette propriete est changee.
	 * @return <code>true</code> si un evt doit etre envoye si la valeur de cette propriete est changee.
	 */
	/**
	 * @uml.property  name="bound"
	 */
	public boolean isBound() {
		return this.bound;
	}

	/**
	 * Retourne <code>true</code> si un evt doit etre envoye si la valeur de cette propriete est changee et peut etre empechee presemnet via {@link java.beans.PropertyVetoException}.
	 * @return <code>true</code> si un evt doit etre envoye si la valeur de cette propriete est changee et peut etre empechee presemnet via {@link java.beans.PropertyVetoException}.
	 */
	/**
	 * @uml.property  name="constrained"
	 */
	public boolean isConstrained() {
		return this.constrained;
	}

	/**
	 * Retourne <code>true</code> if this property is writable.
	 */
	public boolean hasWriteMethod() {
		if (getWriteMethod()!=null) return true;
		else return false;
	}

	/**
	 * Retourne <code>true</code> if this property is readable.
	 */
	public boolean hasReadMethod() {
		if (getReadMethod()!=null) return true;
		else return false;
	}

	/**
	 * @uml.property  name="readMethod"
	 */
	public Method getReadMethod() {
		return this.readMethod;
	}

	/**
	 * @uml.property  name="writeMethod"
	 */
	public Method getWriteMethod() {
		return this.writeMethod;
	}

    /**
	 * @uml.property  name="expert"
	 */
    public boolean isExpert() {
        return expert;
    }

    /**
	 * @uml.property  name="preferred"
	 */
    public boolean isPreferred() {
        return preferred;
    }

    /**
	 * @uml.property  name="hidden"
	 */
    public boolean isHidden() {
        return hidden;
    }

    /**
	 * @uml.property  name="order"
	 */
    public int getRank() {
        // The rank is the order assigned at registration through setOrder.
        return order;
    }

    /**
	 * @uml.property  name="order"
	 */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
	 * @param hidden
	 * @uml.property  name="hidden"
	 */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
	 * @param preferred
	 * @uml.property  name="preferred"
	 */
    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    /**
	 * @param expert
	 * @uml.property  name="expert"
	 */
    public void setExpert(boolean expert) {
        this.expert = expert;
    }

	/**
	 * @param enumLabels
	 * @uml.property  name="enumLabels"
	 */
    public void setLabeledEnum(java.util.Map enumLabels) {
        this.enumLabels = enumLabels;
    }

	/** Retourne
	 * @return  Le nom de cette propriété.	 */
    public String toString() {
        // Returns the property name.
        return getName();
    }

    /**
	 * @return  Le nom d'affichage.
	 * @uml.property  name="displayName"
	 */
    public String getDisplayName() {
        return displayName;
    }
    
    /**
	 * @return
	 * @uml.property  name="title"
	 */
    public String getTitle() {
        return title;
    }

	/**
	 * @param bound
	 * @uml.property  name="bound"
	 */
	public void setBound(boolean bound) {
		this.bound = bound;
	}

	/**
	 * @param label
	 * @uml.property  name="label"
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param constrained
	 * @uml.property  name="constrained"
	 */
	public void setConstrained(boolean constrained) {
		this.constrained = constrained;
	}

	/**
	 * @param shortDescription
	 * @uml.property  name="shortDescription"
	 */
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/**
	 * @param title
	 * @uml.property  name="title"
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param displayName
	 * @uml.property  name="displayName"
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/* (non-Javadoc)
	 * @see com.torrorix.xmlseventh.bean.meta.BeanProperty#getDefaultOrder()
	 */
	public int getDefaultOrder() {
		return 0;
	}

}
