package com.torrorix.xmlfifth.difference.format;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.difference.Difference;
import com.torrorix.xmlfifth.difference.TableCommentDifference;

/**
 * Display full path of difference.
 * This formatter is able to display:
 * <ul>
 *   <li>{@link com.torrorix.xmlfifth.difference.ColAttrDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.AddColumnDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.MissingColumnDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.KeyColsDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.FK2PKDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.KeyTypesDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.AddKeyDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.MissingKeyDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.MissingCheckDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.TableCommentDifference}</li>
 * </ul>
 *
 * @see DifferenceDescriber
 */
public class QualifiedDifferenceDescriber extends DifferenceDescriber {
    /**
     * @param reference the catalog reference
     * @param toCompare the catalog to compare
     */
    public QualifiedDifferenceDescriber(Model reference, Model toCompare) {
        super(reference, toCompare);
    }

    /**
     * Add table name in front of given difference.
     *
     * @param diff the difference to fully describe
     */
    public Object format(DiffEntry diff) {
        // Starts empty so that types this class rejects still end up with a table name.
        String desc = "";
        try {
            // An unhandled type makes super.format throw; the empty catch keeps desc empty in that
            // case.
            desc = super.format(diff).toString();
        } catch (IllegalArgumentException e) {
        }
        if (diff instanceof Difference) {
            Difference tDiff = (Difference) diff;
            // Name "T1" with "C1(TYPE)" gives "T1.C1(TYPE)"; the dot is left out when desc is
            // empty, giving just "T1".
            desc = tDiff.getName() + (desc.length() == 0 ? "" : ".") + desc;
        }
        // Runs after the name is prefixed, so a table comment entry reads like "T1 (comments
        // text)", or starts with a space if it is not a Difference.
        if (diff instanceof TableCommentDifference) {
            desc += " (" + SnpResRDB.getResourceString("InfoExtractorDiffTableComments") + ")";
        }
        return desc;
    }
}
