package com.torrorix.xmlfifth.error;

/**
* An error described by a label and a number.
*/
public interface Labeled {
    String getLabel();

    int getSerial();
}
