package com.torrorix.xmlfifth.ddl;

/**
 * Thrown whenever the database technology (driver and URL) is not supported
 *
 */
public class UnsupportedTechnologyException extends Exception {
    
    /**
     * The message names both the driver and the JDBC URL.
     */
    public UnsupportedTechnologyException (String driverName, String jdbcUrl) {
        super ("Unsupported technology (Driver: " + driverName + ", Url: " + jdbcUrl + ")");        
    }
}
