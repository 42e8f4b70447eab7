/*
 * Converts attribute values between their text form and typed objects.
 */
package com.torrorix.jdbc.driver.xml.transfer;

import com.torrorix.jdbc.driver.xml.schema3.Attribute2;

public interface Converter
{

  Object fromString( Attribute2 p_attr , String p_value );

  String toText( Attribute2 p_attr , Object p_value );

}
