/*
 * Has the same shape as OrderedName but is built on TypedItem, so it is a ModifiedNode. It stores
 * the index given at construction and leaves next(), link() and previous() abstract.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.xmlfifth.diff.IndexedTreeNode;
import com.torrorix.xmlfifth.diff.TreeNode;

public abstract class OrderedOp
	extends TypedItem
	implements IndexedTreeNode
{

	private int	order;

	public OrderedOp( String pTable, String pName, int pDirection )
	{
		super( pTable, pName );
		order = pDirection;
	}

	public int index( )
	{
		return order;
	}

	public abstract TreeNode next( );

	public abstract void link( TreeNode pPrevious );

	public abstract TreeNode previous( );

}
