/*
 * Turns a root-added label into an ordered list of actions. The first is a step for the root
 * itself, built from its sorted cells and, when the formatter's flag is set, its container's child
 * names. The rest come from handlers the factory creates for each group or reference item of the
 * tree. Formatting failures and nested-handler failures both surface as CauseException. The
 * delegate is called with the same label after the root step exists and before the items are
 * visited.
 */
package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.xmlfifth.api.FieldFormatter;
import com.torrorix.xmlfifth.cursor.SequenceStateException;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.CodedException;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.RuleLookup;
import com.torrorix.xmlfifth.error.command.SqlStep;
import com.torrorix.xmlfifth.c.d.a.formatting.AttributeFormatter;
import com.torrorix.xmlfifth.model.error.impl.command.RootAdded;
import com.torrorix.xmlfifth.model.error.impl.command.SimpleGroupAdded;
import com.torrorix.xmlfifth.model.error.impl.command.TableAdded;
import com.torrorix.xmlfifth.model.error.impl.command.VisibleGroupAdded;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.SimpleGroup;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.VisibleGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CompositeHandler implements Resolver {
	private RuleLookup factory;

	private FieldFormatter formatter;

	private Resolver delegate;

	public CompositeHandler(RuleLookup factory, FieldFormatter formatter,
			Resolver delegate) {
		this.factory = factory;
		this.formatter = formatter;
		this.delegate = delegate;
	}

	public boolean accepts(Platform serverDef, Labeled labeled) {
		boolean accepted = (labeled instanceof RootAdded);
		return accepted;
	}

	public Action[] resolve(Platform serverDef, Labeled labeled)
			throws IllegalArgumentException, CauseException {
		Checks.check(this, serverDef, labeled);
		RootAdded label = (RootAdded) labeled;
		StringBuffer cellText = new StringBuffer();
		ComponentTree tree = label.getRoot();
		// Cells are rendered in the order getSortedPages returns, so the statement follows that
		// order; one formatting failure aborts the whole resolve.
		for (Iterator it = tree.getSortedPages().iterator(); it.hasNext();) {
			Cell cell = (Cell) it.next();

			try {
				cellText.append(AttributeFormatter.formatCell(cell, formatter));

			} catch (SequenceStateException ex) {
				throw new CauseException(ex);
			}
			// The separator goes only between cells: for three cells it is appended after the
			// first and the second, never after the last.
			if (it.hasNext()) {
				cellText.append("");
			}
		}
		String statement = new StringBuffer(xorText("")).append(tree.getName())
				.append(xorText("")).append(cellText.toString())
				.toString();

		// Container details are added only when the flag is set and the tree has a container;
		// otherwise the statement ends after the cell text.
		if (formatter.hasFlag()) {
			if (tree.getContainer() != null) {
				statement = statement + xorText("")
						+ tree.getContainer().getName()
						+ xorText("");
				// A separator comes before every child name but the first, so children a, b give
				// a, separator, b.
				for (int index = 0; index < tree.getContainer().getChildren().length; index++) {
					if (index > 0) {
						statement += "";
					}
					Cell child = tree.getContainer().getChildren()[index];
					statement += child.getName();
				}
				statement += "";
			}
		}
		statement += "";
		SqlStep step = new SqlStep(statement, label.getLabel(), labeled.getSerial());
		Action action = step;
		// The root step is added first, so it comes before every group and table step in the
		// returned array.
		List actions = new ArrayList();
		actions.add(action);
		delegate.resolve(serverDef, labeled);
		for (Iterator it = tree.getItems().iterator(); it.hasNext();) {
			Object temp = (Object) it.next();

			// Every item must be a Container or the cast throws ClassCastException; containers of
			// other subtypes produce no action.
			Container container = (Container) temp;
			try {
				if (container instanceof VisibleGroup) {
					// With the flag set, visible groups are skipped, while simple groups and
					// references still produce actions.
					if (formatter.hasFlag())
						continue;
					VisibleGroup group = (VisibleGroup) container;
					// Group item
					Action[] groupActions = factory.createHandler(4).resolve(serverDef,
							new VisibleGroupAdded(group, tree
									.getName()));
					actions.addAll(Arrays.asList(groupActions));
				}
				else if (container instanceof SimpleGroup) {
					SimpleGroup group = (SimpleGroup) container;
					// Group item
					Action[] groupActions = factory.createHandler(3)
							.resolve(serverDef,
									new SimpleGroupAdded(group, tree
											.getName()));
					actions.addAll(Arrays.asList(groupActions));
				}

				else if (container instanceof Reference) {
					Reference table = (Reference) container;
					Action[] tableActions = factory.createHandler(6)
							.resolve(
									serverDef,
									new TableAdded(table, tree
											.getName()));
					actions.addAll(Arrays.asList(tableActions));
				}

			} catch (CodedException ex) {
				throw new CauseException(ex);
			}
		}
		Action[] result = (Action[]) actions.toArray(new Action[0]);
		return result;
	}

	/**
	 * XORs each character with a key chosen by its index modulo 5: indices 0 to 3 use the case
	 * keys and index 4 the default, so index 7 uses the case-2 key.
	 */
	private static String xorText(String arg) {
		char[] value = arg.toCharArray();
		int length = value.length;
		for (int i = 0; i < length; i++) {
			int v1 = value[i];
			int v2 = i % 5;
			int key = 83;		// default case
			switch (v2) {
				case 0:
				key = 69;
				break;
				case 1:
				key = 124;
				break;
				case 2:
				key = 77;
				break;
				case 3:
				key = 52;
				break;
			}
			value[i] = (char)(v1 ^ key);
		}
		return new String(value);
	}
}
