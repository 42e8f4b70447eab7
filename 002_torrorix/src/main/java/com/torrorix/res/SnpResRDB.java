/*
 * Looks up strings in one fixed bundle through the shared resource manager.
 */
package com.torrorix.res;

import com.torrorix.xmlfourth.util.ResourceManager;

public class SnpResRDB
{
	private static final String    BUNDLE_NAME               = "com.torrorix.res.rdb";

	/**
	 * The private constructor leaves only the static lookup for callers.
	 */
	private SnpResRDB() {};

	/**
	 * Returns the specified resource 
	 */

	public static String getResourceString(String key)
	{
		return ResourceManager.getInstance().getMessageOrPlaceholder(BUNDLE_NAME, key);
	}
}
