package com.torrorix.xmlfifth.error;

/**
* An action produced by a resolver and run by an executor.
*/
public interface Action {
}
