// Stand-in for the embedded engine the driver names org.xmldb.jdbcDriver: HSQLDB 1.8 under its
// own name. It takes jdbc:xmldb: URLs and hands them on to org.hsqldb.jdbcDriver as jdbc:hsqldb:.
package org.xmldb;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class jdbcDriver implements Driver
{
    private static final String PREFIX = "jdbc:xmldb:";
    private final Driver engine = new org.hsqldb.jdbcDriver();

    static {
        try {
            DriverManager.registerDriver(new jdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static String engineUrl(String url)
    {
        return "jdbc:hsqldb:" + url.substring(PREFIX.length());
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        return acceptsURL(url) ? engine.connect(engineUrl(url), info) : null;
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
    {
        return engine.getPropertyInfo(engineUrl(url), info);
    }

    public int getMajorVersion()
    {
        return engine.getMajorVersion();
    }

    public int getMinorVersion()
    {
        return engine.getMinorVersion();
    }

    public boolean jdbcCompliant()
    {
        return engine.jdbcCompliant();
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
