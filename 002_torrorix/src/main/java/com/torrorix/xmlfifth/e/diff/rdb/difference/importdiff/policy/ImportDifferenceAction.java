/*
 * Registers, for one side, each difference entry that a DifferenceFilter picks out of a ModelPair,
 * pairing it with a SideSelector for that side in the given PairRegistry. ActionListBuilder.apply
 * reads pairs of this shape and sends the corrective actions to the opposite side's list.
 */
package com.torrorix.xmlfifth.e.diff.rdb.difference.importdiff.policy;

import com.torrorix.xmlfifth.model.diff.DiffApplier;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.DifferenceFilter;
import com.torrorix.xmlfifth.model.diff.ItemPairs;
import com.torrorix.xmlfifth.model.diff.ModelPair;
import com.torrorix.xmlfifth.model.diff.PairRegistry;
import com.torrorix.xmlfifth.e.diff.rdb.difference.importdiff.SideSelector;

/**
 * Selects and imports the differences for a side.
 */
public class ImportDifferenceAction implements DiffApplier {

	private int side;
	private DifferenceFilter key;

	/**
	 * Creates a new ImportDifferenceAction for the specified
	 * side and difference filter.
	 */
	public ImportDifferenceAction(int side, DifferenceFilter key) {
		this.side = side;
		this.key = key;
	}
	
	public void apply(PairRegistry pairs, ModelPair differences) {
		// An empty selection adds nothing. Each entry gets its own ItemPairs with a new
		// SideSelector that keeps the side as given.
		DiffEntry[] items = differences.select(key);
		for (int i = 0; i < items.length; i++) {
			pairs.add(new ItemPairs(
				new SideSelector(side, true),
				items[i]
			));
		}
	}
	
}
