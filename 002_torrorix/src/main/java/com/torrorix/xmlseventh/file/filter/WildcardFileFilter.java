/*
 * Accepts a file when only its last name part, from File.getName, matches the pattern, passing '?'
 * and '*' as the wildcard characters to BooleanParser.matchWildcard with both strings starting at
 * index 0.
 */
package com.torrorix.xmlseventh.file.filter;

import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlseventh.util.Preconditions;

import java.io.File;
import java.io.FileFilter;

public class WildcardFileFilter
    implements FileFilter
{
    private String pattern;

    public WildcardFileFilter(String pattern)
    {
        Preconditions.checkNotNull((Object) pattern);

        this.pattern = pattern;
    }

    public boolean accept(File pathname)
    {
        return BooleanParser.matchWildcard(pattern, (pathname).getName(), 0, 0, '?', '*');
    }
}
