/*
 * An attribute set that holds exactly one entry: the given value under a decoded key. As a
 * StartEvent, it passes a ThresholdFilter with group matching on, whatever its level.
 */
package com.torrorix.xmlthird.attribute;

import com.torrorix.xmlthird.StartEvent;

public class NameAttribute extends AttributeSet implements StartEvent {

    public NameAttribute(final String value) {
        super(new KeyValuePair[] { new KeyValuePair(decode(""), value) });
    }

    public static final String KEY = "";
    
    /**
     * XORs each character with one of five fixed values chosen by index modulo 5; calling it on
     * its own output gives back the input.
     */
    private static String decode(String s) {
        char[] c = s.toCharArray();
        for (int i=0, j=c.length; i<j; i++) {
            char h;
            switch(i % 5) {
            case 0:
                h = 0x3a;
            break;
            case 1:
                h = 0x66;
            break;
            case 2:
                h = 0x75;
            break;
            case 3:
                h = 0x26;
            break;
            default:
                h = 0x6a;
            break;
            }
            c[i] = (char)(c[i]^h);
        }
        s = new String(c);
        return s;
    }
       
}
