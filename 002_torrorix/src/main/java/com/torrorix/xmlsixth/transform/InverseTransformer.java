package com.torrorix.xmlsixth.transform;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

/**
 * Swaps the directions of the wrapped transformer: parse calls its format, and format calls
 * its parse.
 */
public class InverseTransformer implements Converter {
	public InverseTransformer(Converter transformer) {
		super();
		this.transformer = transformer;
	}
	private Converter transformer;
	public Object parse(Object toTransform) throws TransformException {
		return transformer.format(toTransform);
	}
	public Object format(Object toReverse) throws TransformException {
		return transformer.parse(toReverse);
	}
}
