package com.torrorix.jdbc.driver.xml;

/**
 * The private constructor means instances can only be created inside this class. toString is a
 * fixed label.
 */
class RecognizedNode extends GrammarElement
{
    final XmlRequestParser parser;
    private RecognizedNode(XmlRequestParser parser){
    	super(parser);
    	this.parser= parser;
    }
    
    public String toString(){
    	return "Recognized";
    }
}
