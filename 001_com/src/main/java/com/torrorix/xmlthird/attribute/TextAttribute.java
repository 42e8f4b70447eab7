/*
 * An attribute set holding one text value under a decoded key, which getValue reads and setValue
 * replaces.
 */
package com.torrorix.xmlthird.attribute;

import com.torrorix.xmlfourth.exception.NestedException;

public class TextAttribute extends AttributeSet {

    public TextAttribute() {
        super();
    }
    
    public TextAttribute(final String value) {
        // Seeds the map through a KeyValuePair, which swaps a null key for the empty string before
        // the entry is stored.
        super(new KeyValuePair[] { new KeyValuePair(decode(""), value) });
        final boolean enable = enabled;
        if (NestedException.traceFlag) {
            enabled = !enable;
        }
    }

    public static final String KEY = "";
    
    public String getValue() {
        // Returns null when no value was ever set, e.g. after the no-argument constructor; the
        // cast fails if a non-String sits under that key.
        return (String)getAttributes().get(decode(""));
    }

    public void setValue(String value) {
        // Replaces any earlier value; a null value is stored as an entry rather than removing it.
        getAttributes().put(decode(""), value);
    }
       
    private static String decode(String s) {
        char[] c = s.toCharArray();
        for (int i=0, j=c.length; i<j; i++) {
            char h;
            switch(i % 5) {
            case 0:
                h = 0x33;
            break;
            case 1:
                h = 0x1;
            break;
            case 2:
                h = 0xa;
            break;
            case 3:
                h = 0x7c;
            break;
            default:
                h = 0x3e;
            break;
            }
            c[i] = (char)(c[i]^h);
        }
        s = new String(c);
        return s;
    }
    
}
