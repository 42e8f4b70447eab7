/*
 * Holds one element declaration from the grammar: its name, the name of its parent, a table of
 * child declarations, an optional attribute table and some text pieces. The parser builds it
 * through the constructor and setters. A Resolver later calls resolve(), which first resolves the
 * parent found through that Resolver. It then copies in the parent's children and attributes, adds
 * a derived attribute (possibly writing a file), and takes the parent's suffix if none is set.
 * toString renders the element with all its children.
 */
package pritanex.grammar;

import java.io.IOException;
import java.util.Enumeration;

import pritanex.AbstractXmlWriter;
import pritanex.ErrorLog;
import pritanex.util.collect.ItemTable;

class ElementDecl {
    protected String name;
    protected String prefix;
    protected String parentName;
    protected String value;
    /**
     * Comes from the constructor and is never null-checked by addChild, mergeChild or toString, so
     * those need a non-null table.
     */
    protected ItemTable children;
    /**
     * Stays null until addAttribute creates it, and setAttributes can replace it wholesale, with
     * null included.
     */
    protected ItemTable attributes;
    protected String description;
    protected String comment;
    protected String suffix;
    protected Resolver resolver;
    protected boolean resolved = false;
    /**
     * Set by resolve so that the inheritance runs at most once; resolved is changed only through
     * setResolved.
     */
    protected boolean finalized = false;
    protected boolean hasEntity = false;
    protected String entityValue = null;
    /**
     * Name used for the derived attribute value and the generated file name; resolve defaults it
     * to getName(), and the parser may set it from an attribute.
     */
    protected String entityCache = null;

    public void addAttribute(AttributeDecl a) {
        if (attributes == null)
            attributes = new ItemTable();
        attributes.put(a.getName(), a);
    }

    public void addChild(ChildDecl c) {
        children.put(c.getName(), c);
    }

    /**
     * Copies in every parent child through mergeChild, then every parent attribute through
     * mergeAttribute. An element with no parent name, or whose parent is not found, returns before
     * finalized is set, so later calls repeat only the entityCache default.
     */
    public void resolve() {
        int test = Resolver.flowFlag;
        if (finalized)
            return;
        if (entityCache == null)
            entityCache = getName();
        ElementDecl parent = getParent();
        if (parent == null)
            return;
        if (!parent.isResolved())
            parent.resolve();
        finalized = true;
        resolver.getOutput(getPrefix()).setChanged(true);
        Enumeration eChildren = parent.getChildren().elements();
        // with the flag set, the first child is taken without checking for one
        boolean checkNext = test == 0;
        while (true) {
            Object next;
            if (checkNext) {
                if (eChildren.hasMoreElements()) {
                    checkNext = false;
                    continue;
                }
                // Parent attributes are merged only after all children, and mergeAttribute never
                // overwrites, so this element's own attributes win over inherited ones.
                next = parent.getAttributes();
                if (test == 0) {
                    ItemTable parentAttr = (ItemTable) next;
                    if (parentAttr != null) {
                        for (Enumeration eParentAttr = parentAttr.elements(); eParentAttr.hasMoreElements();)
                            mergeAttribute((AttributeDecl) eParentAttr.nextElement(), parent);
                    }
                    // Adds the derived attribute only when the table is missing or lacks that key;
                    // its value comes from the parent's entityCache.
                    if (attributes != null && attributes.get(xorChars("")) == null || attributes == null) {
                        addAttribute(new AttributeDecl(xorChars(""), (new StringBuffer()).append(parent.entityCache).append("").toString(), this));
                        String directory = ErrorLog.directoryOf(parent.getPrefix());
                        // File path is the parent's directory, then the parent's entityCache, then
                        // the writer's prefix and suffix.
                        String filename = (new StringBuffer()).append(directory).append(parent.entityCache).append(AbstractXmlWriter.prefix).append(AbstractXmlWriter.suffix).toString();
                        String document = ErrorLog.buildContent(filename);
                        // The write is skipped when the directory equals the value of a system
                        // property.
                        if (!directory.equals((new StringBuffer()).append("").append(System.getProperty(xorChars(""))).toString()))
                            try {
                                ErrorLog.writeFile(filename, document);
                            }
                            catch (IOException e) {
                                ErrorLog.error((new StringBuffer()).append(xorChars("")).append(filename).toString());
                                // An I/O failure is logged and ends resolve here, so the suffix is
                                // not inherited in that case.
                                return;
                            }
                    }
                    setSuffixIfAbsent(parent.suffix, parent);
                    return;
                }
            } else {
                next = eChildren.nextElement();
            }
            mergeChild((ChildDecl) next, parent);
            checkNext = true;
        }
    }

    public String getPrefix() {
        return prefix;
    }

