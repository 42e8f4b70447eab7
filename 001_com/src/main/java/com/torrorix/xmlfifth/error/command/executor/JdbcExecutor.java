/*
 * Runs actions against a database through a JDBC Connection that is passed in or set later. A
 * commit calls Connection.commit, and a SQL step runs on a new Statement that is closed
 * afterwards. Each SQLException is wrapped in a ContextException, and every path that does not
 * throw returns null.
 */
package com.torrorix.xmlfifth.error.command.executor;

import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.ContextException;
import com.torrorix.xmlfifth.error.Executor2;
import com.torrorix.xmlfifth.error.Outcome;
import com.torrorix.xmlfifth.error.command.CommitStep;
import com.torrorix.xmlfifth.error.command.SqlStep;
import com.torrorix.xmlfifth.model.Platform;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
* Executes SQL steps and commits over a JDBC connection.
*/
public class JdbcExecutor implements Executor2 {
    private Connection connection;

    public JdbcExecutor() {
    }

    /**
     * The connection is stored as given and is not opened, closed or configured here; after the
     * no-argument constructor it stays null until setConnection is called.
     */
    public JdbcExecutor(Connection conn) {
        connection = conn;
    }

    @Override
    public boolean accepts(Platform e, Action act) {
        return (act instanceof SqlStep || act instanceof CommitStep);
    }

    @Override
    public Outcome[] execute(Platform e, Action act) throws IllegalArgumentException, ContextException {
        Checks.check(this, e, act);
        try {
            if (act instanceof CommitStep) {
                getConnection().commit();
                // With echoEnabled false, a commit returns here; otherwise control falls through
                // to the SQL step handling.
                if (!ConsoleExecutor.echoEnabled)
                    return null;
            }
            SqlStep sql = (SqlStep) act;
            Statement st = getConnection().createStatement();
            // The finally block closes the statement whether or not execute throws, and an
            // SQLException from close is wrapped like any other.
            try {
                st.execute(sql.getSql());
            } finally {
                st.close();
            }
            return null;
        } catch (SQLException se) {
            throw new ContextException(se);
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection conn) {
        connection = conn;
    }
}
