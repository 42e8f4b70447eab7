/*
 * Runs four differs over the same pair of trees and concatenates their results in a fixed order:
 * the NullableDiffer first, then pages, then items, then attachments.
 */
package com.torrorix.xmlfifth.diff2;

import com.torrorix.xmlfifth.diff.AttributeDiffer;
import com.torrorix.xmlfifth.model.ComponentTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CompositeDiff
	implements AttributeDiffer
{

	private NullableDiffer	tableDiff;
	private ColumnDiff		columnDiff;
	private EntityDiff		entityDiff;
	private ListDiff		listDiff;

	public CompositeDiff( NullableDiffer pTableDiff, ColumnDiff pColumnDiff, EntityDiff pEntityDiff, ListDiff pListDiff )
	{
		tableDiff = pTableDiff;
		columnDiff = pColumnDiff;
		entityDiff = pEntityDiff;
		listDiff = pListDiff;
	}

	public CompositeDiff( boolean strict, boolean loose )
	{
		// strict reaches both ColumnsDiffer and TypeDiffer, while loose reaches only
		// ColumnsDiffer.
		this( new NullableDiffer(), new ColumnDiff( new PropertyDiffer( ) ), new EntityDiff( new ColumnsDiffer( strict, loose ) ), new ListDiff( new TypeDiffer( strict ) ) );
	}

	public Collection diffAttributes( ComponentTree old, ComponentTree current )
	{
		// Output order is the call order below, so reordering these lines changes the order
		// callers see.
		List diffs = new ArrayList( );
		diffs.addAll( tableDiff.diffAttributes( old, current ) );
		diffs.addAll( columnDiff.diffAttributes( old, current ) );
		diffs.addAll( entityDiff.diffAttributes( old, current ) );
		diffs.addAll( listDiff.diffAttributes( old, current ) );
		return ( diffs );
	}

}
