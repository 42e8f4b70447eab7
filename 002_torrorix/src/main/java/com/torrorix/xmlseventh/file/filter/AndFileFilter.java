/*
 * Accepts a file only when every wrapped FileFilter accepts it, asking them in array order and
 * stopping at the first refusal.
 */
package com.torrorix.xmlseventh.file.filter;

import com.torrorix.xmlseventh.util.Preconditions;

import java.io.File;
import java.io.FileFilter;

public class AndFileFilter
    implements FileFilter
{
    private FileFilter[] filters;

    public AndFileFilter(FileFilter[] filters)
    {
        Preconditions.checkNotNull((Object) filters);

        this.filters = filters;
    }

    public boolean accept(File pathname)
    {
        for (int i = 0; i < filters.length; i++)
            if (!filters[i].accept(pathname))
                return false;

        // An empty array reaches here at once, so it accepts every file.
        return true;
    }
}
