/*
 * Accepts every diff entry regardless of the catalogs, and describes itself with a localized name
 * from the resource bundle.
 */
package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.DifferenceFilter;

/**
 * Filter that accept all differences.
 *
 */
public class PassThroughFilter implements DifferenceFilter {
    public boolean accepts(DiffEntry e, Model catalogA, Model catalogB) {
        return true;
    }

    public String describe() {
        return SnpResRDB.getResourceString("FilterNamePassThrough");
    }
}
