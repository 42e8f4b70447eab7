package com.torrorix.xmlthird.resolve;

import com.torrorix.xmlthird.Node;
import com.torrorix.xmlthird.Resolver;

public class ChainedResolver
        implements Resolver {
    private Resolver[] resolvers;

    public ChainedResolver(Resolver[] resolvers) {
        this.resolvers = resolvers;
    }

    // Returns the first non-null result of the chained resolvers.
    @Override
    public String resolve(Node node) {
        int n = 0;
        boolean flag = PatternFilter.enabled;
        boolean checkBounds = !flag;
        while (true) {
            if (checkBounds && n >= this.resolvers.length) {
                return null;
            }
            String result = this.resolvers[n].resolve(node);
            if (result != null) {
                return result;
            }
            ++n;
            checkBounds = true;
        }
    }
}
