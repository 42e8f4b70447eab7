/*
 * Builds a GrammarBlock over the given elements with flags false, true, false.
 */
package com.torrorix.jdbc.driver.xml;

class SequenceNode extends GrammarBlock
{
    final XmlRequestParser parser;
    SequenceNode(XmlRequestParser parser, GrammarElement[] ges){
    	super(parser, ges, false, true, false);
    	this.parser= parser;
    }
}
