package com.torrorix.xmlfifth.diff;

import com.torrorix.xmlfifth.model.Container;

import java.util.Collection;

/**
 * Interfejs opisujący metodę porównującą dwie tabele.
 */
public interface TableDiffer {
	
	public Collection diffTables(Container start, Container end) ;
}
