package com.torrorix.xmlthird.core.tree;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import com.torrorix.xmlthird.CompositeHolder;
import com.torrorix.xmlthird.ContextHolder;
import com.torrorix.xmlthird.Node;
import com.torrorix.xmlthird.Trigger;

/**
 * Base class for nodes holding a collection of child <b>Trigger</b>s.
 */
public abstract class AbstractCompositeNode implements CompositeHolder, ContextHolder {
	/** The child <b>Trigger</b>s. */
	private Collection children;

	/** Adds every trigger of <b>someChildren</b> as a child. */
	public AbstractCompositeNode(Trigger someChildren[]) {
		super();
		children = new Vector();
		for (int i = 0; i < someChildren.length; i++) {
			addChild(someChildren[i]);
		}
	}

	/** Adds <b>someChild</b> as the only child. */
	public AbstractCompositeNode(Trigger someChild) {
		this(new Trigger[] { someChild });
	}

	/** Creates a node without children. */
	public AbstractCompositeNode() {
		super();
		children = new Vector();
	}

	public void addChild(Trigger aChild) {
		getChildren().add(aChild);
	}

	protected Collection getChildren() {
		return children;
	}

	public abstract void handle(Node aNode);

	public abstract String getName();

	/** Removes every occurrence of <b>someChild</b>. */
	public void removeChild(Trigger someChild) {
		Iterator iterator = getChildren().iterator();
		while (iterator.hasNext()) {
			if (iterator.next() == someChild) {
				iterator.remove();
			}
		}
	}

	private void setChildren(Collection someChildren) {
		children = someChildren;
	}

}
