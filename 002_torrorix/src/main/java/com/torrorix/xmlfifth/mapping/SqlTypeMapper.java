package com.torrorix.xmlfifth.mapping;

import com.torrorix.xmlfifth.ddl.SchemaException;
import com.torrorix.xmlfifth.model.Column;

/**
 * This class translates the <b>abstract</b> types of the model
 * into concrete types in the target database.
 * 
 */
public interface SqlTypeMapper {
   /**
    * Returns the name of the SQL type used for primary key columns.
    *
    * @return the SQL type name
    */
   String getIdentityType();

   /**
    * Returns the SQL type used for auto increment columns.
    *
    * @return the auto increment type
    */
   String getAutoIncrementType();

   /**
    * Returns the SQL type of the passed columns.
    *
    * @param   col the column
    * @return  the SQL type
    * @throws  SchemaException if the type is not known
    */
   String getColumnType(Column col) throws SchemaException;

   /**
    * Returns the keyword written after the type of a column that takes no nulls.
    *
    * @return  the keyword
    */
   String getNotNullKeyword();

   /**
    * Returns the keyword written after the type of a column that takes nulls.
    *
    * @return the keyword
    */
   String getNullKeyword();

   /**
    * Signals if this is a HSQL database.
    *
    * @return  true, if this is a HSQL database
    */
   boolean isHsql();
}
