/*
 * Describes one change: its kind (none, renamed, removed or added, as 0 to 3), node, value, tree
 * and name.
 */
package com.torrorix.xmlfifth.model;

public interface TreeEvent {
	public static final int KIND_NONE = 0;

	public static final int KIND_RENAMED = 1;

	public static final int KIND_REMOVED = 2;

	public static final int KIND_ADDED = 3;

	public int getKind();

	public Platform getNode();

	public Object getValue();

	public ComponentTree getTree();

	public String getName();
}
