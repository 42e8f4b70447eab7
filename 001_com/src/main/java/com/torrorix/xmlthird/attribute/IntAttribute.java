/*
 * A text attribute that also stores an integer level in its attribute map under a decoded key.
 * This makes it a LevelEvent, which MaskFilter tests bit by bit against its mask.
 */
package com.torrorix.xmlthird.attribute;

import com.torrorix.xmlthird.LevelEvent;

public class IntAttribute extends TextAttribute implements LevelEvent {

    public IntAttribute() {
        super();
    }

    public IntAttribute(String textValue) {
        super(textValue);
    }

    /**
     * Stores the text first, then the level, both in the same attribute map.
     */
    public IntAttribute(String textValue, int flags) {
        this(textValue);
        setLevel(flags);
    }

    public int getLevel() {
        Integer i = (Integer)getAttributes().get(decode(""));
        // A missing entry reads as level 0, so an attribute built without flags matches no mask in
        // MaskFilter.
        return i == null ? 0 : i.intValue();
    }

    public void setLevel(int flags) {
        // Boxes the level and replaces any level stored earlier.
        getAttributes().put(decode(""), new Integer(flags));
    }   
    
    private static String decode(String s) {
        char[] c = s.toCharArray();
        for (int i=0, j=c.length; i<j; i++) {
            char h;
            switch(i % 5) {
            case 0:
                h = 0x31;
            break;
            case 1:
                h = 0x10;
            break;
            case 2:
                h = 0x13;
            break;
            case 3:
                h = 0x64;
            break;
            default:
                h = 0x29;
            break;
            }
            c[i] = (char)(c[i]^h);
        }
        s = new String(c);
        return s;
    }    

}
