/*
 * Builds a GrammarBlock over the given elements with flags false, false, true.
 */
package com.torrorix.jdbc.driver.xml;

class ChoiceNode extends GrammarBlock
{
    final XmlRequestParser parser;
    ChoiceNode(XmlRequestParser parser, GrammarElement[] ges){
    	super(parser, ges, false, false, true);
    	this.parser= parser;
    }
}
