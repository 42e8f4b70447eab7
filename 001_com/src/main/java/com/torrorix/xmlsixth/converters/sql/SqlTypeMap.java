/*
 * Maps SQL type names to integer codes, and java.sql.Types codes to type names and to Converter
 * instances used for turning column values to and from text. Each instance fills its name table at
 * construction through registerTypes, optionally putting a prefix before every name, and decode
 * then looks names up in that table. getTypeName and getConverter work from java.sql.Types codes,
 * while findConverter works from a name with the prefix removed. Two static booleans,
 * SqlTypeMap.reversed and NestedException.traceFlag, are read and flipped during construction, so
 * the order in which instances are built changes how later ones register names.
 */
package com.torrorix.xmlsixth.converters.sql;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.conversion.converter.BooleanConverter;
import com.torrorix.xmlsixth.converters.ByteConverter;
import com.torrorix.xmlsixth.conversion.converter.CharArrayConverter;
import com.torrorix.xmlsixth.converters.DoubleConverter;
import com.torrorix.xmlsixth.converters.DurationConverter;
import com.torrorix.xmlsixth.converters.FloatConverter;
import com.torrorix.xmlsixth.converters.IntegerConverter;
import com.torrorix.xmlsixth.converters.LenientBigDecimalConverter;
import com.torrorix.xmlsixth.converters.LongConverter;
import com.torrorix.xmlsixth.conversion.converter.StringConverter;
import com.torrorix.xmlsixth.converters.ShortConverter;
import com.torrorix.xmlsixth.transform.CompositeTransform;
import com.torrorix.xmlsixth.transform.IdentityTransformer;
import com.torrorix.xmlsixth.transform.InverseTransform;
import com.torrorix.xmlsixth.converter.xsd.XsdTypes;
import com.torrorix.xmlsixth.transform.exceptions.MessageException;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Only the shown fields and methods are defined here; the XsdTypes constants used in registerTypes
 * come from the implemented interface.
 */
