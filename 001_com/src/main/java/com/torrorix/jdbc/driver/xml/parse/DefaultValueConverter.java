package com.torrorix.jdbc.driver.xml.parse;

import com.torrorix.jdbc.driver.xml.tree.NodeBinding;

import java.math.BigDecimal;

/**
 * The converter of the driver: the index of the binding picks the type of the value.
 */
public class DefaultValueConverter implements ValueConverter
{
  // 1 gives Long, 3 gives BigDecimal, 4 gives a 0/1 Long; any other index keeps the text.
  public Object convert(NodeBinding binding, String text)
  {
    if (text == null || binding == null)
      return null;
    switch (binding.getIndex())
    {
      case 1 :
        return Long.valueOf(text);
      case 3 :
        return new BigDecimal(text);
      case 4 :
        if (text.trim().equals("1") || text.trim().equals("0"))
          return Long.valueOf(text.trim());
        return Long.valueOf(Boolean.valueOf(text).booleanValue() ? 1 : 0);
      default :
        return text;
    }
  }

  public String format(NodeBinding binding, Object value)
  {
    if (value == null || value instanceof String)
      return (String) value;
    switch (binding.getIndex())
    {
      case 1 :
      case 4 :
        return String.valueOf(((Number) value).longValue());
      default :
        return value.toString();
    }
  }
}
