/*
 * Builds a single-line, slash-separated message for a diff entry by testing which marker
 * interfaces and difference classes it implements. An Invertible entry starts with its model
 * direction, and a Named entry adds its table. A column- or key-targeted entry then adds that
 * target and a verb, while a table-level entry gets its verb right after the table name. For
 * example, a missing column ID on table T of model 1 gives "Model n°1/Table T/Column ID is
 * missing". An entry that is neither Invertible nor Named yields an empty string.
 */
package com.torrorix.xmlfifth.difference.format;

import com.torrorix.xmlfifth.model.diff.ColumnTargeted;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.Invertible;
import com.torrorix.xmlfifth.model.diff.KeyTargeted;
import com.torrorix.xmlfifth.model.diff.Named;
import com.torrorix.xmlfifth.difference.AddColumnDifference;
import com.torrorix.xmlfifth.difference.AddKeyDifference;
import com.torrorix.xmlfifth.difference.AddTableDifference;
import com.torrorix.xmlfifth.difference.ColAttrDifference;
import com.torrorix.xmlfifth.difference.DifferenceFormatter;
import com.torrorix.xmlfifth.difference.FK2PKDifference;
import com.torrorix.xmlfifth.difference.KeyColsDifference;
import com.torrorix.xmlfifth.difference.KeyTypesDifference;
import com.torrorix.xmlfifth.difference.MissingColumnDifference;
import com.torrorix.xmlfifth.difference.MissingKeyDifference;
import com.torrorix.xmlfifth.difference.MissingTableDifference;
import com.torrorix.xmlfifth.difference.TableCommentDifference;

public class DiffMessageFormatter implements DifferenceFormatter {
    public Object format(DiffEntry e) {
        StringBuffer sb = new StringBuffer();

        if (e instanceof Invertible) {
            Invertible inv = (Invertible) e;
            sb.append("Model n\u00b0").append(inv.getDirection());
        }
        if (e instanceof Named) {
            Named n = (Named) e;

            // The separator is only needed when the model prefix was written, so a non-Invertible
            // entry starts directly with "Table".
            if (sb.length() > 0)
                sb.append("/");
            sb.append("Table ").append(n.getName());
            // Column and key targets are tried before the table-level types, so the table verbs
            // only apply to entries that target neither.
            if (n instanceof ColumnTargeted) {
                ColumnTargeted col = (ColumnTargeted) n;
                sb.append("/").append("Column ").append(col.getTargetName());
                if (e instanceof MissingColumnDifference)
                    sb.append(" is missing");
                else if (e instanceof AddColumnDifference)
                    sb.append(" is added");
                else if (e instanceof ColAttrDifference) {
                    sb.append(" is different: ");
                    String[] cs = ((ColAttrDifference) e).getColumns();
                    // Attribute names are joined with ", " and no trailing separator, so
                    // attributes a and b give "is different: a, b".
                    for (int i = 0; i < cs.length; i++) {
                        sb.append(cs[i]);
                        if (i + 1 < cs.length)
                            sb.append(", ");
                    }
                }
            } else if (n instanceof KeyTargeted) {
                KeyTargeted key = (KeyTargeted) n;
                sb.append("/").append("Key ").append(key.getTargetName());
                if (e instanceof MissingKeyDifference)
                    sb.append(" is missing");
                if (e instanceof AddKeyDifference)
                    sb.append(" is added");
                else if (e instanceof KeyColsDifference)
                    sb.append(" has different associated columns");
                else if (e instanceof FK2PKDifference)
                    sb.append(" is associated to different PKs");
                else if (e instanceof KeyTypesDifference)
                    sb.append(" is of different types");
            } else if (e instanceof TableCommentDifference) {
                sb.append(" has different comments");
            } else if (e instanceof MissingTableDifference) {
                sb.append(" is missing");
            } else if (e instanceof AddTableDifference) {
                sb.append(" is added");
            }
        }
        // An entry that matches none of the listed difference types still returns its prefix and
        // table segments, just without a verb.
        return sb.toString();
    }
}
