/*
 * Compares the attachments of two ComponentTrees as Attribute2 values matched by name, the same
 * way EntityDiff handles items. Matched pairs go through every ParentDiffer in order. Names only
 * in the old tree yield a DropOp with index 2, and names only in the current tree a DropOp with
 * index 1, each with the old tree's name as parent.
 */
package com.torrorix.xmlfifth.diff2;

import com.torrorix.xmlfifth.diff.AttributeDiffer;
import com.torrorix.xmlfifth.diff.ParentDiffer;
import com.torrorix.xmlfifth.diff.change.DropOp;
import com.torrorix.xmlfifth.model.Attribute2;
import com.torrorix.xmlfifth.model.ComponentTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListDiff
	implements AttributeDiffer
{

	private ParentDiffer[]	differs;

	public ListDiff( ParentDiffer[] pDiffers )
	{
		differs = pDiffers;
	}

	public ListDiff( ParentDiffer pDiffer )
	{
		this( new ParentDiffer[] { pDiffer } );
	}

	public Collection diffAttributes( ComponentTree old, ComponentTree current )
	{
		Map left = new HashMap( );
		indexByName( old, left );
		Map right = new HashMap( );
		indexByName( current, right );

		List diffs = new ArrayList( );
		String parent = old.getName( );
		for ( Iterator i = left.values( ).iterator( ); i.hasNext( ) ; ) 
		{
		String child = ((Attribute2) i.next( )).getName( );
		if  (right.containsKey( child ) )
		{
			// Both values are looked up again by name; on the left this returns the entry just
			// iterated.
			diffs.addAll( diffPair( (Attribute2) left.get( child ), (Attribute2) right.get( child ) ) );
			// Removing the match leaves only additions for the second loop.
			right.remove( child );
		}
		else
		{
			diffs.add( new DropOp( parent, child, 2 ) );
		}//endif
		}//endfor (hasNext)

		for ( Iterator i = right.values( ).iterator( ); i.hasNext( ) ; ) 
		{
		String child = ((Attribute2) i.next( )).getName( );
		// For example, with old attachments x and y and current y and z, y is diffed, x got a
		// DropOp with index 2 above, and z gets index 1 here.
		diffs.add( new DropOp( parent, child, 1 ) );
		}//endfor (hasNext)

		return ( diffs );
	}

	private List diffPair( Attribute2 left, Attribute2 right )
	{
		List diffs = new ArrayList( );
		int i = 0;
		while ( true ) 
		{
		if  ( ! ( i < differs.length ) ) break;
		Collection temp = differs[i].diffParents( left, right );
		diffs.addAll( temp );
		i++;
		}//endwhile
		return ( diffs );
	}

	private void indexByName( ComponentTree root, Map catalog )
	{
		int i = 0;
		while ( true ) 
		{
		// getAttachments() is called afresh for both the bound and the element on each pass, and a
		// later duplicate name replaces the earlier entry.
		if  ( ! ( i < root.getAttachments( ).length ) ) break;
		Attribute2 a = root.getAttachments( )[i];
		catalog.put( a.getName( ), a );
		i++;
		}
	}

}
