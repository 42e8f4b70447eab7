package com.torrorix.xmlfifth.diff;

import com.torrorix.xmlfifth.model.Platform;

/**
 * Interfejs opisujący obiekt umożliwiający pewną klasyfikację komponentów
 * w wyniku.
 */
public interface DiffFilter {

	/** Metoda zwracająca opis klasy. */
	public String describe() ;

	/**
	 * Metoda zwracająca wartość klasyfikacji obiektu modelu.
	 * @param delta  obiekt klasyfikowany
	 * @param start  pierwszy korpus
	 * @param end  drugi korpus
	 * @return  <b>true</b> jeżeli obiekt został zaakceptowany
	 */
	public boolean accept(DiffNode delta, Platform start, Platform end) ;
}
