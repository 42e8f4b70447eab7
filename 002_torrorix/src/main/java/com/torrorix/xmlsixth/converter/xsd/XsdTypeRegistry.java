/*
 * Maps XML Schema built-in type names, optionally carrying a namespace prefix such as "xs:", to
 * the JDBC type codes defined in XsdTypes and back, and hands out converter chains for either
 * side. The constructor stores the prefix and fills typeMap through registerTypes, which
 * getSqlType later reads. getXsdName and both getConverter methods work from fixed switches and if
 * chains instead of the map, adding or stripping the same prefix. Every converter request builds
 * new objects, and the two getConverter methods hold the same conversions in mirrored form, so
 * they must be changed together.
 */
package com.torrorix.xmlsixth.converter.xsd;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.MessageException;
import com.torrorix.xmlsixth.converters.Base64Codec;
import com.torrorix.xmlsixth.conversion.converter.BooleanConverter;
import com.torrorix.xmlsixth.conversion.converter.ByteArrayConverter;
import com.torrorix.xmlsixth.conversion.converter.ByteConverter;
import com.torrorix.xmlsixth.conversion.converter.CharArrayConverter;
import com.torrorix.xmlsixth.conversion.converter.DateFormatConverter;
import com.torrorix.xmlsixth.converters.DateConverter;
import com.torrorix.xmlsixth.converters.LenientBigDecimalConverter;
import com.torrorix.xmlsixth.conversion.converter.DoubleConverter;
import com.torrorix.xmlsixth.converters.DurationConverter;
import com.torrorix.xmlsixth.conversion.converter.FloatConverter;
import com.torrorix.xmlsixth.converters.HexCodec;
import com.torrorix.xmlsixth.conversion.converter.IntegerConverter;
import com.torrorix.xmlsixth.conversion.converter.LongConverter;
import com.torrorix.xmlsixth.conversion.converter.ShortConverter;
import com.torrorix.xmlsixth.conversion.converter.SqlDateConverter;
import com.torrorix.xmlsixth.conversion.converter.SqlTimeConverter;
import com.torrorix.xmlsixth.conversion.converter.StringConverter;
import com.torrorix.xmlsixth.transform.ChainTransformer;
import com.torrorix.xmlsixth.transform.IdentityTransformer;
import com.torrorix.xmlsixth.transform.InverseTransformer;
import com.torrorix.xmlsixth.transform.NonNullTransformer;

import java.util.HashMap;
import java.util.Map;

public class XsdTypeRegistry implements XsdTypes {

    /**
     * Maps each prefixed XSD name to its Integer JDBC code and is filled only by registerTypes.
     * Keys include the prefix, so "xs:int" and "int" are different keys.
     */
    Map typeMap;

    /**
     * Either empty or the constructor argument followed by a colon; getXsdName prepends it and
     * getConverter(String) strips its length.
     */
    String prefix;

    /**
     * Behaves like passing a null or empty prefix: names are used bare.
     */
    public XsdTypeRegistry() {
        typeMap = new HashMap();
        prefix = "";
        registerTypes("");
    }

    public XsdTypeRegistry(String prefix) {
        typeMap = new HashMap();
        if (prefix != null && prefix.length() > 0) {
            // Example: "xs" becomes "xs:", so the map receives "xs:string", "xs:int" and so on.
            this.prefix = (new StringBuffer(String.valueOf(prefix))).append(":").toString();
            registerTypes(this.prefix);
        } else {
            this.prefix = "";
            registerTypes("");
        }
    }

    /**
     * Looks up the exact name, prefix included, so with prefix "xs:" the name "xs:boolean" gives
     * -7. An unknown name, a name without the configured prefix, or QName, which registerTypes
     * never adds, throws MessageException whose text is the name.
     */
    public int getSqlType(String xsdType) throws MessageException {

        Integer jt = (Integer) typeMap.get(xsdType);
        if (jt == null) {
            throw new MessageException(xsdType);
        }

        return jt.intValue();
    }

