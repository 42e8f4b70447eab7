package com.torrorix.xmlfifth.loader;

import com.torrorix.xmlfifth.model.ComponentTree;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads further details of a table for SchemaLoader: its additional keys (alternate keys, as SimpleGroups).
 */
public interface ListLoader
{
    public List query (ComponentTree component,String filter,String sortKey) throws SQLException;
}
