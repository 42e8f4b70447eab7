package com.torrorix.xmlthird.core.tree;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import com.torrorix.xmlthird.ActivableContainer;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.Activable;

/**
 * Base class for nodes holding a collection of child <b>Activable</b>s.
 */
public abstract class AbstractCompositeNode implements ActivableContainer, Component {
	/** The child <b>Activable</b>s. */
	private Collection children;

	/** Adds every trigger of <b>someChildren</b> as a child. */
	public AbstractCompositeNode(Activable someChildren[]) {
		super();
		children = new Vector();
		for (int i = 0; i < someChildren.length; i++) {
			register(someChildren[i]);
		}
	}

	/** Adds <b>someChild</b> as the only child. */
	public AbstractCompositeNode(Activable someChild) {
		this(new Activable[] { someChild });
	}

	/** Creates a node without children. */
	public AbstractCompositeNode() {
		super();
		children = new Vector();
	}

	public void register(Activable aChild) {
		getChildren().add(aChild);
	}

	protected Collection getChildren() {
		return children;
	}

	public abstract void handle(Event aNode);

	public abstract String getName();

	/** Removes every occurrence of <b>someChild</b>. */
	public void unregister(Activable someChild) {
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
