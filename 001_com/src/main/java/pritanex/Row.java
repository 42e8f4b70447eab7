package pritanex;

import pritanex.collect.DebugFlags;

/**
 * The lookahead of a grammar element at one depth: the token kinds that may come there
 * ({@code flags}), the rule whose lookahead is still being computed when this one was asked for
 * ({@code marks}), and the depths whose lookahead comes from what follows the rule ({@code indices}).
 */
class Row implements Cloneable {

    DebugFlags flags;
    String marks;
    DebugFlags indices;

    public Row() {
        flags = new DebugFlags();
    }

    /** The lookahead of a rule met again while its own lookahead is computed. */
    public Row(String rule) {
        this();
        marks = rule;
    }

    public Row(DebugFlags flags) {
        this.flags = flags;
    }

    public static Row of(int kind) {
        return new Row(DebugFlags.of(kind));
    }

    /** Adds the kinds, the pending rule and the depths of {@code other} to this one. */
    public void add(Row other) {
        if (other == null) {
            return;
        }
        flags.merge(other.flags);
        if (other.marks != null) {
            marks = other.marks;
        }
        if (other.indices != null) {
            if (indices == null) {
                indices = (DebugFlags) other.indices.clone();
            } else {
                indices.merge(other.indices);
            }
        }
    }

    /** The kinds both lookaheads have: where they cannot tell their alternatives apart. */
    public Row combine(Row other) {
        return new Row(flags.intersect(other.flags));
    }

    public void clear() {
        flags = new DebugFlags();
        marks = null;
    }

    public boolean isEmpty() {
        return flags.isEmpty() && marks == null && indices == null;
    }

    public boolean isMarked() {
        return marks != null;
    }

    /** True when some depths still take their lookahead from what follows. */
    public boolean isExpandable() {
        return indices != null;
    }

    /** Drops the follow depths that are not above 0. */
    public void normalize() {
        if (indices != null) {
            indices.remove(0);
        }
    }

    /** The kinds as text, by their names in the grammar's vocabulary, {@code separator} between. */
    public String format(String separator, Escaper escaper, BaseParser grammar) {
        if (grammar instanceof DocumentParser) {
            return flags.toEscapedString(separator, escaper);
        }
        return flags.toDisplayString(separator, grammar.listener.getEntries());
    }

    public Object clone() {
        Row r = new Row((DebugFlags) flags.clone());
        r.marks = marks;
        r.indices = indices == null ? null : (DebugFlags) indices.clone();
        return r;
    }

    public String toString() {
        return flags.toString();
    }
}
