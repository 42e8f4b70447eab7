/*
 * Single-method contract for resolving a name to an object, given a prefix registry and an owner
 * object; the result may be any Object type.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.NamingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.SchemaException;

public interface ValueResolver
{
  public Object resolve(PrefixRegistry registry, Object owner, String name)
    throws NamingException, SchemaException, ImportException, InvalidNameException, MissingNameException;
}
