/*
 * Model validator that renames any column whose name, ignoring case, matches a table name in the
 * same model, by prefixing COL_. It first collects all table names upper-cased, then checks each
 * table's columns against that set, reporting each rename through the component given to the
 * constructor.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.ModelValidator;
import com.torrorix.xmlfifth.model.NonAcceptedModelException;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>
 * Renames every column whose name equals a table name of the model
 * by prefixing it with COL_.
 * </P>
 */
public class ReservedColumnRenamer  implements ModelValidator {
    
    private Component model;

    private static final String COLUMN_PREFIX = "COL_";
    
    ReservedColumnRenamer(Component model){
        this.setModel(model);
    }
    
    protected Component getModel(){
        return model;
    }
    
    private void setModel(Component model){
        this.model = model;
    }
    
    public void validate(Model toValidate) throws NonAcceptedModelException {
        getModel().handle(new LevelMessageEvent("Validating model for the XML driver", 2));
        
        // Upper-casing makes the match case-insensitive: a table Orders and a column orders both
        // become ORDERS.
        Set tables = new HashSet();
        for (Iterator iter = toValidate.getTableNames().iterator(); iter.hasNext();) {
            tables.add(((String) iter.next()).toUpperCase());
        }
        
        for (Iterator iter = toValidate.getTables().iterator(); iter.hasNext();) {
            Table next = (Table) iter.next();
            renameConflictingColumns(next, tables);
        }
    }

    private void renameConflictingColumns(Table table, Set names){
        // Iterates a copy of the column list, so updateColumnKey changing the table's columns does
        // not disturb the loop.
        for (Iterator iter = new ArrayList(table.getColumns()).iterator(); iter.hasNext();) {
            Column next = (Column) iter.next();
            if (names.contains(next.getName().toUpperCase())) {
                getModel().handle(new LevelMessageEvent("Renamed column " + next.getName() +" to " + COLUMN_PREFIX + next.getName(), 16));
                // The new name is not checked against the set: column ORDERS becomes COL_ORDERS in
                // one pass.
                table.updateColumnKey(next.getName(), COLUMN_PREFIX + next.getName());
            }
        }
    }

}
