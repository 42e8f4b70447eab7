/*
 * Keeps two HashMaps in step, one from name to code and one from code to name. register fills both
 * maps, and the two lookups read them, throwing DatatypeException when nothing is registered for
 * the key.
 */
package com.torrorix.xmlfourth.datatype;

import java.util.HashMap;
import java.util.Map;

public class DatatypeTable implements DatatypeMapper
{
    private Map byName = new HashMap();
    private Map byCode = new HashMap();
    
    public DatatypeTable()
    {
    }
    
    /**
     * A later call overwrites an earlier one. After register(1,"A") and register(2,"A"),
     * getCode("A") is 2, while getName(1) still returns "A".
     */
    public void register(int code, String name)
    {
        Integer c = new Integer(code);
        byName.put(name, c);
        byCode.put(c, name);
    }
    
    public int getCode(String name) throws DatatypeException
    {
        Object op = byName.get(name);
        if (op==null)
        {
            throw new DatatypeException("Int datatype "+name);
        }
        return ((Integer) op).intValue();
    }
    
    public String getName(int code) throws DatatypeException
    {
        Object op = byCode.get(new Integer(code));
        if (op==null)
        {
            throw new DatatypeException("String datatype "+code);
        }
        return (String) op;
    }
}
