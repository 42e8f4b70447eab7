/*
 * Collects a class's JavaBeans property descriptors into a map keyed by name, and first opens
 * non-public accessors to reflection with setAccessible. Callers go through forClass, which checks
 * a static class-keyed cache before building a new instance. The constructor does the
 * introspection and wraps an IntrospectionException in an XmlException whose message includes the
 * class name. Instances are not changed after construction.
 */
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

class BeanIntrospector {
    /**
     * Keys are held weakly, so an entry does not keep its class reachable; the synchronized
     * wrapper guards each single map call.
     */
    private static final Map cache = Collections.synchronizedMap(new WeakHashMap());
    private BeanInfo beanInfo;
    /**
     * Maps property name to descriptor; when two descriptors share a name, put keeps the later
     * one.
     */
    private Map properties;

    private BeanIntrospector(Class beanClass) throws BaseException {
        try {
            this.beanInfo = Introspector.getBeanInfo(beanClass);
            this.properties = new HashMap();
            PropertyDescriptor[] pds = this.beanInfo.getPropertyDescriptors();
            int idx = 0;
            // The loop alternates a bounds check with handling one descriptor; when
            // BaseException.enabled is set, the first descriptor is handled before the first
            // check.
            boolean checkBounds = !BaseException.enabled;
            while (true) {
                if (checkBounds) {
                    if (idx >= pds.length) {
                        return;
                    }
                    checkBounds = false;
                } else {
                    Method accessor = pds[idx].getReadMethod();
                    if (accessor != null) {
                        Class declaringClass = accessor.getDeclaringClass();
                        // Reflective calls on a method whose declaring class is not public fail
                        // without this, even when the method itself is public.
                        if (!Modifier.isPublic(declaringClass.getModifiers())) {
                            accessor.setAccessible(true);
                        }
                    }
                    Method mutator = pds[idx].getWriteMethod();
                    if (mutator != null) {
                        Class declaringClass2 = mutator.getDeclaringClass();
                        if (!Modifier.isPublic(declaringClass2.getModifiers())) {
                            mutator.setAccessible(true);
                        }
                    }
                    this.properties.put(pds[idx].getName(), pds[idx]);
                    idx++;
                    checkBounds = true;
                }
            }
        } catch (IntrospectionException e) {
            throw new XmlException(new StringBuffer(transformText("")).append(beanClass.getName()).append("").toString(), e);
        }
    }

    /**
     * Returns the cached entry if one exists for the class, otherwise introspects it anew.
     */
    static BeanIntrospector forClass(Class clazz) {
        BeanIntrospector beanInfo = (BeanIntrospector) cache.get(clazz);
        if (beanInfo == null) {
            beanInfo = new BeanIntrospector(clazz);
        }
        return beanInfo;
    }

    BeanInfo getBeanInfo() {
        return this.beanInfo;
    }

    Class getBeanClass() {
        return this.beanInfo.getBeanDescriptor().getBeanClass();
    }

    /**
     * Returns null when no descriptor has this name.
     */
    PropertyDescriptor getPropertyDescriptor(String name) {
        return (PropertyDescriptor) this.properties.get(name);
    }

    // Decodes a string masked with a repeating five-value XOR key.
    private static String transformText(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char ch = chars[i];
            // Positions whose index modulo 5 is 4 keep this default; for example index 7 gives 7 %
            // 5 = 2 and so mask 8.
            int mask = 59;
            switch (i % 5) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 91;
                    break;
            }
            // XOR is its own inverse, so running the method twice returns the input.
            chars[i] = (char) (ch ^ mask);
        }
        return new String(chars);
    }
}
