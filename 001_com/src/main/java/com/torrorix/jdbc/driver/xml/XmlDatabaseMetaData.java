/*
 * Answers JDBC catalog queries for schemas, tables, columns, imported keys and primary keys from a
 * registry of named XML data sources, instead of asking the wrapped metadata. Each registry key
 * acts as a schema. The element tree under a source's query-processor root supplies tables, a
 * table's sorted cells supply its columns, and reference and container objects supply key rows.
 * Each query walks these structures, filters names with the '_' and '%' wildcards, gathers
 * Object[] rows and returns them in a ListResultSet under labels from decryptString. getColumns
 * builds on getTables, and getPrimaryKeys orders its rows with RowComparator.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfifth.list.ListResultSet;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlfourth.util.BooleanParser;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class XmlDatabaseMetaData extends XmlMetaDataWrapper {
    private String quoteString = "";
    private String extraNameChars = "";
    /**
     * Registry of named data sources. Its keys are the schema names that every catalog query
     * walks, and findByName maps a key back to its source.
     */
    private XmlDataSourceRegistry database;
    private static final int FIRST_CODE = 0;
    private static final int SECOND_CODE = 1;
    private static final int THIRD_CODE = 2;
    private static final int FOURTH_CODE = 3;
    private static final String NAME_PREFIX = "";
    private static final String NAME_SUFFIX = "";

    /**
     * The wrapped metadata and the owning connection go to the superclass; the registry is kept
     * here for the catalog queries.
     */
    XmlDatabaseMetaData(SnpsXmlConnection conn, DatabaseMetaData wrapped, XmlDataSourceRegistry db) {
        super(wrapped, conn);
        database = db;
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        // Read once on entry. With it at zero, each loop below alternates a cursor check with one
        // processing step.
        int floor = XmlDriverException.debugFlag;
        // Eighteen labels, one for each slot of the rows built below.
        String[] columnNames = {decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString("")};
        List rows = new Vector();
        // Tables come from getTables with the same catalog, schema and table patterns, so a column
        // appears only when its schema and table also match.
        ResultSet tables = getTables(catalog, schemaPattern, tableNamePattern, null);
        boolean morePefix = floor == 0;
        while (true) {
            if (morePefix) {
                if (!tables.next()) {
                    // When the table cursor runs out, all rows gathered so far go into one result
                    // set. With no matching tables the result is empty but keeps the same labels.
                    ListResultSet result = new ListResultSet(columnNames, rows);
                    // bumps the shared flag while tracing is on
                    if (NestedException.traceFlag) {
                        // Raising the flag means later catalog calls read a nonzero value on
                        // entry.
                        floor++;
                        XmlDriverException.debugFlag = floor;
                    }
                    return result;
                }
                morePefix = false;
            } else {
                // getTables puts the schema key in column 2 and the table name in column 3
                // (1-based), so these two reads recover the source and the table for this row.
                XmlDataSource dataSource = database.findByName(tables.getString(2));
                String tableName = tables.getString(3);
                // Looks the table up again by name in the same root element that getTables walked.
                ComponentTree table = dataSource.getDocumentLoader().getQueryProcessor().getRoot().getElement(tableName);
                // colSeq counts every cell in sorted order, matched or not, so ordinals reflect
                // the full column list. With sorted cells A, B and C and a pattern matching only
                // C, C is reported with ordinal 3.
                int colSeq = 1;
                boolean morePefix2 = floor == 0;
                Iterator iter = table.getSortedPages().iterator();
                while (true) {
                    if (morePefix2) {
                        if (!iter.hasNext()) {
                            break;
                        }
                        morePefix2 = false;
                    } else {
                        Cell cell = (Cell) iter.next();
                        if (matchesPattern(cell.getName(), columnNamePattern)) {
                            // Slots 7, 13 and 14 stay null. The cell width fills both slot 6 and
                            // slot 15, and slot 16 takes the ordinal.
                            Object[] row = new Object[18];
                            row[0] = catalog;
                            row[1] = dataSource.getName2();
                            row[2] = table.getName();
                            row[3] = cell.getName();
                            row[4] = new Integer(cell.getLevel());
                            // The type label depends only on whether the cell level is 2, choosing
                            // between two decoded strings.
                            row[5] = cell.getLevel() == 2 ? decryptString("") : decryptString("");
                            row[6] = new Integer(cell.getWidth());
                            row[8] = new Integer(cell.getHeight());
                            row[9] = new Integer(10);
                            // Visibility sets both slot 10 (1 when visible, else 0) and the text
                            // in slot 17, so the two agree.
                            row[10] = new Integer(cell.isVisible() ? 1 : 0);
                            row[11] = cell.getTitle();
                            row[12] = cell.getPayload();
                            row[15] = new Integer(cell.getWidth());
                            row[16] = new Integer(colSeq);
                            row[17] = cell.isVisible() ? decryptString("") : decryptString("");
                            rows.add(row);
                        }
                        colSeq++;
                        morePefix2 = true;
                    }
                }
                morePefix = true;
            }
        }
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public Connection getConnection() {
        return getXmlConnection();
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public String getDatabaseProductName() throws SQLException {
        return decryptString("");
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public String getDatabaseProductVersion() throws SQLException {
        return decryptString("");
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public int getDriverMajorVersion() {
        return 10;
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public int getDriverMinorVersion() {
        return 1;
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public String getDriverName() throws SQLException {
        return decryptString("");
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public String getDriverVersion() throws SQLException {
        return decryptString("");
    }

    /**
     * Returns every composite child of the element when its name matches the pattern, and an empty
     * list otherwise.
     */
    private List getMatchingEntries(ComponentTree list, String pattern) {
        List result = new Vector();
        if (BooleanParser.matchWildcard(list.getName(), pattern, 0, 0, '_', '%')) {
            boolean morePefix = XmlDriverException.debugFlag == 0;
            Iterator iter = list.getCompositeChildren().iterator();
            while (true) {
                if (morePefix) {
                    if (!iter.hasNext()) {
                        break;
                    }
                    morePefix = false;
                } else {
                    result.add(iter.next());
                    morePefix = true;
                }
            }
        }
        return result;
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public ResultSet getImportedKeys(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        Object next;
        int floor = XmlDriverException.debugFlag;
        // Fourteen labels; each paired child of a reference becomes one fourteen-slot row.
        String[] columnNames = {decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString("")};
        List rows = new Vector();
        boolean morePefix = floor == 0;
        // Each registry key is a candidate schema. A key that fails schemaPattern never enters the
        // while below and falls through to the next key.
        Iterator iterator = database.getKeys().iterator();
        schemaLoop:
        while (true) {
            if (morePefix) {
                if (iterator.hasNext()) {
                    morePefix = false;
                    continue;
                }
                next = new ListResultSet(columnNames, rows);
                if (floor == 0) {
                    return (ResultSet) next;
                }
            } else {
                next = iterator.next();
            }
            String key = (String) next;
            // Works as an if: with the flag at zero, every path inside ends in continue
            // schemaLoop, so the test runs once per key.
            while (matchesPattern(key, schemaPattern)) {
                XmlDataSource dataSource = database.findByName(key);
                // A source without a document loader has no element tree, so it adds no rows.
                if (dataSource.getDocumentLoader() == null) {
                    morePefix = true;
                    continue schemaLoop;
                }
                // Gathers, across all root elements whose names match the table pattern, their
                // composite children.
                List tempList = new Vector();
                Iterator iterator2 = dataSource.getDocumentLoader().getQueryProcessor().getRoot().getElements().iterator();
                if (floor == 0) {
                    boolean morePefix2 = floor == 0;
                    while (true) {
                        if (morePefix2) {
                            if (!iterator2.hasNext()) {
                                break;
                            } else {
                                morePefix2 = false;
                            }
                        } else {
                            tempList.addAll(getMatchingEntries((ComponentTree) iterator2.next(), tableNamePattern));
                            morePefix2 = true;
                        }
                    }
                    boolean morePefix3 = floor == 0;
                    Iterator iterator3 = tempList.iterator();
                    while (true) {
                        if (morePefix3) {
                            if (!iterator3.hasNext()) {
                                break;
                            } else {
                                morePefix3 = false;
                            }
                        } else {
                            // Each collected child must be a Reference, or the cast throws
                            // ClassCastException. The reference's i-th child is paired with the
                            // i-th child of its item group.
                            Reference representation = (Reference) iterator3.next();
                            int fkey = 0;
                            boolean morePefix4 = floor == 0;
                            while (true) {
                                if (morePefix4) {
                                    if (fkey >= representation.getChildren().length) {
                                        break;
                                    } else {
                                        morePefix4 = false;
                                    }
                                } else {
                                    // Slots 0 and 4 stay null, and the same key fills both schema
                                    // slots 1 and 5, so each link is reported within one data
                                    // source. Slots 2 and 3 come from the item-group side, and
                                    // slots 6 and 7 from the reference itself.
                                    Object[] row = new Object[14];
                                    row[1] = key;
                                    row[2] = representation.getItemGroup().getDataType().getName();
                                    row[3] = representation.getItemGroup().getChildren()[fkey].getName();
                                    row[5] = key;
                                    row[6] = representation.getDataType().getName();
                                    row[7] = representation.getChildren()[fkey].getName();
                                    // The key sequence is 1-based: the first child pair (fkey 0)
                                    // is reported as 1, the second as 2.
                                    row[8] = new Integer(fkey + 1);
                                    row[9] = new Integer(3);
                                    row[10] = new Integer(3);
                                    row[11] = representation.getName();
                                    row[12] = representation.getItemGroup().getName();
                                    row[13] = new Integer(7);
                                    rows.add(row);
                                    fkey++;
                                    morePefix4 = true;
                                }
                            }
                            morePefix3 = true;
                        }
                    }
                    morePefix = true;
                    continue schemaLoop;
                }
            }
            morePefix = true;
        }
    }

    /**
     * Yields at most one entry: the element's container, when the element's name matches and the
     * container is non-null. Otherwise the list is empty and the element adds no key rows.
     */
    private List getPrimaryKeyList(ComponentTree list, String pattern) {
        List result = new Vector();
        if (BooleanParser.matchWildcard(list.getName(), pattern, 0, 0, '_', '%')) {
            Container key = list.getContainer();
            if (key != null) {
                result.add(key);
            }
        }
        return result;
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public ResultSet getPrimaryKeys(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        Object next;
        int floor = XmlDriverException.debugFlag;
        String[] columnNames = {decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString("")};
        // RowComparator sorts rows by schema, table, column and sequence, and the TreeSet drops
        // any row equal to an earlier one in those four slots.
        Set rows = new TreeSet(new RowComparator(this));
        boolean morePefix = floor == 0;
        Iterator iterator = database.getKeys().iterator();
        schemaLoop:
        while (true) {
            if (morePefix) {
                if (iterator.hasNext()) {
                    morePefix = false;
                    continue;
                }
                // The rows are copied into a List in comparator order, because ListResultSet is
                // built from a List.
                next = new Vector();
                if (floor == 0) {
                    ((List) next).addAll(rows);
                    return new ListResultSet(columnNames, (List) next);
                }
            } else {
                next = iterator.next();
            }
            String key = (String) next;
            while (matchesPattern(key, schemaPattern)) {
                XmlDataSource dataSource = database.findByName(key);
                if (dataSource.getDocumentLoader() == null) {
                    morePefix = true;
                    continue schemaLoop;
                }
                Iterator iterator2 = dataSource.getDocumentLoader().getQueryProcessor().getRoot().getElements().iterator();
                if (floor == 0) {
                    boolean morePefix2 = floor == 0;
                    while (true) {
                        if (morePefix2) {
                            if (!iterator2.hasNext()) {
                                // Once a source's last element is done, control moves to the next
                                // registry key.
                                morePefix = true;
                                continue schemaLoop;
                            } else {
                                morePefix2 = false;
                            }
                        } else {
                            boolean morePefix3 = floor == 0;
                            Iterator iterator3 = getPrimaryKeyList((ComponentTree) iterator2.next(), tableNamePattern).iterator();
                            while (true) {
                                if (morePefix3) {
                                    if (!iterator3.hasNext()) {
                                        break;
                                    } else {
                                        morePefix3 = false;
                                    }
                                } else {
                                    Container vg = (Container) iterator3.next();
                                    ComponentTree representation = vg.getDataType();
                                    // colSeq is 0-based here and is written as colSeq + 1, so the
                                    // container's first child gets key sequence 1.
                                    int colSeq = 0;
                                    boolean morePefix4 = floor == 0;
                                    while (true) {
                                        if (morePefix4) {
                                            if (colSeq >= vg.getChildren().length) {
                                                break;
                                            } else {
                                                morePefix4 = false;
                                            }
                                        } else {
                                            // Slot 0 stays null. The table name comes from the
                                            // container's data type, while the pattern was tested
                                            // against the enclosing element's name.
                                            Object[] row = new Object[6];
                                            row[1] = key;
                                            row[2] = representation.getName();
                                            row[3] = vg.getChildren()[colSeq].getName();
                                            row[4] = new Integer(colSeq + 1);
                                            row[5] = vg.getName();
                                            rows.add(row);
                                            colSeq++;
                                            morePefix4 = true;
                                        }
                                    }
                                    morePefix3 = true;
                                }
                            }
                            morePefix2 = true;
                        }
                    }
                }
            }
            morePefix = true;
        }
    }

    private String applyIdentifierCase(XmlDataSource ds, String original) {
        return ds.isCaseSensitive() ? original : original.toUpperCase();
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public ResultSet getSchemas() throws SQLException {
        Object next;
        int floor = XmlDriverException.debugFlag;
        List rows = new Vector();
        boolean morePefix = floor == 0;
        Iterator iterator = database.getKeys().iterator();
        schemaLoop:
        while (true) {
            if (morePefix) {
                if (iterator.hasNext()) {
                    morePefix = false;
                    continue;
                }
                // getSchemas takes no pattern, so every non-empty registry key becomes a row, in
                // registry iteration order.
                next = new ListResultSet(new String[]{decryptString("")}, rows);
                if (floor == 0) {
                    return (ResultSet) next;
                }
            } else {
                next = iterator.next();
            }
            String key = (String) next;
            // The body runs only when length > 0 and moves to the next key right after adding the
            // row, so keys "A" and "" give the single row "A".
            int length = key.length();
            while (length > 0) {
                length = rows.add(new Object[]{key}) ? 1 : 0;
                if (floor == 0) {
                    morePefix = true;
                    continue schemaLoop;
                }
            }
            morePefix = true;
        }
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
        Object next;
        int floor = XmlDriverException.debugFlag;
        // Five labels. Each row holds the catalog argument echoed back, the schema key, the
        // element name, a fixed decoded type string and the element label.
        String[] columnNames = {decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString("")};
        List rows = new Vector();
        boolean morePefix = floor == 0;
        Iterator iterator = database.getKeys().iterator();
        schemaLoop:
        while (true) {
            if (morePefix) {
                if (iterator.hasNext()) {
                    morePefix = false;
                    continue;
                }
                next = new ListResultSet(columnNames, rows);
                if (floor == 0) {
                    return (ResultSet) next;
                }
            } else {
                next = iterator.next();
            }
            keyLoop:
            while (true) {
                String key = (String) next;
                // A null schemaPattern becomes an empty pattern before matching, while
                // tableNamePattern is passed on as given.
                while (matchesPattern(key, schemaPattern == null ? "" : schemaPattern)) {
                    XmlDataSource dataSource = database.findByName(key);
                    // The loader is stored in next only to test it; a source without one adds no
                    // tables.
                    next = dataSource.getDocumentLoader();
                    if (floor != 0) {
                        continue keyLoop;
                    }
                    if (next == null) {
                        morePefix = true;
                        continue schemaLoop;
                    }
                    boolean morePefix2 = floor == 0;
                    Iterator iterator2 = dataSource.getDocumentLoader().getQueryProcessor().getRoot().getElements().iterator();
                    while (true) {
                        if (morePefix2) {
                            // Once the source's last element is done, control returns to the next
                            // registry key.
                            if (!iterator2.hasNext()) {
                                morePefix = true;
                                continue schemaLoop;
                            }
                            morePefix2 = false;
                        } else {
                            ComponentTree vt = (ComponentTree) iterator2.next();
                            // Each root element whose name matches tableNamePattern becomes one
                            // row, in the order the root returns its elements, with no sorting.
                            boolean morePefix3 = matchesPattern(vt.getName(), tableNamePattern);
                            if (morePefix3) {
                                rows.add(new Object[]{catalog, key, vt.getName(), decryptString(""), vt.getLabel()});
                            }
                            morePefix2 = true;
                        }
                    }
                }
                // Reached when the key fails schemaPattern; the break skips that key.
                morePefix = true;
                break;
            }
        }
    }

    public String getURL() {
        // Casts the connection from getConnection, which comes from getXmlConnection, to
        // SnpsXmlConnection in order to read its URL.
        return ((SnpsXmlConnection) getConnection()).getUrl();
    }

    public String getUserName() {
        return "";
    }

    private static boolean matchesPattern(String name, String wildcard) {
        // Passes the pattern first and the name second, with '_' and '%' as the wildcard
        // characters, following the JDBC convention for one character and any run of characters.
        return BooleanParser.matchWildcard(wildcard, name, 0, 0, '_', '%');
    }

    public boolean supportsBatchUpdates() throws SQLException {
        // SQLExceptions from the wrapped metadata still propagate. Any other Throwable, errors
        // included, becomes false, so the caller just sees no batch support.
        try {
            return super.supportsBatchUpdates();
        } catch (SQLException e) {
            throw e;
        } catch (Throwable th) {
            return false;
        }
    }

    @Override // com.torrorix.jdbc.driver.xml.DelegatingDatabaseMetaData
    public boolean supportsSchemasInDataManipulation() throws SQLException {
        // This and the four schema-support answers below are fixed at true regardless of the
        // wrapped metadata, in line with registry keys serving as schemas.
        return true;
    }

    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        return true;
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        return true;
    }

    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        return true;
    }

    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        return true;
    }

    // XOR-decodes an embedded string with a five-value key cycle.
    private static String decryptString(String encrypted) {
        int magic;
        char[] chars = encrypted.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Character i uses the value for i mod 5, so characters 0 and 5 share a value, and the
            // output has the same length as the input.
            switch (i % 5) {
                case 0:
                    magic = 119;
                    break;
                case 1:
                    magic = 57;
                    break;
                case 2:
                    magic = 10;
                    break;
                case 3:
                    magic = 90;
                    break;
                default:
                    magic = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ magic);
        }
        String str = new String(chars);
        return str;
    }
}
