/*
 * Produces a value for a key and name with the help of a Registry. Its exception list includes
 * those thrown by Store.get, Names.split and Registry.resolveName.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlAttributeException;
import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlEntityException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;

public interface Resolver {
   public Object resolve(Registry registry, Object key, String name)
      throws XmlAttributeException, XmlEntityException, XmlSchemaException, XmlFormatException, XmlDeclException;
}
