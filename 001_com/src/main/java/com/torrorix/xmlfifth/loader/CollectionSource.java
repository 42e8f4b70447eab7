package com.torrorix.xmlfifth.loader;

import com.torrorix.xmlfifth.model.ComponentTree;

import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads further details of a table for SchemaLoader: its indexes (SingleCellGroups).
 */
public interface CollectionSource
{
    public Collection query (ComponentTree component,String filter,String sortKey) throws SQLException;
}
