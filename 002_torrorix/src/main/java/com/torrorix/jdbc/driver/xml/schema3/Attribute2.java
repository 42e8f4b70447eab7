/*
 * Describes one attribute of an XML type by its qualified name and records a position, an index, a
 * required flag, a value, a child list and links to tables. While no position is set, the position
 * comes from an owning SimpleType's value. Links start as one SimpleLink and become a LinkRegistry
 * keyed by table name once a link for a second table arrives. findLink then resolves a table name
 * against whichever form is held.
 */
package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.jdbc.driver.xml.namespace.NamedItem;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.xmlfifth.model.error.DatabaseException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.util.List;

/**
 * Component that describes an attribute of an XML type.
 */
public class Attribute2 implements NamedItem {
    /** The name for this attribute */
    private QualifiedName name;

    /** Position of this attribute, -1 when unset */
    private int position = -1;

    /** Owner whose value is used while no position is set. */
    private SimpleType owner;

    /**
     * Opaque value stored by setValue and returned unchanged by getValue; this class never reads
     * it.
     */
    private Object types;

    /**
     * Index set through setIndex, -1 until then; Element.createAttribute sets it to 2.
     */
    private int index = -1;

    private boolean required;

    /**
     * Child list held by reference as given to setChildren; it may be null when never set.
     */
    private List children;

    /**
     * Single link, or a registry once links to several tables have been
     * added.
     */
    private Link link = null;

    public static final int MODE_UNSET = -1;
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_PAIR = 2;
    public static final int MODE_TRIPLE = 3;
    public static final int MODE_QUAD = 4;

    public static final int LINK_UNSET = -1;
    public static final int LINK_SINGLE = 1;
    public static final int LINK_PAIR = 2;
    public static final int LINK_TRIPLE = 3;
    public static final int LINK_QUAD = 4;

    public Attribute2(QualifiedName qname) {
        this.name = qname;
    }

    public Attribute2(String nsUri, String localName) {
        this(new QualifiedName(nsUri, localName));
    }

    public String toString() {
        return new StringBuffer("Attribute ").append(getQName().toString()).toString();
    }

    public String getLocalName() {
        return this.name.getLocalName();
    }

    public void setPosition(int index) {
        this.position = index;
    }

    public int getPosition() {
        // An explicit position wins; only -1 defers to the owner. For example, owner value 7 with
        // no position set gives 7, and position 3 gives 3 whatever the owner holds. Without an
        // owner, -1 is returned.
        return (this.owner != null && this.position == -1) ? this.owner.getValue() : this.position;
    }

    public void setOwner(SimpleType owner) {
        this.owner = owner;
    }

    public void setValue(Object tuple) {
        this.types = tuple;
    }

    public Object getValue() {
        return this.types;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    public List getChildren() {
        return this.children;
    }

    /**
     * The first link is kept as is. Further links go into the registry, or promote the single link
     * into a new registry holding both, keyed by table name.
     */
    public void addLink(SimpleLink link) {
        if (this.link == null) {
            this.link = link;
        } else if (this.link instanceof LinkRegistry) {
            ((LinkRegistry) this.link).addLink(link.key, link);
        } else {
            SimpleLink other = (SimpleLink) this.link;
            // A second link for the same table name is dropped, so the first link for a table
            // always stays in place.
            if (!other.key.getName().equals(link.key.getName())) {
                this.link = new LinkRegistry();
                ((LinkRegistry) this.link).addLink(other.key, other);
                ((LinkRegistry) this.link).addLink(link.key, link);
            }
        }
    }

    public LinkRegistry getLinkMap() {
        if (this.link instanceof LinkRegistry) return (LinkRegistry) this.link;

        return null;
    }

    /**
     * A null table name is accepted only while exactly one plain link is held. The check compares
     * exact classes, so a lone JoinLink or CompositeLink also leads to the exception.
     */
    public SimpleLink findLink(String tableName) throws DatabaseException {
        if (tableName == null) {
            Class linkClass = this.link.getClass();

            if (linkClass.equals(SimpleLink.class)) { return (SimpleLink) this.link; }

            throw new DatabaseException(new StringBuffer("Empty table for multiple links in attribute ").append(
                    getQName()).toString());
        }

        if (this.link instanceof LinkRegistry) {
            // The registry throws DatabaseException when it has no link for the name.
            return (SimpleLink) ((LinkRegistry) this.link).getLink(tableName);
        } else if (this.link instanceof SimpleLink) {
            SimpleLink result = (SimpleLink) this.link;
            if (result.key.getName().equals(tableName)) {
                return result;
            } else {
                // The single link belongs to a different table, and the exception message is just
                // the requested table name.
                throw new DatabaseException(tableName);
            }
        }

        // Reached only when the held link is neither a LinkRegistry nor a SimpleLink or subclass
        // of it.
        throw new NestedRuntimeException(new StringBuffer("Unknown link type: ").append(
                this.link.getClass().getName()).toString());
    }

    public void setRequired(boolean flag) {
        this.required = flag;
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public String getNamespaceUri() {
        return this.name.getNamespaceUri();
    }

    public QualifiedName getQName() {
        return this.name;
    }
}
