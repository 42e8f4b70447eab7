/*
 * A checked exception that carries the ElementScope being handled when it was raised. The scope is
 * set only at construction, is not checked for null, and is read back through getSource.
 */
package com.torrorix.jdbc.driver.xml.rdb;

import com.torrorix.jdbc.driver.xml.schema3.ElementScope;

/**
 * <p>An exception which carries the element scope it relates to.
 * </p>
 */
public class SourceException
    extends Exception
{
    private ElementScope source;
    
    /**
     * This constructor leaves the message null.
     */
    public SourceException(final ElementScope scope) { setSource(scope); }
    public SourceException(final ElementScope scope, final String message) {
        super(message);
        setSource(scope);
    }
    
    public ElementScope getSource() { return source; }
    private void setSource(ElementScope source) { this.source = source; }
}
