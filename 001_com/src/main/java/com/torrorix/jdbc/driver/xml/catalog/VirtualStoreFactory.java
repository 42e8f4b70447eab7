/*
 * Chooses the kind of store by name. One reserved name, compared against a decoded literal, yields
 * a FunctionRegistry, and any other name yields a fresh MapStore. A null name is rejected before
 * the comparison.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.xmlseventh.util.Preconditions;

public class VirtualStoreFactory implements StoreFactory {
   public Store open(String name) {
      Preconditions.checkNotNull((Object) name);
      if (name.equals(unscramble("")))
         return new FunctionRegistry();
      else return new MapStore(name);
   }

   // XOR-decodes a literal with a five-character key
   private static String unscramble(String text)
   {
      char[] chars = text.toCharArray();
      int i = 0;
      for (int j = chars.length; i < j; i++) { char c = chars[i];
         switch (i % 5) { case 0: c = ':'; break;
         case 1: c = '\016'; break;
         case 2: c = 'r'; break;
         case 3: c = '$'; break;
         default: c = '\n'; }
         chars[i] = ((char)(chars[i] ^ c));
      }
      return new String(chars);
   }
}