    public String getName() {
        return name;
    }

    public ItemTable getAttributes() {
        return attributes;
    }

    public ItemTable getChildren() {
        return children;
    }

    /**
     * Returns null for an element with no parent name, and whatever the resolver returns for an
     * unknown name.
     */
    public ElementDecl getParent() {
        if (parentName == null)
            return null;
        else
            return resolver.getElement(parentName);
    }

    public String getParentName() {
        return parentName;
    }

    public String getValue() {
        return value;
    }

    /**
     * Skips two reserved attribute names, then adds the attribute only when no same-named
     * attribute already exists.
     */
    public void mergeAttribute(AttributeDecl a, ElementDecl parent) {
        if (a.getName().equals(xorChars("")) || 
a.getName().equals(xorChars("")))
            return;
        AttributeDecl existing = null;
        if (attributes != null)
            existing = (AttributeDecl)attributes.get(a.getName());
        if (existing == null)
            addAttribute(a);
    }

    /**
     * On a name clash it warns if the two declarations differ. With the flag zero the existing
     * child is kept; otherwise the incoming child is put under the same name.
     */
    public void mergeChild(ChildDecl c, ElementDecl parent) {
        ChildDecl existing = (ChildDecl)children.get(c.getName());
        if (existing != null) {
            if (!existing.sameAs(c))
                ErrorLog.warning((new StringBuffer()).append(xorChars("")).append(getName()).append("").append(existing.getName()).append(xorChars("")).append(parent.getName()).append("").append(existing.getName()).toString());
            if (Resolver.flowFlag == 0)
                return;
        }
        addChild(c);
    }

    /**
     * An existing suffix always wins, and a null argument leaves the field untouched.
     */
    public void setSuffixIfAbsent(String suffix, ElementDecl parent) {
        if (this.suffix != null)
            return;
        if (suffix != null)
            this.suffix = suffix;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setResolver(Resolver resolver) {
        this.resolver = resolver;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setAttributes(ItemTable attr) {
        attributes = attr;
    }

    public void setComment(String c) {
        comment = c;
    }

    public void setResolved(boolean b) {
        resolved = b;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * An element with no parent name renders only its wrapped name. Any other element renders its
     * comment, a name/value header, attributes, description, suffix and then each child in index
     * order.
     */
    public String toString() {
        int test = Resolver.flowFlag;
        String answer = "";
        if (comment != null)
            answer = (new StringBuffer()).append(answer).append(comment).toString();
        if (parentName == null)
            return (new StringBuffer()).append(xorChars("")).append(name).append("").toString();
        answer = (new StringBuffer()).append(answer).append(xorChars("")).append(name).append(xorChars("")).append(value).append("").append("").append(System.getProperty(xorChars(""))).append(System.getProperty(xorChars(""))).toString();
        if (attributes != null)
            answer = (new StringBuffer()).append(answer).append(Resolver.formatAttributes(attributes)).toString();
        if (description != null)
            answer = (new StringBuffer()).append(answer).append(description).append("\n").toString();
        if (suffix != null)
            answer = (new StringBuffer()).append(answer).append(suffix).append(System.getProperty(xorChars(""))).toString();
        int len = 0;
        // with the flag set, the first child is taken without checking the size
        boolean checkNext = test == 0;
        while (true) {
            Object next;
            if (checkNext) {
                if (len < children.size()) {
                    checkNext = false;
                    continue;
                }
                next = answer;
                if (test == 0)
                    return (String) next;
            } else {
                next = children.elementAt(len);
            }
            ChildDecl t = (ChildDecl) next;
            // Children copied in by mergeChild still point at the element that declared them, so
            // each inherited child gets a line naming that element.
            if (!getName().equals(t.parent.getName()))
                answer = (new StringBuffer()).append(answer).append(xorChars("")).append(t.parent.getName()).append(System.getProperty(xorChars(""))).toString();
            answer = (new StringBuffer()).append(answer).append(t).append(System.getProperty(xorChars(""))).append(System.getProperty(xorChars(""))).toString();
            len++;
            checkNext = true;
        }
    }

    /**
     * The second argument is stored as parentName, not value; value is only set through setValue.
     */
    public ElementDecl(String name, String value, ItemTable children) {
        this.name = name;
        parentName = value;
        this.children = children;
    }

	/**
	 * XORs each character with the key character at the same position modulo the key length, so
	 * the length is kept and a second call restores the input.
	 */
	private static String xorChars(String s) {
		char[] c = s.toCharArray();
		for (int i = 0, len = c.length; i < len; ++i)
			c[i] ^= "g)U\u0011|"
					.charAt(i % "g)U\u0011|".length());
		return new String(c);
	}


}
