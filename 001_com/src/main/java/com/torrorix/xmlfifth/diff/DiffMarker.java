package com.torrorix.xmlfifth.diff;

/**
 * Interfejs oznaczający znaczniki różnic.
 */
public interface DiffMarker {
}
