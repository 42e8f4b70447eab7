package com.torrorix.xmlseventh.transform;

/**
 * A very simple transform object.
 */
public interface Transformer {
    /**
     * Failures surface as the unchecked TransformException, so the throws clause obliges no caller
     * to catch.
     */
    Object transform(Object value) throws TransformException;
}
