/*
 * Abstract ModifiedNode base that pairs the inherited name with a type string, which label()
 * returns unchanged, null included.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.xmlfifth.diff.ModifiedNode;

public abstract class TypedItem
	extends NamedNode
	implements ModifiedNode
{

	private String	type;

  public static boolean strict;

	public TypedItem( String name, String type )
	{
		super( name );
		this.type = type;
	}

	public String label( )
	{
		return type;
	}

}
