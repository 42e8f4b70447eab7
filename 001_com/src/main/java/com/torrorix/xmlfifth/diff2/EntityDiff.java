/*
 * Compares the items of two ComponentTrees as Containers matched by name. Both sides are first
 * indexed into maps. Each old container with a partner is then passed to every TableDiffer, while
 * unmatched ones become BackwardLink nodes: index 2 for names only in the old tree and 1 for names
 * only in the current one. Matched entries are removed from the right map so that its leftovers
 * are exactly the additions.
 */
package com.torrorix.xmlfifth.diff2;

import com.torrorix.xmlfifth.diff.AttributeDiffer;
import com.torrorix.xmlfifth.diff.TableDiffer;
import com.torrorix.xmlfifth.diff.change.BackwardLink;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntityDiff
	implements AttributeDiffer
{

	private TableDiffer[]	differs;

  public static int enabled;

	public EntityDiff( TableDiffer[] pDiffers )
	{
		differs = pDiffers;
	}

	public EntityDiff( TableDiffer pDiffer )
	{
		this( new TableDiffer[] { pDiffer } );
	}

	public Collection diffAttributes( ComponentTree old, ComponentTree current )
	{
		Map left = new HashMap( );
		// Indexing by name means two items sharing a name collapse into the last one put.
		indexByName( old, left );
		Map right = new HashMap( );
		indexByName( current, right );

		List diffs = new ArrayList( );
		String parent = old.getName( );
		// HashMap iteration order is unspecified, so the order of results does not follow the
		// trees' own item order.
		for ( Iterator i = left.values( ).iterator( ); i.hasNext( ) ; ) 
		{
		Container leftTable = (Container) i.next( );
		String name = leftTable.getName( );
		if  (right.containsKey( name ) )
		{
			diffs.addAll( diffPair( leftTable, (Container) right.get( name ) ) );
			// Without this removal, the second loop would also report matched containers as new.
			right.remove( name );
		}
		else
		{
			diffs.add( new BackwardLink( parent, name, 2 ) );
		}//endif
		}//endfor (hasNext)
		
		for ( Iterator i = right.values( ).iterator( ); i.hasNext( ) ; ) 
		{
		String name = ((Container) i.next( )).getName( );
		diffs.add( new BackwardLink( parent, name, 1 ) );
		}//endfor (hasNext)
		
		return ( diffs );
	}

	private List diffPair( Container left, Container right )
	{
		List diffs = new ArrayList( );
		int i = 0;
		while ( true ) 
		{
		// Each differ sees the same pair, and its results are appended in array order.
		if  ( ! ( i < differs.length ) ) break;
		Collection temp = differs[i].diffTables( left, right );
		diffs.addAll( temp );
		i++;
		}//endwhile
		return ( diffs );
	}

	private void indexByName( ComponentTree root, Map catalog )
	{
		for ( Iterator i = root.getItems( ).iterator( ); i.hasNext( ) ; ) 
		{
		// The cast fails with ClassCastException if getItems() holds anything other than a
		// Container.
		Container container = (Container) i.next( );
		catalog.put( container.getName( ), container );
		}
	}

}
