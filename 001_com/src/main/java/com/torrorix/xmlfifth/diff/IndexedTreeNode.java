/*
 * Paired tree diff node type that also reports an integer index.
 */
package com.torrorix.xmlfifth.diff;

public interface IndexedTreeNode extends TreeNode {

	public int index() ;
}
