/*
 * A result with no data. The JDBC executor commits on it and the print executor writes COMMIT.
 */
package com.torrorix.xmlfifth.model.action.sql.statement;

import com.torrorix.xmlfifth.action.ActionResult;

/**
 * Instruction SQL COMMIT
 */
public class CommitStatement
	implements ActionResult {
	public CommitStatement() {
	}
}
