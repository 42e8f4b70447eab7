/*
 * A read-only Store whose keys form a fixed set filled once when the class loads. Every lookup
 * first checks the context object with contains: it loads a class by name on the first call,
 * checks the object against that class and compares it with a constant. get wraps each known name
 * in an IndexedContainer, setting the index from the group the name belongs to. values runs get
 * over every known name, and put always throws.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlAttributeException;
import com.torrorix.jdbc.driver.xml.error.XmlEntityException;
import com.torrorix.jdbc.driver.xml.error.XmlIoException;
import com.torrorix.jdbc.driver.xml.tree.IndexedContainer;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.util.Preconditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FunctionRegistry implements Store {

    public static final String NAMESPACE_URI = "";
    public static final String LOCAL_NAME = "";
    /**
     * Shared by all instances and filled only by the static block. As a HashSet it has no defined
     * iteration order, so keys and values do not return names in insertion order.
     */
    private static Set knownNames = new HashSet();
    /**
     * Filled by the first call to contains and reused on later calls.
     */
    static Class cachedClass;

    static {
        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));

        knownNames.add(decodeString(""));
    }

    /**
     * Protected, so instances come from this package or from subclasses. FallbackCatalog creates
     * one during its own construction.
     */
    protected FunctionRegistry() {
    }

    /**
     * Always throws the unchecked NestedRuntimeException, which keeps the store read-only; the
     * declared XmlIoException is never thrown here.
     */
    public void put(Object context, Named data) throws XmlIoException {
        throw new NestedRuntimeException(decodeString(""));
    }

    /**
     * has checks the context before the name, so a bad context raises XmlEntityException before an
     * unknown name can raise XmlAttributeException. When traceMode is zero, a name in the first
     * group gets index 0, a name in the second group gets 3, and every other known name gets 1. A
     * new container is built on each call.
     */
    public Named get(Object context, String name) throws XmlAttributeException, XmlEntityException {
        int i = QualifiedName.traceMode;

        if (this.has(context, name)) {
            IndexedContainer ic = new IndexedContainer(decodeString(""), name);
            if (name.equals(decodeString("")) || name.equals(decodeString("")) || name.equals(decodeString(""))
                    || name.equals(decodeString("")) || name.equals(decodeString("")) || name.equals(decodeString(""))
                    || name.equals(decodeString("")) || name.equals(decodeString("")) || name.equals(decodeString(""))
                    || name.equals(decodeString("")) || name.equals(decodeString("")) || name.equals(decodeString(""))
                    || name.equals(decodeString(""))) {
                ic.setIndex(0);
                if (i == 0) {
                    return ic;
                }
            }

            if (name.equals(decodeString("")) || name.equals(decodeString("")) || name.equals(decodeString(""))) {
                ic.setIndex(3);
                if (i == 0) {
                    return ic;
                }
            }

            ic.setIndex(1);
            return ic;
        } else {
            throw new XmlAttributeException(name);
        }
    }

    /**
     * After the class check, the result is true only when the object equals one constant. If the
     * class cannot be found, the checked ClassNotFoundException becomes a NoClassDefFoundError,
     * which is an Error.
     */
    public boolean contains(Object obj) {
        Preconditions.checkNotNull(obj);
        Class c = cachedClass;
        if (c == null) {
            try {
                c = Class.forName(decodeString(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            cachedClass = c;
        }

        Preconditions.checkInstance(c, obj);
        return obj.equals(decodeString(""));
    }

    /**
     * A context rejected by contains raises XmlEntityException carrying its toString text.
     * Otherwise the answer is plain membership in the static set.
     */
    public boolean has(Object context, String key) throws XmlEntityException {
        if (this.contains(context)) {
            return knownNames.contains(key);
        } else {
            throw new XmlEntityException(context.toString());
        }
    }

    /**
     * Builds a new array on each call, sized to the current set, so callers can change it without
     * touching the set.
     */
    public String[] keys(Object context) throws XmlEntityException {
        if (this.contains(context)) {
            return (String[]) knownNames.toArray(new String[knownNames.size()]);
        } else {
            throw new XmlEntityException(context.toString());
        }
    }

    /**
     * The context is validated once here. After that, each iterated name is in the set and passes
     * has inside get, so the XmlAttributeException catch only wraps the checked exception as an
     * unchecked one.
     */
    public Named[] values(Object context) throws XmlEntityException {
        int i = QualifiedName.traceMode;

        if (this.contains(context)) {
            ArrayList values = new ArrayList();
            Iterator it = knownNames.iterator();

            try {
                while (i != 0 || it.hasNext()) {
                    values.add(this.get(context, (String) it.next()));
                }
            } catch (XmlAttributeException e) {
                throw new NestedRuntimeException(e);
            }

            return (Named[]) values.toArray(new Named[values.size()]);
        } else {
            throw new XmlEntityException(context.toString());
        }
    }

    public String getName() {
        return decodeString("");
    }

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decodeString(String originalString) {
        char[] chars = originalString.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 2 : (i % 5 == 1 ? 73 : (i % 5 == 2 ? 61 : (i % 5 == 3 ? 109 : 20)))));
        }
        return new String(chars);
    }

}
