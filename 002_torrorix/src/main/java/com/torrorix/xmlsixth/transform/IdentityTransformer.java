/*
 * Converter that hands back its argument unchanged in both directions, including null, so parse
 * and format are each other's inverse.
 */
package com.torrorix.xmlsixth.transform;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

public class IdentityTransformer implements Converter {
	public IdentityTransformer() {
		super();
	}
	public Object parse(Object toTransform) throws TransformException {
		return toTransform;
	}
	public Object format(Object toReverse) throws TransformException {
		return toReverse;
	}
}
