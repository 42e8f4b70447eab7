/*
 * Fills the table by reflection from the public fields of java.sql.Types, registering each field's
 * int value under the field's own name. Both lookups therefore follow whatever constants the
 * running platform declares. One instance is made in a static block and handed out by getInstance.
 */
package com.torrorix.xmlfourth.datatype;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JdbcTypesTable extends DatatypeTable
{
    private static DatatypeMapper instance = null;
    
    static
    {
        instance = new JdbcTypesTable();
    }
    
    static public DatatypeMapper getInstance() { return instance; }
    
    /**
     * Cached across constructions, so the class is looked up only on first use.
     */
    static Class typesClass;
    
    public JdbcTypesTable()
    {
        super();
        if (typesClass==null)
        {
            try
            {
                typesClass = Class.forName("java.sql.Types"); 
            }
            catch (ClassNotFoundException cnfe)
            {
                throw new NoClassDefFoundError(cnfe.getMessage());
            }
        }
        Field[] fields = typesClass.getDeclaredFields();
        for (int i=0; i<fields.length; i++)
        {
            int modifiers = fields[i].getModifiers();
            if (Modifier.isPublic(modifiers))
            {
                try
                {
                    // getInt(null) reads a static field, and a field that does not convert to int
                    // throws IllegalArgumentException and is skipped.
                    int ordinal = fields[i].getInt(null); 
                    this.register(ordinal, fields[i].getName());
                }
                catch (IllegalArgumentException iae)
                {
                    // Ignorable, field not primitive int
                }
                catch (IllegalAccessException iae)
                {
                    // Ignorable, field not accessible
                }
            }
        }
    }
}
