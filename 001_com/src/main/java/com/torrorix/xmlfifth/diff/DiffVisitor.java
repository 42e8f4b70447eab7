package com.torrorix.xmlfifth.diff;

/**
 * Interfejs opisujący techniki przetwarzające rezultat porównywania modeli.
 */
public interface DiffVisitor {

	/**
	 * Metoda przetwarzająca listę delt wraz z różnicą modeli.
	 * @param deltas  lista delt
	 * @param difference  różnica modeli
	 */
	public void visit(DeltaList deltas, Difference difference);
}
