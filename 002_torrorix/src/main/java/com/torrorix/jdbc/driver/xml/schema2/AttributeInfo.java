/*
 * Gathers figures for one attribute name of one element while a document is scanned. It tracks how
 * often the attribute occurs, whether any value repeated, whether every value was a valid XML name
 * or name token, and a sorted set of distinct values. SchemaHandler updates it on each occurrence,
 * and DtdPrinter reads it to choose between ID, an enumeration, NMTOKEN and CDATA.
 */
package com.torrorix.jdbc.driver.xml.schema2;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

class AttributeInfo
{
    private String name;
    private int occurrences;
    /**
     * Starts true and is cleared the first time a value already in valueSet turns up again.
     */
    private boolean unique;
    /**
     * A TreeSet keeps the values sorted, so an enumeration prints in sorted order. The handler can
     * stop adding values, so the size may be less than the true number of distinct values.
     */
    private TreeSet valueSet;
    private boolean validIdStart;
    private boolean validNmtoken;

    public AttributeInfo(String name)
    {
        this.occurrences = 0;
        this.unique = true;
        this.valueSet = new TreeSet();
        this.validIdStart = true;
        this.validNmtoken = true;
        this.setName(name);
    }
    
    void setValidIdStart(boolean validIdStart)
    { this.validIdStart = validIdStart; }
    boolean isValidIdStart()
    { return this.validIdStart; }
    void setValidNmtoken(boolean validNmtoken)
    { this.validNmtoken = validNmtoken; }
    boolean isValidNmtoken()
    { return this.validNmtoken; }
    void setName(String name)
    { this.name = name; }
    String getName()
    { return this.name; }
    
    void setOccurrences(int occurrences)
    { this.occurrences = occurrences; }
    int getOccurrences()
    { return this.occurrences; }
    void setUnique(boolean unique)
    { this.unique = unique; }
    boolean isUnique()
    { return this.unique; }
    
    private void setValueSet(TreeSet valueSet)
    { this.valueSet = valueSet; }
    private TreeSet getValueSet()
    { return this.valueSet; }
    
    public boolean containsValue(String value)
    { return this.valueSet.contains(value); }
    
    public void addValue(String value)
    { this.valueSet.add(value); }
    
    public int getValueCount()
    { return this.valueSet.size(); }
    
    public Collection getValues()
    { return Collections.unmodifiableCollection(this.valueSet); }
}
