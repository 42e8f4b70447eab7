/*
 * Diff node type that adds a title to the key every node has.
 */
package com.torrorix.xmlfifth.diff;

public interface NamedNode extends DiffNode {

	public String title() ;
}
