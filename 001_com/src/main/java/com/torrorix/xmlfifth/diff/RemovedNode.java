/*
 * Named diff node type that adds a label string to its title and key.
 */
package com.torrorix.xmlfifth.diff;

public interface RemovedNode extends NamedNode {

	public String label() ;
}
