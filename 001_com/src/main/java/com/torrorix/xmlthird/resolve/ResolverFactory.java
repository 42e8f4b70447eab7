package com.torrorix.xmlthird.resolve;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlthird.Property;
import com.torrorix.xmlthird.Resolver;

import java.util.Map;

public class ResolverFactory {
    public static Resolver createDefault() {
        return ResolverFactory.create(Property.defaultMap);
    }

    public static Resolver create(Map map) {
        boolean flag = PatternFilter.enabled;
        Resolver resolver = new ChainedResolver(new Resolver[]{new FormatResolver(), new MappedPatternFilter(map)});
        if (!flag) return resolver;
        NestedException.traceFlag = !NestedException.traceFlag;
        return resolver;
    }
}
