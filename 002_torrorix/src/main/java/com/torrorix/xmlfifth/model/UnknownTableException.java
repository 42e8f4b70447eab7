package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * This exception is thrown if a table is requested from a model
 * and the table isn't contained in the model.
 */
public class UnknownTableException extends java.lang.Exception {
   /**
    * Name of the table which was not found.
    */
   private String tableName;
   
   /**
    * Constructor for the exception.
    *
    * @param   tableName   the table name which caused this exception
    */
   public UnknownTableException(String tableName) {
      // Unlike DuplicateTableException, the name is formatted into the message and also kept in a
      // field.
      super(new MessageFormatter(SnpResRDB.getResourceString("UnknownTableExceptionMessage")).format(tableName));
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
   
}
