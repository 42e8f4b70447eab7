package com.torrorix.xmlfifth.schema;

import com.torrorix.xmlfifth.cursor.ColumnNames;
import com.torrorix.xmlfifth.cursor.RowValues;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.SingleCellGroup;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.VisibleGroup;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlthird.Component;

import java.sql.SQLException;
import java.util.Set;

/**
 * Creates table and column objects for use in a table or cursor.
 */
public abstract class AbstractSchemaBuilder implements SchemaSession {
    private Platform root = new Platform();
    private Component config;
    private int mode;
    private int maxLength;
    public static final int DEFAULT_LENGTH = 10;
    public static final int KIND_TABLE = 2;
    public static final int MAX_NAME_LENGTH = 255;

    /**
     * Constructor.
     *
     * @param parm2 config
     * @param parm3 mode
     * @param parm4 len
     */
    public AbstractSchemaBuilder(Component parm2, boolean parm3, int parm4) {
        setConfig(parm2);
        setMode(parm3 ? KIND_TABLE : 12);
        setMaxLength(parm4);
    }

    /**
     * @param parm1 master
     * @param parm2 detail
     * @return detail table
     */
    protected Reference createRelation(ComponentTree parm1, ComponentTree parm2) {
        int alertCount = WrapperException.depth;
        Cell onId = createPrimaryKey(parm1);
        parm2.addPage(onId);
        parm2.addItem(createColumnRef(onId, parm2));
        Reference key = new Reference(parm1.getName() + "" + parm2.getName(), parm2, new Cell[] { onId }, parm1.getContainer());

        if (key.getItemGroup() == null) {
            key.setItemGroup(createIndex(parm1));
        }

        parm2.addItem(key);
        NestedException.traceFlag = (alertCount != 0) ? !NestedException.traceFlag : NestedException.traceFlag;

        return key;
    }

    /**
     * Create a primary key column.
     *
     * @param tableRef The table for which the pk is to be created.
     * @return New primary key column.
     */
    protected Cell createPrimaryKey(ComponentTree tableRef) {
        return new Cell(tableRef.getName() + unscramble(""), getMode(), resolveLength(), 0, true);
    }

    /**
     * @return the resolved length
     */
    private int resolveLength() {
        int l1 = 0;

        if (getMaxLength() == -1) {
            switch (getMode()) {
            case KIND_TABLE:
                l1 = DEFAULT_LENGTH;

                break;

            case 12:
                l1 = 30;

                break;

            default:
                l1 = getMaxLength();
            }
        }
        else {
            l1 = getMaxLength();
        }

        return l1;
    }

    /**
     * Creates a column ref between the master and detail tables.
     *
     * @param onRef
     *            The referenced column.
     * @param inTable
     *            The detail table.
     * @return the new column ref
     */
    protected SingleCellGroup createColumnRef(Cell onRef, ComponentTree inTable) {
        return new SingleCellGroup(inTable.getName() + onRef.getName() + "", inTable, onRef);
    }

    /**
     * Create index table for validating fk.
     *
     * @param parm1 the parent table
     * @return the new index table
     */
    protected VisibleGroup createIndex(ComponentTree parm1) {
        Cell cellFkIdx = createDefaultColumn(parm1);
        parm1.addPage(cellFkIdx);

        VisibleGroup indexTable = createIndexOn(cellFkIdx, parm1);
        parm1.addItem(indexTable);
        parm1.addItem(createColumnRef(cellFkIdx, parm1));

        return indexTable;
    }

    /**
     * @param parm1 sequence name
     * @return the new seq column
     */
    protected Cell createSequence(String parm1) {
        int alertCount = WrapperException.depth;
        Cell s_seq = new Cell(parm1 + unscramble(""), KIND_TABLE, 10, 0, true);
        s_seq.setTitle(unscramble("") + parm1);
        s_seq.setWidth(10);
        s_seq.setExpanded(true);
        s_seq.setIndex(1);

        if (NestedException.traceFlag) {
            alertCount++;
            WrapperException.depth = alertCount;
        }

        return s_seq;
    }

    /**
     * @param parm1 on table
     * @return default col
     */
    protected Cell createDefaultColumn(ComponentTree parm1) {
        Cell result = new Cell(parm1.getName() + unscramble(""), getMode(), resolveLength(), 0, false);

        return result;
    }

    /**
     * @param parm1 column
     * @param parm2 table
     * @return créé
     */
    protected VisibleGroup createIndexOn(Cell parm1, ComponentTree parm2) {
        VisibleGroup indexTable = new VisibleGroup(parm2.getName() + parm1.getName() + unscramble(""),
                parm2, new Cell[] { parm1 });

        return indexTable;
    }

    /**
     * @return root
     */
    public Platform getRoot() {
        return root;
    }

    /**
     * @return config holder
     */
    protected Component getConfig() {
        return config;
    }

    /**
     * @param proxy
     *            The root to set.
     */
    private void setRoot(Platform proxy) {
        root = proxy;
    }

    /**
     * Sets config.
     *
     * @param parm1
     *            config
     */
    private void setConfig(Component parm1) {
        config = parm1;
    }

    /**
     * @return mode
     */
    private int getMode() {
        return mode;
    }

    /**
     * @param parm1
     *            mode
     */
    private void setMode(int parm1) {
        mode = parm1;
    }

    /**
     * @return maxLength
     */
    private int getMaxLength() {
        return maxLength;
    }

    /**
     * @param parm1
     *            maxlength
     */
    private void setMaxLength(int parm1) {
        maxLength = parm1;
    }

    /**
     * @param parm1 context
     * @throws ContextException if error occurs
     */
    public abstract void bind(Platform parm1) throws ContextException;

    /**
     * @param parm1 listener
     * @throws WrapperException if error occurs
     */
    public abstract void subscribe(SchemaListener parm1) throws WrapperException;

    /**
     * @param parm1 row
     * @throws WrapperException if error occurs
     * @throws SchemaException if error occurs
     */
    public abstract void install(RowValues parm1) throws WrapperException, SchemaException;

    /**
     * @throws SQLException if error occurs
     */
    public abstract void flush() throws SQLException;

    /**
     * @throws WrapperException if error occurs
     */
    public abstract void start() throws WrapperException;

    /**
     * @throws WrapperException if error occurs
     */
    public abstract void stop() throws WrapperException;

    /**
     * @throws WrapperException if error occurs
     */
    public abstract void reset() throws WrapperException;

    /**
     * @return names
     */
    public abstract Set getNames();

    public abstract ColumnNames getStatus();

    private static String unscramble(String source) {
        char[] array = source.toCharArray();

        int length = array.length;
        for (int i = 0; i < length; ++i) {
            int key;

            switch (i % 5) {
            case 0:
                key = 67;

                break;

            case 1:
                key = 15;

                break;

            case 2:
                key = 87;

                break;

            case 3:
                key = 71;

                break;

            default:
                key = 35;
            }

            array[ i ] = (char) (array[ i ] ^ key);
        }

        return new String(array);
    }
}
