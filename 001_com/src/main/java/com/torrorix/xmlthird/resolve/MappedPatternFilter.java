/*
 * Names level events by looking up the text for the event's level in an Integer-keyed map and
 * passing it, together with the attribute list joined by the PatternFilter superclass, into one
 * Config format pattern. The constructor gives the superclass a single-pattern include list and no
 * exclude list. The static helpers build such maps: put boxes the int key, and merge combines
 * several maps while rejecting a key mapped to different values. Events that are not LevelEvent
 * instances yield null.
 */
package com.torrorix.xmlthird.resolve;

import com.torrorix.xmlfourth.reflect.Config;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.LevelEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MappedPatternFilter
        extends PatternFilter {
    /**
     * Keys are Integer levels and values the String shown for each level; lookup casts values to
     * String.
     */
    private Map map;

    // Merges the maps into one, refusing a key that is mapped to different values.
    public static Map merge(Collection collection) {
        boolean flag = PatternFilter.enabled;
        Map merged = new HashMap();
        Iterator iterator = collection.iterator();
        boolean advance = !flag;
        while (true) {
            Map current;
            // With enabled false, each pass first checks hasNext and then takes the next map; once
            // the collection runs out the merged map is returned, so an empty collection yields an
            // empty map.
            if (advance) {
                if (iterator.hasNext()) {
                    advance = false;
                    continue;
                }
                current = merged;
                if (!flag) {
                    return current;
                }
            } else {
                current = (Map) iterator.next();
            }
            // Keys are cast to Integer below, so every input map must use Integer keys or a
            // ClassCastException is thrown.
            Iterator keys = current.keySet().iterator();
            boolean checkNext = !flag;
            while (true) {
                if (checkNext) {
                    if (!keys.hasNext()) {
                        advance = true;
                        break;
                    }
                    checkNext = false;
                    continue;
                }
                Integer key = (Integer) keys.next();
                // An equal value for a repeated key is accepted: merging {1→a} then {1→a} keeps
                // one entry, while {1→a} then {1→b} throws IllegalArgumentException naming key 1
                // and both values.
                if (merged.containsKey(key) && !merged.get(key).equals(current.get(key))) {
                    throw new IllegalArgumentException(new StringBuffer(MappedPatternFilter.decode(""))
                            .append(key.intValue())
                            .append(MappedPatternFilter.decode(""))
                            .append(merged.get(key).toString()).append(MappedPatternFilter.decode("")).append(current.get(key))
                            .toString());
                }
                // Since conflicts were refused above, the order of the input maps doesn't change
                // the merged result.
                merged.put(key, current.get(key));
                checkNext = true;
            }
        }
    }

    public MappedPatternFilter(Map map) {
        // PatternFilter drops any key matching its include list, so every attribute except those
        // matching this one pattern reaches the joined text.
        super(new String[]{MappedPatternFilter.decode("")}, null);
        this.map = map;
    }

    @Override
    public String nameOf(Event node) {
        if (node instanceof LevelEvent) {
            LevelEvent property = (LevelEvent) node;
            // Level text comes first and the joined attributes second in the two-element argument
            // array handed to the format.
            return new Config(MappedPatternFilter.decode("")).format(new Object[]{this.lookup(property), super.nameOf(property)});
        }
        return null;
    }

    public String lookup(LevelEvent property) {
        // Boxing the int lets it match the Integer keys that put and merge store.
        Integer key = new Integer(property.getLevel());
        String value;
        if (this.map.containsKey(key)) {
            value = (String) this.map.get(key);
            // With enabled false a mapped level returns its text at once; an unmapped level, for
            // example 7 absent from the map, falls through to the fixed default.
            if (!PatternFilter.enabled) {
                return value;
            }
        }
        value = MappedPatternFilter.decode("");
        return value;
    }

    /**
     * Boxes id so the key type matches what lookup and merge expect.
     */
    public static void put(Map map, int id, String value) {
        map.put(new Integer(id), value);
    }

    // XOR-decodes an embedded string.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            char c;
            int index = i;
            switch (i % 5) {
                case 0: {
                    c = 'n';
                    break;
                }
                case 1: {
                    c = 'q';
                    break;
                }
                case 2: {
                    c = 'j';
                    break;
                }
                case 3: {
                    c = '1';
                    break;
                }
                default: {
                    c = '\u0012';
                }
            }
            chars[index] = (char) (chars[index] ^ c);
        }
        return new String(chars);
    }

}
