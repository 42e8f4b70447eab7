package pritanex;

/** The end of a rule: its lookahead is what follows the references to the rule. */
class Scope extends Item {

    protected Node owner;
    protected Row[] cached;
    protected boolean[] evaluated;
    /** Set while a reference expands the rule: the follow is then left to the reference. */
    protected boolean deferred;

    public Scope(BaseParser parser) {
        super(parser);
        cached = new Row[parser.depthLimit + 1];
        evaluated = new boolean[parser.depthLimit + 1];
    }

    /** The end of a rule generates nothing. */
    public void write() {
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalDeferredCall(k, this);
    }
}
