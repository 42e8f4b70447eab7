/*
 * Callback interface: visit() receives one DiffNode and returns any result.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.xmlfifth.diff.DiffNode;

public interface Visitor
{

	public Object visit( DiffNode node );

}
