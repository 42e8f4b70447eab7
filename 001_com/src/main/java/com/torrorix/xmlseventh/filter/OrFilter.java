/*
 * Accepts a path as soon as one wrapped filter accepts it; later filters are not called.
 */
package com.torrorix.xmlseventh.filter;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.util.Preconditions;

import java.io.File;
import java.io.FileFilter;

public class OrFilter implements FileFilter {
    /**
     * Stored as given, so later changes to the array change what accept checks.
     */
    private FileFilter[] filters;

    public OrFilter(FileFilter[] filters) {
        Preconditions.checkNotNull(filters);
        this.filters = filters;
    }

    @Override // java.io.FileFilter
    public boolean accept(File pathname) {
        boolean strict = WildcardNameFilter.strict;
        int idx = 0;
        boolean checkBounds = !strict;
        while (true) {
            boolean accept;
            if (checkBounds) {
                if (idx < this.filters.length) {
                    checkBounds = false;
                    continue;
                }
                // No filter accepted; with strict clear, an empty array gives false.
                accept = false;
                if (!strict) {
                    // With the trace flag set, a rejection turns on the shared strict flag, which
                    // changes how later AndFilter and OrFilter calls start their loops.
                    if (NestedException.traceFlag) {
                        WildcardNameFilter.strict = !strict;
                    }
                    return accept;
                }
            } else {
                accept = this.filters[idx].accept(pathname);
            }
            if (accept) {
                return true;
            }
            idx++;
            checkBounds = true;
        }
    }
}
