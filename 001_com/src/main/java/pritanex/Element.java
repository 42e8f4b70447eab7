package pritanex;

import pritanex.collect.ObjectVector;

/** A rule of a grammar: its block once defined, and the references to it. */
class Element extends Declaration {

    protected GroupNode group;
    /** Whether the rule is defined. */
    protected boolean resolved;
    /** Its access modifier, and its comment. */
    protected String publicId;
    protected String systemId;
    protected ObjectVector references = new ObjectVector();

    public Element(String name) {
        super(name);
    }

    /** Marks the rule as defined. */
    public void reset() {
        resolved = true;
    }

    /** True once the rule is defined. */
    public boolean isRequired() {
        return resolved;
    }

    public boolean isDefined() {
        return resolved;
    }

    /** The name, for a reference to the rule. */
    public String getNode() {
        return name;
    }

    public GroupNode element() {
        return group;
    }

    public void setNode(GroupNode group) {
        this.group = group;
    }

    /** Adds a reference to the rule. */
    public void setNode(ElementNode reference) {
        references.addElement(reference);
    }

    public ElementNode itemAt(int i) {
        return (ElementNode) references.elementAt(i);
    }

    public int size() {
        return references.size();
    }
}
