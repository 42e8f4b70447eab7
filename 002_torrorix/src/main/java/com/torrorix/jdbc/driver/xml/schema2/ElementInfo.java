/*
 * Accumulates what has been seen of one element name across a whole document. It records how often
 * the element occurred, whether it ever held non-whitespace text or xsi:nil, its attributes by
 * name, and its child names. Children are kept twice: in a map for lookup by name, and in a list
 * in the order first added. That list defines the sequence DtdPrinter prints while the element
 * stays ordered.
 */
package com.torrorix.jdbc.driver.xml.schema2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ElementInfo
{
    private String name;
    private int occurrences;
    private boolean hasText;
    /**
     * Starts true and is cleared by the handler once children appear in a way that one fixed
     * sequence cannot describe.
     */
    private boolean ordered;
    private Map childSpecMap;
    private List childOrder;
    private Map attributeMap;
    
    public ElementInfo(String name)
    {
        this.occurrences = 0;
        this.hasText = false;
        this.ordered = true;
        this.childSpecMap = new HashMap();
        this.childOrder = new ArrayList();
        this.attributeMap = new HashMap();
        this.setName(name);
    }
        
    private void setAttributeMap(Map attributeMap)
    { this.attributeMap = attributeMap; }
    private Map getAttributeMap()
    { return this.attributeMap; }
    void setHasText(boolean hasText)
    { this.hasText = hasText; }
    boolean hasText()
    { return this.hasText; }
    
    private void setChildSpecMap(Map childSpecMap)
    { this.childSpecMap = childSpecMap; }
    private Map getChildSpecMap()
    { return this.childSpecMap; }
    private void setChildOrder(List childOrder)
    { this.childOrder = childOrder; }
    private List getChildOrder()
    { return this.childOrder; }
    void setName(String name)
    { this.name = name; }
    String getName()
    { return this.name; }
    
    private void setOccurrences(int occurrences)
    { this.occurrences = occurrences; }
    int getOccurrences()
    { return this.occurrences; }
    
    void setOrdered(boolean ordered)
    { this.ordered = ordered; }
    boolean isOrdered()
    { return this.ordered; }
    
    /**
     * Names come from the map's key set, so they are in hash order, not the sequence held in
     * childOrder.
     */
    public Set getChildNames()
    { return Collections.unmodifiableSet(this.getChildSpecMap().keySet()); }
    
    /**
     * Callers add each name once, as SchemaHandler does after getChildSpec returns null. Adding a
     * name twice would replace it in the map but list it twice in childOrder.
     */
    public void addChildSpec(ChildSpec child)
    { this.childSpecMap.put(child.getName(), child); this.childOrder.add(child); }
    
    public ChildSpec getChildSpec(String name)
    { return (ChildSpec) this.childSpecMap.get(name); }
    
    public void incrementOccurrences()
    { ++this.occurrences; }
    
    public AttributeInfo getAttribute(String name)
    { return (AttributeInfo) this.attributeMap.get(name); }
    
    public void addAttribute(AttributeInfo att)
    { this.attributeMap.put(att.getName(), att); }
    
    public Collection getAttributes()
    { return Collections.unmodifiableCollection(this.attributeMap.values()); }
    
    public int getChildCount()
    { return this.childOrder.size(); }
    
    public ChildSpec getChildAt(int index)
    { return (ChildSpec) this.childOrder.get(index); }
}
