package com.torrorix.jdbc.driver.xml.annotationfilter;

/** 
 * Loads a schema referenced by a URI
 */
public interface SchemaLoader
{
/** Loads the schema found at the given URI */
void load(String anURI) 
        throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException;

}
