/*
 * Builds a GrammarBlock over the given elements with flags true, false, true.
 */
package com.torrorix.jdbc.driver.xml;

class RepeatNode extends GrammarBlock
{
    final XmlRequestParser parser;
    RepeatNode(XmlRequestParser parser, GrammarElement[] ges){
    	super(parser, ges, true, false, true);
    	this.parser= parser;
    }
}
