package com.torrorix.xmlfifth.model.xml;

import com.torrorix.xmlfifth.model.DuplicateTableException;
import com.torrorix.xmlfifth.model.Model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ModelMerger {
	
	/**
	 * Each table of m2 is added to m1, a root of m2 as a root of m1; a name already present throws
	 * DuplicateTableException after earlier tables were added.
	 */
	public void mergeModels(Model m1, Model m2) throws DuplicateTableException {
		Set m1Roots = new HashSet();
		m1Roots.addAll(Arrays.asList(m2.getRootTables()));
		for (Iterator tables = m2.getTableNames().iterator();
			tables.hasNext();
			) {
			String name = (String) tables.next();
			m1.addTable(m2.getTable(name), m1Roots.contains(name));
		}
	}

}
