package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.Column;

/**
 * Factory for creating Column objects.
 * 
 */

public class DefaultPropertyFactory implements PropertyFactory {
	/**
	 * Return a new Column with the specified name.
	 * 
	 * @param name
	 *            Name of the new Column.
	 * @return Column with the specified name.
	 */
	public Column newProperty(String name) {
		return new Column(name);
	}

	/**
	 * Return a new Column with the specified name, type, and nullability.
	 * 
	 * @param name
	 *            Name of the new Column.
	 * @param type
	 *            Data type of the new Column.
	 * @param nullable
	 *            Whether the Column should allow NULL values.
	 * @return Column with the specified options.
	 */
	public Column newProperty(String name, int type, boolean nullable) {
		// Every call builds a fresh Column; this factory holds no state, so one instance can serve
		// many callers.
		return new Column(name, type, nullable);
	}

	/**
	 * Get a new Column with the specified name, type, length, scale and
	 * nullability.
	 * 
	 * @param name
	 *            Name of the new Column.
	 * @param type
	 *            Data type of the new Column.
	 * @param length
	 *            Length of the Column (if applicable to the Type).
	 * @param scale
	 *            Used to specify the precision of numeric data types.
	 * @param nullable
	 *            Whether the Column should allow NULL values.
	 * @return Column with the specified options.
	 */
	public Column newProperty(String name, int type, int length, int scale,
			boolean nullable) {
		// Length and scale are passed through unchecked and in this order, length before scale.
		return new Column(name, type, length, scale, nullable);
	}
}
