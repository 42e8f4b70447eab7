/*
 * Existence policy that ignores the table and always returns the fixed answer given at
 * construction, false by default.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Table;

public class FixedTableExistencePolicy implements TableExistencePolicy {

    private boolean exists;
    
    /** Creates a new instance of FixedTableExistencePolicy */
    public FixedTableExistencePolicy () {
        this (false);
    }
    
    public FixedTableExistencePolicy (boolean exists) {
        this.exists = exists;
    }
    
    public boolean tableExists (Table table) throws ValidationException {
        return this.exists;
    }
}
