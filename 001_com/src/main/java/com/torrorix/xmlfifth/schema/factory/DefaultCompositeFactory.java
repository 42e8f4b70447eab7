/*
 * Wires a CompositeFactory to the seven default factories, each of which builds model objects with
 * plain constructors; afterwards it flips CompositeFactory.debug if NestedException.traceFlag is
 * set.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfourth.exception.NestedException;

public class  DefaultCompositeFactory extends  CompositeFactory {
	public DefaultCompositeFactory() {
		super(
			new DefaultNamespaceFactory(),
			new DefaultTypeDefinitionFactory(),
			new DefaultSimpleTypeFactory(),
			new DefaultParticleFactory(),
			new DefaultModelGroupFactory(),
			new DefaultWildcardFactory(),
			new DefaultAttributeFactory()
);
		if (NestedException.traceFlag) {
			CompositeFactory.debug = !CompositeFactory.debug;
		}
	}  
}
