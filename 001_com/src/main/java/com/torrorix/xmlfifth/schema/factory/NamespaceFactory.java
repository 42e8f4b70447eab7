/*
 * Declares creation of Platform objects, with or without a name.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Platform;

public interface NamespaceFactory {
	public Platform createNamespace();
	public Platform createNamespace(String name);
}
