package com.torrorix.xmlfifth.schema;

import com.torrorix.xmlfifth.cursor.ColumnNames;
import com.torrorix.xmlfifth.cursor.RowValues;
import com.torrorix.xmlfifth.model.Platform;

import java.sql.SQLException;
import java.util.Set;

public interface SchemaSession {
    /**
     * @param parm1 context
     * @throws ContextException if error occurs
     */
    public void bind(Platform parm1) throws ContextException;

    /**
     * @param parm1 listener
     * @throws WrapperException if error occurs
     */
    public void subscribe(SchemaListener parm1) throws WrapperException;

    /**
     * @param parm1 row
     * @throws WrapperException if error occurs
     * @throws SchemaException if error occurs
     */
    public void install(RowValues parm1) throws WrapperException, SchemaException;

    /**
     * @throws SQLException if error occurs
     */
    public void flush() throws SQLException;

    /**
     * @throws WrapperException if error occurs
     */
    public void start() throws WrapperException;

    /**
     * @throws WrapperException if error occurs
     */
    public void stop() throws WrapperException;

    /**
     * @throws WrapperException if error occurs
     */
    public void reset() throws WrapperException;

    /**
     * @return root
     */
    Platform getRoot();

    public Set getNames();

    public ColumnNames getStatus();
}
