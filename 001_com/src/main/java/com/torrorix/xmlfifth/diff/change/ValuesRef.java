/*
 * A RemovedNode that carries, beyond name and type, an array of strings handed back by
 * getValues(). key() resolves its text through SnpResRDB with an XOR-unmasked key.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.res.SnpResRDB;

public class ValuesRef
	extends TypedRef
{

	private String[]	values;

	public ValuesRef( String name, String type, String[] pValues )
	{
		super( name, type );
		// The caller's array is kept as is, not copied, so later writes to it show through
		// getValues().
		values = pValues;
	}

	public String key( )
	{
		return SnpResRDB.getResourceString(unscramble( "" ));
	}

	public String[] getValues( )
	{
		return values;
	}

  // reverses the XOR masking of a resource key
  private static String unscramble( final String source )
	{
	  char[] array = source.toCharArray( );
    int limit = array.length;
    for ( int i = 0; i < limit; i++ )
    {
      int key;
      // Positions rotate through five masks, so indexes 0 and 5 share one.
      switch ( i % 5 )
      {
        case 0:
          key = 0x5b;
          break;
        case 1:
          key = 0x6c;
          break;
        case 2:
          key = 0x11;
          break;
        case 3:
          key = 0x5b;
          break;
        default:
          key = 0x37;
          break;
      }
      array[i] = (char) ( array[i] ^ key );
    }
    return new String( array );
	}

}
