/*
 * Maps names by turning every colon into an underscore before delegating to IdentifierNameMapper,
 * so a prefixed name such as ns:item is handled as ns_item for both stored and database names. The
 * bundle name given to the superclass depends on whether ReflectionHelper reports running from a
 * jar.
 */
package com.torrorix.jdbc.driver.xml.metadata;

import com.torrorix.xmlfifth.schema.IdentifierNameMapper;
import com.torrorix.xmlfourth.reflect.ReflectionHelper;

import java.sql.Connection;

public class ColonSafeMapper extends IdentifierNameMapper
{
  public ColonSafeMapper(boolean properCaseSensitive,Connection cx)
  {
    super(
      properCaseSensitive,cx,
      ReflectionHelper.isInJar()?unscramble4(""):unscramble4(""));
  }

  /**
   * A null namespace throws NullPointerException here, because replace runs before the superclass
   * is reached.
   */
  public String toStoredName(String namespace)
  {
    return super.toStoredName(namespace.replace(':','_'));
  }

  public String toDbName(String namespace)
  {
    return super.toDbName(namespace.replace(':','_'));
  }
private static String unscramble4(String str) {
        char[] data = str.toCharArray();
       int len = data.length;
       for (int i = 0; i < len; i++) {
           switch (i % 5) {
             case 0: data[i] ^= 21; break;
            case 1: data[i] ^= 5; break;
               case 2: data[i] ^= 94; break;
               case 3: data[i] ^= 74; break;
               default: data[i] ^= 88;
          }
       }
        return new String(data);
   }
}
