package com.torrorix.xmlfifth.model.diff;

/**
 * Un élément participant à une différence entre deux objets de mêmes type et nom.
 */
public interface DiffElement {
}
