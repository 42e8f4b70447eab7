package com.torrorix.xmlsixth.transform;

import com.torrorix.xmlsixth.transform.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

/**
 * Returns its argument unchanged both ways, null included, and never throws.
 */
public class IdentityTransformer implements Converter {
	public IdentityTransformer() {
		super();
	}
	public Object convert(Object toTransform) throws TransformException {
		return toTransform;
	}
	public Object reverse(Object toReverse) throws TransformException {
		return toReverse;
	}
}
