package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Table;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DefaultColumnNameSource implements ColumnNameSource {
    
    public DefaultColumnNameSource () {
        
    }
    
    /**
     * Returns the tables whose foreign keys reference the primary key of the table, as the tree
     * loader reads them. Each element is cast to ForeignKey, so another type fails with
     * ClassCastException.
     */
    public List getColumnNames (Table table) {
        List result = new Vector ();
        for (Iterator i = table.getReferencingKeys ().iterator (); i.hasNext (); ) {
            ForeignKey column = (ForeignKey) i.next ();
            result.add (column.getTable ());
        }
        return result;
    }

}
