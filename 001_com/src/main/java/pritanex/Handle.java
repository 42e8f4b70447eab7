/*
 * Holds a vocabulary in two views: entries gives a token's name by its kind, and table gives a
 * token by its name. add fills both views and raises position, the highest kind taken, and
 * nextIndex steps past it to hand out fresh kinds.
 */
package pritanex;

import java.util.Hashtable;

import pritanex.collect.ObjectVector;

/**
 * A vocabulary held in memory. Token kinds start at 4; the lower kinds are the parser's own.
 */
class Handle implements Listener {

    protected String name;
    protected ErrorLog log;
    protected ObjectVector entries = new ObjectVector(10);
    protected Hashtable table = new Hashtable();
    /**
     * Starts at 3, so the first nextIndex returns 4. If a token of kind 7 is added first,
     * nextIndex returns 8.
     */
    protected int position = 3;
    /** Whether the vocabulary is written out as its grammar's own. */
    protected boolean active = true;

    public Handle(String name, ErrorLog log) {
        this.name = name;
        this.log = log;
    }

    public void add(Attribute2 token) {
        entries.ensureCapacity(token.getIndex());
        entries.setElementAt(token.getName(), token.getIndex());
        table.put(token.getName(), token);
        // Keeps position at the highest kind added, so nextIndex never returns a kind an added
        // token already holds, even when tokens arrive out of order.
        position = Math.max(position, token.getIndex());
    }

    public boolean contains(String name) {
        return table.containsKey(name);
    }

    public Attribute2 lookup(String name) {
        return (Attribute2) table.get(name);
    }

    /**
     * The second name goes in the same table, so lookup and contains find it like a token name. It
     * gets no entry by kind.
     */
    public void put(String name, NamedAttribute literal) {
        table.put(name, literal);
    }

    public int nextIndex() {
        return ++position;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isHidden() {
        return !active;
    }

    public ObjectVector getEntries() {
        return entries;
    }

    public Object clone() {
        try {
            // super.clone would share entries and table with the original, so both are replaced by
            // clones. Hashtable.clone is shallow, so the token objects themselves stay shared.
            Handle h = (Handle) super.clone();
            h.entries = (ObjectVector) entries.clone();
            h.table = (Hashtable) table.clone();
            return h;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
