/*
 * Resolves a simple-group-added label into one step, built from the label's element name, the
 * group's name and its children's names joined through AttributeFormatter.concatParts. The label
 * is then passed to the delegate, and only the built step is returned.
 */
package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.command.SqlStep;
import com.torrorix.xmlfifth.c.d.a.formatting.AttributeFormatter;
import com.torrorix.xmlfifth.model.error.impl.command.SimpleGroupAdded;
import com.torrorix.xmlfifth.model.Platform;

public class WrappingTextHandler implements Resolver {
	private Resolver delegate;

	public WrappingTextHandler(Resolver delegate) {
		this.delegate = delegate;
	}

	public boolean accepts(Platform serverDef, Labeled labeled) {
		boolean accepted = (labeled instanceof SimpleGroupAdded);
		return accepted;
	}

	public Action[] resolve(Platform serverDef, Labeled labeled)
			throws IllegalArgumentException, CauseException {
		Checks.check(this, serverDef, labeled);
		SimpleGroupAdded label = (SimpleGroupAdded) labeled;
		// Children are read from the label's container; an empty child array adds an empty name
		// list instead of failing.
		SqlStep step = new SqlStep(new StringBuffer(xorText("")).append(label.getElementName())
				.append(xorText("")).append(label.getContainer().getName()).append(xorText("")).append(
						AttributeFormatter.concatParts(label.getContainer().getChildren())).append("")
				.toString(), label.getLabel(), labeled.getSerial());
		Action action = step;
		// The delegate is invoked only once the step text is fully built.
		delegate.resolve(serverDef, labeled);
		Action[] actions = new Action[] { action };
		return actions;
	}

	/**
	 * Cycles through five keys by index modulo 5, the fifth being the default, and XORs each
	 * character with its key; the output has the input's length.
	 */
	private static String xorText(String arg) {
		char[] value = arg.toCharArray();
		int length = value.length;
		for (int i = 0; i < length; i++) {
			int v1 = value[i];
			int v2 = i % 5;
			int key = 1;		// default case
			switch (v2) {
				case 0:
				key = 64;
				break;
				case 1:
				key = 90;
				break;
				case 2:
				key = 63;
				break;
				case 3:
				key = 76;
				break;
			}
			value[i] = (char)(v1 ^ key);
		}
		return new String(value);
	}
}
