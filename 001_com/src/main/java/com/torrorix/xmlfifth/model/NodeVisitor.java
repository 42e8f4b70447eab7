/*
 * Callback invoked per Platform node; may reject a node with InvalidNodeException.
 */
package com.torrorix.xmlfifth.model;

public interface NodeVisitor {
	public void visit(Platform node) throws InvalidNodeException;
}
