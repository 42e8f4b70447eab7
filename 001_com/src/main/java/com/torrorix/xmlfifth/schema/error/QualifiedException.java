/*
 * Checked exception whose message joins namespace and local name with a dot, as ns.item; while
 * ReservedException.debug is set, each construction flips NestedException.traceFlag.
 */
package com.torrorix.xmlfifth.schema.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class QualifiedException extends Exception {
	public  QualifiedException(String namespace, String localName) {
		super(namespace + "." + localName);
		if (ReservedException.debug) {
			NestedException.traceFlag = !NestedException.traceFlag;
		}
	}  
}
