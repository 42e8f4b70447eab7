package com.torrorix.xmlthird.filter;

import com.torrorix.xmlthird.Filter;
import com.torrorix.xmlthird.Node;

public class AcceptAllFilter implements Filter {

    public boolean accept(final Node context) {
        return true;
    }

}
