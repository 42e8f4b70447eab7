/*
 * Filter that lets every event through, whatever its type or attributes.
 */
package com.torrorix.xmlthird.filter;

import com.torrorix.xmlthird.EventFilter;
import com.torrorix.xmlthird.Event;

public class AcceptAllFilter implements EventFilter {

    public boolean accepts(final Event context) {
        return true;
    }

}
