/*
 * Grammar element for one literal text: toString wraps it as <K>text</K> through wrapOptional,
 * describe returns it bare, and one constructor also passes an optional flag.
 */
package com.torrorix.jdbc.driver.xml;

class KeyNode extends GrammarElement
{
    final XmlRequestParser parser;
	String text;

    KeyNode(XmlRequestParser parser, String text){
    	super(parser);
    	this.parser= parser;
    	this.text= text;
    }

    KeyNode(XmlRequestParser parser, String text, boolean optional){
    	super(parser, optional);
    	this.parser= parser;
    	this.text= text;
    }

    public String toString(){
    	return wrapOptional("<K>"+text+"</K>");
    }
    String describe(){
    	return text;
    }
}
