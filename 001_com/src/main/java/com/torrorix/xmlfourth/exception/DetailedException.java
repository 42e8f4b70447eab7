/*
 * A checked NestedException that keeps its detail text in a separate field and builds its message
 * by placing that detail between two encoded fragments.
 */
package com.torrorix.xmlfourth.exception;

public class DetailedException extends NestedException {
    private String detail;
	public DetailedException(String detail) {
		// The message is fixed here from the detail; string concatenation turns a null detail into
		// "null". The detail field is set once through a private setter and never changes
		// afterwards.
		super(decode11("") + detail + decode11(""));
		setDetail(detail);
	}

	public String getDetail() {
		return detail;
	}

	private void setDetail(String detail) {
		this.detail = detail;
	}
	
	/** Decodes a string XOR-ed with a five-value key. */
	private static String decode11(String s) {
		// XOR-decodes with five key values that repeat every five characters.
		char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i=0; i<len; ++i) {
        	int key;
        	int kidx = i%5;
        	switch (kidx) {
        		case 0: key=49; break;
        		case 1: key=113; break;
        		case 2: key=101; break;
        		case 3: key=20; break;
        		default: key=101; break;
        	}
        	chars[i] ^= key;
        }
        return new String(chars);
	}	
}
