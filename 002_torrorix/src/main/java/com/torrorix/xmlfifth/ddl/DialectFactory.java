package com.torrorix.xmlfifth.ddl;

import java.sql.Driver;
import java.sql.SQLException;

import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;

public class DialectFactory {

	/**
	 * Order matters: the first helper whose supportsDriver accepts the driver wins, so a broad
	 * match early in this list shadows every later helper.
	 */
	private static final Class[] helperClasses= new Class[] { HsqlDialect.class, OracleDialect.class, MySqlDialect.class, MssqlInetDialect.class, MssqlMicrosoftDialect.class };
	
	/**
	 * A helper whose constructor fails is only logged at level IMPORTANT, and the loop moves on. An
	 * SQLException from supportsDriver ends the search at once. If no helper accepts,
	 * UnsupportedTechnologyException is thrown.
	 */
	public static DbDialect chooseHelper(Driver src, String destUrl, Component destSession) throws UnsupportedTechnologyException, SQLException {
		for (int i= 0; i<helperClasses.length; i++) {
			DbDialect helper= null;
			try {
				helper= (DbDialect)helperClasses[i].getConstructor(new Class[] { Component.class }).newInstance(new Object[] { destSession });
			} catch (Exception e) {
				destSession.handle(new LevelMessageEvent(new StringBuffer().append("A ").append(e.getClass().getName()).append(" occurred while creating the helper of class ").append(helperClasses[i].getName()).append(" saying: ").append(e.getMessage()).toString(), DebugFlags.IMPORTANT));
			}
		if ((helper!=null) &&
					(helper.supportsDriver(src, destUrl))) {
				destSession.handle(new LevelMessageEvent(new StringBuffer().append("Chose ").append(helper.getDescription()).toString(), DebugFlags.IMPORTANT));
				return helper;
			}
		}
		throw new UnsupportedTechnologyException(src.getClass().getName(), destUrl);
	}
}
