/*
 * Collects the diff nodes found between a start and an end Platform in insertion order. Adding a
 * TreeNode also builds its counterpart with next(), links the pair both ways and stores both;
 * removing one also drops the counterpart reached through previous(). filter passes each item and
 * both platforms to a DiffFilter, and the public static state field is read by loops across the
 * package.
 */
package com.torrorix.xmlfifth.diff;

import com.torrorix.xmlfifth.model.Platform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Klasa różnicy dwóch korpusów
 */
public class Difference {
	private Platform start;
	private Platform end;
	private Collection items = new ArrayList();
	public static int state;

	public Difference(Platform start, Platform end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Only the item list is new: the platforms and node objects are shared, so adding to or
	 * removing from the copy leaves the original list untouched.
	 */
	public Difference copy() {
		Difference copy = new Difference(getStart(), getEnd());
		copy.items.addAll(items);
		return copy;
	}

	public void add(DiffNode node) {
		items.add(node);
		if (node instanceof TreeNode) {
			TreeNode tree = (TreeNode) node;
			TreeNode end = tree.next();
			tree.link(end);
			end.link(tree);
			items.add(end);
		}
	}

	public void addAll(Collection nodes) {
		int i = state;
		for (Iterator n = nodes.iterator(); i != 0 || n.hasNext(); i = 0) {
			add((DiffNode) n.next());
		}
	}

	public void remove(DiffNode node) {
		items.remove(node);
		if (node instanceof TreeNode) {
			// A null previous() means no counterpart was linked, so only the node itself is
			// removed.
			DiffNode end = ((TreeNode) node).previous();
			if (end != null)
				items.remove(end);
		}
	}

	public void removeAll(Collection nodes) {
		int i = state;
		for (Iterator n = nodes.iterator(); i != 0 || n.hasNext(); i = 0) {
			remove((DiffNode) n.next());
		}
	}

	public DiffNode[] filter(DiffFilter filter) {
		int i = state;
		List result = new ArrayList();
		for (Iterator n = items.iterator(); i != 0 || n.hasNext();) {
			DiffNode node = (DiffNode) n.next();
			boolean accept = filter.accept(node, getStart(), getEnd());
			while (accept) {
				accept = result.add(node);
				if (i == 0)
					break;
			}
		}
		return (DiffNode[]) result.toArray(new DiffNode[0]);
	}

	public DiffNode[] toArray() {
		return (DiffNode[]) items.toArray(new DiffNode[0]);
	}

	public Platform getStart() {
		return start;
	}

	public Platform getEnd() {
		return end;
	}

	/**
	 * Type 1 gives the start platform and 2 the end; any other value, such as 0, throws
	 * IllegalArgumentException ending with the type.
	 */
	public Platform getEndpoint(int type) {
		switch (type) {
		case 1:
			return getStart();
		case 2:
			return getEnd();
		default:
			throw new IllegalArgumentException(decode("") + type);
		}
	}

	private static String decode(String s) {
		char[] c = s.toCharArray();
		int l = c.length;
		for (int i = 0; i < l; i++) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ '@');
				break;
			case 1:
				c[i] = (char) (c[i] ^ ':');
				break;
			case 2:
				c[i] = (char) (c[i] ^ '\"');
				break;
			case 3:
				c[i] = (char) (c[i] ^ 'K');
				break;
			default:
				c[i] = (char) (c[i] ^ 'c');
				break;
			}
		}
		return new String(c);
	}
}
