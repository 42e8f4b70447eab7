package com.torrorix.jdbc.driver.xml.fallback;

/**
 * Loads a model file that another one includes.
 */
public interface Includer
{
    void include(String path) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException;
}
