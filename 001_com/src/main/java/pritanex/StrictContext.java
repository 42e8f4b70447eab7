package pritanex;

import java.io.IOException;

/** A tree-walker grammar. */
class StrictContext extends BaseParser {

    public StrictContext(String name, ErrorLog handler, String superClass) {
        super(name, handler, superClass);
    }

    public void parse() throws IOException {
        locator.visit(this);
    }

    /** The class the generated tree walker extends, as the grammar gives it. */
    protected String getDocType() {
        return version;
    }

    /** A tree-walker grammar takes no options of its own from the command line. */
    public void parseArgs(String[] args) {
    }
}
