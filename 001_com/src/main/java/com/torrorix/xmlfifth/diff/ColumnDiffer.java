package com.torrorix.xmlfifth.diff;

import com.torrorix.xmlfifth.model.Cell;

import java.util.Collection;

/**
 * Interfejs opisujący metodę porównującą dwie kolumny należące do
 * komponentów nadrzędnych.
 */
public interface ColumnDiffer {

	/**
	 * Porównuje kolumny obu obiektów w modelu.
	 * @param name  miano komponentu
	 * @param elem1  pierwsza kolumna
	 * @param elem2  druga kolumna
	 * @return  lista delt
	 */
	public Collection diffColumns(String name, Cell elem1, Cell elem2) ;
}
