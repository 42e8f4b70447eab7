package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;

/**
 * This exception is thrown if a table would get a name
 * that is already in use.
 */
public class DuplicateTableException extends java.lang.Exception {
   /**
    * Name of the table which caused this exception.
    */
   private String tableName;
   
   /**
    * Constructor for the exception.
    *
    * @param   tableName   the table name which caused this exception
    */
   public DuplicateTableException(String tableName) {
      // The message comes from the resource text alone. The table name is available only through
      // getTableName.
      super(SnpResRDB.getResourceString("DuplicateTableException"));
      this.tableName = tableName;
   }
   
   /**
    * Returns the table name.
    *
    * @return   the table name
    */
   public String getTableName() {
      return tableName;
   }
   
   /**
    * Sets the table name.
    *
    * @param   value  the new table name
    */
   private void setTableName(String value) {
      tableName = value;
   }
   
}
