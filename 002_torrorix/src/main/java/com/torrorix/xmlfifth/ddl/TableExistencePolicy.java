/*
 * Declares the check that decides whether a table already exists.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Table;

public interface TableExistencePolicy {
    
    public boolean tableExists (Table table) throws ValidationException;
}
