package com.torrorix.jdbc.driver.xml;

/**
 * The parser creates the one instance that marks a recognized command. toString is a fixed label.
 */
class RecognizedNode extends GrammarElement
{
    final XmlRequestParser parser;
    RecognizedNode(XmlRequestParser parser){
    	super(parser);
    	this.parser= parser;
    }
    
    public String toString(){
    	return "Recognized";
    }
}
