package com.torrorix.xmlfifth.error;

/**
* Provides the errors known to an error source.
*/
public interface EntryProvider {
    Labeled[] getEntries();
}
