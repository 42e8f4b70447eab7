/*
 * Holds one ElementInfo per qualified element name, shared by the SAX handler that fills it and
 * the DTD printer that reads it.
 */
package com.torrorix.jdbc.driver.xml.schema2;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ElementRegistry
{
    private Map elements;
    
    public ElementRegistry()
    {
        this.elements = new HashMap();
    }
    
    /**
     * A second element with the same name replaces the first.
     */
    public void addElement(ElementInfo element)
    { this.elements.put(element.getName(), element); }
    
    public ElementInfo getElement(String name)
    { return (ElementInfo) this.elements.get(name); }
    
    public Collection getElements()
    { return Collections.unmodifiableCollection(this.elements.values()); }
}
