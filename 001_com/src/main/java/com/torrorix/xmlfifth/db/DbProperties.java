/*
 * Names the keys of database connection properties, and ALL_DB_PROPS lists them with schema,
 * catalog and password each followed by ", " and a short alias, e.g. "password, pwd".
 */
package com.torrorix.xmlfifth.db;

public
interface DbProperties
{
    public static final String  DB_PROP_DRIVER      = "driver";
    public static final String  DB_PROP_URL         = "url";
    public static final String  DB_PROP_USER        = "user";
    public static final String  DB_PROP_PASSWORD    = "password";
    public static final String  DB_PROP_SCHEMA      = "schema";
    public static final String  DB_PROP_CATALOG     = "catalog";
    /**
     * Entry order here is schema, catalog, driver, url, user, password, unlike the declaration
     * order above.
     */
    public static final String[]    ALL_DB_PROPS
        = {
        DB_PROP_SCHEMA+", "+"s",
        DB_PROP_CATALOG+", "+"c",
        DB_PROP_DRIVER,
        DB_PROP_URL,
        DB_PROP_USER,
        DB_PROP_PASSWORD+", "+"pwd",
        };
}
