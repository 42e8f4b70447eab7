/*
 * A named diff entry that also exposes the name of its target.
 */
package com.torrorix.xmlfifth.model.diff;

public interface Targeted extends Named {
	String getTargetName();
}
