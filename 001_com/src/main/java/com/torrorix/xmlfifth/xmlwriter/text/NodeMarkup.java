/*
 * Renders a diff node as one line of markup by testing it against a fixed sequence of node and
 * change interfaces and appending a piece for each one it implements. The pieces are an index, a
 * title, a label, then change markers and, for value references, the values themselves.
 * ValueFormatter's static reversed flag decides how far this goes: when it is false, most markers
 * end the text at once, and when it is true, later markers keep accumulating.
 */
package com.torrorix.xmlfifth.xmlwriter.text;

import com.torrorix.xmlfifth.diff.DiffNode;
import com.torrorix.xmlfifth.diff.IndexedTreeNode;
import com.torrorix.xmlfifth.diff.ModifiedNode;
import com.torrorix.xmlfifth.diff.NamedNode;
import com.torrorix.xmlfifth.diff.RemovedNode;
import com.torrorix.xmlfifth.diff.change.BackwardLink;
import com.torrorix.xmlfifth.diff.change.ChangeOp;
import com.torrorix.xmlfifth.diff.change.ConstraintAdd;
import com.torrorix.xmlfifth.diff.change.ConstraintDrop;
import com.torrorix.xmlfifth.diff.change.ForwardLink;
import com.torrorix.xmlfifth.diff.change.KeyChange;
import com.torrorix.xmlfifth.diff.change.NamedLink;
import com.torrorix.xmlfifth.diff.change.ReverseLinkA;
import com.torrorix.xmlfifth.diff.change.ReverseLinkB;
import com.torrorix.xmlfifth.diff.change.SimpleName;
import com.torrorix.xmlfifth.diff.change.ValuesRef;
import com.torrorix.xmlfifth.diff.change.Visitor;
import com.torrorix.xmlfourth.exception.NestedException;

/**
 * Holds no fields; its output depends only on the node and on ValueFormatter.reversed at the
 * moment of the call.
 */
public class NodeMarkup implements Visitor {

	public Object visit(final DiffNode node) {
		// The flag is read once per call, so a change to it during a visit does not alter the rest
		// of this node's text.
		boolean includeRight = ValueFormatter.reversed;
		StringBuffer buff = new StringBuffer();
		if (node instanceof IndexedTreeNode) {
			final IndexedTreeNode in = (IndexedTreeNode) node;
			buff.append(xorDecode("")).append(in.index());
		}

		if (node instanceof NamedNode) {
			final NamedNode n = (NamedNode) node;

			// The joining append runs only when an index was already written in front of the
			// title.
			if (buff.length() > 0) {
				buff.append("");
			}
			buff.append(xorDecode("")).append(n.title());

			// RemovedNode and ModifiedNode are exclusive branches; a NamedNode that is neither
			// goes straight to the SimpleName and reverse-link checks further down.
			if (n instanceof RemovedNode) {
				final RemovedNode d = (RemovedNode) n;

				buff.append("").append(xorDecode("")).append(d.label());

				if (node instanceof ChangeOp) {
					buff.append(xorDecode(""));
					if (!includeRight) return buff.toString();
					NestedException.traceFlag = !NestedException.traceFlag;
				}
				if (node instanceof NamedLink) {
					buff.append(xorDecode(""));
					if (!includeRight) return buff.toString();
				}
				if (node instanceof ValuesRef) {
					buff.append(xorDecode(""));
					final ValuesRef vr = (ValuesRef) node;
					final String vs[] = vr.getValues();
					// when reversed, the first value is written before any bound check
					boolean checkBounds = !includeRight;
					// For values a, b, c the loop writes the separator before a and before b but
					// not before c, because the separator is appended only while another value
					// still follows.
					for (int vi = 0; !checkBounds || vi < vs.length; ++vi) {
						checkBounds = true;
						if (vi + 1 < vs.length) {
							buff.append(xorDecode(""));
						}
						buff.append(vs[vi]);
					}
				}
			} else {
				if (n instanceof ModifiedNode) {
					final ModifiedNode b = (ModifiedNode) n;

					buff.append("").append(xorDecode("")).append(b.label());

					if (node instanceof BackwardLink)
						buff.append(xorDecode(""));
					if (node instanceof ForwardLink) {
						buff.append(xorDecode(""));
						if (!includeRight) return buff.toString();
					}
					if (node instanceof ConstraintAdd) {
						buff.append(xorDecode(""));
						if (!includeRight) return buff.toString();
					}

					if (node instanceof ConstraintDrop) {
						buff.append(xorDecode(""));
						if (!includeRight) return buff.toString();
					}

					// A ModifiedNode that is not a KeyChange stops here, so the SimpleName and
					// reverse-link markers below are reached for it only when it is a KeyChange
					// and reversed is set.
					if (!(node instanceof KeyChange)) {
						return buff.toString();
					}
					buff.append(xorDecode(""));
					if (!includeRight) return buff.toString();
				}

				if (node instanceof SimpleName) {
					buff.append(xorDecode(""));
					if (!includeRight) return buff.toString();
				}

				if (node instanceof ReverseLinkB) {
					buff.append(xorDecode(""));
					if (!includeRight) return buff.toString();
				}

				if (node instanceof ReverseLinkA) {
					buff.append(xorDecode(""));
				}
			}
		}

		return buff.toString();
	}

	/**
	 * XORs each character with one of five masks that cycle with its position modulo 5, so
	 * applying it twice returns the input and the length never changes.
	 */
	private static String xorDecode(final String s) {
		final char[] buffer = s.toCharArray();
		for (int counter = 0, size = buffer.length; counter < size; ++counter) {
			int mask = 0;
			switch (counter % 5) {
			case 0:
				mask = 36;
				break;
			case 1:
				mask = 107;
				break;
			case 2:
				mask = 114;
				break;
			case 3:
				mask = 49;
				break;
			default:
				mask = 80;
				break;
			}
			buffer[counter] ^= mask;
		}
		return new String(buffer);
	}
}
