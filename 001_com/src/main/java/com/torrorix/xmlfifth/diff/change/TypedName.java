/*
 * Abstract AddedNode base that keeps a type string alongside the name and returns it from label().
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.xmlfifth.diff.AddedNode;

public abstract class TypedName
	extends NamedNode
	implements AddedNode
{

	private String	type;

	public TypedName( String name, String type )
	{
		super( name );
		this.type = type;
	}

	public String label( )
	{
		return type;
	}

}
