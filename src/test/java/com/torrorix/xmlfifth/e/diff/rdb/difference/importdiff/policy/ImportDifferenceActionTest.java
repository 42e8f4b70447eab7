/*
 * Imports shop.xml into an in-memory HSQLDB once for the class and opens one static connection to
 * it that both tests share, so a change one test makes to the database is seen by the other.
 * bringUpTo compares left with right, lets ImportDifferenceAction and then ActionListBuilder work
 * on one registry and pair, and takes the actions of BranchedActions. It resolves each action into
 * results with HSQLDB handlers and passes each result first to a PrintExecutor, which collects the
 * SQL text, and then to a JdbcExecutor, which runs it on the shared connection. The tests check
 * the returned SQL, the database metadata and the left model object.
 */
package com.torrorix.xmlfifth.e.diff.rdb.difference.importdiff.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionResolver;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.resolve.ActionCollector;
import com.torrorix.xmlfifth.ddl.HsqlDialect;
import com.torrorix.xmlfifth.e.a.a.a.ddl.HandlerFactory;
import com.torrorix.xmlfifth.e.b.a.compare.DatabaseComparer;
import com.torrorix.xmlfifth.e.b.a.filter.ModelNumberFilter;
import com.torrorix.xmlfifth.mapping.impl.dialect.HsqlTypeMapper;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.ModelPair;
import com.torrorix.xmlfifth.model.diff.PairRegistry;
import com.torrorix.xmlfifth.model.action.sql.statement.executor.JdbcExecutor;
import com.torrorix.xmlfifth.model.action.sql.statement.executor.PrintExecutor;
import com.torrorix.xmlfifth.model.factory.DefaultFactory;
import com.torrorix.xmlfifth.model.xml.ModelFactory;
import com.torrorix.xmlfifth.model.xml.XmlModelParser;
import com.torrorix.xmlfifth.model.xml.index.IndexReader;
import com.torrorix.xmlfifth.tool.DataImporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The differences of the right model are turned into actions on the left one, the actions into
 * SQL, and the SQL is run on the database the left model describes.
 */
public class ImportDifferenceActionTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The path of shop.xml, set once in importTheFile and read by both tests.
     */
    private static String file;

    /**
     * The connection every test and every JdbcExecutor in bringUpTo runs on.
     */
    private static Connection con;

    @BeforeClass
    public static void importTheFile() throws Exception
    {
        file = ImportDifferenceActionTest.class.getResource("/xmlfifth/shop.xml").getPath();
        // The import has to finish before the connection is opened, since the tests expect its
        // tables in the database they reach through it.
        DataImporter.main(new String[] { file, "xmlfifth.actiondb" });
        con = DriverManager.getConnection("jdbc:hsqldb:mem:actions", "sa", "");
    }

    /** Runs the left actions that bring left up to right, and returns the SQL they ran. */
    private static String bringUpTo(Model left, Model right) throws Exception
    {
        // Left is model 1 and right is model 2 of the pair.
        ModelPair pair = new DatabaseComparer(false, false).compareTables(left, right);
        PairRegistry registry = new PairRegistry();
        // The import policy fills the registry before the builder is applied to the same registry
        // and pair, and this order is kept.
        new ImportDifferenceAction(2, new ModelNumberFilter(1, false)).apply(registry, pair);
        ActionListBuilder builder = new ActionListBuilder(left, right);
        builder.apply(registry, pair);
        Action[] actions = new BranchedActions(1, builder).getActions();

        // Handlers that map model types to HSQLDB types when actions are resolved into results.
        ActionResolver handlers = new HandlerFactory(new HsqlTypeMapper(new HsqlDialect(null)), new DefaultFactory());
        ByteArrayOutputStream sql = new ByteArrayOutputStream();
        PrintExecutor printer = new PrintExecutor(sql);
        printer.setCommentMode(true);
        JdbcExecutor executor = new JdbcExecutor(con);
        for (int i = 0; i < actions.length; i++) {
            // One action may resolve into several results; each is printed and executed in the
            // same order, so the returned text lists the statements in the order they ran.
            for (Iterator r = ActionCollector.resolveActions(left, actions[i], handlers).iterator(); r.hasNext();) {
                ActionResult result = (ActionResult) r.next();
                printer.handle(left, result);
                executor.handle(left, result);
            }
        }
        // Trimmed, the text holds one statement per line, which the second test relies on when it
        // splits it.
        return sql.toString().trim();
    }

    @Test
    public void anAddedColumnBecomesAnAlterTableThatRuns() throws Exception
    {
        // The version 2 text gains a column EMAIL of type 12 and length 60, placed before CITY.
        String text = new String(Files.readAllBytes(Paths.get(file)), "UTF-8")
            .replace("<Column name=\"CITY\"", "<Column name=\"EMAIL\" type=\"12\" length=\"60\"/><Column name=\"CITY\"");
        File v2 = dir.newFile("shop2.xml");
        Files.write(v2.toPath(), text.getBytes("UTF-8"));
        // Left is parsed once and kept, because the test later checks that this same object gained
        // the column.
        Model left = XmlModelParser.parseFile(file);

        // One statement is expected: the length 60 gives VARCHAR(60), and the new column is
        // nullable.
        assertEquals("alter table CUSTOMER add EMAIL VARCHAR(60) NULL;", bringUpTo(left, XmlModelParser.parseFile(v2.getPath())));
        // The metadata lookup proves the statement was executed on the database and not only
        // printed.
        ResultSet rs = con.getMetaData().getColumns(null, null, "CUSTOMER", "EMAIL");
        assertEquals(true, rs.next());
        assertNotNull(left.getTable("CUSTOMER").getColumn("EMAIL"));
    }

    @Test
    public void theKeysTheImportLeftOutAreAddedToTheTables() throws Exception
    {
        // The left model is reversed from the imported tables, with non-unique indexes read by
        // IndexReader; the model file is then the target, so keys found only in the file become
        // actions.
        Model left = ModelFactory.reverseModel(con, null, null, new String[] { "CUSTOMER", "ORDERS" }, null,
            new IndexReader(con, "select INDEX_NAME, COLUMN_NAME from INFORMATION_SCHEMA.SYSTEM_INDEXINFO"
                + " where TABLE_NAME=:TABLE and NON_UNIQUE=true order by INDEX_NAME, ORDINAL_POSITION"), null);

        String[] sql = bringUpTo(left, XmlModelParser.parseFile(file)).split("\\r?\\n");
        // The primary keys come first, in any order, then the foreign key that needs one.
        Arrays.sort(sql, 0, 2);
        assertEquals(Arrays.asList(new String[] {
            "alter table CUSTOMER add constraint PK_CUSTOMER primary key (ID);",
            "alter table ORDERS add constraint PK_ORDERS primary key (ID);",
            "alter table ORDERS add constraint FK_ORDERS_CUSTOMER foreign key (CUSTOMER_ID) references CUSTOMER (ID);" }),
            Arrays.asList(sql));
        // The database itself now reports ORDERS importing a key from CUSTOMER.
        ResultSet rs = con.getMetaData().getImportedKeys(null, null, "ORDERS");
        assertEquals(true, rs.next());
        assertEquals("CUSTOMER", rs.getString("PKTABLE_NAME"));
        // The left model is updated as well: it now holds the primary key and the foreign key by
        // name.
        assertEquals("PK_ORDERS", left.getTable("ORDERS").getPrimaryKey().getKeyName());
        assertEquals("FK_ORDERS_CUSTOMER", left.findKey("FK_ORDERS_CUSTOMER").getKeyName());
    }
}
