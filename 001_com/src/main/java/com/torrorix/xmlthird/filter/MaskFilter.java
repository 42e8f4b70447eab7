/*
 * Filters events by level bits: a LevelEvent passes when its level shares at least one set bit
 * with the mask, and any other event gets the fixed default answer.
 */
package com.torrorix.xmlthird.filter;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlthird.EventFilter;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.LevelEvent;

public class MaskFilter implements EventFilter {

    private int mask;
    private boolean defaultMatch;
    
    public MaskFilter(final int mask, final boolean defaultMatch) {
        super();
        final int count = ThresholdFilter.counter;
        this.mask = mask;
        this.defaultMatch = defaultMatch;
        if (NestedException.traceFlag) {
            ThresholdFilter.counter = count + 1;
        }
    }

    public boolean accepts(final Event context) {
        if (context instanceof LevelEvent) {
            // E.g. mask 0b0110 accepts level 0b0100 but rejects 0b1001; a mask of 0 rejects every
            // level event.
            return (((LevelEvent)context).getLevel() & this.mask) != 0;
        }else {
            return this.defaultMatch;
        }
    }

}
