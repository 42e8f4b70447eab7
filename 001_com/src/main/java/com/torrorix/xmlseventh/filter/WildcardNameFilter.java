/*
 * Gives the same wildcard name matching as a FilenameFilter and holds the static strict flag that
 * AndFilter and OrFilter read.
 */
package com.torrorix.xmlseventh.filter;

import com.torrorix.xmlfourth.reflect.Platform;

import java.io.File;
import java.io.FilenameFilter;

public class WildcardNameFilter implements FilenameFilter {
    public static boolean strict;
    private String pattern;

    public WildcardNameFilter(String pattern) {
        this.pattern = pattern;
    }

    @Override // java.io.FilenameFilter
    public boolean accept(File dir, String name) {
        // The directory argument is ignored; only the name is matched.
        return Platform.matchWildcard(this.pattern, name, 0, 0, '?', '*');
    }
}
