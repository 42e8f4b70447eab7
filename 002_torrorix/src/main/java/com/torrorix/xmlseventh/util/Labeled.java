/*
 * Declares one method, getLabel, for objects that can report a text label.
 */
package com.torrorix.xmlseventh.util;

public interface Labeled
{
    String getLabel();
}
