/*
 * Declares the operations that vary by DBMS: whether a JDBC driver and URL are handled, creating
 * and dropping tables and their primary and foreign keys for a model, truncating a table, mapping
 * java.sql.Types codes to SQL type names, and the null and not-null keywords.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;

/**
 * Interface for the details that are different between various DBMS's.
 */
public interface DbDialect {
  
  public boolean supportsDriver(Driver driver, String connectionUrl) throws SQLException;
  
  public void createForeignKeys(Connection connection, Model info) throws SQLException;

  public void dropPrimaryKeys(Connection connection, Model info) throws SQLException;
  
  /**
   * Unlike the other DDL methods, which declare only SQLException, createTable may also throw
   * SchemaException.
   */
  public void createTable(Connection connection, Table table, boolean indices, boolean primaryKeys) throws SQLException, SchemaException;

  public void createPrimaryKeys(Connection connection, Model info) throws SQLException;

  public void dropForeignKeys(Connection connection, Model info) throws SQLException;

  public void dropTable(Connection connection, Table model) throws SQLException;

  public void dropTables(Connection connection, Model info) throws SQLException;

  public String getDialectName();
  public String getDriverName();
  public String getDescription();

  /**
   * @param jdbcTypeCode must be one of the java.sql.Types constants.
   */
  public String getTypeName(int jdbcTypeCode) throws SchemaException;
  /**
   * Length and precision forms of getTypeName; like it, they declare SchemaException.
   */
  public String getTypeNameWithLength(int jdbcTypeCode, int length) throws SchemaException;
  public String getTypeNameWithPrecision(int jdbcTypeCode, int length, int precision) throws SchemaException;
  
  public String getNotNullKeyword();
  public String getNullKeyword();
  
  public boolean truncateTable(Connection connection, Table table) throws SQLException;
    
}
