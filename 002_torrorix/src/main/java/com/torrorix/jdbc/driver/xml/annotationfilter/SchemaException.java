/*
 * Message-only schema error, thrown when the parse stack is empty or lacks an expected entry.
 */
package com.torrorix.jdbc.driver.xml.annotationfilter;

public class SchemaException  extends com.torrorix.xmlfourth.exception.NestedException
{       
public SchemaException (String aMessage0)
{
    super(aMessage0);
}

}
