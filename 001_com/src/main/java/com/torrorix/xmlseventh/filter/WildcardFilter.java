/*
 * Accepts a path when its name, not its full path, matches the pattern under
 * Platform.matchWildcard.
 */
package com.torrorix.xmlseventh.filter;

import com.torrorix.xmlfourth.reflect.Platform;
import com.torrorix.xmlseventh.util.Preconditions;

import java.io.File;
import java.io.FileFilter;

public class WildcardFilter implements FileFilter {
    private String pattern;

    public WildcardFilter(String pattern) {
        Preconditions.checkNotNull(pattern);
        this.pattern = pattern;
    }

    @Override // java.io.FileFilter
    public boolean accept(File pathname) {
        // Both strings are matched from index 0, with '?' and '*' passed as the wildcard
        // characters.
        return Platform.matchWildcard(this.pattern, pathname.getName(), 0, 0, '?', '*');
    }
}
