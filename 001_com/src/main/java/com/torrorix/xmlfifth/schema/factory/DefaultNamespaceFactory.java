/*
 * Creates each Platform with its constructor, named or unnamed, adding no listeners or elements.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Platform;

public class DefaultNamespaceFactory implements NamespaceFactory {
	public Platform createNamespace() {
		return new Platform();
	}
	public Platform createNamespace(String name) {
		return new Platform(name);
	}
}
