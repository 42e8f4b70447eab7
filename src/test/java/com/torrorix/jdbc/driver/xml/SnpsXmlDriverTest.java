package com.torrorix.jdbc.driver.xml;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Driver;
import java.sql.DriverManager;

import org.junit.Test;

/**
 * The start: loading the driver class registers it, and it takes only its own URLs.
 */
public class SnpsXmlDriverTest
{
    @Test
    public void registersAndAcceptsItsUrls() throws Exception
    {
        Class.forName("com.torrorix.jdbc.driver.xml.SnpsXmlDriver");
        Driver driver = DriverManager.getDriver("jdbc:snps:xml");
        assertTrue(driver instanceof SnpsXmlDriver);
        assertTrue(driver.acceptsURL("jdbc:snps:xml?f=a.xml"));
        assertFalse(driver.acceptsURL("jdbc:hsqldb:mem:x"));
    }
}