    /**
     * Picks an XSD name for a JDBC code from XsdTypes (12 is SQL_VARCHAR, -6 SQL_TINYINT, 93
     * SQL_TIMESTAMP, and so on) and prepends the prefix. The result does not reverse getSqlType:
     * "byte" registers as SQL_SMALLINT (5) but 5 maps back to "short", and "float" registers as
     * SQL_REAL while SQL_FLOAT (6) maps to "double".
     */
    public String getXsdName(int sqlType) {

        switch (sqlType) {
        // VARCHAR, CLOB, CHAR and LONGVARCHAR all become string.
        case 12:
        case 2005:
        case 1:
        case -1:
            return (new StringBuffer(String.valueOf(prefix))).append("string").toString();

        // NUMERIC and DECIMAL.
        case 2:
        case 3:
            return (new StringBuffer(String.valueOf(prefix))).append("decimal").toString();

        // BIT, the code that getSqlType returns for boolean.
        case -7:
            return (new StringBuffer(String.valueOf(prefix))).append("boolean").toString();

        case -6:
            return (new StringBuffer(String.valueOf(prefix))).append("byte").toString();

        case 5:
            return (new StringBuffer(String.valueOf(prefix))).append("short").toString();

        case 4:
            return (new StringBuffer(String.valueOf(prefix))).append("int").toString();

        case -5:
            return (new StringBuffer(String.valueOf(prefix))).append("long").toString();

        case 7:
            return (new StringBuffer(String.valueOf(prefix))).append("float").toString();

        case 6:
        case 8:
            return (new StringBuffer(String.valueOf(prefix))).append("double").toString();

        // BINARY, VARBINARY, LONGVARBINARY and BLOB share base64Binary; hexBinary is never
        // produced here, although registerTypes maps it to SQL_BINARY.
        case -2:
        case -3:
        case -4:
        case 2004:
            return (new StringBuffer(String.valueOf(prefix))).append("base64Binary").toString();

        // DATE, TIME and TIMESTAMP map to date, time and dateTime.
        case 91:
            return (new StringBuffer(String.valueOf(prefix))).append("date").toString();

        case 92:
            return (new StringBuffer(String.valueOf(prefix))).append("time").toString();

        case 93:
            return (new StringBuffer(String.valueOf(prefix))).append("dateTime").toString();

        }
        // Any other code, such as SQL_ARRAY (2003) or SQL_JAVA_OBJECT (2000), falls back to
        // string.
        return (new StringBuffer(String.valueOf(prefix))).append("string").toString();
    }

