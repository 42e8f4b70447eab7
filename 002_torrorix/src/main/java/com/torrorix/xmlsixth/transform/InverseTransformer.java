package com.torrorix.xmlsixth.transform;

import com.torrorix.xmlsixth.transform.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

/**
 * Swaps the directions of the wrapped transformer: convert calls its reverse, and reverse calls
 * its convert.
 */
public class InverseTransformer implements Converter {
	public InverseTransformer(Converter transformer) {
		super();
		this.transformer = transformer;
	}
	private Converter transformer;
	public Object convert(Object toTransform) throws TransformException {
		return transformer.reverse(toTransform);
	}
	public Object reverse(Object toReverse) throws TransformException {
		return transformer.convert(toReverse);
	}
}
