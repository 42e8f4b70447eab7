/*
 * Runs SQL results on a JDBC connection. It accepts SqlStatement and CommitStatement. A commit
 * result commits the connection, and any other result has its SQL text executed through a new
 * Statement. It produces no output.
 */
package com.torrorix.xmlfifth.model.action.sql.statement.executor;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.action.ActionOutput;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.action.ResultHandler;
import com.torrorix.xmlfifth.action.WrappedException;
import com.torrorix.xmlfifth.model.action.sql.statement.CommitStatement;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Exécute les instructions SQL sur une connexion JDBC
 */
public class JdbcExecutor implements ResultHandler {

	/**
	 * Set by the constructor or by setConnection. If it is still null, handle throws a
	 * NullPointerException.
	 */
	private Connection connection;

	/**
	 * Constructeur
	 */
	public JdbcExecutor() {
	}

	/**
	 * Constructeur
	 */
	public JdbcExecutor(Connection connection) {
		this.connection = connection;
	}

	public boolean accepts(Model model, ActionResult result) {
		return (
			result instanceof SqlStatement
				|| result instanceof CommitStatement);
	}

	public ActionOutput[] handle(Model model, ActionResult result) throws IllegalArgumentException, WrappedException {
		// Validation runs before any database work.
		ActionValidator.validate(this, model, result);
		try {
			if (result instanceof CommitStatement) {
				getConnection().commit();
			} else {
				// Any result that is not a commit is cast to SqlStatement here.
				SqlStatement sqlResult = (SqlStatement) result;
				Statement st = getConnection().createStatement();
				try {
					st.execute(sqlResult.getSql());
				} finally {
					// The statement is closed even when execute throws.
					st.close();
				}
			}
		} catch (SQLException ex) {
			// SQL failures are rethrown wrapped, so callers see only WrappedException.
			throw new WrappedException(ex);
		}
		// Always returns null, since execution yields no output.
		return null;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

}
