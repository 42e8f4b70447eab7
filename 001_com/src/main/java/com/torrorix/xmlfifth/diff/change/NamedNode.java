package com.torrorix.xmlfifth.diff.change;

import com.torrorix.xmlfifth.diff.DiffNode;
import com.torrorix.xmlfifth.model.diff.Named;

public abstract class NamedNode
	implements DiffNode, Named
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
	
	public static int count;


}
