/*
 * Keeps a two-way map between int codes and names for DatatypeMapper. register writes both
 * directions, while getCode and getName each read one and throw CodeLookupException when the key
 * is absent. Registering a name or code again overwrites only that side's entry, so the two maps
 * can disagree.
 */
package com.torrorix.xmlfourth.codes;

import com.torrorix.xmlfourth.datatype.DatatypeMapper;
import com.torrorix.xmlfourth.exception.NestedException;

import java.util.HashMap;
import java.util.Map;

public class CodeTable implements DatatypeMapper {

    private Map codesByName = new HashMap();

	private Map namesByCode = new HashMap();

    /**
     * Duplicate example: register(1, "A") then register(2, "A") makes getCode("A") return 2, while
     * getName(1) and getName(2) both still return "A".
     */
    public void register(int c, String n) {
        boolean toggleGate = CodeLookupException.traceEnabled;
        Integer iCode = new Integer(c);
        codesByName.put(n, iCode);
        namesByCode.put(iCode, n);
        if (NestedException.traceFlag)
            CodeLookupException.traceEnabled = !toggleGate;
    }

    public int getCode(String n) throws CodeLookupException {
        Object iCode = codesByName.get(n);
        if (iCode == null)
            throw new CodeLookupException(new StringBuffer(decode("")).append(n).toString());
        return ((Integer) iCode).intValue();
    }

    public String getName(int c) throws CodeLookupException {
        // A code registered with a null name reads back as null here and so throws just like a
        // code never registered.
        Object oName = namesByCode.get(new Integer(c));
        if (oName == null)
            throw new CodeLookupException(new StringBuffer(decode("")).append(c).toString());
        return (String) oName;
    }

	/**
	 * XORs each char with a mask cycling every five positions.
	 */
	private static String decode(String str) {
	    char[] chars = str.toCharArray();
	    for (int i = 0, c = chars.length; i < c; i++) {
	        int mask;
	        switch (i % 5) {
	        case 0: mask = 0x01; break;
	        case 1: mask = 0x19; break;
	        case 2: mask = 0x2b; break;
	        case 3: mask = 0x3d; break;
	        default: mask = 0x14; break;
	        }
	        chars[i] ^= mask;
	    }
	    return new String(chars);
	}
}
