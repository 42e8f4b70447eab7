/*
 * Abstract RemovedNode base that stores a type string next to the name; label() hands it back as
 * given.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.xmlfifth.diff.RemovedNode;

public abstract class TypedRef
	extends NamedNode
	implements RemovedNode
{

	private String	type;

	public TypedRef( String name, String type )
	{
		super( name );
		this.type = type;
	}

	public String label( )
	{
		return type;
	}

}
