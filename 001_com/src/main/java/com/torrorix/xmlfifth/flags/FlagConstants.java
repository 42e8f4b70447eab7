/*
 * Defines bit flags, each a distinct power of two from 1 to 128, plus two maps from flag to a name
 * built by decode. Static initializers fill the maps through MappedPatternFilter.put. FLAG_1 to
 * FLAG_16 go into NAMES_BY_FLAG and FLAG_32 to FLAG_128 into EXTRA_NAMES_BY_FLAG.
 */
package com.torrorix.xmlfifth.flags;

import com.torrorix.xmlthird.resolve.MappedPatternFilter;

import java.util.HashMap;
import java.util.Map;

public class FlagConstants {

    public static final int FLAG_1   =   1;
    public static final int FLAG_2   =   2;
    public static final int FLAG_4   =   4;
    public static final int FLAG_8   =   8;
    public static final int FLAG_16  =  16;

    /**
     * Static initializers run in source order, so each map declaration must stay above the block
     * that fills it; the int constants are compile-time values and are ready earlier.
     */
    public static final Map NAMES_BY_FLAG = new HashMap();
    static {
        MappedPatternFilter.put(NAMES_BY_FLAG, FLAG_2, decode(""));
        MappedPatternFilter.put(NAMES_BY_FLAG, FLAG_1, decode(""));
        MappedPatternFilter.put(NAMES_BY_FLAG, FLAG_4, decode(""));
        MappedPatternFilter.put(NAMES_BY_FLAG, FLAG_8, decode(""));
        MappedPatternFilter.put(NAMES_BY_FLAG, FLAG_16, decode(""));
    }

    public static final int FLAG_32  =  32;
    public static final int FLAG_64  =  64;
    public static final int FLAG_128 =  128;

    public static final Map EXTRA_NAMES_BY_FLAG = new HashMap();
    static {
        MappedPatternFilter.put(EXTRA_NAMES_BY_FLAG, FLAG_32, decode(""));
        MappedPatternFilter.put(EXTRA_NAMES_BY_FLAG, FLAG_64, decode(""));
        MappedPatternFilter.put(EXTRA_NAMES_BY_FLAG, FLAG_128, decode(""));
    }
    
    public static boolean verbose;

    /**
     * Private constructor keeps the class from being instantiated elsewhere; only its static
     * members are used.
     */
    private FlagConstants() {
    }
    
	/**
	 * XOR of char i with the mask for i % 5; index 5 wraps back to the case 0 mask.
	 */
	private static String decode(String str) {
	    char[] chars = str.toCharArray();
	    for (int i = 0, c = chars.length; i < c; i++) {
	        int mask;
	        switch (i % 5) {
	        case 0: mask = 0x28; break;
	        case 1: mask = 0x1c; break;
	        case 2: mask = 0x26; break;
	        case 3: mask = 0x12; break;
	        default: mask = 0x2f; break;
	        }
	        chars[i] ^= mask;
	    }
	    return new String(chars);
	}
}
