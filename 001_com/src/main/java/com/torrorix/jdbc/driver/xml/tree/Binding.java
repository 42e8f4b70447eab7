package com.torrorix.jdbc.driver.xml.tree;

/** Marker type for the objects held by a BindingTable
 */
public interface Binding
{
}
