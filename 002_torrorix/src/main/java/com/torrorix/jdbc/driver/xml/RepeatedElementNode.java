/*
 * A TaggedNode over key nodes with star true; keeps the parser as parser3.
 */
package com.torrorix.jdbc.driver.xml;

class RepeatedElementNode extends TaggedNode
{
    final XmlRequestParser parser3;
    RepeatedElementNode(XmlRequestParser parser, String text, KeyNode nodes[]){
    	super(parser, text, nodes, true);
    	parser3= parser;
    }
}
