/*
 * Represents a node whose next() builds a DropOp with the same name and type and the opposite
 * index, so AddOp and DropOp form an inverse pair. One neighbour node given by the caller is
 * stored by link() and returned by previous(). key() reads its text from SnpResRDB using a key run
 * through the private XOR routine.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.diff.TreeNode;

public class AddOp
	extends OrderedName
{

	/**
	 * Null until link() is called.
	 */
	private TreeNode	target;

	public AddOp( String parent, String type, int direction )
	{
		super( parent, type, direction );
	}

	public String key( )
	{
		return SnpResRDB.getResourceString(unscramble( "" ));
	}

	public TreeNode next( )
	{
		// Flips the index: 1 becomes 2, and any other value, such as 2 or 3, becomes 1.
		return new DropOp( title( ), label( ), index( ) == 1 ? 2 : 1 );
	}

	public void link( TreeNode previous )
	{
		target = previous;
	}

	public TreeNode previous( )
	{
		return target;
	}

  // reverses the XOR masking of a resource key
  private static String unscramble( final String source )
	{
	  char[] array = source.toCharArray( );
    int limit = array.length;
    for ( int i = 0; i < limit; i++ )
    {
      int key;
      // The mask repeats every five characters, so character 7 uses the third mask because 7 % 5
      // is 2. XOR undoes itself, so masking twice restores the input.
      switch ( i % 5 )
      {
        case 0:
          key = 0x4f;
          break;
        case 1:
          key = 0x2a;
          break;
        case 2:
          key = 0x60;
          break;
        case 3:
          key = 0x6c;
          break;
        default:
          key = 0x29;
          break;
      }
      array[i] = (char) ( array[i] ^ key );
    }
    return new String( array );
	}

}
