/*
 * Read-only view of a message: its key or keys plus formatting arguments.
 */
package com.torrorix.xmlseventh.message;

public interface MessageInfo
{
    String[] getKeys();

    Object[] getArguments();

    String getKey();
}
