package com.torrorix.xmlfifth.diff;

/**
 * Interfejs opisujący przekształcenie wyniku modułu różnicującego.
 */
public interface DiffTransform {

	/**
	 * Metoda przekształcająca różnicę modeli.
	 * @param diffs  różnica modeli
	 * @return  wskazanie na zredagowany obiekt
	 */
	public Difference apply(Difference diffs) ;
}