    /**
     * Builds a converter for the JDBC side of a value, keyed by the same codes as getXsdName, and
     * returns a fresh instance on every call. Each chain here lists its steps in the reverse order
     * of the matching getConverter(String) chain, with InverseTransformer placed on the opposite
     * elements, so changing one side means mirroring the other.
     */
    public Converter getConverter(int sqlType) {

        switch (sqlType) {

        // CHAR, VARCHAR, LONGVARCHAR
        case 1:
        case 12:
        case -1:
            return new IdentityTransformer();

        // CLOB
        case 2005:
            // CLOB text goes through a char array converter rather than the identity used for the
            // other character codes.
            return new InverseTransformer(new CharArrayConverter());

        // NUMERIC and DECIMAL share the decimal converter that the XSD decimal name also uses.
        case 2:
        case 3:
            return new InverseTransformer(new LenientBigDecimalConverter('.'));
        case 4:
            return new InverseTransformer(new IntegerConverter());
        case -5:
            return new InverseTransformer(new LongConverter());
        case 7:
            return new InverseTransformer(new FloatConverter());
        // FLOAT (6) and DOUBLE (8) both use DoubleConverter; only REAL (7) uses FloatConverter.
        case 6:
        case 8:
            return new InverseTransformer(new DoubleConverter());
        case -7:
            return new InverseTransformer(new BooleanConverter());
        // TINYINT uses ByteConverter, so values outside -128 to 127 fail, while the XSD byte name
        // uses ShortConverter.
        case -6:
            return new InverseTransformer(new ByteConverter());
        case 5:
            return new InverseTransformer(new ShortConverter());

        case 92:
            // Two steps: the SqlTimeConverter step wrapped in NonNullTransformer, then text with
            // pattern HH:mm:ss.SSS, which is the same text as XsdTypes.TIME_FORMAT. The XSD time
            // chain holds the same pieces in the opposite order.
            return new ChainTransformer(new Converter[] { new NonNullTransformer(new InverseTransformer(new SqlTimeConverter())),
                    new InverseTransformer(new DateFormatConverter("HH:mm:ss.SSS")) });

        case 91:
            // Same shape for DATE, with SqlDateConverter and the yyyy-MM-dd pattern of
            // XsdTypes.DATE_FORMAT.
            return new ChainTransformer(new Converter[] { new NonNullTransformer(new InverseTransformer(new SqlDateConverter())),
                    new InverseTransformer(new DateFormatConverter("yyyy-MM-dd")) });

        // TIMESTAMP uses DateConverter rather than one of the java.sql converters.
        case 93:
            // The pattern matches XsdTypes.DATE_TIME_FORMAT: the quoted 'T' is a literal between
            // date and time, and because of the SSS part, text without milliseconds fails the
            // strict parse in DateFormatConverter.
            return new ChainTransformer(new Converter[] {
                    new NonNullTransformer(new InverseTransformer(new DateConverter())),
                    new InverseTransformer(new DateFormatConverter("yyyy-MM-dd'T'HH:mm:ss.SSS")) });

        case -2:
        case -3:
        case -4:
            // The binary codes combine Base64Codec with the default-charset ByteArrayConverter;
            // BLOB builds an identical chain in its own case.
            return new ChainTransformer(new Converter[] { new Base64Codec(), new InverseTransformer(new ByteArrayConverter()) });

        case 2004:
            return new ChainTransformer(new Converter[] { new Base64Codec(), new InverseTransformer(new ByteArrayConverter()) });

        }

        // Every other code, including ARRAY, STRUCT and JAVA_OBJECT, gets the StringConverter
        // wrapper.
        return new InverseTransformer(new StringConverter());
    }

    /**
     * Maps an XSD name to a converter. The name must start with this registry's prefix, because
     * its first prefix.length() characters are dropped unchecked. With prefix "xs:", "xs:int"
     * becomes "int", while a bare "int" becomes the empty string and ends at IdentityTransformer.
     */
    public Converter getConverter(String xsdType) {

        xsdType = xsdType.substring(prefix.length());

        if ("string".equals(xsdType) || "normalizedString".equals(xsdType) || "token".equals(xsdType)) {
            return new IdentityTransformer();
        }
        // Every integer-family name, unsigned and unbounded ones included, parses as a 32-bit int,
        // so "3000000000" is rejected with TransformException.
        if ("integer".equals(xsdType) || "positiveInteger".equals(xsdType) || "negativeInteger".equals(xsdType)
                || "nonPositiveInteger".equals(xsdType) || "nonNegativeInteger".equals(xsdType) || "int".equals(xsdType)
                || "unsignedInt".equals(xsdType)) {
            return new IntegerConverter();
        }
        if ("long".equals(xsdType) || "unsignedLong".equals(xsdType)) {
            return new LongConverter();
        }
        // byte and unsignedByte use ShortConverter, matching their SQL_SMALLINT entries in
        // registerTypes.
        if ("short".equals(xsdType) || "unsignedShort".equals(xsdType) || "byte".equals(xsdType) || "unsignedByte".equals(xsdType)) {
            return new ShortConverter();
        }
        if ("decimal".equals(xsdType)) {
            return new LenientBigDecimalConverter('.');
        }
        // float shares DoubleConverter with double, although getSqlType reports SQL_REAL for
        // float.
        if ("float".equals(xsdType) || "double".equals(xsdType)) {
            return new DoubleConverter();
        }
        if ("boolean".equals(xsdType)) {
            return new BooleanConverter();
        }

        // The date and time chains start with the pattern converter and end with the DateConverter
        // or java.sql step wrapped in NonNullTransformer, mirroring the JDBC-side chains.
        if ("dateTime".equals(xsdType)) {
            return new ChainTransformer(new Converter[] { new DateFormatConverter("yyyy-MM-dd'T'HH:mm:ss.SSS"),
                    new NonNullTransformer(new DateConverter()) });
        }
        if ("date".equals(xsdType)) {
            return new ChainTransformer(new Converter[] { new DateFormatConverter("yyyy-MM-dd"),
                    new NonNullTransformer(new SqlDateConverter()) });
        }
        if ("time".equals(xsdType)) {
            return new ChainTransformer(new Converter[] { new DateFormatConverter("HH:mm:ss.SSS"),
                    new NonNullTransformer(new SqlTimeConverter()) });
        }

        // binary
        if ("base64Binary".equals(xsdType)) {
            // base64Binary goes through default-charset bytes and a Base64Codec wrapped in
            // InverseTransformer; hexBinary goes through a char array and a HexCodec wrapped the
            // same way.
            return new ChainTransformer(new Converter[] { new ByteArrayConverter(), new InverseTransformer(new Base64Codec()) });
        }
        if ("hexBinary".equals(xsdType)) {
            return new ChainTransformer(new Converter[] { new CharArrayConverter(), new InverseTransformer(new HexCodec()) });
        }

        // durations
        if ("duration".equals(xsdType)) {
            // duration is registered as SQL_BIGINT and is the only name handled by
            // DurationConverter.
            return new InverseTransformer(new DurationConverter());
        } else {
            // Unknown names and the remaining registered names, such as gYear, anyURI or ID, get
            // IdentityTransformer.
            return new IdentityTransformer();
        }
    }

