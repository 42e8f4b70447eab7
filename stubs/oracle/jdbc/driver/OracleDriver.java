// Stand-in for the Oracle JDBC driver, written for this project from its callers. No Oracle server
// is reached: a jdbc:oracle: URL is handed on to a local engine named by the system property
// oracle.standin.url (for example an H2 database in Oracle mode), with the caller's user and
// password. On that engine it serves the dictionary views DBA_CONSTRAINTS and DBA_CONS_COLUMNS that
// the code queries, built on the standard INFORMATION_SCHEMA views.
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/** Hands jdbc:oracle: connections on to the local engine named by oracle.standin.url. */
public class OracleDriver implements Driver {

    /** The system property naming the URL of the local engine. */
    public static final String ENGINE_URL = "oracle.standin.url";

    private static final String[] DICTIONARY_VIEWS = {
        "create view if not exists DBA_CONSTRAINTS as select tc.CONSTRAINT_SCHEMA OWNER,"
            + " tc.CONSTRAINT_NAME, case tc.CONSTRAINT_TYPE when 'UNIQUE' then 'U'"
            + " when 'PRIMARY KEY' then 'P' when 'FOREIGN KEY' then 'R' else 'C' end CONSTRAINT_TYPE,"
            + " tc.TABLE_NAME from INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc",
        "create view if not exists DBA_CONS_COLUMNS as select k.CONSTRAINT_SCHEMA OWNER,"
            + " k.CONSTRAINT_NAME, k.TABLE_NAME, k.COLUMN_NAME, k.ORDINAL_POSITION POSITION"
            + " from INFORMATION_SCHEMA.KEY_COLUMN_USAGE k"
    };

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String engineUrl = System.getProperty(ENGINE_URL);
        if (engineUrl == null) {
            throw new SQLException("No local engine for " + url + ": set the system property " + ENGINE_URL);
        }
        Connection connection = DriverManager.getConnection(engineUrl, info);
        Statement st = connection.createStatement();
        try {
            for (int i = 0; i < DICTIONARY_VIEWS.length; i++) {
                st.execute(DICTIONARY_VIEWS[i]);
            }
        } finally {
            st.close();
        }
        return connection;
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:oracle:");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 0;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
