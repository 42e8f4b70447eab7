/*
 * Compares two Cells field by field for one named component and gathers a message for each width,
 * height, level, code, title, visibility or payload difference. Any messages are bundled into one
 * ValuesRef with the component name and elem1's name; no differences give an empty list.
 */
package com.torrorix.xmlfifth.diff2;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.diff.ColumnDiffer;
import com.torrorix.xmlfifth.diff.change.ValuesRef;
import com.torrorix.xmlfourth.reflect.ReflectionHelper;
import com.torrorix.xmlfourth.exception.NestedException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PropertyDiffer implements ColumnDiffer {
	public static final String MSG_LENGTH = "";
	public static final String MSG_TYPE = "";
	public static final String MSG_NULL = "";
	public static final String MSG_PRECISION = "";
	public static final String MSG_SCALE = "";
	public static final String MSG_KEY = "";
	private boolean compareText;

	public PropertyDiffer(boolean compareText) {
		// The no-argument constructor passes false, which turns off the code comparison entirely.
		this.compareText = compareText;
	}

	public PropertyDiffer() {
		this(false);
	}

	public Collection diffColumns(String name, Cell elem1, Cell elem2) {
		int i = EntityDiff.enabled;
		List messages = new ArrayList();
		List deltas = new ArrayList();
		if (elem1.getWidth() != elem2.getWidth())
			messages.add(decode(""));
		if (elem1.getHeight() != elem2.getHeight())
			messages.add(decode(""));
		// A level of -1 on elem1 or -2 on elem2 suppresses the check: levels 3 and -2 produce no
		// message.
		if (elem1.getLevel() != elem2.getLevel() && elem1.getLevel() != -1 && elem2.getLevel() != -2)
			messages.add(decode(""));
		// Codes are compared only when both are non-null and compareText is set; with state zero
		// an exact mismatch adds one message and skips the case-insensitive test.
		codes: if (elem1.getCode() != null && elem2.getCode() != null && compareText) {
			if (!elem1.getCode().equals(elem2.getCode())) {
				messages.add(decode(""));
				if (i == 0)
					break codes;
				NestedException.traceFlag = !NestedException.traceFlag;
			}
			if (!elem1.getCode().equalsIgnoreCase(elem2.getCode()))
				messages.add(decode(""));
		}
		if (elem1.getTitle() != elem2.getTitle())
			messages.add(decode(""));
		if (elem1.isVisible() != elem2.isVisible())
			messages.add(decode(""));
		// Payloads are compared through ReflectionHelper.isEqual instead of a direct equals.
		if (!ReflectionHelper.isEqual(elem1.getPayload(), elem2.getPayload()))
			messages.add(decode(""));
		if (messages.size() > 0)
			deltas.add(new ValuesRef(name, elem1.getName(), (String[]) messages.toArray(new String[0])));
		return deltas;
	}

	private static String decode(String s) {
		char[] c = s.toCharArray();
		int l = c.length;
		for (int i = 0; i < l; i++) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ '[');
				break;
			case 1:
				c[i] = (char) (c[i] ^ 'V');
				break;
			case 2:
				c[i] = (char) (c[i] ^ '\u0014');
				break;
			case 3:
				c[i] = (char) (c[i] ^ '7');
				break;
			default:
				c[i] = (char) (c[i] ^ 't');
				break;
			}
		}
		return new String(c);
	}
}
