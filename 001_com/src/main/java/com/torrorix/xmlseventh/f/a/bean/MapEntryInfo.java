/*
 * Wraps each key and value of a bean property's attribute map as a named value and gathers them,
 * looking the property up by its signature.
 */
package com.torrorix.xmlseventh.f.a.bean;

import com.torrorix.xmlseventh.util.data.NamedValue;
import com.torrorix.xmlseventh.errors.metadata.PropertyInfo;
import com.torrorix.xmlseventh.errors.metadata.TypeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * A map entry.
 */
public class MapEntryInfo
    extends NamedValue
{
    /**
     * Construct an instance.
     */
    public MapEntryInfo( String key, String value )
    {
        super( key, value );
    }

    /**
     * Collect the mapped values from the property's attributes.
     *
     * If the property has no attribute values, answer null.
     */
    public static Collection collectEntries( TypeInfo bean, String singature )
    {
        PropertyInfo prop = bean.findProperty( singature );
        // isPrimary is true only when mapped values were set, so a property without them yields
        // null here rather than an empty collection.
        if ( !prop.isPrimary() )
            return null;

        Collection todo = new ArrayList();
        Map opts = prop.getAttributes();

        for ( Iterator it = opts.keySet().iterator(); it.hasNext(); )
        {
            String name = (String)it.next();
            todo.add( new MapEntryInfo( name, (String)opts.get( name ) ) );
        }

        // Callers get a read-only view; its order follows the key iteration order of the attribute
        // map.
        return Collections.unmodifiableCollection( todo );
    }
}