    /**
     * Adds one entry per supported XSD local name to typeMap, with the prefix prepended. Each
     * constructor calls it once with the stored prefix, and a name needs an entry here for
     * getSqlType to accept it. Binary names map to SQL_BINARY, byte to SQL_SMALLINT, duration to
     * SQL_BIGINT, and the calendar fragments and XML name types to SQL_VARCHAR.
     */
    protected void registerTypes(String prefix) {

        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("string").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("normalizedString").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("token").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("base64Binary").toString(), SQL_BINARY);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("hexBinary").toString(), SQL_BINARY);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("integer").toString(), SQL_INTEGER);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("positiveInteger").toString(), SQL_INTEGER);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("negativeInteger").toString(), SQL_INTEGER);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("nonPositiveInteger").toString(), SQL_INTEGER);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("nonNegativeInteger").toString(), SQL_INTEGER);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("int").toString(), SQL_INTEGER);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("unsignedInt").toString(), SQL_INTEGER);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("long").toString(), SQL_BIGINT);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("unsignedLong").toString(), SQL_BIGINT);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("short").toString(), SQL_SMALLINT);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("unsignedShort").toString(), SQL_SMALLINT);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("byte").toString(), SQL_SMALLINT);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("unsignedByte").toString(), SQL_SMALLINT);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("decimal").toString(), SQL_DECIMAL);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("float").toString(), SQL_REAL);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("double").toString(), SQL_DOUBLE);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("boolean").toString(), SQL_BIT);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("duration").toString(), SQL_BIGINT);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("dateTime").toString(), SQL_TIMESTAMP);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("date").toString(), SQL_DATE);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("time").toString(), SQL_TIME);
        // The names from gYear through NMTOKENS have no dedicated converter and are stored as
        // character data.
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("gYear").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("gYearMonth").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("gMonth").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("gMonthDay").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("gDay").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("Name").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("NCName").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("anyURI").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("language").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("ID").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("IDREF").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("IDREFS").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("ENTITY").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("ENTITIES").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("NOTATION").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("NMTOKEN").toString(), SQL_VARCHAR);
        typeMap.put((new StringBuffer(String.valueOf(prefix))).append("NMTOKENS").toString(), SQL_VARCHAR);
    }

}
