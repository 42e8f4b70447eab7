/*
 * Holds TreeListeners and passes each fired event to them; ComponentTree delegates to it.
 */
package com.torrorix.xmlfifth.model;

public interface TreeListenerRegistry {

	public void addListener(TreeListener l);
	
	public void removeListener(TreeListener l);
	
	public void fireEvent(TreeEvent e);

}
