package com.torrorix.xmlfifth.diff;

/**
 * Interfejs opisujący element generowany podczas porównywania modeli.
 * @see TreeNode
 */
public interface DiffNode {

	/**
	 * Zwraca klucz elementu modelu.
	 * @return  klucz elementu
	 */
	public String key();
}
