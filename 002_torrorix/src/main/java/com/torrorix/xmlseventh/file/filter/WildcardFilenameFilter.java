/*
 * Applies the same wildcard match as a FilenameFilter: only the given name is checked against the
 * pattern with '?' and '*' as wildcards, and the directory argument is ignored.
 */
package com.torrorix.xmlseventh.file.filter;

import com.torrorix.xmlfourth.util.BooleanParser;

import java.io.File;
import java.io.FilenameFilter;

public class WildcardFilenameFilter
    implements FilenameFilter
{
    private String pattern;

    public WildcardFilenameFilter(String pattern)
    {
        this.pattern = pattern;
    }

    public boolean accept(File dir, String name)
    {
        return BooleanParser.matchWildcard(pattern, name, 0, 0, '?', '*');
    }
}
