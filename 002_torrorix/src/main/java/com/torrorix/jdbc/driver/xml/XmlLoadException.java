/*
 * Checked exception that carries the XmlRequestParser involved in a failed load, plus an optional
 * message.
 */
package com.torrorix.jdbc.driver.xml;

class XmlLoadException extends Exception {

    final XmlRequestParser  detail;
        
    XmlLoadException(XmlRequestParser detail){
        this.detail =detail;
    }

    XmlLoadException(XmlRequestParser detail, String message){
        super(message);
        this.detail =detail;
    }
}
