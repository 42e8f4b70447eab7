/*
 * Compares the pages of two ComponentTrees by name. Pages found in both trees are handed to every
 * ColumnDiffer in turn. Pages only in the current tree become ChangeOp nodes, and pages only in
 * the old tree become NamedLink nodes. All of these are tagged with the old tree's name as parent.
 */
package com.torrorix.xmlfifth.diff2;

import com.torrorix.xmlfifth.diff.AttributeDiffer;
import com.torrorix.xmlfifth.diff.ColumnDiffer;
import com.torrorix.xmlfifth.diff.change.ChangeOp;
import com.torrorix.xmlfifth.diff.change.NamedLink;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ColumnDiff
	implements AttributeDiffer
{

	private ColumnDiffer[]	differs; 

	public ColumnDiff( ColumnDiffer[] pDiffers )
	{
		differs = pDiffers;
	}

	public ColumnDiff( ColumnDiffer pDiffer )
	{
		this( new ColumnDiffer[] { pDiffer } );
	}

	public Collection diffAttributes( ComponentTree old, ComponentTree current )
	{
		List diffs = new ArrayList( );
		String parent = old.getName( );
		// Old names still in this set after the loop exist only in the old tree.
		Set left = new HashSet( );
		left.addAll( old.getPageNames( ) );
		for ( Iterator i = current.getSortedPages( ).iterator( ); i.hasNext( ) ; ) 
		{
		Cell right = (Cell) i.next( );
		String name = right.getName( );
		if  (left.contains( name ) )
		{
			diffs.addAll( diffPair( parent, old.getPage( name ), right) );
			left.remove( name );
		}
		else
		{
			// For example, with old pages A and B and current pages B and C, B goes to diffPair, C
			// lands here and A is left in the set.
			diffs.add( new ChangeOp( parent, name, 1 ) );
		}//endif
		}//endfor (hasNext)
		// HashSet order is unspecified, so these trailing nodes come in no fixed order, while the
		// earlier ones follow the current tree's sorted page order.
		for ( Iterator i = left.iterator( ); i.hasNext( ) ; ) 
		{
		String name = (String) i.next( );
		diffs.add( new NamedLink( parent, name, 1 ) );
		}//endfor (hasNext)
		return ( diffs );
	}

	private Collection diffPair( String parent, Cell old, Cell current )
	{
		Collection diffs = new ArrayList( );
		int i = 0;
		while ( true ) 
		{
		// Runs the differs in array order and concatenates their results; an empty array yields an
		// empty collection.
		if  ( ! ( i < differs.length ) ) break;
		Collection temp = differs[i].diffColumns( parent, old, current );
		diffs.addAll( temp );
		i++;
		}//endwhile
		return ( diffs );
	}

}
