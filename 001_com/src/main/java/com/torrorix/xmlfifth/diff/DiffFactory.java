package com.torrorix.xmlfifth.diff;

import com.torrorix.xmlfifth.model.Namespace;

/**
 * Interfejs opisujący moduł porównywania korpusów modeli.
 */
public interface DiffFactory {

	public Difference compare(Namespace ns1, Namespace ns2) ;
}
