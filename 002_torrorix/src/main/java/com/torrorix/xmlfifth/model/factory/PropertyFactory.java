package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.Column;

/**
 * Factory for creating Column objects.
 * 
 */
public interface PropertyFactory {
	/**
	 * Get a new property with the specified name.
	 * 
	 * @param name
	 *            Name of the new Column.
	 * @return Column with the specified name.
	 */
	public Column newProperty(String name);

	/**
	 * Get a new Column with the specified name, type, and nullability.
	 * 
	 * @param name
	 *            Name of the new Column.
	 * @param type
	 *            Data type of the new Column.
	 * @param nullable
	 *            Whether the Column should allow null values.
	 * @return Column with the specified characteristics.
	 */
	public Column newProperty(String name, int type, boolean nullable);

	/**
	 * Get a new Column with the specified name, type, length, scale and
	 * nullability.
	 * 
	 * @param name
	 *            Name of the new Column.
	 * @param type
	 *            Data type of the new Column.
	 * @param length
	 *            length of the Column (for strings).
	 * @param scale
	 *            Used to specify the precision of numberic data types.
	 * @param nullable
	 *            Whether the Column should allow null values.
	 * @return Column with the specified characteristics.
	 */
	public Column newProperty(String name, int type, int length, int scale,
			boolean nullable);
}
