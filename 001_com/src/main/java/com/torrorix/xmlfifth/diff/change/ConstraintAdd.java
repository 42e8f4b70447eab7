/*
 * A named, typed modification node built on TypedItem that adds only key(). Its text comes from
 * SnpResRDB under a key unmasked by a rotating five-mask XOR.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.res.SnpResRDB;

public class ConstraintAdd
	extends TypedItem
{

	public ConstraintAdd( String name, String type )
	{
		super( name, type );
	}

	public String key( )
	{
		return SnpResRDB.getResourceString(unscramble( "" ));
	}
	
  // reverses the XOR masking of a resource key
  private static String unscramble( final String source )
	{
	  char[] array = source.toCharArray( );
    int limit = array.length;
    for ( int i = 0; i < limit; i++ )
    {
      int key;
      // Positions 0 to 4 take the five masks in turn and position 5 starts over, so each character
      // is unmasked independently of its neighbours.
      switch ( i % 5 )
      {
        case 0:
          key = 0x6e;
          break;
        case 1:
          key = 0x5f;
          break;
        case 2:
          key = 0x17;
          break;
        case 3:
          key = 0x18;
          break;
        default:
          key = 0x71;
          break;
      }
      array[i] = (char) ( array[i] ^ key );
    }
    return new String( array );
	}

}
