/*
 * Holds Components keyed by their getName() and hands each Event to all of them, lowest priority
 * number first. Two maps share the state: entries maps a name to its Component, and priorities
 * maps each priority to the Vector of names at it, kept sorted by the TreeMap. register,
 * unregister and updatePriority keep the two in step so each registered name sits in one bucket.
 */
package com.torrorix.xmlthird.core.tree;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.ComponentContainer;
import com.torrorix.xmlthird.Event;

/**
 * Keeps <b>Component</b>s by name and forwards each <b>Event</b> to them in
 * ascending order of priority.
 */
public class PriorityRegistry implements Component, ComponentContainer {
	/**
	 * Since handle walks priorities in ascending order, HIGH_PRIORITY Components receive each
	 * Event last and LOW_PRIORITY ones first.
	 */
	public static final int HIGH_PRIORITY = 10;

	public static final int DEFAULT_PRIORITY = 5;

	public static final int LOW_PRIORITY = 0;

	/** Holders by name. */
	private Map entries;

	/** Names of the holders by priority, sorted by priority. */
	private Map priorities;

	/** Registers every entry of <b>someEntries</b> with its priority. */
	public PriorityRegistry(PriorityEntry[] someEntries) {
		super();
		entries = new HashMap();
		priorities = new TreeMap();
		// Entries with equal names collapse into one: the later entry replaces the earlier
		// Component and its priority.
		for (int i = 0; i < someEntries.length; i++) {
			register(PriorityEntry.getPriority(someEntries[i]), PriorityEntry.getChild(someEntries[i]));
		}
	}

	public PriorityRegistry() {
		super();
		entries = new HashMap();
		priorities = new TreeMap();
	}

	/** Registers every holder of <b>someChildren</b> with the default priority. */
	public PriorityRegistry(Component[] someChildren) {
		this(wrap(someChildren));
	}

	public PriorityRegistry(PriorityEntry anEntry) {
		this(new PriorityEntry[] { anEntry });
	}

	public PriorityRegistry(Component aNodeNode) {
		this(new Component[] { aNodeNode });
	}

	/**
	 * With a at 0, b at 5 and c at 10, an Event goes to a, then b, then c; names sharing a
	 * priority go in registration order. The iterators are live and fail-fast, so a Component must
	 * not register or unregister on this registry while handling an Event.
	 */
	public void handle(Event aNode) {
		Iterator anIterator = getPriorities().keySet().iterator();
		while (anIterator.hasNext()) {
			Collection aCollection = (Collection) getPriorities().get(anIterator.next());
			Iterator anInnerIterator = aCollection.iterator();
			while (anInnerIterator.hasNext()) {
				getHolder((String) anInnerIterator.next()).handle(aNode);
			}
		}
	}

	/** Registers <b>aContextHolder</b> under its name with <b>aPriority</b>. */
	public final void register(int aPriority, Component aContextHolder) {
		// Dropping the old name first keeps one index entry per name, so re-registering a name
		// moves it to the new priority instead of listing it twice.
		unregister(aContextHolder.getName());
		getEntries().put(aContextHolder.getName(), aContextHolder);
		indexKey(aContextHolder.getName(), aPriority);
	}

	public final void register(Component aContextHolder) {
		register(DEFAULT_PRIORITY, aContextHolder);
	}

	private void indexKey(String aKey, int aPriority) {
		Integer aPriorityKey = new Integer(aPriority);
		// Buckets are created lazily and removed by removeKey once empty, so handle never walks an
		// empty one.
		if (!getPriorities().containsKey(aPriorityKey)) {
			getPriorities().put(aPriorityKey, new Vector());
		}

		((Collection) getPriorities().get(aPriorityKey)).add(aKey);
	}

	private static PriorityEntry[] wrap(Component[] someContextHolders) {
		PriorityEntry[] someEntries = new PriorityEntry[someContextHolders.length];
		for (int i = 0; i < someContextHolders.length; i++) {
			someEntries[i] = new PriorityEntry(someContextHolders[i]);
		}

		return someEntries;
	}
	public static final String EMPTY = "";

	/** Moves the holder named <b>aKey</b> to <b>aPriority</b> if it is indexed. */
	public final void updatePriority(String aKey, int aPriority) {
		// A name that is not indexed stays unindexed; a moved name goes to the end of its new
		// bucket.
		if (removeKey(aKey)) {
			indexKey(aKey, aPriority);
		}

	}

	private Map getEntries() {
		return entries;
	}

	public final Component getHolder(String aKey) {
		return (Component) getEntries().get(aKey);
	}

	public String getName() {
		return decode("");
	}

	private Map getPriorities() {
		return priorities;
	}

	public com.torrorix.xmlthird.Component[] getComponents() {
		// The array follows HashMap order, not priority order.
		Collection aValues = getEntries().values();
		Component[] someChildren = new Component[aValues.size()];
		int i = 0;
		Iterator aValuesIterator = aValues.iterator();
		while (aValuesIterator.hasNext()) {
			someChildren[i++] = (Component) aValuesIterator.next();
		}

		return someChildren;
	}

	public final void unregister(String aKey) {
		getEntries().remove(aKey);
		// Repeats until removeKey finds no further entry of aKey.
		while (removeKey(aKey)) {
			// each pass drops one index entry
		}
	}

	/** Removes the first index entry of <b>aKey</b>, dropping its priority if left empty. */
	private boolean removeKey(String aKey) {
		Iterator anIterator = getPriorities().keySet().iterator();
		while (anIterator.hasNext()) {
			Integer aKeyInteger = (Integer) anIterator.next();
			Collection aCollection = (Collection) getPriorities().get(aKeyInteger);
			Iterator anInnerIterator = aCollection.iterator();
			while (anInnerIterator.hasNext()) {
				if (((String) anInnerIterator.next()).equals(aKey)) {
					// Removing through the iterators avoids a ConcurrentModificationException, and
					// dropping an emptied bucket keeps its priority key from lingering.
					anInnerIterator.remove();
					if (aCollection.isEmpty()) {
						anIterator.remove();
					}
					return true;
				}
			}
		}

		return false;
	}

	private void setEntries(Map someEntries) {
		entries = someEntries;
	}

	private void setPriorities(Map somePriorities) {
		priorities = somePriorities;
	}

	/** Decodes a string obfuscated with this class's XOR key. */
	private static String decode(String aString) {
		char[] someChars = aString.toCharArray();
		for (int i = 0; i < someChars.length; i++) {
			int aKey;
			switch (i % 5) {
			case 0:
				aKey = 25;
				break;
			case 1:
				aKey = 4;
				break;
			case 2:
				aKey = 92;
				break;
			case 3:
				aKey = 67;
				break;
			default:
				aKey = 68;
				break;
			}
			// The key cycles every five characters, so index 7 uses the same key as index 2;
			// applying the XOR twice gives back the input.
			someChars[i] = (char) (someChars[i] ^ aKey);
		}
		return new String(someChars);
	}

}
