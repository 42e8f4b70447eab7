package com.torrorix.xmlfifth.schema;

public interface SchemaListener {
    /**
     * @param parm1 event or null
     * @throws WrapperException if failed
     */
    public void onEvent(Object parm1) throws WrapperException;

    /**
     * @throws WrapperException if failed
     */
    public void open() throws WrapperException;

    /**
     * @throws WrapperException if failed
     */
    public void close() throws WrapperException;

    /**
     * @throws WrapperException if failed
     */
    public void commit() throws WrapperException;

    /**
     * @throws WrapperException if failed
     */
    public void rollback() throws WrapperException;
}
