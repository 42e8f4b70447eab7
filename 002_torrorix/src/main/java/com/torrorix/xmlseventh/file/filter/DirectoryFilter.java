/*
 * Accepts a path only when File.isDirectory reports it as a directory.
 */
package com.torrorix.xmlseventh.file.filter;

import java.io.File;
import java.io.FileFilter;

public class DirectoryFilter
    implements FileFilter
{
    public boolean accept(File pathname)
    {
        return pathname.isDirectory();
    }
}
