/*
 * Accepts every path it is given, whatever the file is.
 */
package com.torrorix.xmlseventh.file.filter;

import java.io.File;
import java.io.FileFilter;

public class TrueFileFilter
    implements FileFilter
{
    public boolean accept(File pathname)
    {
        return true;
    }
}
