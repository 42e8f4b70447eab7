package pritanex;

/** A token of a grammar's vocabulary, with its kind. */
class Attribute2 extends Declaration {

    protected int index;
    protected String description;

    public Attribute2(String name) {
        super(name);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDescription() {
        return description;
    }
}
