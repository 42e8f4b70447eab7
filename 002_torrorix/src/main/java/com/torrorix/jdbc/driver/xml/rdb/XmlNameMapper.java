package com.torrorix.jdbc.driver.xml.rdb;

import com.torrorix.xmlfifth.naming.JdbcNameMapper;
import com.torrorix.xmlfourth.util.ValueUtil;

import java.sql.Connection;

/**
 * <p>A name mapper that maps identifiers to some database-specific 
 * representation by escaping reserved words. This implementation also
 * replaces colons in XML names with underscores.
 * </p>
 *
 */
public class XmlNameMapper
    extends JdbcNameMapper
{
    
    public XmlNameMapper(final boolean preserveCase,
                         final Connection connection)
    {
        // The reserved-word bundle is picked by the XML mode flag at construction time.
        super(preserveCase, connection, (ValueUtil.isXmlMode()) ? "reswordsxml" : "reservedwords");
    }
    
    /**
     * base must be non-null; colons become underscores before escaping, e.g. "xs:date" becomes
     * "xs_date".
     */
    public String getRawName(final String base) {
        return super.getRawName(base.replace(':', '_'));
    }
    
    public String getMappedName(final String base) {
        return super.getMappedName(base.replace(':', '_'));
    }
    
}
