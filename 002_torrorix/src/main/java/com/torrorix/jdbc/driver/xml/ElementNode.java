/*
 * A TaggedNode over key nodes with star false; keeps the parser as parser2.
 */
package com.torrorix.jdbc.driver.xml;

class ElementNode extends TaggedNode
{
    final XmlRequestParser parser2;
    ElementNode(XmlRequestParser parser, String text, KeyNode nodes[]){
    	super(parser, text, nodes, false);
    	parser2= parser;
    }
}
