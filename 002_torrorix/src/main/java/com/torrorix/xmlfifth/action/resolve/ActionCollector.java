/*
 * Turns model keys into resolved drop actions, using an ActionResolver to look up a handler for
 * each action type and running it on the model. collectKeyActions drops each key and also builds
 * undo actions that re-create it, prepended so they run in reverse order; collectActions only
 * gathers the drop results. Foreign keys, indexes, alternate keys and primary keys are handled,
 * and a unique key first has every foreign key that references it dropped. Any other key type
 * aborts with an ActionException, leaving whatever was already added to the caller's lists in
 * place.
 */
package com.torrorix.xmlfifth.action.resolve;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResolver;
import com.torrorix.xmlfifth.action.CodedException;
import com.torrorix.xmlfifth.e.a.a.actions.AddAlternateKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddForeignKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddIndexAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddPrimaryKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropAlternateKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropForeignKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropIndexAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropPrimaryKeyAction;
import com.torrorix.xmlfifth.model.AlternateKey;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.UniqueKey;
import com.torrorix.xmlfourth.util.MessageFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ActionCollector {

	/**
	 * Fetches the handler for the action's type code, runs it on the model and returns the result
	 * array copied into a new ArrayList that callers append to their own lists.
	 */
	public static List resolveActions(Model cfg, Action action, ActionResolver resolver) throws IllegalArgumentException, ActionException, CodedException {
		ActionHandler handler = resolver.getHandler(action.getType());
		return new ArrayList(Arrays.asList(handler.execute(cfg, action)));
	}

	// Drops the given keys (and the foreign keys referencing them) and records the re-create actions, newest first.
	public static void collectKeyActions(Model cfg, Collection keys, ActionResolver resolver, List alterActions, List undoActions) throws ActionException, CodedException {
		// Undo entries are inserted at index 0, so the list ends up newest first. Example: keys
		// [foreign key A, primary key B referenced by foreign key C] give alterActions the drop
		// results for A, C, B in that order and undoActions [add B, add C, add A], so B exists
		// again before C is re-created.
		for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
		    Key key = (Key)iter.next();
		    String tabName = key.getTable().getName();
		    if (key instanceof ForeignKey) {
			ForeignKey fk = (ForeignKey)key;
			alterActions.addAll(resolveActions(cfg, new DropForeignKeyAction(key.getKeyName(), tabName), resolver));
			undoActions.add(0, new AddForeignKeyAction(fk, tabName));
		    } else if (key instanceof Index) {
			Index idx = (Index)key;
			alterActions.addAll(resolveActions(cfg, new DropIndexAction(key.getKeyName(), tabName), resolver));
			undoActions.add(0, new AddIndexAction(idx, tabName));
		    } else if (key instanceof UniqueKey) {
			UniqueKey uk = (UniqueKey)key;
			// Referencing foreign keys are dropped before the key they point at, and their
			// re-create actions are prepended before the key's own, so on undo the key comes back
			// first.
			List<ForeignKey> fks = uk.getReferencingKeys();
				for (ForeignKey fk : fks) {
			    alterActions.addAll(resolveActions(cfg, new DropForeignKeyAction(fk.getKeyName(), fk.getTable().getName()), resolver));
			    undoActions.add(0, new AddForeignKeyAction(fk, fk.getTable().getName()));
			}
			// A unique key that is neither alternate nor primary only has its referencing foreign
			// keys dropped; nothing is recorded for the key itself.
			if (key instanceof AlternateKey) {
			    alterActions.addAll(resolveActions(cfg, new DropAlternateKeyAction(key.getKeyName(), tabName), resolver));
			    undoActions.add(0, new AddAlternateKeyAction((AlternateKey)key, tabName));
			} else if (key instanceof PrimaryKey) {
			    alterActions.addAll(resolveActions(cfg, new DropPrimaryKeyAction(key.getKeyName(), tabName), resolver));
			    undoActions.add(0, new AddPrimaryKeyAction((PrimaryKey)key, tabName));
			}
		    } else {
			// The message comes from a resource string with the key's class name filled in;
			// entries added for earlier keys remain in both lists.
			throw new ActionException(new MessageFormatter(SnpResRDB.getResourceString("ExceptionKeyTypeNotSupported")).format(key.getClass().getName()));
		    }
		}
	}

	/**
	 * Works like collectKeyActions but records no re-create actions: drop results are appended to
	 * undoActions in key order, with referencing foreign keys before their unique key.
	 */
	public static void collectActions(Model cfg, List keys, ActionResolver resolver, List undoActions) throws IllegalArgumentException, ActionException, CodedException {
		for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
		    Key key = (Key)iter.next();
		    String tabName = key.getTable().getName();
		    if (key instanceof ForeignKey) {
			undoActions.addAll(resolveActions(cfg, new DropForeignKeyAction(key.getKeyName(), tabName), resolver));
		    } else if (key instanceof Index) {
			undoActions.addAll(resolveActions(cfg, new DropIndexAction(key.getKeyName(), tabName), resolver));
		    } else if (key instanceof UniqueKey) {
			UniqueKey uk = (UniqueKey)key;
			List<ForeignKey> fks = uk.getReferencingKeys();
			for (Iterator iterator = fks.iterator(); iterator.hasNext(); ) {
			    ForeignKey fk = (ForeignKey)iterator.next();
			    undoActions.addAll(resolveActions(cfg, new DropForeignKeyAction(fk.getKeyName(), fk.getTable().getName()), resolver));
			}
			if (key instanceof AlternateKey) {
			    undoActions.addAll(resolveActions(cfg, new DropAlternateKeyAction(key.getKeyName(), tabName), resolver));
			} else if (key instanceof PrimaryKey) {
			    undoActions.addAll(resolveActions(cfg, new DropPrimaryKeyAction(key.getKeyName(), tabName), resolver));
			}
		    } else {
			throw new ActionException(new MessageFormatter(SnpResRDB.getResourceString("ExceptionKeyTypeNotSupported")).format(key.getClass().getName()));
		    }
		}
	}


}
