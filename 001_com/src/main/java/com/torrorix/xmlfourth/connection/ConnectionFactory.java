/*
 * Opens two JDBC connections described by a ConnectionSpec and returns them, with four string
 * settings, in a new ConnectionHolder. connect() and connect(int) turn a type into a spec through
 * ConnectionSpec.forType and pass it to connect(spec). connect(spec) builds one Properties set per
 * side from the schema and password when they are non-null, then opens the first side through
 * JdbcDrivers.connect2 and then the second. If the second connect fails, it closes the first. It
 * reads the shared static ConnectionHolder.depth and may invert the static
 * NestedException.traceFlag.
 */
package com.torrorix.xmlfourth.connection;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlfourth.reflect.JdbcDrivers;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class ConnectionFactory {
	public ConnectionHolder connect() throws SQLException {
		return connect(ConnectionSpec.TYPE_FULL);
	}
	/**
	 * Any type other than TYPE_FULL or TYPE_PARTIAL makes forType throw IllegalArgumentException
	 * before any connection is attempted.
	 */
	public ConnectionHolder connect(int type) throws SQLException {
		return connect(ConnectionSpec.forType(type));
	}

	public ConnectionHolder connect(ConnectionSpec spec) throws SQLException {
		// The shared depth is read before any connection work, and this captured value decides at
		// the end whether the trace flag is inverted.
		int depth = ConnectionHolder.depth;
		ConnectionHolder holder = new ConnectionHolder();
		holder.setDriver(spec.getPrimaryDriver());
		holder.setUrl(spec.getPrimaryCatalog());
		holder.setUser(spec.getSecondaryDriver());
		holder.setPassword(spec.getSecondaryCatalog());

		// Only non-null values are added, so a side with null schema and password is opened with
		// an empty Properties.
		Properties propsPrimary = new Properties(); 

		if (spec.getPrimarySchema() != null) {
			propsPrimary.setProperty(decode(""), spec.getPrimarySchema());
		}

		if (spec.getPrimaryPassword() != null) {
			propsPrimary.setProperty(decode(""), spec.getPrimaryPassword());
		}

		Connection primaryConn = JdbcDrivers.connect2(
				spec.getPrimaryUser(),
				spec.getPrimaryUrl(),
				propsPrimary); 

		// The connection opened from the primary user and URL goes into the holder's secondary
		// slot, and the one opened next goes into its primary slot.
		holder.setSecondaryConnection(primaryConn);

		Properties propsSecondary = new Properties();

		if (spec.getSecondarySchema() != null) {
			propsSecondary.setProperty(decode(""), spec.getSecondarySchema());
		}

		if (spec.getSecondaryPassword() != null) {
			propsSecondary.setProperty(decode(""), spec.getSecondaryPassword());
		}

		Connection secondaryConn;
		try {
			secondaryConn = JdbcDrivers.connect2(
				spec.getSecondaryUser(),
				spec.getSecondaryUrl(),
				propsSecondary); 
		} catch (SQLException e) {
			// When the second connect throws, the first connection is closed so that it does not
			// stay open. A failure while closing is attached as suppressed, and the original
			// exception is rethrown.
			if (primaryConn != null) {
				try {
					primaryConn.close();
				} catch (SQLException closeFailure) {
					e.addSuppressed(closeFailure);
				}
			}
			throw e;
		}

		holder.setPrimaryConnection(secondaryConn); 
		// When depth was non-zero at entry, each successful call inverts the flag, so two such
		// calls leave it as it was.
		if (depth != 0) {
			NestedException.traceFlag = !NestedException.traceFlag;
		}
		return holder;
	}
	
	/** Decodes a string XOR-ed with a five-value key. */
	private static String decode(String s) {
		// Each char is XOR-ed with a key picked by its index modulo 5; for example, index 7 gives
		// 7%5=2 and uses the third value. XOR undoes itself, so applying the same keys to an
		// encoded string gives back the input.
		char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i=0; i<len; ++i) {
        	int key;
        	int kidx = i%5;
        	switch (kidx) {
        		case 0: key=121; break;
        		case 1: key=76; break;
        		case 2: key=109; break;
        		case 3: key=94; break;
        		default: key=73; break;
        	}
        	chars[i] ^= key;
        }
        return new String(chars);
	}
}
