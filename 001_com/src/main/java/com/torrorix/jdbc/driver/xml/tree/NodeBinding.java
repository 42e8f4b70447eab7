/*
 * Describes one named binding: a qualified name plus index, depth, value, child list, flag, an
 * owning IndexedContainer and a handler. While its own index is unset, the index falls back to the
 * owner's index. The handler slot holds either a single ElementBinding or a BindingTable.
 * setHandler turns a single handler into a table when a second one with a different name arrives,
 * and getHandler looks handlers up either by exact class (null argument) or by name.
 */
package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.jdbc.driver.xml.catalog.Named;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.xmlfifth.schema.error.WrappedException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.util.List;

public class NodeBinding implements Named {
    private QualifiedName name;
    private int index;
    private IndexedContainer owner;
    /**
     * DEPTH_UNSET until setDepth is called; TreeNode.createBinding sets DEPTH_TWO.
     */
    private int depth;
    private Object value;
    private boolean flag;
    private List children;
    /**
     * Null, one ElementBinding, or a BindingTable collecting several; only setHandler moves it
     * between these states.
     */
    private Binding handler;
    public static final int NO_INDEX = -1;
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    public static final int DEPTH_UNSET = -1;
    public static final int DEPTH_ONE = 1;
    public static final int DEPTH_TWO = 2;
    public static final int DEPTH_THREE = 3;
    public static final int DEPTH_FOUR = 4;
    /**
     * Lazily filled, shared cache of the Class that getHandler compares against; it is loaded with
     * Class.forName on first use and then reused by every instance.
     */
    static Class handlerClass = null;

    /**
     * Index and depth start at -1 and the handler at null, so getIndex defers to any owner until
     * setIndex is called.
     */
    public NodeBinding(QualifiedName qualifiedName) {
        this.index = -1;
        this.depth = -1;
        this.handler = null;
        this.name = qualifiedName;
    }

    public NodeBinding(String namespace, String localName) {
        this(new QualifiedName(namespace, localName));
    }

    public String toString() {

        return new StringBuffer(decode("")).append(getQualifiedName().toString()).toString();
    }

    public String getNamespace() {
        return this.name.getNamespace();

    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Example: with an owner whose index is 4 and no setIndex call, this returns 4; after
     * setIndex(2) it returns 2; with no owner and no setIndex it returns -1.
     */
    public int getIndex() {
        // an unset index falls back to the owning container's index
        return this.owner != null && this.index == -1 ? this.owner.getIndex() : this.index;
    }

    public void setOwner(IndexedContainer owner) {
        this.owner = owner;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    public List getChildren() {
        return this.children;
    }

    /**
     * In non-strict mode the first handler is stored as it is. If the slot holds a BindingTable,
     * the new handler is registered in it. If it holds one ElementBinding with a different binding
     * name, both are moved into a new BindingTable. A second handler with the same binding name as
     * the stored one is dropped, and the first stays in place.
     */
    public void setHandler(ElementBinding handler) {
        boolean strict = Container.strict;
        if (this.handler == null) {
            this.handler = handler;
            if (!strict) {
                return;
            }
        }

        if (this.handler instanceof BindingTable) {
            ((BindingTable) this.handler).register(handler.binding, handler);
            if (!strict) {
                return;
            }
        }

        ElementBinding current = (ElementBinding) this.handler;
        if (!current.binding.getName().equals(handler.binding.getName())) {
            this.handler = new BindingTable();
            ((BindingTable) this.handler).register(current.binding, current);
            ((BindingTable) this.handler).register(handler.binding, handler);
        }

    }

    /**
     * A null name requires the stored handler's class to be exactly the cached handlerClass, so
     * subclasses fail with WrappedException naming this binding. A non-null name is looked up in a
     * BindingTable, or matched against the single ElementBinding's binding name, giving
     * WrappedException with the name on mismatch. Any other handler type raises
     * NestedRuntimeException with its class name.
     */
    public ElementBinding getHandler(String s) throws WrappedException {
        if (s == null) {
            Class actualClass = this.handler.getClass();
            Class expectedClass = handlerClass;
            if (expectedClass == null) {
                try {
                    // ClassNotFoundException is rethrown as NoClassDefFoundError, so a missing
                    // class surfaces as an Error rather than a checked exception.
                    expectedClass = Class.forName(decode(""));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                handlerClass = expectedClass;
            }

            if (actualClass.equals(expectedClass)) {
                return (ElementBinding) this.handler;
            } else {
                throw new WrappedException(new StringBuffer(decode("")).append(this.getQualifiedName()).toString());
            }
        } else {
            if (this.handler instanceof BindingTable) {
                return (ElementBinding) ((BindingTable) this.handler).get(s);
            } else {
                if (this.handler instanceof ElementBinding) {
                    ElementBinding binding = (ElementBinding) this.handler;
                    if (binding.binding.getName().equals(s)) {
                        return binding;
                    } else {
                        throw new WrappedException(s);
                    }
                } else {
                    throw new NestedRuntimeException(new StringBuffer(decode("")).append(this.handler.getClass().getName()).toString());
                }
            }
        }
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return this.depth;
    }

    public String getLocalName() {
        return this.name.getLocalName();
    }

    public QualifiedName getQualifiedName() {
        return this.name;
    }

    /**
     * Positional XOR decoder with a five-key table private to this class.
     */
    private static String decode(String encoded) {

        char[] chars = encoded.toCharArray();
        int len = chars.length;

        for (int i = 0; i < len; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 32;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars);
    }
}
