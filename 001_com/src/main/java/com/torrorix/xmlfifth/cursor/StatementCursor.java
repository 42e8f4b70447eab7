/*
 * Adds ownership of the Statement that produced the result set, so closing the cursor closes both.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Result set cursor that keeps track of statement so that it can be closed.
 */
public class StatementCursor extends ResultSetCursor {
    private Statement statement;

    public StatementCursor(ComponentTree session, ResultSet resultSet,
                           Statement statement) {
        super(session, resultSet);
        setStatement(statement);
    }

    protected Statement getStatement() {
        return statement;
    }

    private void setStatement(Statement statement) {
        this.statement = statement;
    }

    /**
     * The result set is closed before its statement; the statement reference is kept, so a second
     * call closes it again.
     */
    public synchronized void close3() throws SQLException {
        super.close3();
        if (getStatement() != null) {
            getStatement().close();
        }
    }
}
