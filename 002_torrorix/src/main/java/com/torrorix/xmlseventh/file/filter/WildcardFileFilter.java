package com.torrorix.xmlseventh.file.filter;

import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlseventh.scan.Assertions;

import java.io.File;
import java.io.FileFilter;

public class WildcardFileFilter
    implements FileFilter
{
    private String pattern;

    public WildcardFileFilter(String pattern)
    {
        Assertions.assertNotNull((Object) pattern);

        this.pattern = pattern;
    }

    /**
     * Matches only the last name segment, not the full path, with '?' and '*' as wildcards.
     */
    public boolean accept(File pathname)
    {
        return BooleanParser.wildcardMatch(pattern, (pathname).getName(), 0, 0, '?', '*');
    }
}
