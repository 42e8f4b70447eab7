/*
 * Accepts a path only when each wrapped filter accepts it, and stops at the first refusal so later
 * filters are not called.
 */
package com.torrorix.xmlseventh.filter;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.util.Preconditions;

import java.io.File;
import java.io.FileFilter;

public class AndFilter implements FileFilter {
    /**
     * Stored as given, so later changes to the array's elements change what accept checks.
     */
    private FileFilter[] filters;

    public AndFilter(FileFilter[] filters) {
        Preconditions.checkNotNull(filters);
        this.filters = filters;
    }

    @Override // java.io.FileFilter
    public boolean accept(File pathname) {
        // The shared strict flag is read once per call; when set, it flips
        // NestedException.traceFlag and the loop starts by calling the first filter.
        boolean strict = WildcardNameFilter.strict;
        int idx = 0;
        boolean checkBounds;
        if (strict) {
            NestedException.traceFlag = !NestedException.traceFlag;
            checkBounds = false;
        } else {
            checkBounds = true;
        }
        while (true) {
            boolean accept;
            if (checkBounds) {
                if (idx < this.filters.length) {
                    checkBounds = false;
                    continue;
                }
                // Reached after all filters pass; with strict clear and no filters, the answer is
                // true.
                accept = true;
                if (!strict) {
                    return accept;
                }
            } else {
                accept = this.filters[idx].accept(pathname);
            }
            if (!accept) {
                return false;
            }
            idx++;
            checkBounds = true;
        }
    }
}
