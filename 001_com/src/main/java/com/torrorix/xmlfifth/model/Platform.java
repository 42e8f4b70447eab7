/*
 * Keeps a set of ComponentTree objects in a map keyed by each tree's name, plus an ordered list of
 * selected names that selectName only accepts when they are keys of that map. Changes to the table
 * or the selection fire OperationRequest events through an EventDispatcher. Each added tree gets
 * one shared ChangeForwarder, so the tree's own events reach the same listeners. A name has to be
 * added before it can be selected, and removal and renaming drop or carry over its selection.
 * toString prints each selected tree as an indented hierarchy, and the find methods scan every
 * tree.
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.xmlfifth.request.OperationRequest;
import com.torrorix.xmlfourth.util.BooleanParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Platform implements TreeListenerRegistry {
	public final static String EMPTY_TEXT = "";
	public final static String EMPTY_LABEL = "";
	/**
	 * Keeps names in the order they were selected; selectName rejects a name already present, so
	 * that path adds no duplicates.
	 */
	private List selectedNames = new ArrayList();
	/**
	 * Maps a name to its tree; register refuses a second tree under a name already present.
	 */
	private Map elements = new HashMap();
	private String name;
	private TreeListenerRegistry listeners = new EventDispatcher();
	public final static Comparator NAME_ORDER = new ElementComparator();
	/**
	 * A single instance is attached to every added tree, which is why removeListener(forwarder)
	 * can detach it from any of them.
	 */
	private ChangeForwarder forwarder = new ChangeForwarder(this);
	public static int count;
	public Platform() {
		super();
	}
	public Platform(String name) {
		this.name = name;
	}
	public void addElement(ComponentTree element)
		throws NameConflictException {
		addElement(element, false);
	}
	public void addElement(ComponentTree element, boolean inUse)
		throws NameConflictException {
		// Registers first, so a duplicate name throws before the listener is attached or any event
		// fires.
		register(element, inUse);
		element.addListener(forwarder);
		fireEvent(
			new OperationRequest(
				3,
				this,
				element,
				element,
				null));
	}
	/**
	 * Add to table and select if requested
	 * 
	 * @param element
	 * @throws NameConflictException
	 */
	private void register(ComponentTree element, boolean inUse)
		throws NameConflictException {
		// A second tree named 'a' throws NameConflictException and leaves both the map and the
		// selection unchanged.
		if (elements.containsKey(element.name)) {
			throw new NameConflictException(element.name);
		} else {
			elements.put(element.name, element);
			if  (inUse) {				
				try {
					selectName(element.name); 
				} catch (LookupException nff) {
					// the name was just added, so it is always found
				}
			}
		}
	}
	/**
	 * @param name
	 * @throws NameConflictException
	 * @throws LookupException
	 */
	public void selectName(String name) throws NameConflictException, LookupException {
		// The duplicate check runs before the lookup, so selecting a name that is already selected
		// reports a conflict even though the name exists.
		if  (selectedNames.contains(name)) 
			throw new NameConflictException(name); 
		else if  (!elements.keySet().contains(name))
			throw new LookupException(name);

		selectedNames.add(name);
		fireEvent(
			new OperationRequest(
				1,
				this,
				null,
				this,
				xorText("")));			
	}
	public void deselectName(String name) {
		// Deselecting a name that was never selected leaves the list as it is but still fires the
		// event.
		selectedNames.remove(name);
		fireEvent(
			new OperationRequest(
				1,
				this,
				null,
				this,
				xorText("")));			
	}
	public void clear() {
		// Detaches the forwarder from every tree before dropping them, so cleared trees no longer
		// raise platform events.
		for (Iterator trees = elements.values().iterator(); trees.hasNext();)
			((ComponentTree)trees.next()).removeListener(forwarder);
		elements.clear();
		selectedNames.clear();
		fireEvent(
			new OperationRequest(
				1,
				this,
				null,
				this,
				xorText("")));		
	}
	public String[] getSelectedNames() {
		return (String[])selectedNames.toArray(new String[0]);
	}
	public Set getNames() {
		// Returns the map's live key view; removing through it changes the table without firing
		// events or updating the selection.
		return elements.keySet();
	}
	public ComponentTree getElement(String name) {
		return (ComponentTree)elements.get(name);
	}
	public Collection getElements() {
		// Live view of the map values, backed by the same table.
		return elements.values();
	}
	public void removeElement(String name)
		throws LookupException {
		// takeElement throws LookupException for an unknown name, so no listener is touched in
		// that case.
		ComponentTree tree = takeElement(name);
		tree.removeListener(forwarder);
		fireEvent(
			new OperationRequest(
				2,
				this,
				tree,
				tree,
				null));
	}
	/**
	 * Take element from table
	 * 
	 * @param name
	 * @throws LookupException
	 */
	private ComponentTree takeElement(String name)
		throws LookupException {
		// An unknown name reaches the throw with the table unchanged; a known one loses its entry
		// and its selection first.
		ComponentTree tree = (ComponentTree)elements.remove(name);
		if  (tree != null) {
			selectedNames.remove(name); 
			if  (!Container.traceEnabled)
				return tree;
		}

		throw new LookupException(name);
	}
	public void renameElement(String oldName, String newName)
		throws NameConflictException, LookupException {
		// The selection is read before takeElement, which deselects the old name, so register can
		// reselect the tree under its new name.
		boolean selected = selectedNames.contains(oldName);
		// Renaming to the same name skips this check; renaming 'a' to an existing 'b' throws
		// before 'a' is taken out.
		if  (!newName.equals(oldName) && elements.containsKey(newName))
			throw new NameConflictException(newName);
		ComponentTree tree = takeElement(oldName);
		// The forwarder stays attached, because takeElement removes no listeners and register only
		// restores the map entry and the selection.
		tree.name = newName;
		register(tree, selected);
		fireEvent(
			new OperationRequest(
				1,
				this,
				tree,
				tree,
				xorText("")));
	}
	/**
	 * Print the tree indented by level, descending into each tree name only once
	 */
	private StringBuffer appendTree(
		ComponentTree type,
		int level,
		Set path) {
		StringBuffer local;
		if  (type != null) { 
			// The indent prefix grows with depth: level 2 passes 4 to repeatChar.
			local = new StringBuffer(BooleanParser.repeatChar(level * 2, ' '));
			local.append(type.toString());
			local.append("\n");
			// path is shared by every call under one root and never pruned, so a tree met again is
			// printed but not expanded; with A holding B holding A, the output is A, B, A and the
			// recursion stops.
			if  (!path.contains(type.name)) {
				path.add(type.name); 
				if  (type.getContainer() != null) {
					{
						boolean skipCheck = Container.traceEnabled;
						for (
							Iterator items = type.getContainer().getItems().iterator();
							skipCheck || items.hasNext();
							skipCheck = false){
							local.append(
								appendTree(
									((Reference)items.next()).getDataType(),
									level + 1,
									path));

						}
					}
				}
			}
		} else  {
			// A null tree yields an empty buffer, so the caller can append the result without a
			// check.
			local = new StringBuffer();
		}

		 
		return local;
	}
	public Collection getAllComponents() {
		// Gathers the items of every tree into a new list, in the map's iteration order, which
		// HashMap leaves unspecified.
		Collection items = new ArrayList();

		{
			for (Iterator types = elements.values().iterator();
				Container.traceEnabled || types.hasNext();
				) {
				items.addAll(((ComponentTree)types.next()).getItems());
			}
		}

		return items;
	}
	/**
	 * With traceEnabled false, returns the first item, in map iteration order, whose name equals
	 * the argument, or null when none matches.
	 */
	public Container findComponent(String name) {
		Container found = null;

		{
			boolean skipTypes = Container.traceEnabled;
			for (Iterator types = elements.values().iterator();
				skipTypes || types.hasNext();
				skipTypes = false) {

				{
					boolean skipItems = Container.traceEnabled;
					for (Iterator items =
						((ComponentTree)types.next()).getItems().iterator();
						skipItems || items.hasNext();
						skipItems = false) {
						Container item = (Container)items.next();
						if  (item.getName().equals(name)) { 
							if  (!Container.traceEnabled)
								return item;
						}
					}
				}
			}
		}

		 
		return found;
	}
	/**
	 * Scans each tree's getAttachments() array from index 0 and returns the first Attribute2 whose
	 * name equals the argument, or null once every tree has been checked.
	 */
	public Attribute2 findAttribute(String name) {
		Attribute2 found = null;

		{
			boolean skipTypes = Container.traceEnabled;
			for (Iterator types = elements.values().iterator();
				skipTypes || types.hasNext();
				skipTypes = false) {
				ComponentTree type = (ComponentTree)types.next();

				boolean skipAttributes = Container.traceEnabled;
				for (int index = 0;
					skipAttributes || index < type.getAttachments().length;
					index++) {
					skipAttributes = false;
					Attribute2 attr = type.getAttachments()[index];
					if  (attr.getName().equals(name))
						return attr;
				}
			}
		}

		 
		return found;
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		final StringBuffer buffer = new StringBuffer();
		if  (getName() != null) {
			buffer.append(xorText("")).append(getName()).append(xorText(""));
		}
		// Each selected root gets a fresh path set, so a tree expanded under one root is expanded
		// again under the next; a selected name with no map entry adds nothing.
		for (int i = 0; Container.traceEnabled || i < selectedNames.size(); ++i) {
			buffer.append(
				appendTree(
					(ComponentTree)elements.get(selectedNames.get(i)),
					0,
					new HashSet()));
		}
		return buffer.toString();
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * Select only those names which hold no connector
	 */
	public void retainNamesInUse() {
		// Starts from every name and drops each one that is the data type of a connector in any
		// tree, so a name referenced by two connectors is removed once and the rest remain.
		Set typeNames = new HashSet(getNames());

		{
			for (Iterator elements = getElements().iterator();
				Container.traceEnabled || elements.hasNext();
				) {

				{
					boolean skipCheck = Container.traceEnabled;
					for (Iterator connectors =
						((ComponentTree)elements.next()).getConnectors().iterator();
						skipCheck || connectors.hasNext();
						skipCheck = false) {
						typeNames.remove(((Reference)connectors.next()).getDataType().getName());
					}
				}
			}
		}

		 
		// The new selection follows HashSet iteration order and is assigned directly, unlike
		// selectName, so listeners get no event.
		selectedNames = new ArrayList(typeNames);
	}
	/* (non-Javadoc)
	 * @see com.torrorix.xmlfifth.model.TreeListenerRegistry#addListener(com.torrorix.xmlfifth.model.TreeListener)
	 */
	public void addListener(TreeListener listener) {
		listeners.addListener(listener);
	}
	/**
	 * Pass an event to registered listeners
	 */
	public void fireEvent(TreeEvent event) {
		// Platform-level changes and events forwarded from trees both reach the listeners through
		// this one call.
		listeners.fireEvent(event);
	}
	/* (non-Javadoc)
	 * @see com.torrorix.xmlfifth.model.TreeListenerRegistry#removeListener(com.torrorix.xmlfifth.model.TreeListener)
	 */
	public void removeListener(TreeListener listener) {
		listeners.removeListener(listener);
	}

	/**
	 * XOR each character with a repeating five-character mask
	 */
	private static String xorText(String in) {
		char[] text = in.toCharArray();
		char[] mask = {'z', '2', 22, '3', 'K'};

		for (int i = 0, m = mask.length; i < text.length; i++) {
			// i % m cycles through the mask, so the sixth character reuses the first mask entry;
			// the output always has the input's length.
			text[i] = (char)(text[i] ^ mask[i % m]);
		}

		return new String(text);
	}
}
