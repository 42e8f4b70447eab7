package com.torrorix.xmlfifth.naming;

/**
 * Converts a name from the ldap server to a name suitable for using in
 * the relational database.
 *
 */
public interface NameMapper  {
	
	 /**
	  * Implementations here return the input unchanged from getRawName, except JdbcNameMapper,
	  * which converts it again.
	  */
	 public String getRawName(String rawName);
		public String getMappedName(String rawName);
}
