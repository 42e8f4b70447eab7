/*
 * A CodeTable preloaded with six java.sql.Types codes (VARCHAR, NUMERIC, DECIMAL, TIMESTAMP,
 * VARBINARY, LONGVARBINARY), each mapped to a name built by decode. One instance is created at
 * class initialization and returned by getInstance. The public constructor lets callers build
 * further tables that start with the same entries.
 */
package com.torrorix.xmlfourth.codes;

import com.torrorix.xmlfourth.datatype.DatatypeMapper;
import com.torrorix.xmlfourth.exception.NestedException;

public class DefaultCodeTable extends CodeTable {

    /**
     * Built while the class initializes, so getInstance returns the same non-null table on every
     * call.
     */
    private static DatatypeMapper instance = new DefaultCodeTable();

    public static DatatypeMapper getInstance() {
        return instance;
    }

    public DefaultCodeTable() {
        boolean toggleGate = CodeLookupException.traceEnabled;
        register(java.sql.Types.VARCHAR, decode(""));
        register(java.sql.Types.NUMERIC, decode(""));
        register(java.sql.Types.DECIMAL, decode(""));
        register(java.sql.Types.TIMESTAMP, decode(""));
        register(java.sql.Types.VARBINARY, decode(""));
        register(java.sql.Types.LONGVARBINARY, decode(""));
        if (toggleGate)
            NestedException.traceFlag = !NestedException.traceFlag;
    }

	/**
	 * XORs char i with the case i % 5 mask.
	 */
	private static String decode(String str) {
	    char[] chars = str.toCharArray();
	    for (int i = 0, c = chars.length; i < c; i++) {
	        int mask;
	        switch (i % 5) {
	        case 0: mask = 0x6f; break;
	        case 1: mask = 0x7c; break;
	        case 2: mask = 0x24; break;
	        case 3: mask = 0x37; break;
	        default: mask = 0x11; break;
	        }
	        chars[i] ^= mask;
	    }
	    return new String(chars);
	}
}
