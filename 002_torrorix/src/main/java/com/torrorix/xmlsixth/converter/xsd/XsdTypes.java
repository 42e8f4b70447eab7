/*
 * Holds shared constants that the XSD registry reaches unqualified by implementing this interface.
 * These are the SimpleDateFormat patterns for date, time and dateTime, the JDBC type codes boxed
 * as Integer so they can be Map values, and the local names of XML Schema built-in types. The
 * numeric codes equal those of java.sql.Types.
 */
package com.torrorix.xmlsixth.converter.xsd;

public interface XsdTypes {

    /**
     * Date pattern used for xs:date.
     */
    String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Date pattern used for xs:time.
     */
    String TIME_FORMAT = "HH:mm:ss.SSS";

    /**
     * Date pattern used for xs:dateTime.
     */
    String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    // SQL type codes
    Integer SQL_CHAR = new Integer(1);

    /**
     * registerTypes uses this code for string, token, the calendar fragment names and the XML name
     * types.
     */
    Integer SQL_VARCHAR = new Integer(12);

    Integer SQL_LONGVARCHAR = new Integer(-1);

    Integer SQL_NUMERIC = new Integer(2);

    Integer SQL_DECIMAL = new Integer(3);

    Integer SQL_BIT = new Integer(-7);

    /**
     * TINYINT has no entry in registerTypes; byte and unsignedByte register as SQL_SMALLINT
     * instead.
     */
    Integer SQL_TINYINT = new Integer(-6);

    Integer SQL_SMALLINT = new Integer(5);

    Integer SQL_INTEGER = new Integer(4);

    /**
     * Also the code that registerTypes stores for duration.
     */
    Integer SQL_BIGINT = new Integer(-5);

    Integer SQL_REAL = new Integer(7);

    Integer SQL_FLOAT = new Integer(6);

    Integer SQL_DOUBLE = new Integer(8);

    Integer SQL_BINARY = new Integer(-2);

    Integer SQL_VARBINARY = new Integer(-3);

    Integer SQL_LONGVARBINARY = new Integer(-4);

    Integer SQL_DATE = new Integer(91);

    Integer SQL_TIME = new Integer(92);

    Integer SQL_TIMESTAMP = new Integer(93);

    Integer SQL_CLOB = new Integer(2005);

    Integer SQL_BLOB = new Integer(2004);

    /**
     * ARRAY, DISTINCT, STRUCT, REF and JAVA_OBJECT appear in none of the registry switches, so
     * they fall back to string and to the StringConverter wrapper.
     */
    Integer SQL_ARRAY = new Integer(2003);

    Integer SQL_DISTINCT = new Integer(2001);

    Integer SQL_STRUCT = new Integer(2002);

    Integer SQL_REF = new Integer(2006);

    Integer SQL_JAVA_OBJECT = new Integer(2000);

    // Xsd-Type local-names

    String STRING = "string";

    /**
     * The registry compares names against string literals rather than these constants, so a change
     * here does not reach its lookups.
     */
    String NORMALIZED_STRING = "normalizedString";

    String TOKEN = "token";

    String BASE64_BINARY = "base64Binary";

    String HEX_BINARY = "hexBinary";

    String INTEGER = "integer";

    String POSITIVE_INTEGER = "positiveInteger";

    String NEGATIVE_INTEGER = "negativeInteger";

    String NON_NEGATIVE_INTEGER = "nonNegativeInteger";

    String NON_POSITIVE_INTEGER = "nonPositiveInteger";

    String LONG = "long";

    String UNSIGNED_LONG = "unsignedLong";

    String INT = "int";

    String UNSIGNED_INT = "unsignedInt";

    String SHORT = "short";

    String UNSIGNED_SHORT = "unsignedShort";

    String BYTE = "byte";

    String UNSIGNED_BYTE = "unsignedByte";

    String DECIMAL = "decimal";

    String FLOAT = "float";

    String DOUBLE = "double";

    String BOOLEAN = "boolean";

    String DURATION = "duration";

    String DATE_TIME = "dateTime";

    String DATE = "date";

    String TIME = "time";

    String G_YEAR = "gYear";

    String G_YEAR_MONTH = "gYearMonth";

    String G_MONTH = "gMonth";

    String G_MONTH_DAY = "gMonthDay";

    String G_DAY = "gDay";

    String NAME = "Name";

    /**
     * QName has no entry in registerTypes and no branch in getConverter(String).
     */
    String QNAME = "QName";

    String NC_NAME = "NCName";

    String ANY_URI = "anyURI";

    String LANGUAGE = "language";

    String ID = "ID";

    String IDREF = "IDREF";

    String IDREFS = "IDREFS";

    String ENTITY = "ENTITY";

    String ENTITIES = "ENTITIES";

    String NOTATION = "NOTATION";

    String NMTOKEN = "NMTOKEN";

    String NMTOKENS = "NMTOKENS";

}
