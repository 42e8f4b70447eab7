/*
 * Turns attribute text into typed values and back, choosing by the attribute's position code: 1
 * gives a Long, 3 a BigDecimal, 4 a Long of 0 or 1, and any other code keeps the text as it is.
 */
package com.torrorix.jdbc.driver.xml.transfer;

import com.torrorix.jdbc.driver.xml.schema3.Attribute2;

import java.math.BigDecimal;

public class DefaultConverter implements Converter
{

  public DefaultConverter()
  {
    super();
  }

  @Override
  public Object fromString( Attribute2 p_attr , String p_value )
  {
    if ((p_value == null) || (p_attr == null))
    {
      return null;
    }
    Object value = p_value;
    switch (p_attr.getPosition())
    {
      case 1 :
        // Malformed numbers throw NumberFormatException to the caller.
        value = Long.valueOf(p_value);
        break;
      case 3 :
        value = new BigDecimal(p_value);
        break;
      case 4 :
        // Only an exact 1 or 0 after trimming passes through; any other text becomes 1 only when
        // Boolean.valueOf reads it as true, so "yes" becomes 0.
        if (p_value.trim().equals("1") || p_value.trim().equals("0"))
        {
          value = new Long(p_value.trim());
        }
        else
        {
          value = new Long(Boolean.valueOf(p_value).booleanValue() ? 1 : 0);
        }
        break;
    }
    return value;
  }

  @Override
  public String toText( Attribute2 p_attr , Object p_value )
  {
    // Strings are written back unchanged, whatever the attribute type; no value stays null.
    if (p_value == null || p_value instanceof String)
    {
      return (String) p_value;
    }
    switch (p_attr.getPosition())
    {
      case 1 :
      case 4 :
        return String.valueOf(((Number) p_value).longValue());
      case 3 :
        return String.valueOf(p_value);
      default :
        return p_value.toString();
    }
  }

}
