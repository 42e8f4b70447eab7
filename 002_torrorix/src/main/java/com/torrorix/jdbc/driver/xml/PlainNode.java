/*
 * Builds a GrammarBlock over the given elements with all three flags false.
 */
package com.torrorix.jdbc.driver.xml;

class PlainNode extends GrammarBlock
{
    final XmlRequestParser parser;
    PlainNode(XmlRequestParser parser, GrammarElement[] ges){
    	super(parser, ges, false, false, false);
    	this.parser= parser;
    }
}
