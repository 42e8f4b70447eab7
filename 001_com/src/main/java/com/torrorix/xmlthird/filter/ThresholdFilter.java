/*
 * Filters events by a numeric level stored in their attribute map under a decoded key. An event
 * passes when that Integer is at least the threshold. Events without the key get a fixed default
 * answer. With group matching on, start and stop events pass before any level is read, so group
 * boundaries survive filtering.
 */
package com.torrorix.xmlthird.filter;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlthird.StopEvent;
import com.torrorix.xmlthird.EventFilter;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.StartEvent;

public class ThresholdFilter implements EventFilter {

    private int threshold;
    private boolean defaultMatch;
    private boolean matchGroups;
    
    /**
     * With these defaults, events without a level are rejected and start or stop events get no
     * special treatment.
     */
    public ThresholdFilter(int threshold) {
        this(threshold, false);
    }
    
    public ThresholdFilter(int threshold, boolean defaultMatch) {
        this(threshold, defaultMatch, false);
    }
    
    public ThresholdFilter(int threshold, boolean defaultMatch, boolean matchGroups) {
        final int count = counter;
        setThreshold(threshold);
        setDefaultMatch(defaultMatch);
        setMatchGroups(matchGroups);
        if (count != 0) {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
    }

    public boolean accepts(final Event context) {
        // Checked first, so a start or stop event passes even when it carries a level below the
        // threshold.
        if (isMatchGroups() && ((context instanceof StartEvent) || (context instanceof StopEvent))) {
            return true;
        }
        if (context.getAttributes().containsKey(decode(""))) {
            // E.g. threshold 3 accepts a stored 3 or 5 and rejects 2; a non-Integer value throws
            // ClassCastException, and a key mapped to null throws NullPointerException.
            return ((Integer)context.getAttributes().get(decode(""))).intValue() >= getThreshold();
        }else {
            return isDefaultMatch();
        }
    }

    /**
     * Protected so subclasses can read the threshold; only the constructor sets it.
     */
    protected int getThreshold() {
        return this.threshold;
    }

    private boolean isMatchGroups() {
        return this.matchGroups;
    }

    private boolean isDefaultMatch() {
        return this.defaultMatch;
    }

    private void setMatchGroups(final boolean matchGroups) {
        this.matchGroups = matchGroups;
    }
    
    private void setThreshold(final int threshold) {
        this.threshold = threshold;
    }
    
    private void setDefaultMatch(boolean defaultMatch) {
        this.defaultMatch = defaultMatch;
    }

    private static final String KEY = "";
    
    public static int counter;

    /**
     * XORs each character with one of five fixed values chosen by index modulo 5; applying it
     * twice returns the input.
     */
    private static String decode(String s) {
        char[] c = s.toCharArray();
        for (int i=0, j=c.length; i<j; i++) {
            char h;
            switch(i % 5) {
            case 0:
                h = 0x3e;
            break;
            case 1:
                h = 0x50;
            break;
            case 2:
                h = 0x42;
            break;
            case 3:
                h = 0x60;
            break;
            default:
                h = 0x48;
            break;
            }
            c[i] = (char)(c[i]^h);
        }
        s = new String(c);
        return s;
    }
        
}
