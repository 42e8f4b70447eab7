/*
 * Inverts the wrapped filter's answer; the wrapped filter is consulted on every call.
 */
package com.torrorix.xmlseventh.filter;

import java.io.File;
import java.io.FileFilter;

public class NotFilter implements FileFilter {
    private FileFilter filter;

    public NotFilter(FileFilter filter) {
        this.filter = filter;
    }

    @Override // java.io.FileFilter
    public boolean accept(File pathname) {
        return !this.filter.accept(pathname);
    }
}
