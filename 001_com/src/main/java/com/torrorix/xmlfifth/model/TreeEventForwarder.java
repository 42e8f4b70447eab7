package com.torrorix.xmlfifth.model;

/** re-fires the events of pages and items as events of the tree. */
class TreeEventForwarder implements TreeListener {
	final ComponentTree tree;
	
	TreeEventForwarder (ComponentTree tree) {
		this.tree = tree;
	}

	public void onTreeEvent(TreeEvent forwarded) {
		tree.fireEvent (new EventImpl (
				forwarded.getKind(), forwarded.getNode (), tree,
				forwarded.getValue(), forwarded.getName ()));
	}
	
};
