/*
 * Reads and writes the properties of one bound bean by looking up PropertyDescriptors through a
 * BeanIntrospector made for the bean's class. get and set first check that the property has a
 * getter or setter, and throw NotReadablePropertyException or NotWritablePropertyException before
 * any call is made. They then call the accessor by reflection in invoke, which wraps what the call
 * throws. setBean replaces the bean and the introspector together, so lookups follow the class of
 * the bean now bound.
 */
package com.torrorix.xmlseventh.bean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * The BeanAccessor of the bean package: reads and writes the simple properties of the bound bean
 * through the getters and setters found by its BeanIntrospector.
 */
public class BeanAccessorImpl implements BeanAccessor {

    private Object bean;

    private BeanIntrospector introspector;

    public BeanAccessorImpl(Object bean) {
        setBean(bean);
    }

    public void setBean(Object bean) {
        this.bean = bean;
        // The introspector is rebuilt from the new bean's class, so descriptors from a previously
        // bound bean of another class are not reused.
        this.introspector = BeanIntrospector.forClass(bean.getClass());
    }

    public Object getBean() {
        return bean;
    }

    public Class getBeanClass() {
        return introspector.getBeanClass();
    }

    /**
     * Returns null for a name the bean class has no property of.
     */
    public PropertyDescriptor getPropertyDescriptor(String path) throws BeanException {
        return introspector.getPropertyDescriptor(path);
    }

    public PropertyDescriptor[] getPropertyDescriptors() throws BeanException {
        return introspector.getBeanInfo().getPropertyDescriptors();
    }

    public Class getPropertyType(String path) throws BeanException {
        PropertyDescriptor descriptor = getPropertyDescriptor(path);
        // An unknown property name gives null here rather than an exception.
        return descriptor == null ? null : descriptor.getPropertyType();
    }

    public boolean isReadable(String path) throws BeanException {
        PropertyDescriptor descriptor = getPropertyDescriptor(path);
        // A property with only a setter counts as not readable; isWritable below is the mirror
        // case for a property with only a getter.
        return descriptor != null && descriptor.getReadMethod() != null;
    }

    public boolean isWritable(String path) throws BeanException {
        PropertyDescriptor descriptor = getPropertyDescriptor(path);
        return descriptor != null && descriptor.getWriteMethod() != null;
    }

    public Object get(String fieldName) throws BeanException {
        if (!isReadable(fieldName)) {
            throw new NotReadablePropertyException(getBeanClass(), fieldName);
        }
        // The descriptor is looked up a second time after the check, and the getter is called with
        // an empty argument array.
        return invoke(getPropertyDescriptor(fieldName).getReadMethod(), fieldName, new Object[0], null);
    }

    public void set(String fieldName, Object value) throws BeanException {
        if (!isWritable(fieldName)) {
            throw new NotWritablePropertyException(getBeanClass(), fieldName);
        }
        // The value goes both as the setter's single argument and as newValue, so a failing setter
        // reports the value it was given.
        invoke(getPropertyDescriptor(fieldName).getWriteMethod(), fieldName, new Object[] { value }, value);
    }

    public void setAll(Map fields) throws BeanException {
        // Entries are set in the map's iteration order, and the first failure stops the loop with
        // earlier entries already written; a key that is not a String fails the cast.
        for (Iterator it = fields.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            set((String) entry.getKey(), entry.getValue());
        }
    }

    /**
     * Calls a getter or setter on the bound bean; what the method throws comes back as a
     * MethodInvocationException.
     */
    private Object invoke(Method method, String fieldName, Object[] args, Object newValue) {
        try {
            // For a getter, args is empty and newValue is null.
            return method.invoke(bean, args);
        } catch (IllegalAccessException e) {
            throw new BeanRuntimeException("Cannot access property '" + fieldName + "' of bean class ["
                                           + getBeanClass().getName() + "]", e);
        } catch (InvocationTargetException e) {
            // The event records null as the old value and the attempted value as the new one (null
            // for getters), and the exception carries the accessor's own exception rather than the
            // reflection wrapper.
            throw new MethodInvocationException(new PropertyChangeEvent(bean, fieldName, null, newValue),
                                                e.getTargetException());
        }
    }
}