public class SqlTypeMap
    implements XsdTypes {

	/**
	 * Raw map from each registered name, prefix included, to the code stored for it; decode casts
	 * every value to Integer, so each constant put here must box to Integer.
	 */
	Map typeCodes;
	/**
	 * Prefix put before every name by getTypeName and registerTypes and removed again by
	 * findConverter; it is never null after construction.
	 */
	String prefix;
	/**
	 * Constructs a SqlTypeMap using no prefix.
	 */
	public SqlTypeMap() {
	  // The map must exist before registerTypes runs, because registerTypes writes into it.
	  typeCodes = new HashMap();
	  prefix = "";
	  // This constructor never reads or changes reversed, but registerTypes may still flip
	  // traceFlag if reversed is already true.
	  registerTypes("");
	}
	/**
	 * Constructs a SqlTypeMap using the specified prefix.
	 * @param p the prefix to be prepended to each type name
	 */
	public SqlTypeMap(String p) {
	  // Reads reversed before any registration so that both the extra unprefixed registration and
	  // the later flip of reversed depend on its value at entry.
	  boolean posIfRst=reversed;
	  typeCodes = new HashMap();
	  prefix = "";
	  // A null or zero-length argument behaves like the no-argument constructor and leaves prefix
	  // empty.
	  if(p != null && p.length() > 0) {
	    prefix = new StringBuffer(p).append("").toString();
	    registerTypes(prefix);
	    // When reversed was set, names are registered a second time without the prefix, so decode
	    // accepts both forms; each registerTypes call toggles traceFlag, so two calls leave it as
	    // it was.
	    if (posIfRst) registerTypes("");
	  } else {
	    registerTypes("");
	  }

	  // Example: with reversed true and prefix "x", traceFlag is toggled twice and ends at its old
	  // value; if that value is true, reversed becomes false and the next instance built skips the
	  // unprefixed registration.
	  if (com.torrorix.xmlfourth.exception.NestedException.traceFlag)
	    reversed=!posIfRst;


	}
	/**
	 * Exact, case-sensitive lookup of the full name, prefix included; a name that is absent throws
	 * MessageException carrying the name, and a null name is looked up like any other key.
	 */
	public int decode(String name)
	throws MessageException {
	  Integer i = (Integer)typeCodes.get(name);
	  if(i == null)
	    throw new MessageException(name);
	  return i.intValue();
	}
	/**
	 * Builds a fresh string each time from prefix plus a fixed name for the code; several codes
	 * share one name, such as the four binary codes, and any code not listed falls through to the
	 * default name.
	 */
	public String getTypeName(int code) {
	  switch(code) {
	  case Types.BIT:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.TINYINT:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.BIGINT:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.LONGVARBINARY:
	  case Types.VARBINARY:
	  case Types.BINARY:
	  case Types.BLOB:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.LONGVARCHAR:
	  case Types.CHAR:
	  case Types.VARCHAR:
	  case Types.CLOB:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.NUMERIC:
	  case Types.DECIMAL:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.INTEGER:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.SMALLINT:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.FLOAT:
	  case Types.DOUBLE:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.REAL:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.DATE:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.TIME:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  case Types.TIMESTAMP:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  default:
	    return new StringBuffer(prefix).append(deobfuscate("")).toString();
	  }
	}
	/**
	 * A new converter is built on each call, so callers do not share instances.
	 */
	public Converter getConverter(int code) {

	  switch(code) {
	  case Types.BIT:
	    return new InverseTransform(new BooleanConverter());
	  case Types.TINYINT:
	    return new InverseTransform(new ByteConverter());
	  case Types.BIGINT:
	    return new InverseTransform(new LongConverter());
	  case Types.LONGVARBINARY:
	  case Types.VARBINARY:
	  case Types.BINARY:
	  case Types.BLOB:
	    // The binary codes and, further down, DATE, TIME and TIMESTAMP all get a
	    // CompositeTransform built from an empty converter array.
	    return new CompositeTransform(new Converter[] {});
	  case Types.LONGVARCHAR:
	  case Types.CHAR:
	  case Types.VARCHAR:
	    // The three character codes get an IdentityTransformer, while CLOB, which shares their
	    // type name in getTypeName, is handled separately below with a CharArrayConverter.
	    return new IdentityTransformer();
	  case Types.NUMERIC:
	  case Types.DECIMAL:
	    return new InverseTransform(new LenientBigDecimalConverter('.'));
	  case Types.INTEGER:
	    return new InverseTransform(new IntegerConverter());
	  case Types.SMALLINT:
	    return new InverseTransform(new ShortConverter());
	  case Types.FLOAT:
	  case Types.DOUBLE:
	    return new InverseTransform(new DoubleConverter());
	  case Types.REAL:
	    return new InverseTransform(new FloatConverter());
	  case Types.DATE:
	    return new CompositeTransform(new Converter[] {});
	  case Types.TIME:
	    return new CompositeTransform(new Converter[] {});
	  case Types.TIMESTAMP:
	    return new CompositeTransform(new Converter[] {});
	  case Types.CLOB:
	    return new InverseTransform(new CharArrayConverter());
	  // Any code not matched above, including unknown codes, gets a StringConverter wrapped in
	  // InverseTransform.
	  default:
	    return new InverseTransform(new StringConverter());
	  }
  }
	/**
	 * Unlike getConverter, most branches here return the converter itself rather than one wrapped
	 * in InverseTransform; only the duration branch wraps it.
	 */
	public Converter findConverter(String name) {
		// Drops as many leading characters as prefix has without checking that they match it; a
		// name shorter than the prefix throws StringIndexOutOfBoundsException, and a null name
		// throws NullPointerException.
		String trimmed = name.substring(prefix.length());


		// Branches are tested in order and the first name that matches wins; a name matching none
		// of them falls to the final IdentityTransformer.
		if(deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed))

			return new IdentityTransformer();

		else if(deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed))

			return new IntegerConverter();

		else if(deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed))

			return new LongConverter();

		else if(deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed))

			return new ShortConverter();

		else if(deobfuscate("").equals(trimmed))

			return new LenientBigDecimalConverter( '.' );

		else if(deobfuscate("").equals(trimmed) || deobfuscate("").equals(trimmed))

			return new DoubleConverter();

		else if(deobfuscate("").equals(trimmed))

			return new BooleanConverter();

		else if(deobfuscate("").equals(trimmed))

			return new CompositeTransform(new Converter[] {});

		else if(deobfuscate("").equals(trimmed))

			return new CompositeTransform(new Converter[] {});

		else if(deobfuscate("").equals(trimmed))

			return new CompositeTransform(new Converter[] {});

		else if(deobfuscate("").equals(trimmed))

			return new CompositeTransform(new Converter[] {});

		else if(deobfuscate("").equals(trimmed))

			return new CompositeTransform(new Converter[] {});

		else if(deobfuscate("").equals(trimmed))

		  return new InverseTransform(new DurationConverter());
		else
		  return new IdentityTransformer();


	}

	/**
	 * Each put with a key that is already present replaces the earlier code, so when two lines
	 * build the same name, the later line decides what decode returns.
	 */
	protected void registerTypes(String prefix) {

	  // Reads reversed on entry so the traceFlag toggle at the end depends on its value at entry.
	  boolean posIfRst=reversed;

	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_BIGINT);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_BIGINT);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_INTEGER);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_INTEGER);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_INTEGER);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_INTEGER);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_INTEGER);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_INTEGER);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_INTEGER);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_DOUBLE);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_DOUBLE);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_SMALLINT);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_SMALLINT);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_SMALLINT);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_SMALLINT);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_DECIMAL);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_BIT);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_BINARY);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_DATE);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_DOUBLE);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_TIME);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_TIMESTAMP);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_CLOB);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);
	  typeCodes.put(new StringBuffer(prefix).append(deobfuscate("")).toString(),XsdTypes.SQL_VARCHAR);

	  // Flips the shared traceFlag once per call whenever reversed was true, which is why the
	  // constructor's double registration cancels out.
	  if ( posIfRst )
	    com.torrorix.xmlfourth.exception.NestedException.traceFlag=!com.torrorix.xmlfourth.exception.NestedException.traceFlag;
	}

	// Reverses the XOR masking applied to embedded strings.
	private static String deobfuscate(String s) {
	  // Works on a copy of the characters, so the argument string is left unchanged; an empty
	  // argument returns an empty string.
	  char[] chars = s.toCharArray();
	  for (int i = 0; i < chars.length; i++) {
	    int key;
	    // The key cycles through five values by position, so characters 0, 5, 10 and so on all use
	    // the first value.
	    switch (i % 5) {
	    case 0: key = 9; break;
	    case 1: key = 22; break;
	    case 2: key = 70; break;
	    case 3: key = 82; break;
	    default: key = 16; break;
	    }
	    // XOR with the same key is its own inverse, so applying this method twice returns the
	    // original text.
	    chars[i] = (char) (chars[i] ^ key);
	  }
	  return new String(chars);
	}

   /**
    * Shared by every instance; the prefixed constructor reads it and may invert it, and
    * registerTypes reads it to decide whether to toggle traceFlag.
    */
   public static boolean reversed=false;

}
