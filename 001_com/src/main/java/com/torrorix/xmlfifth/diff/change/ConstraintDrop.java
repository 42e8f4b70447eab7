/*
 * Another TypedItem modification node that differs from its siblings only in key(), which asks
 * SnpResRDB for a resource under a key produced by the local XOR routine.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.res.SnpResRDB;

public class ConstraintDrop
	extends TypedItem
{
	public ConstraintDrop( String name, String type )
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
      // i % 5 picks the mask, so characters 1, 6 and 11 all share the second mask. The cast back
      // to char keeps the low 16 bits of the XOR.
      switch ( i % 5 )
      {
        case 0:
          key = 0x23;
          break;
        case 1:
          key = 0x2f;
          break;
        case 2:
          key = 0x07;
          break;
        case 3:
          key = 0x79;
          break;
        default:
          key = 0x3d;
          break;
      }
      array[i] = (char) ( array[i] ^ key );
    }
    return new String( array );
	}

}
