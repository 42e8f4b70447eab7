/*
 * Picks a Dialect for a JDBC driver and URL by trying each candidate class in array order. For
 * each class, it reflectively calls the constructor that takes the logger component, and it logs
 * and skips any class that fails to construct. It returns the first instance whose accepts returns
 * true, after logging that instance's description. If no candidate accepts, it throws a
 * DataException carrying the driver class name and the URL.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;
import java.lang.reflect.Constructor;
import java.sql.Driver;
import java.sql.SQLException;

/**
 * Idea: return the correct SQL dialect that can be deployed with this driver.
 */
public class DialectFactory {

	// candidate dialects, tried in this order
	private final static Class[] dialectClasses =
		new Class[] {
			loadClass(xorDecode("")),
			loadClass(xorDecode("")),
			loadClass(xorDecode("")),
			loadClass(xorDecode("")),
			loadClass(xorDecode("")) };

	public static Dialect createDialect(Driver pdriver, String purl, Component psp) 
		throws DataException, SQLException {
		for (int i = 0; i < dialectClasses.length; i++) {
			Dialect ldiale = null;
			try {
				Constructor lconstructor = 
					dialectClasses[i].getConstructor(new Class[] { loadClass(xorDecode("")) });
				ldiale = (Dialect) lconstructor.newInstance(new Object[] { psp });
			} catch (Exception e) {
				psp.handle(new IntAttribute(
					new StringBuffer(xorDecode("")).append(e.getClass().getName())
					.append(xorDecode( "")).append(dialectClasses[i].getName())
					.append(xorDecode( "")).append(e.getMessage()).toString(),
					1
				));
			}
			// An SQLException thrown by accepts is not caught and ends the search, unlike
			// construction failures, which only skip that candidate.
			if (ldiale != null && ldiale.accepts(pdriver, purl)) {
				psp.handle(new IntAttribute(
					new StringBuffer(xorDecode( "")).append(ldiale.getDescription())
					.toString(),
					1
				));
				return ldiale;
			}
		}
		throw new DataException(pdriver.getClass().getName(), purl);
	}

		/**
		 * Turns a missing class into NoClassDefFoundError. Because the candidate array is filled
		 * in a static initializer, one missing candidate makes initialization of this factory
		 * class fail.
		 */
		static Class loadClass(String string) {
			try {
				return Class.forName(string);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

	/**
	 * The same character-wise XOR as in AbstractDialect, with its own key cycle of four keys by
	 * index modulo 5 and 36 for the fifth position.
	 */
	private static String xorDecode( String lit){
		char ch[] = lit.toCharArray();
		char ch_[] = ch;
		int i = ch_.length;
		for(int i_ = 0; i_ < i; i_++){
			int ji = 36;
			switch(i_ % 5){
			case 0 : ji = 105; break;
			case 1 : ji = 64; break;
			case 2 : ji = 42; break;
			case 3 : ji = 95; break;
			}	
			ch[i_] = (char)(((int)ch[i_]) ^ ji);
		}
		
		return new String(ch);
	}

}
