/*
 * Compares two Platform snapshots element by element by name and returns the result as a
 * Difference. Names found in both are handed to every configured AttributeDiffer, names only in
 * the first become ReverseLinkB tagged 2, and names only in the second become ReverseLinkB tagged
 * 1. Progress and completion go to a LogSink, and a RuntimeException is logged before being
 * rethrown.
 */
package com.torrorix.xmlfifth.diff2;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.diff.AttributeDiffer;
import com.torrorix.xmlfifth.diff.DiffFactory;
import com.torrorix.xmlfifth.diff.Difference;
import com.torrorix.xmlfifth.diff.change.ReverseLinkB;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlfourth.log.LogSink;
import com.torrorix.xmlfourth.log.NullLogSink;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Klasa porównująca korpusy modeli
 */
public class DiffEngine implements DiffFactory {
	private AttributeDiffer[] rules;
	private LogSink logger;

	public DiffEngine(AttributeDiffer[] rules) {
		this(rules, null);
	}

	public DiffEngine(boolean collectInserts, boolean collectNames) {
		this(null, collectInserts, collectNames);
	}

	public DiffEngine(AttributeDiffer[] rules, LogSink logger) {
		this.rules = rules;
		// A null logger is replaced by NullLogSink so compare never has to check it.
		this.logger = logger == null ? new NullLogSink() : logger;
	}

	public DiffEngine(LogSink logger, boolean collectInserts, boolean collectNames) {
		this(new AttributeDiffer[] { new CompositeDiff(collectInserts, collectNames) }, logger);
	}

	/**
	 * Metoda porównująca dwie przestrzenie nazw.
	 * @param ns1  pierwszy korpus
	 * @param ns2  drugi korpus
	 * @return  obiekt {@link Difference Difference} zawierający listę różnic
	 */
	public Difference compare(Platform ns1, Platform ns2) {
		int i = EntityDiff.enabled;
		try {
			Difference result = new Difference(ns1, ns2);
			// The pool starts with every name of ns2 and loses each one ns1 matches; for ns1 {A,
			// B} and ns2 {B, C}, A is tagged 2, B goes to the rules and C is left to be tagged 1.
			Set pool = new HashSet();
			pool.addAll(ns2.getNames());
			logger.writeStep(SnpResRDB.getResourceString(decode("")), ns1.getElements().size());
			for (Iterator n = ns1.getElements().iterator(); i != 0 || n.hasNext();) {
				ComponentTree node = (ComponentTree) n.next();
				String name = node.getName();
				if (pool.contains(name)) {
					applyRules(result, node, ns2.getElement(name));
					// Removing the name means a duplicate name later in ns1 is no longer matched
					// and is tagged 2.
					pool.remove(name);
				} else {
					result.add(new ReverseLinkB(name, 2));
				}
				logger.advance();
			}
			// The pool is a HashSet, so entries tagged 1 come out in no set order.
			for (Iterator r = pool.iterator(); i != 0 || r.hasNext();) {
				String name = (String) r.next();
				result.add(new ReverseLinkB(name, 1));
			}
			logger.writeNote(SnpResRDB.getResourceString(decode("")));
			if (i == 0 && NestedException.traceFlag)
				EntityDiff.enabled = i + 1;
			return result;
		} catch (RuntimeException t) {
			logger.writeDetail(SnpResRDB.getResourceString(decode("")));
			throw t;
		}
	}

	private void applyRules(Difference diffs, ComponentTree tree1, ComponentTree tree2) {
		int i = EntityDiff.enabled;
		// rules must be non-null here since its length is read; each differ's results are added in
		// array order.
		for (int j = 0; i != 0 || j < rules.length; j++) {
			diffs.addAll(rules[j].diffAttributes(tree1, tree2));
		}
	}

	private static String decode(String s) {
		char[] c = s.toCharArray();
		int l = c.length;
		for (int i = 0; i < l; i++) {
			switch (i % 5) {
			case 0:
				c[i] = (char) (c[i] ^ '@');
				break;
			case 1:
				c[i] = (char) (c[i] ^ 'p');
				break;
			case 2:
				c[i] = (char) (c[i] ^ 'E');
				break;
			case 3:
				c[i] = (char) (c[i] ^ '\f');
				break;
			default:
				c[i] = (char) (c[i] ^ 'v');
				break;
			}
		}
		return new String(c);
	}
}
