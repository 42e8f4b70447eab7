package pritanex.collect;

/**
 * A set of small non-negative ints (token kinds), one bit each in an array of longs.
 * {@code enabled} is the switch the code paths of this package test: false takes the normal path.
 */
public class DebugFlags implements Cloneable {

    public static boolean enabled;

    protected long[] bits;

    public DebugFlags(long[] bits) {
        this.bits = bits;
    }

    public boolean contains(int n) {
        int word = n >> 6;
        return n >= 0 && word < bits.length && (bits[word] & (1L << (n & 63))) != 0;
    }
}
