package com.torrorix.jdbc.driver.xml.schema3;

/**
 * Marker interface for the links of an attribute.
 */
public interface Link {
}
