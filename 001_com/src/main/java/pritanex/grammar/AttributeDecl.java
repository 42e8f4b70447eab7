package pritanex.grammar;

/** An option of a grammar or a rule: its name and value. */
class AttributeDecl {

    private final String name;
    private final String value;
    private final ElementDecl owner;

    AttributeDecl(String name, String value, ElementDecl owner) {
        this.name = name;
        this.value = value;
        this.owner = owner;
    }

    String getName() {
        return name;
    }

    public String toString() {
        return name + '=' + value + ';';
    }
}
