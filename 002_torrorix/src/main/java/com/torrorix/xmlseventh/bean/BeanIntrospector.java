package com.torrorix.xmlseventh.bean;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * An introspector for bean info. A looked up instance is taken from the
 * cache when present, otherwise a new one is built.
 */
class BeanIntrospector {
    /**
     * Keys are held weakly by WeakHashMap, and the synchronized wrapper guards each single call
     * against concurrent threads.
     */
    private static final Map cache = Collections.synchronizedMap(new WeakHashMap());

    private BeanInfo beanInfo;
    private Map propertyMap;

    /**
     * Instantiates a BeanIntrospector.
     */
    private BeanIntrospector(Class cls) throws BeanException {
        try {
            // initialize structures from BeanInfo
            beanInfo = Introspector.getBeanInfo(cls);

            propertyMap = new HashMap();
            PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
            for (int i = 0; i < descriptors.length; i++) {
                // accessors declared in non-public classes are made accessible
                Method m = descriptors[i].getReadMethod();
                // An accessor declared in a non-public class fails reflective invoke with
                // IllegalAccessException even when the method itself is public. setAccessible
                // avoids that.
                if (m != null && !Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
                    m.setAccessible(true);
                }

                m = descriptors[i].getWriteMethod();
                if (m != null && !Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
                    m.setAccessible(true);
                }

                // Entries are keyed by simple property name only. getBeanInfo also includes
                // inherited properties such as "class" from Object.
                propertyMap.put(descriptors[i].getName(), descriptors[i]);

            }

        } catch (IntrospectionException e) {
            throw new BeanRuntimeException("Cannot get BeanInfo for object of class ["
                                       + cls.getName() + "]", e);
        }
    }

    /**
     * Returns a BeanIntrospector for the given class.
     */
    static BeanIntrospector forClass(Class cls) {
        BeanIntrospector snooper = (BeanIntrospector)cache.get(cls);
        if (snooper == null) {
            snooper = new BeanIntrospector(cls);
        }
        return snooper;
    }

    /**
     * Returns the bound BeanInfo
     */
    BeanInfo getBeanInfo() {
        return beanInfo;
    }

    /**
     * Returns the underlying bean class.
     */
    Class getBeanClass() {
        return beanInfo.getBeanDescriptor().getBeanClass();
    }

    /**
     * Returns the given property descriptor for the bound bean class.
     */
    PropertyDescriptor getPropertyDescriptor(String path) {
        // This returns null for any name not found, including dotted or indexed paths, since only
        // simple names are keys.
        return (PropertyDescriptor)propertyMap.get(path);
    }
}
