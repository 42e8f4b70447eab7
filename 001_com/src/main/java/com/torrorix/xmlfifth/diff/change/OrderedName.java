/*
 * Extends TypedName with a fixed integer index set in the constructor. Subclasses must supply
 * next(), link() and previous() for IndexedTreeNode, and AddOp and DropOp fill these in.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.xmlfifth.diff.IndexedTreeNode;
import com.torrorix.xmlfifth.diff.TreeNode;

public abstract class OrderedName
	extends TypedName
	implements IndexedTreeNode
{

	private int	order;

	public OrderedName( String name, String type, int direction )
	{
		super( name, type );
		order = direction;
	}

	public int index( )
	{
		return order;
	}

	public abstract TreeNode next( );

	public abstract void link( TreeNode pPrevious );

	public abstract TreeNode previous( );

}
