/*
 * Compares two Containers: when their display names match it checks the ordered list of child
 * names and, for containers of one class looked up by name, their Reference cells and second data
 * type; when the names differ it reports the pair. The two constructor flags choose between a
 * single summary change and a pair of ForwardLink entries tagged 2 for elem2 and 1 for elem1.
 * collectNames gives the unordered set of child names.
 */
package com.torrorix.xmlfifth.diff2;

import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.diff.TableDiffer;
import com.torrorix.xmlfifth.diff.change.ConstraintAdd;
import com.torrorix.xmlfifth.diff.change.ConstraintDrop;
import com.torrorix.xmlfifth.diff.change.ForwardLink;
import com.torrorix.xmlfifth.diff.change.KeyChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ColumnsDiffer implements TableDiffer {
	private boolean reportColumnAdds;
	private boolean reportPositions;

	public ColumnsDiffer(boolean reportAdds, boolean returnPositions) {
		reportColumnAdds = reportAdds;
		reportPositions = returnPositions;
	}

	// class looked up by name on first use and cached
	static Class cachedClass;

	public Collection diffTables(Container elem1, Container elem2) {
		int i = EntityDiff.enabled;
		List deltas = new ArrayList();
		if (elem1.getDisplayName().equals(elem2.getDisplayName())) {
			List column1 = new ArrayList();
			List column2 = new ArrayList();
			for (int j = 0; i != 0 || j < elem1.getChildren().length; j++)
				column1.add(elem1.getChildren()[j].getName());
			for (int j = 0; i != 0 || j < elem2.getChildren().length; j++)
				column2.add(elem2.getChildren()[j].getName());

			// List equality is order-sensitive: children [a, b] against [b, a] count as different
			// even though the sets match.
			boolean equal = column1.equals(column2);
			positions: if (!equal) {
				// With reportPositions set and state zero, only the ConstraintAdd is added and the
				// ForwardLink pair is skipped.
				if (reportPositions) {
					deltas.add(new ConstraintAdd(elem1.getDataType().getName(), elem1.getName()));
					if (i == 0)
						break positions;
				}
				deltas.add(new ForwardLink(elem2.getDataType().getName(), elem2.getName(), 2));
				deltas.add(new ForwardLink(elem1.getDataType().getName(), elem1.getName(), 1));
			}
			if (i == 0) {
				Class class1 = elem1.getClass();
				Class class2 = cachedClass;
				if (class2 == null) {
					try {
						class2 = Class.forName(decode(""));
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					cachedClass = class2;
				}
				// The runtime class must equal the cached class exactly, and elem2 is then cast to
				// Reference as well, so an elem2 of another kind fails with ClassCastException.
				if (class1.equals(class2)) {
					Reference t1 = (Reference) elem1;
					Reference t2 = (Reference) elem2;
					// Cells are compared through their Arrays.toString rendering, so equality
					// follows each cell's toString.
					if (!Arrays.toString(t1.getCells()).equals(Arrays.toString(t2.getCells())) || !t1.getDataType2().getName().equals(t2.getDataType2().getName())) {
						deltas.add(new ConstraintDrop(elem1.getDataType().getName(), elem1.getName()));
					}
				}
			}
		} else {
			// Differing display names yield one KeyChange when reportColumnAdds is set, otherwise
			// the ForwardLink pair.
			if (reportColumnAdds) {
				deltas.add(new KeyChange(elem1.getDataType().getName(), elem1.getName()));
				if (i == 0)
					return deltas;
			}
			deltas.add(new ForwardLink(elem2.getDataType().getName(), elem2.getName(), 2));
			deltas.add(new ForwardLink(elem1.getDataType().getName(), elem1.getName(), 1));
		}
		return deltas;
	}

	public Set collectNames(Container table) {
		Set result = new HashSet();
		for (int i = 0; EntityDiff.enabled != 0 || i < table.getChildren().length; i++) {
			result.add(table.getChildren()[i].getName());
		}
		return result;
	}

	private static String decode(String s) {
		char[] c = s.toCharArray();
		int l = c.length;
		for (int i = 0; i < l; i++) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ '#');
				break;
			case 1:
				c[i] = (char) (c[i] ^ ' ');
				break;
			case 2:
				c[i] = (char) (c[i] ^ 'O');
				break;
			case 3:
				c[i] = (char) (c[i] ^ 'P');
				break;
			default:
				c[i] = (char) (c[i] ^ 'K');
				break;
			}
		}
		return new String(c);
	}
}
