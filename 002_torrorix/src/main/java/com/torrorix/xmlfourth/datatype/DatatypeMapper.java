/*
 * Two-way mapping between integer type codes and type names, where a miss raises
 * DatatypeException.
 */
package com.torrorix.xmlfourth.datatype;

public interface DatatypeMapper
{
    public int getCode(String name) throws DatatypeException;
    public String getName(int code) throws DatatypeException;
}
