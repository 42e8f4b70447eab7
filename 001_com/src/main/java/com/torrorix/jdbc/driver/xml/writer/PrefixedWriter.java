/*
 * Writes each non-null line with a per-data-source prefix and a separator in front of it. The
 * prefix is fixed at construction: the data source's name, a default when that name is empty, or
 * nothing when there is no data source. Building an instance while the static toggleFlag is set
 * flips GlobalFlags.toggled, so each such construction alternates that shared value.
 */
package com.torrorix.jdbc.driver.xml.writer;

import com.torrorix.jdbc.driver.xml.XmlDataSource;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlfourth.reflect.state.GlobalFlags;
import com.torrorix.xmlthird.EventNamer;
import com.torrorix.xmlthird.core.tree.WriterNode;

import java.io.Writer;

public class PrefixedWriter
  extends WriterNode
{
  private String    prefix;
  private XmlDataSource connection;

  public PrefixedWriter(
    Writer pWriter,
    XmlDataSource pName, EventNamer pMapper)
  {
    super(unscramble(""), pWriter, pMapper);
    setConnection(pName);
    // The flip happens once per constructed writer: two writers built with the flag on leave
    // GlobalFlags.toggled as it started.
    if (toggleFlag)
    {
      GlobalFlags.toggled = !GlobalFlags.toggled;
    }
  }

  protected void writeLine(String pString)
  {
    // Null lines are dropped rather than written.
    if (pString != null)
    {
      super.writeLine(
        new StringBuffer("").append(prefix).append(unscramble("")).append(pString)
                                .toString());
    }
  }

  protected XmlDataSource getConnection()
  {
    return connection;
  }

  /**
   * Stores the connection and derives the line prefix from its name,
   * falling back to a default prefix when the name is empty.
   */
  private void setConnection(XmlDataSource pCnx)
  {
    connection = pCnx;
    // nullToEmpty guards a null name, so getName2 is converted with toString only when it is
    // non-empty.
    prefix = (getConnection() == null)
        ? ""
        : ((BooleanParser.nullToEmpty(getConnection().getName2()).length() == 0)
        ? unscramble("")
        : getConnection().getName2().toString());
  }
private static String unscramble(String str) {
        char[] data = str.toCharArray();
       int len = data.length;
       for (int i = 0; i < len; i++) {
           switch (i % 5) {
             case 0: data[i] ^= 96; break;
            case 1: data[i] ^= 46; break;
               case 2: data[i] ^= 19; break;
               case 3: data[i] ^= 87; break;
               default: data[i] ^= 51;
          }
       }
        return new String(data);
   }
/**
 * Static, so setting it affects every writer constructed afterwards.
 */
public static boolean toggleFlag; }
