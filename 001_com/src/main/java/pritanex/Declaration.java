package pritanex;

/** A symbol of a grammar: a rule or a token. */
abstract class Declaration {

    protected String name;

    protected Declaration(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
