package pritanex.collect;

import pritanex.Escaper;

/**
 * A set of small non-negative ints (token kinds), one bit each in an array of longs.
 * {@code enabled} is the switch the code paths of this package test: false takes the normal path.
 */
public class DebugFlags implements Cloneable {

    public static boolean enabled;

    protected long[] bits;

    public DebugFlags() {
        this(1);
    }

    /** An empty set with room for {@code words} times 64 ints; it grows as needed. */
    public DebugFlags(int words) {
        this(new long[words]);
    }

    public DebugFlags(long[] bits) {
        this.bits = bits;
    }

    public static DebugFlags of(int n) {
        DebugFlags s = new DebugFlags();
        s.add(n);
        return s;
    }

    public void add(int n) {
        grow((n >> 6) + 1);
        bits[n >> 6] |= 1L << (n & 63);
    }

    private void grow(int words) {
        if (words > bits.length) {
            long[] more = new long[Math.max(bits.length * 2, words)];
            System.arraycopy(bits, 0, more, 0, bits.length);
            bits = more;
        }
    }

    /**
     * Flips the ints from {@code from} to {@code to}, both included: those in the set leave it,
     * the others come in. On a set of token kinds it gives the kinds that are not in it.
     */
    public void add(int from, int to) {
        for (int n = from; n <= to; n++) {
            addCode(n);
        }
    }

    /** Flips one int. */
    public void addCode(int n) {
        if (contains(n)) {
            remove(n);
        } else {
            add(n);
        }
    }

    public void remove(int n) {
        int word = n >> 6;
        if (word < bits.length) {
            bits[word] &= ~(1L << (n & 63));
        }
    }

    public boolean contains(int n) {
        int word = n >> 6;
        return n >= 0 && word < bits.length && (bits[word] & (1L << (n & 63))) != 0;
    }

    /** Adds the ints of {@code other} to this set. */
    public void merge(DebugFlags other) {
        grow(other.bits.length);
        for (int i = 0; i < other.bits.length; i++) {
            bits[i] |= other.bits[i];
        }
    }

    /** A new set of the ints of this set and of {@code other}. */
    public DebugFlags union(DebugFlags other) {
        DebugFlags s = (DebugFlags) clone();
        s.merge(other);
        return s;
    }

    /** A new set of the ints in both sets. */
    public DebugFlags intersect(DebugFlags other) {
        DebugFlags s = new DebugFlags(Math.min(bits.length, other.bits.length));
        for (int i = 0; i < s.bits.length; i++) {
            s.bits[i] = bits[i] & other.bits[i];
        }
        return s;
    }

    public int size() {
        int n = 0;
        for (int i = 0; i < bits.length; i++) {
            n += Long.bitCount(bits[i]);
        }
        return n;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean isSingle() {
        return size() == 1;
    }

    /** The ints of the set, in increasing order. */
    public int[] indices() {
        int[] a = new int[size()];
        int j = 0;
        for (int n = 0; n < bits.length << 6; n++) {
            if (contains(n)) {
                a[j++] = n;
            }
        }
        return a;
    }

    public boolean equals(Object o) {
        if (!(o instanceof DebugFlags)) {
            return false;
        }
        DebugFlags other = (DebugFlags) o;
        int n = Math.max(bits.length, other.bits.length);
        for (int i = 0; i < n; i++) {
            long a = i < bits.length ? bits[i] : 0;
            long b = i < other.bits.length ? other.bits[i] : 0;
            if (a != b) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        long h = 0;
        for (int i = bits.length - 1; i >= 0; i--) {
            h = h * 31 + bits[i];
        }
        return (int) (h ^ (h >>> 32));
    }

    public Object clone() {
        try {
            DebugFlags s = (DebugFlags) super.clone();
            s.bits = (long[]) bits.clone();
            return s;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /** The ints as names from {@code names}, by index; an int without one is written as it is. */
    public String toDisplayString(String separator, ObjectVector names) {
        StringBuffer sb = new StringBuffer();
        int[] a = indices();
        for (int i = 0; i < a.length; i++) {
            Object name = a[i] < names.size() ? names.elementAt(a[i]) : null;
            sb.append(i > 0 ? separator : "").append(name != null ? name : String.valueOf(a[i]));
        }
        return sb.toString();
    }

    /** The ints as character literals. */
    public String toEscapedString(String separator, Escaper escaper) {
        StringBuffer sb = new StringBuffer();
        int[] a = indices();
        for (int i = 0; i < a.length; i++) {
            sb.append(i > 0 ? separator : "").append(escaper.escapeCodePoint(a[i]));
        }
        return sb.toString();
    }

    public String toString() {
        return java.util.Arrays.toString(indices());
    }
}
