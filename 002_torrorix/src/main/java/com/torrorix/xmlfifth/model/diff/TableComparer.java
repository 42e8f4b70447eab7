/*
 * Compares two models and returns the result as a ModelPair.
 */
package com.torrorix.xmlfifth.model.diff;

import com.torrorix.xmlfifth.model.Model;

public interface TableComparer {
	ModelPair compareTables(Model first, Model second);
}
