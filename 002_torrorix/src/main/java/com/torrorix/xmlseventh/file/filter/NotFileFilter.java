/*
 * Inverts one wrapped FileFilter: a path is accepted exactly when the wrapped filter rejects it.
 */
package com.torrorix.xmlseventh.file.filter;

import java.io.File;
import java.io.FileFilter;

public class NotFileFilter
    implements FileFilter
{
    private FileFilter filter;

    public NotFileFilter(FileFilter filter)
    {
        this.filter = filter;
    }

    public boolean accept(File pathname)
    {
        return !filter.accept(pathname);
    }
}
