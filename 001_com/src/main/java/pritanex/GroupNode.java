package pritanex;

import java.util.Hashtable;

/**
 * The block of a rule: its alternatives, its name, arguments and results, and the cache of
 * its lookahead by depth.
 */
public class GroupNode extends Node {

    protected String name;
    protected Row[] cached;
    protected boolean[] evaluated;
    protected Scope scope;
    protected Token arguments;
    protected Token returns;
    protected Hashtable exceptions = new Hashtable();
    /** Built by the tool itself: each alternative is a reference to one rule. */
    protected boolean generated;

    /** A rule the tool builds itself. */
    public GroupNode(BaseParser parser, String name) {
        this(parser, name, -1, false);
        generated = true;
    }

    public GroupNode(BaseParser parser, String name, int line, boolean flag) {
        super(parser);
        this.name = name;
        cached = new Row[parser.depthLimit + 1];
        evaluated = new boolean[parser.depthLimit + 1];
        this.line = line;
        this.flagT = flag;
    }

    public boolean spansBlocks() {
        return generated;
    }

    public String getLabel() {
        return name;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
        scope.target = this;
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalRule(k, this);
    }
}
