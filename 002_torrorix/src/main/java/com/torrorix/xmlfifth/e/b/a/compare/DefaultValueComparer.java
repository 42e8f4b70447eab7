/*
 * Reports a table comment difference when the two tables' comments differ, treating null as
 * distinct from any string and keying the difference by the first table's name.
 */
package com.torrorix.xmlfifth.e.b.a.compare;

import com.torrorix.xmlfifth.difference.TableCommentDifference;
import com.torrorix.xmlfifth.model.diff.ObjectComparer;
import com.torrorix.xmlfifth.model.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * Compares table comments to find if the tables are the same.
 * </p>
 */
public class DefaultValueComparer implements ObjectComparer {
   
   public Collection compare(Table first, Table second) {
      List diffs = new ArrayList();
      // Null on both sides yields no difference; null on only one side yields exactly one.
      if (first.getComment() == null) {
         if (second.getComment() != null) {
            diffs.add(
               new TableCommentDifference(
                  first.getName()
                   )
               );
         }
      }
      else {
         if (second.getComment() == null) {
            diffs.add(
               new TableCommentDifference(
                  first.getName()
                   )
               );
         }
         else {
            // Both comments are non-null here, so a plain equals decides, and any case or
            // whitespace change counts as a difference.
            if (!first.getComment().equals(
                        second.getComment())) {
            diffs.add(
               new TableCommentDifference(
                  first.getName()
                   )
               );
            }
         }
      }
      return diffs;
   }
}
