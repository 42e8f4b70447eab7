package pritanex;

import pritanex.collect.ObjectVector;

/**
 * A block of alternatives ({@link ChunkList}s) of a grammar rule.
 */
class Node extends Item {

    protected ObjectVector elements = new ObjectVector(5);
    /** Alternatives being compared by the analysis. */
    protected int currentIndex;
    protected int pivotIndex;
    protected int nextIndex;
    /** Whether the block reports ambiguities, and where; from its options. */
    protected boolean anchored = true;
    protected boolean leftAnchored = true;
    protected boolean rightAnchored = true;
    protected boolean repeatable;
    /** Whether the block is inverted: it matches any one token its alternatives do not start with. */
    protected boolean capturable;
    protected boolean pendingClose;
    protected boolean hasAttributes;
    protected boolean flagT;
    protected boolean flagU;
    protected boolean flagW;
    protected boolean flagX;
    protected String owner;
    protected String handler;
    protected String title;
    /** Whether the tree is built for the block (a rule's: from its definition). */
    protected boolean closed = true;

    public Node(BaseParser parser) {
        super(parser);
    }

    public Node(BaseParser parser, int line, boolean inverted) {
        super(parser);
        this.line = line;
        this.capturable = inverted;
    }

    /** Adds an alternative, with room for its lookahead at each depth. */
    public void add(ChunkList chunk) {
        if (chunk.children == null) {
            chunk.children = new Row[parser.depthLimit + 1];
        }
        elements.addElement(chunk);
    }

    /** Adds the alternatives of another block. */
    public void add(ObjectVector chunks) {
        for (int i = 0; i < chunks.size(); i++) {
            add((ChunkList) chunks.elementAt(i));
        }
    }

    public ObjectVector getItems() {
        return elements;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /** Gives the block an option. */
    public void addRange(Token name, Token value) {
        options.put(name.getText(), value);
    }

    /** The action run when the block is entered. */
    public void setEnd(String action) {
        title = action;
    }

    /** Readies the block for the analysis: its alternatives' lookahead is not known yet. */
    public void finish() {
        for (int i = 0; i < elements.size(); i++) {
            itemAt(i).children = new Row[parser.depthLimit + 1];
            itemAt(i).depth = 0;
        }
    }

    public ChunkList itemAt(int i) {
        return (ChunkList) elements.elementAt(i);
    }

    public ObjectVector getElements() {
        return elements;
    }

    public int getLocation() {
        return line;
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalNode(k, this);
    }
}
