/*
 * Keeps a model of pages (Cell objects keyed by name) and items (Container objects in insertion
 * order), plus a list of attachments, and reports changes to registered listeners. Adding or
 * removing a page or item attaches or detaches one shared forwarder on it, so events the page or
 * item fires are re-fired as events of this tree, and the tree also fires its own added or removed
 * event. Adding a Reference selects its children and puts it into its item group, and adding a
 * VisibleGroup enables its children; removal reverses both. Pages are ordered by BY_ORDER, and the
 * sorted array is cached until a page is added or removed.
 */
package com.torrorix.xmlfifth.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ComponentTree {

	/**
	 * Set only by the constructor in the shown code; getName and toString read it.
	 */
	String name = null;
	private String label = null;
	/**
	 * Keyed by the page name at add or rekey time; adding a page under a name already present
	 * replaces the earlier entry.
	 */
	private Map pagesByName = new HashMap();
	/** sorted pages, rebuilt after a page is added or removed */
	private Cell[] pageArray = null;
	/**
	 * Insertion order is kept, and the same item can be added more than once.
	 */
	private Collection items = new Vector();
	private Collection attachments = new Vector();
	private Validatable context = null;
	
	private TreeListenerRegistry listeners = new EventDispatcher();
    /**
     * One instance serves every page and item, so passing this same object to removeListener
     * detaches it.
     */
    private TreeListener forwarder = new TreeEventForwarder(this);

	public static final String EMPTY_PREFIX = "";
	public static final String EMPTY_SUFFIX = "";
	
    public static final Comparator BY_NAME = new CellNameComparator();
    public static final Comparator BY_ITEM_NAME = new ItemNameComparator();
	public static final Comparator BY_ORDER = new OrderComparator();

	public ComponentTree(String name) {
		super();
		this.name = name;
	}

	/**
	 * Each page fires an added event, but no listener can be registered yet, so nobody receives
	 * these.
	 */
	public ComponentTree(String name, Cell[] pages) {
		this(name);
		for (int i = 0; i < pages.length; i++) {
			addPage(pages[i]);
		}
	}

	public void addPage(Cell page) {
		// Dropping the cache makes the next getPageArray re-sort with the new page included.
		pageArray = null;
		pagesByName.put(page.getName(), page);
		page.addListener(forwarder);
		fireEvent(new EventImpl(TreeEvent.KIND_ADDED, null, this, page, null));
	}

	public void addPageAt(Cell page, int index) {
		// Set before the page enters the map; pages with order -1 sort before all ordered ones, so
		// index 2 places the page after orders 0 and 1.
		page.setOrder(index);
		addPage(page);
	}

	/** add an item; the children of a connector get selected,
	 * the children of a visible group get enabled.
	 * @param item
	 */
	public void addItem(Container item) {
		items.add(item);
		if (item instanceof Reference) {
	        for (int i = 0; i < item.getChildren().length; i++) {
				item.getChildren()[i].setSelected(true);
	        }
			// The Reference is also added to its group's item collection, if it has a group.
			Container itemGroup = ((Reference)item).getItemGroup();
	        if (itemGroup != null)
				((Reference)item).getItemGroup().getItems().add(item);
		}
		if (item instanceof VisibleGroup) {
	        for (int i = 0; i < item.getChildren().length; i++) {
				item.getChildren()[i].setEnabled(true);
	        }
		}
		item.addListener(this.forwarder);
		fireEvent(new EventImpl(TreeEvent.KIND_ADDED, null, this, item, null));
	}

	public void renamePage(String oldKey, String newKey) {
		rekeyPage(oldKey, newKey);
	}

	/**
	 * An unknown oldKey does nothing; if newKey is already taken, that entry is replaced.
	 */
	public void rekeyPage(String oldKey, String newKey) {
		Cell page = (Cell) pagesByName.remove(oldKey);
		if (page != null) {
			page.setName(newKey);
			pagesByName.put(newKey, page);
		}
	}

	/**
	 * A copy, so changes to the returned list do not touch the tree.
	 */
	public List getItems() {
		return new Vector(items);
	}

	public Cell getPage(String key) {
		return (Cell) pagesByName.get(key);
	}

	/**
	 * Example: orders -1 "b", 3, -1 "a", 0 sort to "a", "b", 0, 3, because unordered pages come
	 * first and are compared by name.
	 */
	public Collection getSortedPages() {
		List sorted = new ArrayList(pagesByName.values());
		Collections.sort(sorted, BY_ORDER);
		return Collections.unmodifiableList(sorted);
	}

	public Set getPageNames() {
		Set unsorted = new HashSet();
		unsorted.addAll(pagesByName.keySet());
		return Collections.unmodifiableSet(unsorted);
	}

	/**
	 * Returns the same array object on every call until addPage or removePage clears the cache.
	 */
	public Cell[] getPageArray() {
		if (pageArray == null)
			pageArray = (Cell[]) getSortedPages().toArray(new Cell[0]);
		return pageArray;
	}

	/**
	 * A new list of the Reference items, in insertion order.
	 */
	public List getConnectors() {
		List connectors = new Vector();
		for (Iterator it = items.iterator(); it.hasNext();) {
			Container item = (Container) it.next();
			if (item instanceof Reference)
				connectors.add(item);
		}
		return connectors;
	}

	public List getMarkers() {
		List markers = new Vector();
		for (Iterator it = items.iterator(); it.hasNext();) {
			Container item = (Container) it.next();
			if (item instanceof SingleCellGroup)
				markers.add(item);
		}
		return markers;
	}
	
	/**
	 * Returns the first VisibleGroup in insertion order, or null when there is none.
	 */
	public VisibleGroup getContainer() {
		for (Iterator it = items.iterator(); it.hasNext();) {
			Container item = (Container) it.next();
			if (item instanceof VisibleGroup) {
				return (VisibleGroup) item;
			}
		}
		return null;
	}
	
	public List getIndicators() {
		List indicators = new ArrayList();
		for (Iterator it = items.iterator(); it.hasNext();) {
			Container item = (Container) it.next();
			if (item instanceof SimpleGroup)
				indicators.add(item);
		}
		return indicators;
	}

	/** find the first page that is enabled, or null
	 * @return
	 */
	public Cell findVisiblePage() {
		for (Iterator it = pagesByName.values().iterator(); it.hasNext();) {
			Cell page = (Cell) it.next();
			if (page.isEnabled())
				return page;
		}
		return null;
	}

	/**
	 * Empty when no VisibleGroup is present.
	 */
	public Collection getCompositeChildren() {
        Collection children = new ArrayList();
        ItemGroup container = getContainer();
        if (container != null)
            children.addAll(container.getItems());
        return children;
    }
	
	/**
	 * @param page - the page to remove
	 * @return {@code Cell} - the removed cell
	 */
	public Cell removePage (Cell page) {
        pageArray = null;
        Cell removed = (Cell) pagesByName.remove(page.getName());
        page.removeListener(forwarder);
		fireEvent(new EventImpl(TreeEvent.KIND_REMOVED, null, this, removed, null));
        return removed;
    }
	
	public void removeItem(Container item) {
		// Removed first so that getConnectors below no longer returns this item and does not
		// select its children again.
		items.remove(item);
		if (item instanceof Reference) {
	        for (int i = 0; i < item.getChildren().length; i++) {
				item.getChildren()[i].setSelected(false);
	        }
			// children still used by the remaining connectors are selected again
			for (Iterator it = getConnectors().iterator(); it.hasNext(); ) {
				Reference trivial = (Reference) it.next();
		        for (int i = 0; i < trivial.getChildren().length; i++) {
		            trivial.getChildren()[i].setSelected(true);
		        }
			}
			Container itemGroup = ((Reference)item).getItemGroup();
	        if (itemGroup != null)
				((Reference)item).getItemGroup().getItems().remove(item);
		}
		// Children are disabled, mirroring addItem.
		if (item instanceof VisibleGroup) {
	        for (int i = 0; i < item.getChildren().length; i++) {
				item.getChildren()[i].setEnabled(false);
	        }
		}
		item.removeListener(forwarder);
		fireEvent(new EventImpl(TreeEvent.KIND_REMOVED, null, this, item, null));
	}

	public String toString() {
	    String tree = unscramble("")+name+"";
	    boolean first = true;
	    for (Iterator it = pagesByName.values().iterator(); it.hasNext(); ) {
	    	Cell page = (Cell) it.next();
	    	if (first) {
				first = false;
	    	} else {
	    		tree += unscramble("");
	    	}
			tree += page.getName();
	    	if (page.isEnabled())
				tree += "";
	    }
	    tree += "";
	    return tree;
	}

	public String getName() {
		return name;
	}

	/**
	 * Result follows the order of names; the first unknown name throws IllegalArgumentException
	 * naming it and this tree, so no partial array is returned.
	 */
	public Cell[] getPagesByNames (String[] names) {
		List pages = new ArrayList();
		for (int i=0; i<names.length; i++) {
			Cell page = getPage(names[i]);
			if (page == null) throw new IllegalArgumentException(
				unscramble("")+names[i]+unscramble("")+getName());
			pages.add(page);
		}
		return (Cell[]) pages.toArray(new Cell[0]);
	}

	public void setLabel(String label) {
		this.label = label;
		// Fired after the field is set, so listeners reading getLabel see the new value.
		fireEvent(new EventImpl(this, unscramble("")));
	}

	public String getLabel() {
		return label;
	}

	public void setContext(Validatable component) {
		this.context = component;
	}

	public Validatable getContext() {
		return context;
	}

	/**
	 * Matches an ItemGroup whose set of child names equals the set of the given elements, ignoring
	 * order and duplicates: ["a","b","a"] matches children named b and a. The first match in
	 * insertion order is returned, otherwise null.
	 */
	public ItemGroup findComposite(List items) {
		ItemGroup found = null;
		HashSet targetNames = new HashSet(items);
		for (Iterator it = getItems().iterator(); it.hasNext();) {
			Container item = (Container) it.next();
			if (item instanceof ItemGroup) {
				Set names = new HashSet();
	            for (int i = 0; i < item.getChildren().length; i++) {
					names.add(item.getChildren()[i].getName());
	            }
				if (names.equals(targetNames)) {
					found = (ItemGroup) item;
					break;
				}
			}
		}
		return found;
    }

    public Collection getItemsByFieldValue(String name) {
        return indexItemsByField(name).values();
    }

    /**
     * Results are merged by item name, so an item matched by several names appears once.
     */
    public Collection getItemsByFieldValues(String[] names) {
        Map items = new HashMap();
        for (int i=0; i<names.length; i++) {
			items.putAll(indexItemsByField(names[i]));
        }
        return items.values();
    }

    /**
     * Collects each item having at least one child with the given name, keyed by item name; a
     * later item with the same name overwrites an earlier one.
     */
    private Map indexItemsByField(String name) {
        Map items = new HashMap();
        for (Iterator iterator = getItems().iterator(); iterator.hasNext();) {
            Container item = (Container) iterator.next();
            for (int i = 0; i < item.getChildren().length; i++) {
    			if (item.getChildren()[i].getName().equals(name))
                {
                    items.put(item.getName(), item);
                    break;
                }
            }
        }
        return items;
    }

	public void removeItemByName(String name) {
		removeItem(getItemByName(name));
	}

    /**
     * First item with the name in insertion order, or null.
     */
    public Container getItemByName(String name) {
        Container found = null;
        for (Iterator iterator = getItems().iterator(); iterator.hasNext();)
        {
            Container item = (Container) iterator.next();
            if (item.getName().equals(name))
            {
                found = item;
                break;
            }
        }
        return found;
    }

	public void removePageByName(String name) {
		removePage(getPage(name));
	}

	/**
	 * A new array on each call.
	 */
	public Attribute2[] getAttachments() {
		return (Attribute2[]) attachments.toArray(new Attribute2[0]);
	}

	/**
	 * Only stores the attachment: no forwarder is attached and no event is fired.
	 */
	public void addAttachment(Attribute2 button) {
		attachments.add(button);
	}

	/**
	 * Detaches the forwarder and fires a removed event with the attachment as value.
	 */
	public void removeAttachment(Attribute2 attachment) {
		attachments.remove(attachment);
        attachment.removeListener(forwarder);
		fireEvent(new EventImpl(TreeEvent.KIND_REMOVED, null, this, attachment, null));
	}

	public void removeAttachmentByName(String name) {
		removeAttachment(getAttachmentByName(name));
	}

	public Attribute2 getAttachmentByName(String name) {
		Attribute2 found = null;
		for (Iterator it = attachments.iterator(); it.hasNext();) {
			Attribute2 attachment = (Attribute2) it.next();
			if (attachment.getName().equals(name)) {
				found = attachment;
				break;
			}
		}
		return found;
	}
	
	public void addListener(TreeListener listener) {
		listeners.addListener(listener);
	}

	public void removeListener(TreeListener listener) {
		listeners.removeListener(listener);
	}

	/**
	 * Delegates to the registry, which passes the event to its listeners.
	 */
	public void fireEvent(TreeEvent event) {
		listeners.fireEvent(event);
	}

	/**
	 * XORs each character with one of five values picked by position modulo 5; applying it twice
	 * restores the input.
	 */
	private static String unscramble(String key)
	{
		char[] chars = key.toCharArray();
		int i = 0;
		for (int l = chars.length; i < l; i++) switch (i % 5)
		{
		case 0:  chars[i] ^= 73; break;
		case 1:  chars[i] ^= 28; break;
		case 2:  chars[i] ^= 28; break;
		case 3:  chars[i] ^= 22; break;
		default: chars[i] ^= 118;
		}
		return new String(chars);
	}
	
}
