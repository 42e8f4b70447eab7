/*
 * Turns an attribute-set event into one text by walking its attribute map and appending each kept
 * key with its value, with a separator between entries. Two optional wildcard lists, matched
 * through Platform.matchWildcard with '?' and '*', decide which keys are kept. A static flag
 * shared with the other resolvers in this package is read once per call. Events that are not
 * AttributeSet instances yield null.
 */
package com.torrorix.xmlthird.resolve;

import com.torrorix.xmlfourth.reflect.Platform;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventNamer;
import com.torrorix.xmlthird.attribute.AttributeSet;

import java.util.Iterator;
import java.util.Map;

public class PatternFilter
        implements EventNamer {
    /**
     * A key matching any of these patterns is dropped even if the other list accepted it; null
     * skips this check.
     */
    private String[] includes;
    /**
     * When non-null, a key is kept only if it matches at least one of these patterns; null lets
     * every key past this check.
     */
    private String[] excludes;
    /**
     * Public and shared by all resolvers in this package; the filtering and joining in nameOf
     * below is the path taken when it is false.
     */
    public static boolean enabled;

    public PatternFilter() {
    }

    public PatternFilter(String[] includes, String[] excludes) {
        this.includes = includes;
        this.excludes = excludes;
    }

    // Joins the attributes whose names pass the pattern checks into one key/value list.
    @Override
    public String nameOf(Event node) {
        boolean flag = enabled;
        if (node instanceof AttributeSet) {
            Map map = ((AttributeSet) node).getAttributes();
            boolean first = true;
            StringBuffer stringBuffer = new StringBuffer();
            // Keys are visited in the map's own iteration order, so entry order in the output
            // follows the map implementation.
            Iterator iterator = map.keySet().iterator();
            boolean advance = !flag;
            while (true) {
                String key;
                if (advance) {
                    if (iterator.hasNext()) {
                        advance = false;
                        continue;
                    }
                    // With the iterator exhausted, the joined text is the result, empty when no
                    // key was kept.
                    key = stringBuffer.toString();
                    if (!flag) {
                        return key;
                    }
                } else {
                    key = (String) iterator.next();
                }
                boolean keep = true;
                while (true) {
                    boolean accepted = keep;
                    // With a pattern list here the key starts rejected and is accepted on its
                    // first match, and the scan stops there.
                    if (this.excludes != null) {
                        accepted = false;
                        int i = 0;
                        boolean checkBounds = !flag;
                        while (true) {
                            if (checkBounds) {
                                if (i >= this.excludes.length) {
                                    break;
                                }
                                checkBounds = false;
                            } else {
                                if (Platform.matchWildcard(this.excludes[i], key, 0, 0, '?', '*')) {
                                    accepted = true;
                                    if (!flag) {
                                        break;
                                    }
                                }
                                i++;
                                checkBounds = true;
                            }
                        }
                    }
                    // Only a key still accepted is checked; its first match against this list
                    // turns it back to rejected.
                    if (accepted && this.includes != null) {
                        int i = 0;
                        boolean checkBounds = !flag;
                        while (true) {
                            if (checkBounds) {
                                if (i >= this.includes.length) {
                                    break;
                                }
                                checkBounds = false;
                            } else {
                                if (Platform.matchWildcard(this.includes[i], key, 0, 0, '?', '*')) {
                                    accepted = false;
                                    if (!flag) {
                                        break;
                                    }
                                }
                                i++;
                                checkBounds = true;
                            }
                        }
                    }
                    // A rejected key is skipped without touching the buffer or the first flag.
                    if (!accepted) {
                        advance = true;
                        break;
                    }
                    // first stays true only until one key is written, so the entry separator goes
                    // before every entry but the first: a=1 then b=2 give a, pair separator, 1,
                    // entry separator, b, pair separator, 2.
                    keep = first;
                    if (!flag) {
                        if (keep) {
                            first = false;
                            if (flag) {
                                stringBuffer.append(PatternFilter.decode(""));
                            }
                        } else {
                            stringBuffer.append(PatternFilter.decode(""));
                        }
                        // StringBuffer.append(Object) writes a null value as the text null.
                        stringBuffer.append(key).append(PatternFilter.decode("")).append(map.get(key));
                        advance = true;
                        break;
                    }
                }
            }
        }
        return null;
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
                    c = 'A';
                    break;
                }
                case 1: {
                    c = '&';
                    break;
                }
                case 2: {
                    c = 'H';
                    break;
                }
                case 3: {
                    c = 'b';
                    break;
                }
                default: {
                    c = 's';
                }
            }
            chars[index] = (char) (chars[index] ^ c);
        }
        return new String(chars);
    }
}
