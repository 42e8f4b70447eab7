/*
 * Builds a GrammarBlock over the given elements with flags true, false, false.
 */
package com.torrorix.jdbc.driver.xml;

class StarNode extends GrammarBlock
{
    final XmlRequestParser parser;
    StarNode(XmlRequestParser parser, GrammarElement[] ges){
    	super(parser, ges, true, false, false);
    	this.parser= parser;
    }
}
