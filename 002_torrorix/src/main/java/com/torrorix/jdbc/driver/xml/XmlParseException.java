/*
 * Checked exception that carries the XmlRequestParser involved in a failed parse, plus an optional
 * message.
 */
package com.torrorix.jdbc.driver.xml;

class XmlParseException extends Exception {

    final XmlRequestParser detail;
        
    XmlParseException(XmlRequestParser detail){
        this.detail =detail;
    }

    XmlParseException(XmlRequestParser detail, String message){
        super(message);
        this.detail =detail;
    }
}
