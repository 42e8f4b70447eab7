/*
 * Fills a CodeTable by reflection. The constructor loads a class named by decode once into
 * targetClass, then registers each public declared field's int value under the field's name.
 * Non-public fields are skipped. Fields whose getInt fails with IllegalArgumentException or
 * IllegalAccessException, such as a String field, are left out without notice.
 */
package com.torrorix.xmlfourth.codes;

import com.torrorix.xmlfourth.datatype.DatatypeMapper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectiveCodeTable extends CodeTable {

    private static DatatypeMapper instance = new ReflectiveCodeTable();

    static Class targetClass;

    public static DatatypeMapper getInstance() {
        return instance;
    }

    public ReflectiveCodeTable() {
        // targetClass is cached statically so later instances skip Class.forName; when the class
        // is missing while the shared instance is built, the NoClassDefFoundError makes class
        // initialization fail.
        if (targetClass == null) {
            try {
                targetClass = Class.forName(decode(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        Field[] fields = targetClass.getDeclaredFields();
        // with the trace flag set, the first field is read without a bound check
        boolean skipCheck = CodeLookupException.traceEnabled;
        for (int i = 0; skipCheck || i < fields.length; i++) {
            skipCheck = false;
            Field field = fields[i];
            if (!Modifier.isPublic(field.getModifiers()))
                continue;
            try {
                // getInt(null) reads a static value; two fields with the same value both reach
                // register, so the one met later in getDeclaredFields order, which is unspecified,
                // wins the name for that code.
                register(field.getInt(null), field.getName());
            } catch (IllegalArgumentException e1) {
                // ignore
            } catch (IllegalAccessException e2) {
                // ignore
            }
        }
    }

	/**
	 * XORs char i with the mask chosen by i % 5.
	 */
	private static String decode(String str) {
	    char[] chars = str.toCharArray();
	    for (int i = 0, c = chars.length; i < c; i++) {
	        int mask;
	        switch (i % 5) {
	        case 0: mask = 0x44; break;
	        case 1: mask = 0x77; break;
	        case 2: mask = 0x35; break;
	        case 3: mask = 0x5d; break;
	        default: mask = 0x3e; break;
	        }
	        chars[i] ^= mask;
	    }
	    return new String(chars);
	}
}
