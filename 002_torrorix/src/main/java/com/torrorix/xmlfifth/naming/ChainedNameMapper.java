/*
 * Passes a name through each mapper in array order, feeding each result to the next. getRawName
 * uses the same forward order, not the reverse.
 */
package com.torrorix.xmlfifth.naming;

public class ChainedNameMapper implements NameMapper {

	private NameMapper[] mappers;
	/**
	 * An empty array returns names unchanged.
	 */
	public ChainedNameMapper(NameMapper[] mappers) {
		setMappers(mappers);
	}

	public String getRawName(String mappedName) {
		String rawName = mappedName;
		
		for(int i =0; i < getMappers().length; i++) {
			rawName = getMappers()[i].getRawName(rawName);
		}
		
		return rawName;
	}

	public String getMappedName(String rawName) {
		String mappedName = rawName;
		
		for(int i =0; i < getMappers().length; i++) {
			mappedName = getMappers()[i].getMappedName(mappedName);
		}
		
		return mappedName;
	}

	/**
	 * @return Returns the mappers.
	 */
	private NameMapper[] getMappers() {
		return mappers;
	}

	/**
	 * @param mappers The mappers to set.
	 */
	private void setMappers(NameMapper[] mappers) {
		this.mappers = mappers;
	}

}
