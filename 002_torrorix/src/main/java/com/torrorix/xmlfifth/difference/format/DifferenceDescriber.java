/*
 * Turns a diff entry into a short description of what differs, without the table name. Column
 * additions and removals give the column name. Key additions and removals look the key up in one
 * of the two catalogs held by the instance and list its columns. Attribute differences list the
 * changed attributes, and key and check differences append a localized label from the resource
 * bundle. Any other entry type raises IllegalArgumentException, which QualifiedDifferenceDescriber
 * catches so it can still print the table name.
 */
package com.torrorix.xmlfifth.difference.format;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.ColumnTargeted;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.difference.AddCheckDifference;
import com.torrorix.xmlfifth.difference.AddColumnDifference;
import com.torrorix.xmlfifth.difference.AddKeyDifference;
import com.torrorix.xmlfifth.difference.ColAttrDifference;
import com.torrorix.xmlfifth.difference.DifferenceFormatter;
import com.torrorix.xmlfifth.difference.FK2PKDifference;
import com.torrorix.xmlfifth.difference.KeyChangeDifference;
import com.torrorix.xmlfifth.difference.KeyColsDifference;
import com.torrorix.xmlfifth.difference.KeyTypesDifference;
import com.torrorix.xmlfifth.difference.MissingCheckDifference;
import com.torrorix.xmlfifth.difference.MissingColumnDifference;
import com.torrorix.xmlfifth.difference.MissingKeyDifference;

/**
 * Formatter showing a formatted version of the given difference.
 * It is able to describe:
 * <ul>
 *   <li>{@link ColAttrDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.AddColumnDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.MissingColumnDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.KeyColsDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.FK2PKDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.KeyTypesDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.AddKeyDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.MissingKeyDifference}</li>
 *   <li>{@link com.torrorix.xmlfifth.difference.MissingCheckDifference}</li>
 * </ul>
 * @see QualifiedDifferenceDescriber
 */
public class DifferenceDescriber implements DifferenceFormatter {
    /**
     * Reference catalog, searched for keys when the direction and the kind of difference select
     * the source side.
     */
    private Model sourceCatalog;
    /**
     * Catalog compared against the reference, searched for keys on the side opposite to
     * sourceCatalog.
     */
    private Model targetCatalog;

    /**
     * @param reference the catalog reference
     * @param toCompare the catalog to compare
     */
    public DifferenceDescriber(Model reference, Model toCompare) {
        super();
        this.sourceCatalog = reference;
        this.targetCatalog = toCompare;
    }

    /**
     * Shows a String describing the kind of difference.
     *
     * @param diff the difference to pretty print
     */
    public Object format(DiffEntry diff) {
        Object s;
        if (diff instanceof AddColumnDifference
                || diff instanceof MissingColumnDifference) {
            ColumnTargeted col = (ColumnTargeted) diff;
            s = col.getTargetName();
        } else if (diff instanceof MissingKeyDifference
                || diff instanceof AddKeyDifference) {
            KeyChangeDifference kdiff = (KeyChangeDifference) diff;
            Model model;
            // The comparison binds tighter than ^, so this reads as (direction is 2) XOR (entry is
            // a missing key). An added key with direction 2 reads the target catalog and a missing
            // key with direction 2 reads the source; with direction 1 the choice swaps.
            if (kdiff.getDirection() == 2 ^ diff instanceof MissingKeyDifference)
                model = targetCatalog;
            else
                model = sourceCatalog;
            //the flag is reverse for missing key
            Key key = model.getTable(kdiff.getName()).findConstraintByName(kdiff.getTargetName());
            // Yields the key name with its columns in parentheses, for example "PK_T (A, B)".
            StringBuffer sb = new StringBuffer(key.getKeyName()).append(" (");
            key.appendColumns(sb, ", ");
            sb.append(")");
            s = sb.toString();
        } else if (diff instanceof ColAttrDifference) {
            ColAttrDifference col = (ColAttrDifference) diff;
            String cols = "";
            // Attributes are joined with ", ", so a difference on column C for attributes x and y
            // gives "C(x, y)".
            for (int i = 0; i < col.getColumns().length; i++) {
                if (i > 0)
                    cols += ", ";
                cols += col.getColumns()[i];
            }
            s = col.getTargetName() + "(" + cols + ")";
        } else if (diff instanceof KeyColsDifference) {
            KeyColsDifference keyDiff = (KeyColsDifference) diff;
            // Key and check differences only name the target; the bracketed part is a fixed
            // localized label looked up by resource key, not data from the entry.
            s = keyDiff.getTargetName() + "(" + SnpResRDB.getResourceString("InfoExtractorDiffColumns") + ")";
        } else if (diff instanceof FK2PKDifference) {
            FK2PKDifference keyDiff = (FK2PKDifference) diff;
            s = keyDiff.getTargetName() + "(" + SnpResRDB.getResourceString("InfoExtractorDiffPK") + ")";
        } else if (diff instanceof KeyTypesDifference) {
            KeyTypesDifference keyDiff = (KeyTypesDifference) diff;
            s = keyDiff.getTargetName() + "(" + SnpResRDB.getResourceString("InfoExtractorDiffKeyTypes") + ")";
        } else if (diff instanceof MissingCheckDifference) {
            MissingCheckDifference keyDiff = (MissingCheckDifference) diff;
            s = keyDiff.getTargetName() + "(" + SnpResRDB.getResourceString("InfoExtractorDiffCheck") + ")";
        } else if (diff instanceof AddCheckDifference) {
            AddCheckDifference keyDiff = (AddCheckDifference) diff;
            s = keyDiff.getTargetName() + "(" + SnpResRDB.getResourceString("InfoExtractorDiffCheck") + ")";
        } else {
            throw new IllegalArgumentException("Unknown difference type: " + diff.getClass().getName());
        }
        return s;
    }

}
