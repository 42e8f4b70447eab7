package com.torrorix.xmlfifth.error;

/**
* Exception carrying an error code.
*/
public class CodedException extends Exception {
    private int code;

    public CodedException(int c) {
        code = c;
    }

    public int getCode() {
        return code;
    }
}
