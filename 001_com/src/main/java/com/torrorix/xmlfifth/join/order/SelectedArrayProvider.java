/*
 * Hands out one of ClauseBuilder's two entry arrays, chosen by the side number given at
 * construction.
 */
package com.torrorix.xmlfifth.join.order;

import com.torrorix.xmlfifth.error.EntryProvider;
import com.torrorix.xmlfifth.error.Labeled;

public class SelectedArrayProvider implements EntryProvider {
   private int _which;
   private ClauseBuilder target;

   public SelectedArrayProvider(int which, ClauseBuilder callme) {
      _which = which;
      target = callme;
   }

   public Labeled[] getEntries() {
      // Side 1 picks getPrimary(); any other value picks getSecondary(), and the array is fetched
      // again on each call.
      return (_which == 1)
         ? target.getPrimary()
         : target.getSecondary();
   }
}
