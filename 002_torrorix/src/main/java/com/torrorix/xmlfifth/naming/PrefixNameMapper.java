/*
 * Prepends a fixed prefix when mapping, with a null prefix treated as empty. getRawName returns
 * names unchanged.
 */
package com.torrorix.xmlfifth.naming;

public class PrefixNameMapper implements NameMapper {

	private String prefix;

	public PrefixNameMapper(String prefix) {this.prefix = prefix == null ? "" : prefix;}

	public String getRawName(String name) {
		return name;
	}

	public String getMappedName(String name) {
		return prefix + name;
	}
}
