package com.torrorix.xmlseventh.bean;

import com.torrorix.xmlseventh.comparators.NaturalOrderComparator;
import com.torrorix.xmlseventh.comparators.NullSafeComparator;
import com.torrorix.xmlseventh.util.ObjectUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A comparator that compares property values. If no property name is
 * specified in the constructor, this class will use the the underlying
 * comparator to compare object values (instead of property values).
 */
public class PropertyComparator
        implements Comparator, Serializable {

/*_CFIELDS--------------------------------------------------------------------*/
    /**
     * The name of the property itself. May be null if no property name
     * was given in the constructor.
     */
    private String propertyName;

    /**
     * The comparator to use for the property.
     */
    private Comparator comparator;

    /**
     * A bean accessor for caching and reflection. This is allocated
     * at the first call to compare, but it is not reallocated for
     * every single call. <BR>This field is transient, because we should
     * not serialize internal bean accessors.
     */
    private transient BeanAccessor cache;

/*_CCTOR----------------------------------------------------------------------*/
    /**
     * Creates the comparator with no field name, and a natural order
     * null safe comparator. Using this method means, you're going to
     * compare objects directly (instead of using their property values).
     * <BR>However, you can specify {@link #setPropertyName(String)}
     * to compare specific property values.
     */
    public PropertyComparator() {

        this(null);

    }


    /**
     * Creates a property comparator that will use the specified property
     * in the compared object, with a natural order null safe comparator.
     * <BR>Use {@link #PropertyComparator(String, Comparator)} to
     * specify a custom comparator.
     *
     * @param propertyName the name of the property to compare.
     */
    public PropertyComparator(String propertyName) {

        this(propertyName, new NullSafeComparator(NaturalOrderComparator.instance()));

    }


    /**
     * Creates a property comparator that will use the specified
     * comparator, based on the contents of the specified property.
     * If no field name is specified (null), objects are compared
     * directly (instead of trying to compare property values).
     *
     * @param propertyName the name of the property to compare and to sort on
     * @param comparator the comparator to use to compare the property value
     */
    public PropertyComparator(String propertyName, Comparator comparator) {

        setPropertyName(propertyName);
        this.comparator = comparator;

    }

/*_CPROPS---------------------------------------------------------------------*/
    /**
     * Sets the name of the property for comparison. May be null if
     * you'd like to compare objects directly (instead of property
     * values).
     *
     * @param propertyName the name of the property to compare.
     */
    public void setPropertyName(String propertyName) {

        this.propertyName = propertyName;

    }


    /**
     * Gets the name of the property being compared. May be null if
     * objects are compared directly.
     *
     * @return the name of the property being compared (may be null).
     */
    public String getPropertyName() {

        return propertyName;

    }


    /**
     * Gets the underlying comparator.
     *
     * @return the comparator.
     */
    public Comparator getComparator() {

        return comparator;

    }

/*_CMETHODS-------------------------------------------------------------------*/
    /**
     * Checks the equality of this instance and the specified object.
     * Two instances are equal if they have the same property name and
     * the same comparator.
     *
     * @param object the object to check for equality.
     *
     * @return true if the specified object is a property comparator with
     *         the same property name and the same comparator.
     */
    public boolean equals(Object object) {

        if(!(object instanceof PropertyComparator)) return(false);

        PropertyComparator other = ((PropertyComparator)object);

        return( ObjectUtils.equalsNullSafe(propertyName, other.propertyName) &&
                comparator.equals(other.comparator) );

    }


    /**
     * Gets the hash code of this instance.
     *
     * @return the hash code.
     */
    public int hashCode() {

        return( (propertyName != null ? propertyName.hashCode() : -1) + comparator.hashCode() );

    }


    /**
     * Compares the specified objects based on the property value.
     * If no property name was specified, objects will be compared
     * directly (instead of comparing property values).
     *
     * @param object1 first comparable object
     * @param object2 second comparable object
     *
     * @return the result of the underlying comparator
     */
    public int compare(Object object1, Object object2) {

        // Without a property name, the objects themselves are compared

        if(propertyName == null) return( comparator.compare(object1, object2) );

        if(cache == null) {

            cache = new BeanAccessorImpl(object1);

            if(BaseException.enabled) {

                cache.setBean(object1);

            }

        } else {

            cache.setBean(object1);

        }

        object1 = cache.get(propertyName);
        cache.setBean(object2);
        object2 = cache.get(propertyName);

        return( comparator.compare(object1, object2) );

    }

}
/*EOF*/
