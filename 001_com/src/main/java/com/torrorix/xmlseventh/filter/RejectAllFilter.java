/*
 * Refuses every path, the counterpart of AcceptAllFilter.
 */
package com.torrorix.xmlseventh.filter;

import java.io.File;
import java.io.FileFilter;

public class RejectAllFilter implements FileFilter {
    @Override // java.io.FileFilter
    public boolean accept(File pathname) {
        return false;
    }
}
