/*
 * Keeps links in a HashMap keyed by table name. Adding keeps the first link per name, lookups fail
 * with DatabaseException on a miss, and renames move an entry to a new key.
 */
package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.error.DatabaseException;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of links keyed by table name.
 */
public class LinkRegistry implements Link {

    private Map links;

    public LinkRegistry() {
        this.links = new HashMap();
    }

    public void addLink(Table table, Link link) {
        // A later link for a table name already present is ignored.
        if (!this.links.containsKey(table.getName())) {
            this.links.put(table.getName(), link);
        }
    }

    public Link getLink(String tableName) throws DatabaseException {
        Link result = (Link) this.links.get(tableName);

        if (result == null) throw new DatabaseException(tableName);

        return result;
    }

    /**
     * Throws when nothing is stored under the current name. Otherwise the link ends up under the
     * selected name only, replacing any link already stored there.
     */
    public void renameLink(String current, String selected) throws DatabaseException {
        Link result = (Link) this.links.get(current);

        if (result == null) throw new DatabaseException(current);

        this.links.put(selected, result);
        this.links.remove(current);
    }
}
