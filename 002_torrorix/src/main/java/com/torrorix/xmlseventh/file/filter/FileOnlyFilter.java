/*
 * Accepts a path only when File.isFile reports it as a regular file.
 */
package com.torrorix.xmlseventh.file.filter;

import java.io.File;
import java.io.FileFilter;

public class FileOnlyFilter
    implements FileFilter
{
    public boolean accept(File pathname)
    {
        return pathname.isFile();
    }
}
