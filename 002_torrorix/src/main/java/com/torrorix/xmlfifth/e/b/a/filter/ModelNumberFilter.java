/*
 * Filters diff entries by model side. An Invertible entry passes only when its direction equals
 * the configured model number, and any other entry passes or fails according to acceptNonModel.
 */
package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.DifferenceFilter;
import com.torrorix.xmlfifth.model.diff.Invertible;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class ModelNumberFilter implements DifferenceFilter {
    private int modelNumber;
    /**
     * Decides the outcome for entries that carry no direction, meaning those that do not implement
     * Invertible.
     */
    private boolean acceptNonModel;

    public ModelNumberFilter(int modelNumber, boolean acceptNonModel) {
        this.modelNumber = modelNumber;
        this.acceptNonModel = acceptNonModel;
    }

    /**
     *
     * @see DifferenceFilter#accepts(DiffEntry, Model, Model)
     */
    public boolean accepts(DiffEntry e, Model catalogA, Model catalogB) {
        if (e instanceof Invertible)
            return ((Invertible) e).getDirection() == modelNumber;
        else
            return acceptNonModel;
    }

    public String describe() {
        return new MessageFormatter(SnpResRDB.getResourceString("FilterNameModelNumber")).format(modelNumber);
    }
}
