/*
 * Relays each event raised by a tree inside a Platform to that platform's own listeners, rewrapped
 * as an OperationRequest whose source is the platform.
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.xmlfifth.request.OperationRequest;

class ChangeForwarder implements TreeListener {
	final Platform platform;
	ChangeForwarder(Platform parent) {
		platform = parent;
	}
	/* (non-Javadoc)
	 * @see com.torrorix.xmlfifth.model.TreeListener#onTreeEvent(com.torrorix.xmlfifth.model.TreeEvent)
	 */
	public void onTreeEvent(TreeEvent event) {
		platform.fireEvent(
			new OperationRequest(
				event.getKind(),
				platform,
				event.getTree(),
				event.getValue(),
				event.getName()));
	}

}
