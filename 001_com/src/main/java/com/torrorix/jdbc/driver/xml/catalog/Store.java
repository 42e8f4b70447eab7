/*
 * A named container of Named entries grouped under arbitrary keys. put adds entries and get
 * fetches them by key and local name; contains and has test presence, while keys and values list
 * the entries under one key.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlAttributeException;
import com.torrorix.jdbc.driver.xml.error.XmlEntityException;
import com.torrorix.jdbc.driver.xml.error.XmlIoException;

public interface Store {
   public void put(Object key, Named named)
      throws XmlIoException;
   public Named get(Object key, String name)
      throws XmlAttributeException, XmlEntityException;
   public boolean contains(Object key);
   public boolean has(Object key, String name)
      throws XmlEntityException;
   public String[] keys(Object key)
      throws XmlEntityException;
   public Named[] values(Object key)
      throws XmlEntityException;
   public String getName();
}
