package pritanex;

/** A token of a grammar's vocabulary, with its kind. */
class Attribute2 extends Declaration {

    protected int index;
    protected String description;
    /** The class of the tree nodes made for the token. */
    protected String value;

    public Attribute2(String name) {
        super(name);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }
}
