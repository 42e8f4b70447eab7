/*
 * Wraps a converter so that null maps to null in both directions, and only non-null values reach
 * the wrapped parse or format.
 */
package com.torrorix.xmlsixth.transform;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class NullSafeTransformer implements Converter {
	/**
	 * Wraps a transformer and passes null values through unchanged.
	 */
	public NullSafeTransformer(Converter transformer) {
		super();
		this.transformer = transformer;
	}
	private Converter transformer;
	public Object parse(Object toTransform) throws TransformException {
		// Null returns at once without calling the wrapped converter.
		return toTransform== null ? null : transformer.parse(toTransform);
	}
	public Object format(Object toReverse) throws TransformException {
		return toReverse == null ? null : transformer.format(toReverse);
	}
}
