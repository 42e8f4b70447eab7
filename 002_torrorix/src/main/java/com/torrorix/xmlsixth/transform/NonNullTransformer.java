/*
 * Guards a wrapped converter against null. parse and format each throw a TransformException with
 * one fixed message when given null, and otherwise pass the value to the wrapped converter in the
 * same direction.
 */
package com.torrorix.xmlsixth.transform;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class NonNullTransformer implements Converter{
	/**
	 * Wraps a transformer and rejects null values.
	 */
	public NonNullTransformer(Converter transformer) {
		super();
		this.transformer = transformer;
	}
	private Converter transformer;
	private static final String NULL_MESSAGE = "Null Value can't be transformed";
	public Object parse(Object toTransform) throws TransformException {
		// The check comes before delegation, so the wrapped converter never sees null through this
		// class.
		if (toTransform == null) {
			throw new TransformException(NULL_MESSAGE);
		}
		return transformer.parse(toTransform);
	}
	public Object format(Object toReverse) throws TransformException {
		if (toReverse == null) {
			throw new TransformException(NULL_MESSAGE);
		}
		return transformer.format(toReverse);
	}
}
