/*
 * Named diff node type that adds a label string to its title and key.
 */
package com.torrorix.xmlfifth.diff;

public interface AddedNode extends NamedNode {

	public String label() ;
}
