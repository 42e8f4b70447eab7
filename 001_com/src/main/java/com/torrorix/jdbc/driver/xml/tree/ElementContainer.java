/*
 * Declares a named container of NodeBinding elements keyed by QualifiedName. getElements and
 * getKeys expose its contents as arrays. getElement looks up one element by key and is declared to
 * throw PathException. addElement inserts a binding and is declared to throw XmlDriverException or
 * XmlMismatchException. findElement resolves an element from a plain string name against a
 * Registry and can fail with path, format, schema or declaration errors.
 */
package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.jdbc.driver.xml.catalog.Named;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlMismatchException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;

/** INTERFACE ElementContainer
 * A named container of elements keyed by their qualified names.
 */
// ** ABSTRACT TYPE ElementContainer *************************************************
public interface ElementContainer extends Named
{
	public NodeBinding[] getElements();
	public QualifiedName[] getKeys();
	
	// ** ACCESSORS *** ABSTRACT TYPE ElementContainer ****************
	public NodeBinding getElement(QualifiedName a_key) throws PathException;
	
	// ** MUTATORS *** ABSTRACT TYPE ElementContainer     ****************************
	public void addElement(NodeBinding a_binding) throws XmlDriverException, XmlMismatchException;
		
	public boolean containsKey(QualifiedName a_key);
	/**
	 * Like the other interface methods, this one is implicitly public even without the modifier.
	 */
	NodeBinding findElement(Registry a_registry, String a_element)
		throws PathException, XmlFormatException, XmlSchemaException, XmlDeclException;
	
}
