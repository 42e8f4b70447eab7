package com.torrorix.xmlfifth.model.factory;

/**
 * This is the "default" <code>CompositeFactory</code> that creates regular
 * objects for the default SQL
 * model.
 * 
 */

public class DefaultFactory extends CompositeFactory {
	/**
	 * Create a new DefaultFactory whose generated objects will correspond to
	 * the core SQL
	 * model.
	 */
	public DefaultFactory() {
		// Arguments follow the constructor order: schema, table, property, key, index, unique,
		// object.
		super(new DefaultSchemaFactory(), new DefaultTableFactory(),
				new DefaultPropertyFactory(), new DefaultKeyFactory(),
				new DefaultIndexFactory(), new DefaultUniqueFactory(),
				new DefaultObjectFactory());
	}
}
