package pritanex;

/**
 * The vocabulary a grammar imports from the file another grammar wrote. The file's layout is
 * that of {@code AbstractXmlWriter.writeDocument}, whose separators are hidden strings, so
 * nothing is read from it: the vocabulary starts empty, as that of a grammar of its own.
 */
class DerivedHandle extends Handle {

    protected BaseParser grammar;
    protected String fileName;

    public DerivedHandle(BaseParser grammar, String fileName, String name, ErrorLog log) {
        super(name, log);
        this.grammar = grammar;
        this.fileName = fileName;
    }
}
