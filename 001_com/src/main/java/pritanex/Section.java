package pritanex;

import java.io.IOException;

/** A parser grammar. */
class Section extends BaseParser {

    public Section(String name, ErrorLog handler, String superClass) {
        super(name, handler, superClass);
    }

    public void parse() throws IOException {
        locator.visit(this);
    }

    /** The class the generated parser extends, as the grammar gives it. */
    protected String getDocType() {
        return version;
    }

    /** A parser grammar takes no options of its own from the command line. */
    public void parseArgs(String[] args) {
    }
}
