package com.torrorix.xmlsixth.transform;

import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ChainTransformer implements Converter {
	/**
	 * Builds a chain of the given transformers, null entries are skipped.
	 */
	public ChainTransformer(Converter[] transformers) {
		super();
		// Arrays.asList is fixed-size, so it is copied into an ArrayList before null entries are
		// removed.
		List withoutNull = new ArrayList(Arrays.asList(transformers));
		Iterator iter = withoutNull.iterator();
		while (iter.hasNext()) {
			Converter element = (Converter) iter.next();
			if (element == null) {
				iter.remove();
			}
		}
		this.transformers = (Converter[])withoutNull.toArray(new Converter[0]);
	}
	private Converter[] transformers;
	/**
	 * An empty chain returns its argument unchanged.
	 */
	public Object parse(Object arg) throws TransformException {
		for (int i = 0; i < transformers.length; i++) {
			arg = transformers[i].parse(arg);
		}
		return arg;
	}
	public Object format(Object arg) throws TransformException {
		// Runs the steps in the opposite order to undo parse: parse applies A then B, format
		// applies B then A.
		for (int i = transformers.length - 1; i >= 0; i--) {
			arg = transformers[i].format(arg);
		}
		return arg;
	}
}
