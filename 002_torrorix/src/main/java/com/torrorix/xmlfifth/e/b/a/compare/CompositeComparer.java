package com.torrorix.xmlfifth.e.b.a.compare;

import com.torrorix.xmlfifth.model.diff.ObjectComparer;
import com.torrorix.xmlfifth.model.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * Applies more than one comparison method to a table pair
 * </p>
 */
public class CompositeComparer implements ObjectComparer{
   
   private DefaultValueComparer nullComparer;
   private ColumnListComparer columnsComparer;
   private ConstraintListComparer keysComparer; 
   private ObjectListComparer objectsComparer;
   
   /**
    * Creates a new <code>CompositeComparer</code>.
    * @param nullComparer The table comment comparer.
    * @param columnsComparer The columns comparer.
    * @param keysComparer The constraints comparer.
    * @param objectsComparer The table objects comparer.
    */
   public CompositeComparer(
         DefaultValueComparer nullComparer,
         ColumnListComparer columnsComparer,
         ConstraintListComparer keysComparer,
         ObjectListComparer objectsComparer) {
      this.nullComparer = nullComparer;
      this.columnsComparer = columnsComparer;
      this.keysComparer = keysComparer;   
      this.objectsComparer = objectsComparer;
   }

   /**
    * Creates a new <code>CompositeComparer</code>.
    * @param renamesOnly Passed to the constraint and the check constraint
    * comparers.
    * @param sameNameOnly Passed to the constraint comparer.
    */
   public CompositeComparer(
                             boolean renamesOnly,
                             boolean sameNameOnly) {
        // renamesOnly reaches both the constraint comparer and the check constraint comparer.
        // Column types are not compared because ColumnPropertyComparer is built with its
        // no-argument constructor.
        this(
            new DefaultValueComparer(),
            new ColumnListComparer(
               new ColumnPropertyComparer()
                   ),
            new ConstraintListComparer(
               new ConstraintComparer(
                  renamesOnly, sameNameOnly)
                   ),
            new ObjectListComparer(
                new ObjectNameComparer(renamesOnly)
                    )
            );
   }

   /**
    * Results are concatenated in a fixed order: table comment, columns, constraints, then check
    * constraints. None of the four comparers may be null.
    */
   public Collection compare(Table first, Table second) {
      List diffs = new ArrayList();
      diffs.addAll(nullComparer.compare(first, second));
      diffs.addAll(columnsComparer.compare(first, second));
      diffs.addAll(keysComparer.compare(first, second));
      diffs.addAll(objectsComparer.compare(first, second));
      return diffs;
   }
}
