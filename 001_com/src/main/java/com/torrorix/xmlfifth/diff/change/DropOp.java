/*
 * A node whose next() creates an AddOp with the same title and label and the index flipped,
 * mirroring AddOp.next(), which builds a DropOp. When NestedException.traceFlag is set, each
 * next() call also raises the static NamedNode.count shared by every node class. A neighbour
 * stored by link() is returned by previous(), which is null before link() is called.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.diff.TreeNode;
import com.torrorix.xmlfourth.exception.NestedException;

public class DropOp
	extends OrderedName
{

	private TreeNode	target;

	public DropOp( String column, String type, int direction )
	{
		super( column, type, direction );
	}

	public String key( )
	{
		return SnpResRDB.getResourceString(unscramble( "" ));
	}

	public TreeNode next( )
	{
		if ( NestedException.traceFlag )
		{
			// count is a static field, so this tally covers all instances and nothing here resets
			// it.
			count++;
		}
		// Index 1 becomes 2 and anything else becomes 1. A round trip through AddOp.next()
		// therefore returns to the starting index only when that index was 1 or 2: DropOp 3 gives
		// AddOp 1, then DropOp 2.
		return new AddOp( title( ), label( ), index( ) == 1 ? 2 : 1 );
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
      switch ( i % 5 )
      {
        case 0:
          key = 0x55;
          break;
        case 1:
          key = 0x25;
          break;
        case 2:
          key = 0x7e;
          break;
        case 3:
          key = 0x46;
          break;
        default:
          key = 0x25;
          break;
      }
      array[i] = (char) ( array[i] ^ key );
    }
    return new String( array );
	}

}
