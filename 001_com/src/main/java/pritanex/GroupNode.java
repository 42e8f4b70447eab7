package pritanex;

import pritanex.collect.ObjectVector;

/**
 * The block of a rule: the rule's name ({@code owner}), arguments and results, its labeled elements, its exception handlers, and the cache of its lookahead
 * by depth.
 */
public class GroupNode extends Node {

    protected String arguments;
    protected String returns;
    protected ObjectVector items = new ObjectVector();
    protected ObjectVector chains = new ObjectVector();
    protected Row[] cached;
    protected boolean[] evaluated;
    protected Scope scope;
    /** Whether the generated rule handles its errors itself. */
    protected boolean strict = true;
    /** Built by the tool itself: each alternative is a reference to one rule. */
    protected boolean generated;

    /** A rule the tool builds itself. */
    public GroupNode(BaseParser parser, String rule) {
        this(parser, rule, -1, false);
        generated = true;
    }

    public GroupNode(BaseParser parser, String rule, int line, boolean closed) {
        super(parser);
        owner = rule;
        cached = new Row[parser.depthLimit + 1];
        evaluated = new boolean[parser.depthLimit + 1];
        this.line = line;
        this.closed = closed;
    }

    public boolean spansBlocks() {
        return generated;
    }

    /** A rule's block goes by the rule's name. */
    public String getName() {
        return owner;
    }

    public String getLabel() {
        return owner;
    }

    public String getElementName() {
        return owner;
    }

    public void setSource(boolean strict) {
        this.strict = strict;
    }

    /**
     * The rule whose matches are skipped before each element of this one. The option naming it
     * is compared by a hidden name, so no rule is known: null.
     */
    public String getValue() {
        return null;
    }

    public void addChain(EventHandler handler) {
        chains.addElement(handler);
    }

    /** The exception handlers given for the label, "" for those of the rule itself. */
    public EventHandler getHandler(String label) {
        for (int i = 0; i < chains.size(); i++) {
            EventHandler h = (EventHandler) chains.elementAt(i);
            if (label.equals(h.value == null ? "" : h.value.getText())) {
                return h;
            }
        }
        return null;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
        scope.owner = this;
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalRule(k, this);
    }
}
