/*
 * Holds two ConnectionParams groups and exposes their driver, URL, user, password, catalog and
 * schema through flat getters, plus setters for driver and catalog. forType builds one of two
 * preset specs from encoded strings, and ConnectionFactory reads these values to open its
 * connections. When NestedException.traceFlag is true, each construction also increments the
 * static ConnectionHolder.depth.
 */
package com.torrorix.xmlfourth.connection;

import com.torrorix.xmlfourth.exception.NestedException;

public class ConnectionSpec {
	/**
	 * Both groups are created in the only constructor, so the delegating accessors below always
	 * have a target.
	 */
	private ConnectionParams secondary;
	private ConnectionParams primary;

	public ConnectionSpec(
		String primaryDriver,
		String primaryUrl,
		String primaryUser,
		String primaryPassword,
		String secondaryDriver,
		String secondaryUrl,
		String secondaryUser,
		String secondaryPassword) {
		super();
		// The depth is copied, incremented and written back only when the trace flag is true, so
		// each construction under the flag adds one; with the flag false the shared value is left
		// alone.
		int depth = ConnectionHolder.depth;
		secondary = new ConnectionParams(secondaryDriver, secondaryUrl, secondaryUser, secondaryPassword);
		primary = new ConnectionParams(primaryDriver, primaryUrl, primaryUser, primaryPassword);
		if (NestedException.traceFlag) {
			depth++;
			ConnectionHolder.depth = depth;
		}
	}
	public static final int TYPE_FULL = 0;
	public static final int TYPE_PARTIAL = 1;
	
	/**
	 * TYPE_FULL builds every argument from decoded strings and then copies each side's schema into
	 * its catalog. TYPE_PARTIAL passes undecoded literals in both password positions and leaves
	 * catalogs as constructed. Any other value throws IllegalArgumentException whose message ends
	 * with the rejected type number.
	 */
	protected static ConnectionSpec forType(int type) {
		switch (type) {
			case TYPE_FULL: {
				ConnectionSpec $this = new ConnectionSpec(
					decode(""),
					decode(""),
					decode(""),
					decode(""),
					decode(""),
					decode(""),
					decode(""), 
					decode("")
				);
				// The copy has to follow construction because the catalog setters write into the
				// ConnectionParams objects the constructor creates.
				$this.setPrimaryCatalog($this.getPrimarySchema());
				$this.setSecondaryCatalog($this.getSecondarySchema());
				return $this;
			}
			case TYPE_PARTIAL: {
				return new ConnectionSpec(
					decode(""),
					decode(""),
					decode(""),
					"",
					decode(""),
					decode(""),
					decode(""), 
					""
				);				
			}
			
			default: {
				throw new IllegalArgumentException(decode("")+type);
			}
		}
	}
	
	public String getSecondaryDriver() {				return secondary.getDriver(); }
	public String getSecondaryUrl() {				return secondary.getUrl(); }
	public String getSecondaryUser() {				return secondary.getUser(); }
	public String getSecondaryPassword() {			return secondary.getPassword(); }
	public String getSecondaryCatalog() {			return secondary.getCatalog(); }
	public String getSecondarySchema() {			return secondary.getSchema(); }
	public void setSecondaryDriver(String value) { secondary.setDriver(value); }
	public void setSecondaryCatalog(String value) { secondary.setCatalog(value); }
	public String getPrimaryDriver() {				return primary.getDriver(); }
	public String getPrimaryUrl() {					return primary.getUrl(); }
	public String getPrimaryUser() {				return primary.getUser(); }
	public String getPrimaryPassword() {			return primary.getPassword(); }
	public String getPrimaryCatalog() {				return primary.getCatalog(); }
	public String getPrimarySchema() {				return primary.getSchema(); }
	public void setPrimaryDriver(String value) {	 primary.setDriver(value); }
	public void setPrimaryCatalog(String value) {	 primary.setCatalog(value); }

	/** Decodes a string XOR-ed with a five-value key. */
	private static String decode(String s) {
		// Uses the same five-slot XOR scheme as the factory's decoder, but with its own key
		// values, so each class can only decode strings encoded for it.
		char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i=0; i<len; ++i) {
        	int key;
        	int kidx = i%5;
        	switch (kidx) {
        		case 0: key=111; break;
        		case 1: key=56; break;
        		case 2: key=108; break;
        		case 3: key=118; break;
        		default: key=40; break;
        	}
        	chars[i] ^= key;
        }
        return new String(chars);
	}
}
