package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.command.SqlStep;
import com.torrorix.xmlfifth.c.d.a.formatting.AttributeFormatter;
import com.torrorix.xmlfifth.error.labels.SimpleGroupLabel;
import com.torrorix.xmlfifth.model.Namespace;

public class WrappingTextHandler implements Resolver {
	private Resolver delegate;

	public WrappingTextHandler(Resolver delegate) {
		this.delegate = delegate;
	}

	public boolean accepts(Namespace serverDef, Labeled labeled) {
		boolean accepted = (labeled instanceof SimpleGroupLabel);
		return accepted;
	}

	public Action[] resolve(Namespace serverDef, Labeled labeled)
			throws IllegalArgumentException, CauseException {
		Checks.check(this, serverDef, labeled);
		SimpleGroupLabel label = (SimpleGroupLabel) labeled;
		SqlStep step = new SqlStep(new StringBuffer(xorText("")).append(label.getOwnerName())
				.append(xorText("")).append(label.getItem().getName()).append(xorText("")).append(
						AttributeFormatter.concatParts(label.getItem().getChildren())).append("")
				.toString(), label.getSource(), labeled.getSerial());
		Action action = step;
		delegate.resolve(serverDef, labeled);
		Action[] actions = new Action[] { action };
		return actions;
	}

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
