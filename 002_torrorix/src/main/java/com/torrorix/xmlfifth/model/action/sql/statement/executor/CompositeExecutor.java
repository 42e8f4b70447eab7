/*
 * Combines several result handlers into one. Null entries are dropped once, at construction. A
 * result is accepted only when every remaining handler accepts it, and handling runs each handler
 * in array order and joins their outputs.
 */
package com.torrorix.xmlfifth.model.action.sql.statement.executor;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.action.ActionOutput;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ResultHandler;
import com.torrorix.xmlfifth.action.WrappedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Exécuteur regroupant plusieurs autres exécuteurs
 */
public class CompositeExecutor implements ResultHandler {

	private ResultHandler[] executors;
	
	/**
	 * Constructeur 
	 */
	public CompositeExecutor(ResultHandler[] executors) {		
		// Nulls are filtered here so that accepts and handle can call each entry without checks.
		// An empty or all-null array gives zero handlers, and then accepts returns true.
		List list = new ArrayList();
		for (int i = 0; i < executors.length; i++) {
			if (executors[i] != null) 
				list.add(executors[i]);		
		}
		this.executors = 
			(ResultHandler[])list.toArray(new ResultHandler[list.size()]);
	}
	
	public boolean accepts(Model model, ActionResult result) {
		for (int i = 0; i < executors.length; i++) {
			if (!executors[i].accepts(model, result))
				return false; 			
		}
		return true;
	}

	public ActionOutput[] handle(Model model, ActionResult result) throws IllegalArgumentException, WrappedException {
		List list = new ArrayList();
		for (int i = 0; i < executors.length; i++) {
			ActionOutput[] outputs = executors[i].handle(model, result);
			if (outputs != null) 
				list.addAll(Arrays.asList(outputs)); 			
		}
		// Returns null rather than an empty array when no handler produced output, for example
		// when two handlers both return null.
		return (ActionOutput[])(list.isEmpty() ? null : list.toArray(new ActionOutput[0]));		
	}
}
