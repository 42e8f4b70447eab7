/*
 * Filters column attribute differences by the attributes they touch, using a set of attribute
 * names, while every other difference passes or fails according to acceptOthers. With invert set,
 * any listed attribute in the entry rejects it; without it, an entry is rejected only when all its
 * attributes are listed.
 */
package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.DifferenceFilter;
import com.torrorix.xmlfifth.difference.ColAttrDifference;
import com.torrorix.xmlfourth.util.MessageFormatter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RejectColumnAttrsFilter implements DifferenceFilter {
    private Set attrs;
    private boolean acceptOthers;
    private boolean invert;
    //true => differences touching any of "attrs" are rejected

    public RejectColumnAttrsFilter(Set attrs, boolean acceptOthers, boolean invert) {
        this.attrs = attrs;
        this.acceptOthers = acceptOthers;
        this.invert = invert;
    }

    public RejectColumnAttrsFilter(String[] attrs, boolean acceptOthers, boolean invert) {
        this(toSet(attrs), acceptOthers, invert);
    }

    /**
     * Copies the array into a HashSet so that lookups in accepts go by equality and duplicate
     * names collapse.
     */
    private static Set toSet(String[] attrs) {
        Set res = new HashSet();
        res.addAll(Arrays.asList(attrs));
        return res;
    }

    public boolean accepts(DiffEntry e, Model catalogA, Model catalogB) {
        if (e instanceof ColAttrDifference) {
            ColAttrDifference colDiff = (ColAttrDifference) e;
            // With attrs {length, nullable}, columns [length, scale] are rejected when inverted
            // but accepted otherwise, since scale is unlisted; [length] alone is rejected either
            // way.
            if (invert) {
                for (int i = 0; i < colDiff.getColumns().length; i++)
                    if (attrs.contains(colDiff.getColumns()[i]))
                        return false;
                return true;
            } else {
                for (int i = 0; i < colDiff.getColumns().length; i++)
                    if (!attrs.contains(colDiff.getColumns()[i]))
                        return true;
                // Without invert, an entry whose columns are all listed is rejected; an empty
                // column list is accepted.
                if (colDiff.getColumns().length > 0)
                    return false;
                else
                    return true;
            }
        } else
            return acceptOthers;
    }

    public String describe() {
        return new MessageFormatter(SnpResRDB.getResourceString("FilterNameRejectColAttrs")).format(attrs);
    }
}
