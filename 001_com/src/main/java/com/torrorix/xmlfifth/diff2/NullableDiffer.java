/*
 * Compares the labels of two ComponentTrees and reports a SimpleName carrying elem1's name when
 * exactly one label is null or both are set and unequal; two null labels give an empty list. With
 * EntityDiff.enabled at zero at most one entry is returned.
 */
package com.torrorix.xmlfifth.diff2;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.diff.AttributeDiffer;
import com.torrorix.xmlfifth.diff.change.SimpleName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NullableDiffer implements AttributeDiffer {
	public Collection diffAttributes(ComponentTree elem1, ComponentTree elem2) {
		int i = EntityDiff.enabled;
		List deltas = new ArrayList();
		if (elem1.getLabel() == null) {
			if (elem2.getLabel() == null)
				return deltas;
			deltas.add(new SimpleName(elem1.getName()));
			if (i == 0)
				return deltas;
		}
		if (elem2.getLabel() == null) {
			deltas.add(new SimpleName(elem1.getName()));
			if (i == 0)
				return deltas;
		}
		if (!elem1.getLabel().equals(elem2.getLabel()))
			deltas.add(new SimpleName(elem1.getName()));
		return deltas;
	}
}
