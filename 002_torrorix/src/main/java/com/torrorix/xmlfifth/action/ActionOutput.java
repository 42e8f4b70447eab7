/*
 * A marker type for what a ResultHandler produces from an action result; it declares no members.
 */
package com.torrorix.xmlfifth.action;

public interface ActionOutput {

}
