/*
 * Abstract base for the change nodes: it holds the name that title() returns and leaves key() to
 * subclasses.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.xmlfifth.diff.DiffNode;

public abstract class NamedNode
	implements DiffNode, com.torrorix.xmlfifth.diff.NamedNode
{

	private String	name;

	public NamedNode( String pName )
	{
		name = pName;
	}

	public String title( )
	{
		return name;
	}

	public abstract String key( );
	
	/**
	 * Static, so one counter is shared by all subclasses; DropOp.next() increments it.
	 */
	public static int count;


}
