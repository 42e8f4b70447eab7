package com.torrorix.xmlthird.filter;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlthird.Filter;
import com.torrorix.xmlthird.Node;
import com.torrorix.xmlthird.Property;

public class MaskFilter implements Filter {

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

    public boolean accept(final Node context) {
        if (context instanceof Property) {
            return (((Property)context).getFlags() & this.mask) != 0;
        }else {
            return this.defaultMatch;
        }
    }

}
