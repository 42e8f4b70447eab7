package com.torrorix.jdbc.driver.xml.parse;

import com.torrorix.jdbc.driver.xml.tree.NodeBinding;

/**
 * Converts the text of an XML value to the value of its column, and back.
 */
public interface ValueConverter
{
  Object convert(NodeBinding binding, String text);

  String format(NodeBinding binding, Object value);
}
