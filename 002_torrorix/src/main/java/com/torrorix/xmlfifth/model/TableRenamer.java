package com.torrorix.xmlfifth.model;

/**
 * Renames a table in a model.
 */
public class TableRenamer {
   /**
    * If the <code>model</code> already contains a table named
    * <code>table</code>, that table is renamed to the name postfixed by
    * a sequence number (at least <code>0</code>) and a further unused
    * postfixed name is returned. Otherwise <code>table</code> is returned.
    * 
    * @param model the model to work for, must not be <code>null</code>
    * @param table the table name
    * @return a (modified) table name
    */
   public String generateUniqueName(Model model, String table) {
      if (model.getTableNames().contains(table)) {
         int i = 0;
         // This finds the smallest i of 0 or more whose name is unused. For example, with "T" and
         // "T0" present, i becomes 1.
         for (; model.getTableNames().contains(table + i); i++)
            /* do nothing */;
         
         // rename it on the model
         try {
            model.renameTable(table, table + i);
         }
         catch (DuplicateTableException e) {
            // The checked exceptions are turned into unchecked ones, because the names were
            // checked just before.
            throw new RuntimeException("*** FATAL *** Could not rename table " + table + " to " + table + i);
         }
         catch (UnknownTableException e) {
            throw new RuntimeException("*** FATAL *** Could not rename table " + table
                  + " because it was not found in the model!");
         }
         
         // retry from new index
         for (; model.getTableNames().contains(table + i); i++)
            /* do nothing */;
         
         // After the rename, table + i is taken, so the search continues from i. In the example,
         // "T" becomes "T1" and "T2" is returned.
         return table + i;
      }
      else {
         return table;
      }
   }
   
}
