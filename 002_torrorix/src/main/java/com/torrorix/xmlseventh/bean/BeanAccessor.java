package com.torrorix.xmlseventh.bean;

import java.beans.PropertyDescriptor;

/**
 * An accessor is bound to one bean at a time. setBean swaps the instance, and the type, readable,
 * writable and descriptor queries refer to the currently bound bean.
 */
public interface BeanAccessor extends PropertyAccessor {

    /**
     * Rebinds this BeanAccessor to a different bean instance.
     */
    void setBean(Object bean);

    /** Returns the current bean */
    Object getBean();

    /**
     * Returns the bean class.
     */
    Class getBeanClass();

    /**
     * Returns the type of the specified property.
     */
    Class getPropertyType(String path) throws BeanException;

    /** Returns true if the named property is readable */
    boolean isReadable(String path) throws BeanException ;

    /** Returns true if the named property is writable */
    boolean isWritable(String path) throws BeanException ;

    /** Returns the property descriptors for the bound bean. */
    PropertyDescriptor[] getPropertyDescriptors() throws BeanException;

    /** Returns the property descriptors for the given property */
    PropertyDescriptor getPropertyDescriptor(String path) throws BeanException;
}
