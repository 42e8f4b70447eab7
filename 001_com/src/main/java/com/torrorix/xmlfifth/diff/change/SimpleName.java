/*
 * The plainest concrete node: it has only a name, taken straight from NamedNode, plus key(), which
 * reads a resource from SnpResRDB using a key run through the private five-mask XOR routine.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.res.SnpResRDB;

public class SimpleName
	extends NamedNode
{

	public SimpleName( String name )
	{
		super( name );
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
      // Masks rotate with the character position, so a key longer than five characters reuses them
      // in the same order.
      switch ( i % 5 )
      {
        case 0:
          key = 0x16;
          break;
        case 1:
          key = 0x62;
          break;
        case 2:
          key = 0x30;
          break;
        case 3:
          key = 0x2a;
          break;
        default:
          key = 0x68;
          break;
      }
      array[i] = (char) ( array[i] ^ key );
    }
    return new String( array );
	}
}
