package com.torrorix.xmlfifth.diff.change;

import com.torrorix.xmlfifth.difference.KeyTypesDifference;

/**
 * A key whose type differs between the two models: only the table and key names are kept.
 */
public class KeyChange
	extends TypedItem
{

	public KeyChange( String table, String key )
	{
		super( table, key );
	}

	public String key( )
	{
		return new KeyTypesDifference( label( ), title( ) ).getTypeName( );
	}
}
