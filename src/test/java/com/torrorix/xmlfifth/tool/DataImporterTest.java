/*
 * Runs DataImporter.main on shop.xml with the bundle xmlfifth.importdb, then reads the resulting
 * in-memory HSQLDB through JDBC metadata. The columns helper formats each column as name, type
 * name and size, and the index check lists each index with its column.
 */
package com.torrorix.xmlfifth.tool;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * DataImporter creates the tables and indexes of a model file in the database its bundle names.
 */
public class DataImporterTest
{
    @Test
    public void importCreatesTheTablesAndIndexesOfTheModelFile() throws Exception
    {
        String model = getClass().getResource("/xmlfifth/shop.xml").getPath();
        // The import has to finish before the connection is opened to check the tables.
        DataImporter.main(new String[] { model, "xmlfifth.importdb" });

        Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:import", "sa", "");
        DatabaseMetaData md = con.getMetaData();
        assertEquals("[CITY VARCHAR 30, ID INTEGER 0, NAME VARCHAR 40]", columns(md, "CUSTOMER"));
        assertEquals("[AMOUNT NUMERIC 10, CUSTOMER_ID INTEGER 0, ID INTEGER 0]", columns(md, "ORDERS"));
        // With unique set to false all indexes of CUSTOMER are returned; the expected list holds
        // only IX_CUSTOMER_CITY, so the import made no other index on that table.
        ResultSet rs = md.getIndexInfo(null, null, "CUSTOMER", false, false);
        List indexes = new ArrayList();
        while (rs.next()) {
            indexes.add(rs.getString("INDEX_NAME") + " " + rs.getString("COLUMN_NAME"));
        }
        assertEquals("[IX_CUSTOMER_CITY CITY]", indexes.toString());
        con.close();
    }

    /**
     * Gives the table's columns as a list string like "[CITY VARCHAR 30, ...]", in the order the
     * metadata returns them.
     */
    private static String columns(DatabaseMetaData md, String table) throws Exception
    {
        ResultSet rs = md.getColumns(null, null, table, "%");
        List columns = new ArrayList();
        while (rs.next()) {
            columns.add(rs.getString("COLUMN_NAME") + " " + rs.getString("TYPE_NAME") + " " + rs.getInt("COLUMN_SIZE"));
        }
        return columns.toString();
    }
}
