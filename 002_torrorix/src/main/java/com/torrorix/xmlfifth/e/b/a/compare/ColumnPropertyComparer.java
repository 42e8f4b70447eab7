/*
 * Compares one pair of columns property by property and gathers the names of all differing
 * properties into a single column-attribute difference for the table. The string constants are the
 * property names recorded. The compareType flag, false by default, gates the string data type
 * check.
 */
package com.torrorix.xmlfifth.e.b.a.compare;

import com.torrorix.xmlfifth.difference.ColAttrDifference;
import com.torrorix.xmlfifth.model.diff.ColumnComparer;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfourth.reflect.ReflectionHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * Checks column properties to determine if the columns are the same.
 * </p>
 */
public class ColumnPropertyComparer implements ColumnComparer {

   public static final String DEFAULT_VALUE = "DefaultValue";

   public static final String NULLABLE = "Nullable";

   public static final String COMMENT = "Comment";

   public static final String TYPE = "Type";

   public static final String SCALE = "Scale";

   public static final String LENGTH = "Length";

   /**
    * Set at construction and never changed; when false, only the numeric type check can report
    * TYPE.
    */
   private boolean compareType;

   /**
    * Creates a new <code>ColumnPropertyComparer</code>.
    * @param compareType Whether the column types should be tested.
    */
   public ColumnPropertyComparer(boolean compareType) {
      this.compareType = compareType;
   }

   /**
    * Creates a new <code>ColumnPropertyComparer</code>.
    */
   public ColumnPropertyComparer() {
      this(false);
   }

   public Collection compareColumn(String tableName, Column first, Column second) {
      // Property names are appended in check order: length, scale, type, comment, nullable,
      // default value.
      List props = new ArrayList();
      List diffs = new ArrayList();
      if (first.getLength() != second.getLength()) {
         props.add(LENGTH);
      }
      if (first.getScale() != second.getScale()) {
         props.add(SCALE);
      }
      if ((first.getType() != second.getType())
         && ((first.getType() != -1) 
            && (second.getType() != -2))) {
         props.add(TYPE);
      }
      // Runs only when compareType is set and both string data types are present; a null on either
      // side skips this check.
      if ((first.getStringDataType() != null) 
         && (second.getStringDataType() != null)
         && compareType) {
         if (!first.getStringDataType().equals(second.getStringDataType())) {
            props.add(TYPE);
         }
         else {
            if (!first.getStringDataType().equalsIgnoreCase(second.getStringDataType())) {
               props.add(TYPE);
            }
         }
      }
      // Comment and default value are compared through ReflectionHelper.isEqual, while the
      // primitive properties use !=.
      if (!ReflectionHelper.isEqual(first.getComment(), second.getComment())) {
         props.add(COMMENT);
      }
      if (first.isNullable() != second.isNullable()) {
         props.add(NULLABLE);
      }
      if (!ReflectionHelper.isEqual(first.getDefaultValue(),
                              second.getDefaultValue())) { 
         props.add(DEFAULT_VALUE);
      }
      // Example: if only length and nullability differ, one ColAttrDifference carries {"Length",
      // "Nullable"}; if no property differs, the returned list is empty.
      if (props.size() > 0) {
         diffs.add(new ColAttrDifference(tableName, first.getName(),
                                        (String[]) props.toArray(new String[0])));
      }
      return diffs;
   }
}
