/*
 * A marker type for what ActionHandler.execute returns; it declares no members.
 */
package com.torrorix.xmlfifth.action;

public interface ActionResult {

}
