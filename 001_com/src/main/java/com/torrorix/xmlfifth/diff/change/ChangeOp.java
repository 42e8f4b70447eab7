/*
 * A modification node whose next() builds a NamedLink with the same title and label and the index
 * flipped between 1 and 2. It also stores one neighbour given by the caller: link() sets it and
 * previous() returns it, which is null until set. key() fetches its text from SnpResRDB using a
 * key unmasked by the private XOR routine.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.diff.TreeNode;

public class ChangeOp
	extends NamedLinkBase
{

	private TreeNode	target;

	public ChangeOp( String path, String name, int direction )
	{
		super( path, name, direction );
	}

	public String key( )
	{
		return SnpResRDB.getResourceString(unscramble( "" ));
	}

	public TreeNode next( )
	{
		// Index 1 maps to 2, and every other index, 2 included, maps to 1.
		return new NamedLink( title( ), label( ), index( ) == 1 ? 2 : 1 );
	}

	public TreeNode previous( )
	{
		return target;
	}

	public void link( TreeNode previous )
	{
		target = previous;
	}

  // reverses the XOR masking of a resource key
  private static String unscramble( final String source )
	{
	  char[] array = source.toCharArray( );
    int limit = array.length;
    for ( int i = 0; i < limit; i++ )
    {
      int key;
      // Five masks rotate by position, so index 5 reuses the first mask.
      switch ( i % 5 )
      {
        case 0:
          key = 0x1f;
          break;
        case 1:
          key = 0x29;
          break;
        case 2:
          key = 0x2c;
          break;
        case 3:
          key = 0x62;
          break;
        default:
          key = 0x12;
          break;
      }
      array[i] = (char) ( array[i] ^ key );
    }
    return new String( array );
	}

}
