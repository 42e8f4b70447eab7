/*
 * Listens for table events and, when a table is renamed, asks each registered LinkRegistry to move
 * its link from the old name to the new one. Handlers are kept in a list in the order they were
 * added, and duplicates are allowed.
 */
package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.xmlfifth.model.TableEvent;
import com.torrorix.xmlfifth.model.TableEventListener;
import com.torrorix.xmlfifth.model2.ModelEntry;
import com.torrorix.xmlfifth.model.error.DatabaseException;
import com.torrorix.xmlfourth.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Forwards table renames to the registered link registries.
 */
public class ListenerDispatcher implements TableEventListener {
	
	private List handlers;
	
	public ListenerDispatcher() {
		this.handlers = new ArrayList();
	}
	
	public void addHandler(LinkRegistry handler) {
		this.handlers.add(handler);
	}
	
	public void notifyRename(String oldName, String newName) {
		Iterator it = this.handlers.iterator();
		
		while (it.hasNext()) {
			LinkRegistry registry = (LinkRegistry)it.next();
			
			// Each registry is handled on its own, so one that lacks the table does not stop the
			// rename in later registries.
			try {
				registry.renameLink(oldName, newName);
			}
			catch (DatabaseException e) {
				/* registries without a link for this table are skipped */
			}
		}
	}
	
	public void onEvent(TableEvent event) {
		// Only events whose message has the simple name "TableName" are handled, and all other
		// events are ignored.
		if (StringUtil.simpleName(event.getMessage()).equals("TableName")) {
			// Such events are cast to ModelEntry, whose first auxiliary value is read as the old
			// table name and the second as the new one.
			ModelEntry lEntry = (ModelEntry)event;
			
			notifyRename((String)lEntry.getAuxFirst(), (String)lEntry.getAuxSecond());
		}
	}
}
