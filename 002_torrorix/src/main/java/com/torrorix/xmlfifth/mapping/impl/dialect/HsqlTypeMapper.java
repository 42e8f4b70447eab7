package com.torrorix.xmlfifth.mapping.impl.dialect;

import com.torrorix.xmlfifth.mapping.SqlTypeMapper;
import com.torrorix.xmlfifth.ddl.DbDialect;
import com.torrorix.xmlfifth.ddl.SchemaException;
import com.torrorix.xmlfifth.model.Column;

import java.sql.Types;

/**
 * A type mapper which delegates to a database dialect and detects
 * HSQL databases.
 * 
 * @see SqlTypeMapper
 */
public class HsqlTypeMapper implements SqlTypeMapper {
   
   private DbDialect delegate;
   
   /** see {@link #isHsql}. */
   private boolean hsql;
   
   public HsqlTypeMapper(DbDialect aDialect) {
      delegate = aDialect;
      // This is a case-insensitive substring test on the dialect's description, so any
      // description containing "hsql" counts. It is computed once here. A dialect must return a
      // non-null description.
      hsql = aDialect.getDescription().toUpperCase().indexOf("HSQL") != -1;
   }
   
   public String getIdentityType() {
      return delegate.getDialectName();
   }
   
   public String getAutoIncrementType() {
      
      return delegate.getDriverName();
   }
   
   public String getColumnType(Column col) throws SchemaException {
      // A negative value means the value is unset. With scale unset and length unset, the plain
      // type name is used. With only a length, the name includes the length. With a scale of 0 or
      // more, both length and scale are passed.
      if (col.getScale() < 0) {
         if (col.getLength() < 0) {
            try {
               return delegate.getTypeName(col.getType());
            }
            catch (SchemaException e) {
               // VARCHAR without a known default falls back to a fixed length
               if (col.getType() == Types.VARCHAR) {
                  return delegate.getTypeNameWithLength(col.getType(), 250);
               }
               // Only VARCHAR is recovered. Every other type passes the dialect's failure on to
               // the caller.
               throw e;
            }
         }
         else {
            return delegate.getTypeNameWithLength(col.getType(), col.getLength());
         }
      }
      else {
         return delegate.getTypeNameWithPrecision(col.getType(), col.getLength(), col.getScale());
      }
   }
   
   public String getNotNullKeyword() {
      return delegate.getNotNullKeyword();
   }
   
   public String getNullKeyword() {
      return delegate.getNullKeyword();
   }
   
   public boolean isHsql() {
      return hsql;
   }
}
