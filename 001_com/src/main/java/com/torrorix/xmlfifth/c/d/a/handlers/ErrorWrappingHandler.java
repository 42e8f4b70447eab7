/*
 * Resolves a cell-added label into one step: the owner's name followed by the cell as rendered by
 * AttributeFormatter.formatCell with this handler's formatter. The label is then passed on to the
 * delegate. A formatting failure becomes a CauseException whose message comes from a resource
 * string filled with the cell's name and the failure message.
 */
package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.api.FieldFormatter;
import com.torrorix.xmlfifth.cursor.SequenceStateException;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.command.SqlStep;
import com.torrorix.xmlfifth.c.d.a.formatting.AttributeFormatter;
import com.torrorix.xmlfifth.model.error.impl.command.CellAdded;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfourth.reflect.Config;

public class ErrorWrappingHandler implements Resolver {
	private FieldFormatter formatter;

	private Resolver delegate;

	public ErrorWrappingHandler(FieldFormatter formatter, Resolver delegate) {
		this.formatter = formatter;
		this.delegate = delegate;
	}

	public boolean accepts(Platform serverDef, Labeled labeled) {
		boolean accepted = (labeled instanceof CellAdded);
		return accepted;
	}

	public Action[] resolve(Platform serverDef, Labeled labeled)
			throws CauseException {
		Checks.check(this, serverDef, labeled);
		CellAdded label = (CellAdded) labeled;
		try {
			Action step = new SqlStep(new StringBuffer(xorText("")).append(label.getOwnerName())
					.append(xorText("")).append(
							AttributeFormatter.formatCell(label.getItem(), getFormatter()))
					.toString(), label.getLabel(), labeled.getSerial());
			Action action = step;
			// Reached only if formatting succeeded, so the delegate is never called for a cell
			// that fails to render.
			delegate.resolve(serverDef, labeled);
			Action[] actions = new Action[] { action };
			return actions;

		} catch (SequenceStateException ex) {
			// The resource pattern gets two arguments in order: the cell's name, then the
			// exception's message.
			throw new CauseException(new Config(SnpResRDB.getResourceString(xorText("")))
					.format(new Object[] { label.getItem().getName(), ex.getMessage() }));
		}
	}

	/**
	 * Used by resolve itself, so a subclass that overrides it changes which formatter renders
	 * cells.
	 */
	public FieldFormatter getFormatter() {
		return formatter;
	}

	private static String xorText(String arg) {
		char[] value = arg.toCharArray();
		int length = value.length;
		for (int i = 0; i < length; i++) {
			int v1 = value[i];
			int v2 = i % 5;
			int key = 120;		// default case
			switch (v2) {
				case 0:
				key = 21;
				break;
				case 1:
				key = 37;
				break;
				case 2:
				key = 27;
				break;
				case 3:
				key = 29;
				break;
			}
			value[i] = (char)(v1 ^ key);
		}
		return new String(value);
	}
}
