package com.torrorix.xmlseventh.bean.meta;

/**
 * Converti un object issue du getter/setter selon la property-meta-data.
 */
public interface Converter {

	/**
	 * Converti un object issue du getter/setter selon la property-meta-data 
	 * @param object un objet issue du getter ou du setter
	 * @return un POJO
	 */
	Object convert(Object object);
	
}
