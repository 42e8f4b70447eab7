package com.torrorix.xmlfifth.diff;

import com.torrorix.xmlfifth.model.ComponentTree;

import java.util.Collection;

/**
 * Interfejs opisujący metodę porównującą dwa obiekty modelu.
 */
public interface AttributeDiffer {

	/**
	 * Porównuje atrybuty obu obiektów w modelu.
	 * @param tree1  pierwszy komponent z pary
	 * @param tree2  drugi komponent z pary
	 * @return  lista delt
	 */
	public Collection diffAttributes(ComponentTree tree1, ComponentTree tree2) ;
}
