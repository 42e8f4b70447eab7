/*
 * Fixed table of a few java.sql.Types codes and their names, built once in a static block and
 * shared through getInstance.
 */
package com.torrorix.xmlfourth.datatype;

import java.sql.Types;

public class DefaultTypesTable extends DatatypeTable
{
    private static DatatypeMapper instance = null;
    
    static
    {
        instance = new DefaultTypesTable();
    }
    
    static public DatatypeMapper getInstance() { return instance; }
    
    public DefaultTypesTable()
    {
        super();
        register(Types.VARCHAR, "VARCHAR");
        register(Types.NUMERIC, "NUMERIC");
        register(Types.DECIMAL, "DECIMAL");
        register(Types.TIMESTAMP, "TIMESTAMP");
        // Both codes map to "VARBINARY", so the later call wins in byName and getCode("VARBINARY")
        // returns -4, while getName works for either code.
        register(-3, "VARBINARY");
        register(-4, "VARBINARY");
    }
}
