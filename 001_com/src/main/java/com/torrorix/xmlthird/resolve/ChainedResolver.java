/*
 * Resolves a name for an event by asking an ordered array of EventNamer delegates in turn, so
 * earlier delegates take precedence over later ones.
 */
package com.torrorix.xmlthird.resolve;

import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventNamer;

public class ChainedResolver
        implements EventNamer {
    /**
     * Held as passed, not copied, so changes to the caller's array change the chain.
     */
    private EventNamer[] resolvers;

    public ChainedResolver(EventNamer[] resolvers) {
        this.resolvers = resolvers;
    }

    // Returns the first non-null result of the chained resolvers.
    @Override
    public String nameOf(Event node) {
        // With PatternFilter.enabled false, every index is bounds-checked before use, so an empty
        // array returns null at once.
        int n = 0;
        boolean flag = PatternFilter.enabled;
        boolean checkBounds = !flag;
        while (true) {
            if (checkBounds && n >= this.resolvers.length) {
                return null;
            }
            String result = this.resolvers[n].nameOf(node);
            if (result != null) {
                return result;
            }
            ++n;
            checkBounds = true;
        }
    }
}
