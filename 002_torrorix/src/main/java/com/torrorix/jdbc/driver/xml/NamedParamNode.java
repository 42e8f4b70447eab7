/*
 * A ParamNode whose optional flag is always false; keeps the parser as parser4.
 */
package com.torrorix.jdbc.driver.xml;

class NamedParamNode extends ParamNode
{
    final XmlRequestParser parser4;

    NamedParamNode(XmlRequestParser parser, String name, String value){
    	super(parser, name, value, false); 
    	parser4= parser;
    }
}
