package com.torrorix.xmlfifth.diff;

import com.torrorix.xmlfifth.model.Platform;

/**
 * Interfejs opisujący moduł porównywania korpusów modeli.
 */
public interface DiffFactory {

	public Difference compare(Platform ns1, Platform ns2) ;
}
