/*
 * Shows the XML JDBC driver in use. It opens a connection from a URL that names an XML file and a
 * DTD file, and times that load. It then executes a create file statement and times that too. It
 * exits with status 0 on success, or 1 after printing the stack trace of any exception.
 */
package com.torrorix.jdbc.driver.xml.demo;

import java.sql.Connection;
import java.sql.DriverManager;

public class DriverDemo
{
    public DriverDemo()
    {
    }

    public static void main(String[] args)
    {
        try
        {
            System.out.println("Beginning...");
            long startTime = System.currentTimeMillis();
            // Loading the class by name lets it register with DriverManager, so getConnection can
            // find a driver for this URL.
            Class.forName("com.torrorix.jdbc.driver.xml.SnpsXmlDriver");
            java.sql.Connection connection = DriverManager.getConnection(
                "jdbc:snps:xml?f=c:/DemoData/xml/personal.xml&d=c:/DemoData/xml/personal_default.dtd&s=PERS");
            System.out.println("Loading finished after " +
                               (System.currentTimeMillis() - startTime) + "ms");
            long saveTime = System.currentTimeMillis();
            connection.createStatement().execute(
                "create file \"c:/DemoData/xml/personal_target.xml\"");
            System.out.println("Unloading finished after " +
                               (System.currentTimeMillis() - saveTime) + "ms");
            System.out.println("OK");
            connection.close();
            System.exit(0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            System.exit(1);
        }
    }

}
