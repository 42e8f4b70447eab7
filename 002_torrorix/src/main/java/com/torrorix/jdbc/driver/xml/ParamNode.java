/*
 * Grammar element holding a name and a value: toString shows the name in <P> tags through
 * wrapOptional, while describe returns the value instead; one constructor also passes an optional
 * flag.
 */
package com.torrorix.jdbc.driver.xml;

class ParamNode extends GrammarElement
{
    final XmlRequestParser parser;
	String name;
	String value;

    ParamNode(XmlRequestParser parser, String name, String value, boolean optional){
    	super(parser, optional);
    	this.parser= parser;
    	this.name= name;
    	this.value= value;
    }

    ParamNode(XmlRequestParser parser, String name, String value){
    	super(parser);
    	this.parser= parser;
    	this.name= name;
    	this.value= value;
    }
    
    String describe(){
    	return this.value;
    }
    
    public String toString(){
    	return wrapOptional("<P>"+name+"</P>");
    }
}
