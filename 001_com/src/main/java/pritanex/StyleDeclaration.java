package pritanex;

/** A setting declared in a grammar, as a name and a value. */
class StyleDeclaration extends Declaration {

    protected String value;

    public StyleDeclaration(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getKey() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
