/*
 * Grammar block of key nodes labelled by a text: toString shows it as <O>text</O> through
 * wrapOptional and describe returns the text; the star argument becomes the first GrammarBlock
 * flag.
 */
package com.torrorix.jdbc.driver.xml;

class TaggedNode extends GrammarBlock
{
	String text;
    final XmlRequestParser parser;
    TaggedNode(XmlRequestParser parser, String text, KeyNode nodes[], boolean star){
    	super(parser, nodes, star, true, false);
    	this.parser= parser;
    	this.text= text;
    }

    TaggedNode(XmlRequestParser parser, String text, KeyNode nodes[]){
    	super(parser, nodes, true, false);
    	this.parser= parser;
    	this.text= text;
    }
    public String toString(){
    	return wrapOptional("<O>"+text+"</O>");
    }
    String describe(){
    	return text;
    }
}
