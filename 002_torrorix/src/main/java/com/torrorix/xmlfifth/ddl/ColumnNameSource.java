/*
 * Declares a single lookup that returns a list of entries for a given table.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Table;
import java.util.List;

public interface ColumnNameSource {
    
    public List getColumnNames (Table table);
}
