/*
 * Builds the standard event namer, a ChainedResolver that tries a FormatResolver first and falls
 * back to a MappedPatternFilter over the given level map; createDefault supplies
 * LevelEvent.LEVEL_NAMES as that map.
 */
package com.torrorix.xmlthird.resolve;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlthird.LevelEvent;
import com.torrorix.xmlthird.EventNamer;

import java.util.Map;

public class ResolverFactory {
    public static EventNamer createDefault() {
        return ResolverFactory.create(LevelEvent.LEVEL_NAMES);
    }

    public static EventNamer create(Map map) {
        boolean flag = PatternFilter.enabled;
        // A new FormatResolver per call gives each returned chain its own start/end stack.
        EventNamer resolver = new ChainedResolver(new EventNamer[]{new FormatResolver(), new MappedPatternFilter(map)});
        if (!flag) return resolver;
        NestedException.traceFlag = !NestedException.traceFlag;
        return resolver;
    }
}
