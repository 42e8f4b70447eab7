package pritanex;

/** A string literal of a grammar's vocabulary, maybe with the token name it stands for. */
class NamedAttribute extends Attribute2 {

    protected String target;

    public NamedAttribute(String name) {
        super(name);
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
