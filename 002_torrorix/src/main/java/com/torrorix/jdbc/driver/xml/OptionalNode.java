/*
 * Builds a GrammarBlock over the given elements with flags true, true, false.
 */
package com.torrorix.jdbc.driver.xml;

class OptionalNode extends GrammarBlock
{
    final XmlRequestParser parser;
    OptionalNode(XmlRequestParser parser, GrammarElement[] ges){
    	super(parser, ges, true, true, false);
    	this.parser= parser;
    }
}
