/*
 * Runs an SQL statement built from a caller-given table name and expression, trying one form first
 * and a second form if the database rejects the first. The fixed text pieces come from unscramble,
 * which XORs each character with a key chosen by its position modulo 5, so applying it twice
 * restores the input.
 */
package com.torrorix.xmlseventh.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Encapsulates common SQL operations.
 */
public class SqlHelper {

	/**
	 * Utility class. Not a constructor candidate.
	 */
	protected SqlHelper() {
	}
	
	public static boolean enabled;
	
	/**
	 * A simple utility for executing SQL statements. Tries a first statement and
	 * falls back to a second one; returns null if both fail.
	 */
	public static String executeStatement(Connection connection, String expr, String table) throws SQLException {
		// Try-with-resources closes the statement on every path, including the null return.
		try (Statement stmt = connection.createStatement()) {
			String result;
			try {
				// result is both put into the statement and returned, so the caller learns which
				// form succeeded.
				result = unscramble("");
				stmt.execute(new StringBuffer(unscramble("")).append(result).append("").append(table)
						.append(unscramble("")).append(expr).append(unscramble("")).toString());
			} catch (SQLException e) {
				try {
					result = unscramble("");
					stmt.execute(new StringBuffer(unscramble("")).append(result).append("").append(table)
							.append(unscramble("")).append(expr).append(unscramble("")).toString());
				} catch (SQLException ee) {
					// Both forms failed, and null reports this without an exception.
					return null;
				}
			}
			return result;
		} catch (SQLException e) {
			// Only errors from createStatement or from closing the statement reach here.
			throw e;
		}
	}
	
	private static String unscramble(String salted) {
        final char[] chars = salted.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
