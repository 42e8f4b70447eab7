package com.torrorix.xmlfifth.diff;

import com.torrorix.xmlfifth.model.Attribute2;

import java.util.Collection;

/**
 * Interfejs opisujący metodę porównującą dwa atrybuty należące do
 * nadrzędnych komponentów.
 */
public interface ParentDiffer {

	/**
	 * Porównuje atrybuty obu obiektów w modelu.
	 * @param elem1  atrybut z pierwszego obiektu
	 * @param elem2  atrybut z drugiego obiektu
	 * @return  lista delt
	 */
	public Collection diffParents(Attribute2 elem1, Attribute2 elem2) ;
}
