/*
 * Single callback that receives each TreeEvent fired to it.
 */
package com.torrorix.xmlfifth.model;

public interface TreeListener {
	public void onTreeEvent(TreeEvent e);
}
