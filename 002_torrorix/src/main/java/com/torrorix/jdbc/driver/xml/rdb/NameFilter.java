/*
 * Orders the tables whose foreign keys reference a given table, putting tables whose source info
 * is exactly a TypedParticle first. The class is looked up by name once and then cached in a
 * static field.
 */
package com.torrorix.jdbc.driver.xml.rdb;

import com.torrorix.xmlfifth.ddl.ColumnNameSource;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Table;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class NameFilter
    implements ColumnNameSource
{
    /**
     * Shared by all instances and written without synchronization, so concurrent first calls may
     * each load the class.
     */
    static Class cachedClass;
    
    public NameFilter() {}
    
    public List getColumnNames(final Table table) {
        final List names = new Vector();
        final Iterator i = table.getReferencingKeys().iterator();
        while(i.hasNext()) {
            final ForeignKey fk = (ForeignKey) i.next();
            final Table tab = fk.getTable();
            // getClass with equals matches only the exact TypedParticle class; subclasses go to
            // the end.
            final Class sourceClass = tab.getSourceInfo().getClass();
            Class attributeClass = cachedClass;
            if(attributeClass == null) {
                // A missing class becomes NoClassDefFoundError, which ends the whole call instead
                // of skipping the table.
                try { attributeClass = Class.forName("com.torrorix.jdbc.driver.xml.schema3.TypedParticle");
                } catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                cachedClass = attributeClass;
            }
            // tables of attributes (TypedParticle) come first, as the attributes are written before
            // the child elements
            if(sourceClass.equals(attributeClass)) names.add(0, tab);
            else names.add(tab);
        }
        
        // Example: referencing tables A (other), B and C (both TypedParticle), seen in that order,
        // give [C, B, A]. Prepending reverses the TypedParticle tables among themselves.
        return names;
    }
}
