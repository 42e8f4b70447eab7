package com.torrorix.jdbc.driver.xml.rdb;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.schema3.Attribute2;
import com.torrorix.jdbc.driver.xml.schema3.CompositeLink;
import com.torrorix.jdbc.driver.xml.schema3.ConflictException;
import com.torrorix.jdbc.driver.xml.schema3.Element;
import com.torrorix.jdbc.driver.xml.schema3.ElementScope;
import com.torrorix.jdbc.driver.xml.schema3.JoinLink;
import com.torrorix.jdbc.driver.xml.schema3.LinkRegistry;
import com.torrorix.jdbc.driver.xml.schema3.ListenerDispatcher;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.schema3.SimpleLink;
import com.torrorix.jdbc.driver.xml.schema3.TypedParticle;
import com.torrorix.jdbc.driver.xml.schema3.WildcardParticle;
import com.torrorix.jdbc.driver.xml.a.exceptions.TypeMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.DataException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.namespace.NamedItem;
import com.torrorix.jdbc.driver.xml.namespace.NamespacePrefixAssigner;
import com.torrorix.jdbc.driver.xml.namespace.PopulatingRegistryFactory;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.QNames;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.xmlfifth.ddl.ColumnNameSource;
import com.torrorix.xmlfifth.ddl.IdGenerator;
import com.torrorix.xmlfifth.ddl.Row;
import com.torrorix.xmlfifth.ddl.BatchWriter;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ColumnFilter;
import com.torrorix.xmlfifth.model.DuplicateTableException;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.ModelStreamWriter;
import com.torrorix.xmlfifth.model.ModelValidator;
import com.torrorix.xmlfifth.model.NonAcceptedModelException;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UnknownTableException;
import com.torrorix.xmlfifth.naming.DuplicateNameException;
import com.torrorix.xmlfifth.naming.NameMapper;
import com.torrorix.xmlfifth.naming.Sink;
import com.torrorix.xmlfifth.naming.WrapperException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.util.collection.ArrayIterator;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Builds a relational model from an XML schema.
 * <p>
 * The same object stores incoming XML documents as rows of that model, and
 * rebuilds XML documents from rows read back from the database.
 */
public class ModelBuilder extends AbstractRdbModel {
	/** Suffix of the columns holding an element's PCDATA. */
	private static final String DATA_SUFFIX = "_DATA";

	/** Writer for the rows produced while storing a document */
	private BatchWriter database;

	/** Output of the rebuilt XML document */
	private Sink xmlWriter;

	/** Maps XML names to database object names */
	private NameMapper options;

	/** Set through setEnabled() */
	private boolean enabled;

	/** Elements already mapped, by qualified name */
	private Map elementMap = new HashMap();

	/** Generates the identity values of new rows */
	IdGenerator snapshot;

	/** Rows being built, one per open table-mapped element */
	private Stack rowStack = new Stack();

	/** Identity values of the rows in {@link #rowStack} */
	private Stack valueStack = new Stack();

	/** Order counters of the open rows */
	private Stack counterStack = new Stack();

	/** Tells for each open element whether it pushed a row */
	private Stack flagStack = new Stack();

	/** Element being rebuilt from the current row */
	private ElementScope currentElement = null;

	/** Nested element scopes waiting to be written */
	private Stack pendingLists = new Stack();

	/** Order values of the pending element scopes */
	private Stack pendingValues = new Stack();

	/** Tells for each rebuilt row whether it started an element */
	private Stack blockStack = new Stack();

	/** Set through setInlineMode() */
	private boolean inlineMode = false;

	/** Prefix context used to qualify table names */
	private PrefixRegistry rootLink;

	/** Target given to setFilter() */
	private PrefixRegistry currentTarget;

	private QNames nameBuilder = new QNames();

	/** Attributes added to the root and left out of rebuilt documents */
	private Attribute2[] ignoredAttributes;

	/** Reserved names, including the PCDATA suffix */
	private static final Set reservedNames = new HashSet();

	static {
		reservedNames.addAll(AbstractRdbModel.RESERVED_KEYWORDS);
		// The PCDATA suffix is reserved alongside the superclass keywords.
		reservedNames.add(DATA_SUFFIX);
	}

	/** Length of text columns */
	private int textSize;
	/** Length of numeric columns */
	private int numberSize;
	/** Scale of numeric columns */
	private int numberScale;

	/** Receives the link registries of the model */
	private ListenerDispatcher modelListener = new ListenerDispatcher();

    /**
     * Creates a new model builder.
     *
     * @param writer The writer receiving the stored rows.
     * @param mapper Maps XML names to database object names.
     * @param generator Generates the identity values of new rows.
     * @param enabledFlag Value given to {@link #setEnabled(boolean)}.
     * @param skeleton Attributes added to the root element, or null for none.
     * @param component The parent component, used for messages.
     * @param inlineFlag Value given to {@link #setInlineMode(boolean)}.
     * @param directFlag Passed to the superclass.
     * @param strictFlag Passed to the superclass.
     * @param textLength The length of text columns.
     * @param numberLength The length of numeric columns.
     * @param numberScale The scale of numeric columns.
     */
	public ModelBuilder(BatchWriter writer, NameMapper mapper, IdGenerator generator, boolean enabledFlag, Attribute2[] skeleton, Component component, boolean inlineFlag, boolean directFlag, int strictFlag, int textLength, int numberLength, int numberScale) {
		super(component, directFlag, strictFlag);
		database = writer;
		xmlWriter = null;
		options = mapper;
		snapshot = generator;
		setInlineMode(inlineFlag);
		// A null skeleton becomes an empty array, so the loops over the ignored attributes need no
		// null check.
		ignoredAttributes = skeleton == null ? new Attribute2[0] : skeleton;
		setEnabled(enabledFlag);
		textSize = textLength;
		numberSize = numberLength;
		this.numberScale = numberScale;
		// The dispatcher is attached at construction; loadModel replaces it on each load.
		getSchema().addListener(modelListener);
	}

	/**
	 * Builds the relational model for an XML schema.
	 * <p>
	 * The model is reset, the elements are mapped starting from the root, and
	 * the link registries of the elements and their attributes are collected.
	 *
	 * @param schema The schema to translate.
     * @param validator If not null, validates the resulting model.
	 */
	public void loadModel(Schema schema, ModelValidator validator) throws SnpsXmlStateException, NonAcceptedModelException {
		setModel(schema);
		// We must reset the model to start the transformation anew
		getSchema().clear();
		// The old dispatcher is detached and a new one attached, so registries collected from a
		// previous schema receive no further events.
		getSchema().removeListener(modelListener);
		getSchema().addListener(modelListener = new ListenerDispatcher());
		elementMap.clear();
		try {
			buildRoot();
		}
		catch (DataException e) {
			// Schema errors are reported as a rejected model, each with a message prefix naming
			// the cause.
			throw new NonAcceptedModelException(getSchema(), "No root on model");
		}
		catch (InvalidNameException x) {
			throw new NonAcceptedModelException(getSchema(), new StringBuffer("Ambiguous name: ").append(x.getMessage()).toString());
		}
		catch (LookupException x) {
			throw new NonAcceptedModelException(getSchema(), new StringBuffer("Namespace not found: ").append(x.getMessage()).toString());
		}
		catch (ImportException x) {
			throw new NonAcceptedModelException(getSchema(), new StringBuffer("Malformed QName: ").append(x.getMessage()).toString());
		}
		catch (TypeMappingException x) {
			throw new NonAcceptedModelException(getSchema(), new StringBuffer("Duplicate attribute: ").append(x.getMessage()).toString());
		}
		catch (MismatchException x) {
			throw new NonAcceptedModelException(getSchema(), new StringBuffer("Two namespaces are in conflict and we cannot build aliases: ").append(x.getMessage()).toString());
		}
		NamedItem[] items = getModel().getElements();
		for (int i = 0; i < items.length; i++)
			try {
				Element x = getModel().findElement(items[i].getNamespaceUri(), items[i].getLocalName());
				if (x.getLink() instanceof LinkRegistry) {
					LinkRegistry link = (LinkRegistry) x.getLink();
					// Registries of both elements and attributes are collected after mapping,
					// since mapping is what attaches them.
					modelListener.addHandler(link);
				}
				Attribute2[] array = x.getAttributes();
				for (int j = 0; j < array.length; j++) {
					LinkRegistry map = array[j].getLinkMap();
					if (map != null)
						modelListener.addHandler(map);
				}
			}
			catch (ReferenceException x) {
				// Elements listed by the schema are looked up again, so a failure here is wrapped
				// in an unchecked exception.
				throw new NestedRuntimeException(x);
			}
			catch (LookupException x) {
				throw new NestedRuntimeException(x);
			}
			catch (InvalidNameException x) {
				throw new NestedRuntimeException(x);
			}
		// Validation runs only after the whole model and its registries are in place.
		if (validator != null)
			validator.validate(getSchema());
	}

    /**
     * Builds the model like {@link #loadModel(Schema, ModelValidator)} and
     * prints it to the standard output.
     *
     * @throws SnpsXmlStateException Thrown by the model building.
     * @throws NonAcceptedModelException The model could not be built.
     */
	public void printModel(Schema schema, ModelValidator validator) throws SnpsXmlStateException, NonAcceptedModelException {
		loadModel(schema, validator);
		System.out.println("Created this RDB model:");
		System.out.println("#############################################################");
		try {
			new ModelStreamWriter().write(getSchema(), System.out);
		}
		catch (IOException x) {
			// A write failure is only reported; printModel does not throw for it.
			System.err.println("Could not write model???");
		}
		System.out.println("#############################################################");
	}

	/**
	 * Stores the attributes of an element.
	 * <p>
	 * An element mapped to a table starts a new row; an element mapped to a
	 * column sets its value in the row of its parent.
	 *
	 * @param current The element being stored and its attribute values.
	 * @throws SourceException A table linked to an attribute was not found.
	 * @throws SQLException A database error occurred while writing.
	 */
	public void applyTo(ElementScope current) throws SourceException, SQLException {
		Element e = current.getElement();
		// The root element also receives the values of the name map
		if (valueStack.isEmpty() && !isInlineMode())
			for (Iterator i = getNameMap().keySet().iterator(); i.hasNext();) {
				QualifiedName child = (QualifiedName) i.next();
				current.getAttributes().put(new QualifiedName(e.getNamespaceUri(), child.getLocalName()), getNameMap().get(child));
			}
		// Link classes are compared exactly, so a subclass of any of these links reaches the
		// exception at the end.
		if (e.getLink().getClass().equals(SimpleLink.class)) {
			Table tabName = ((SimpleLink) e.getLink()).key;
			Row h = new Row(tabName);
			Object key = null;
			for (Iterator i = tabName.getColumns().iterator(); i.hasNext();) {
				Column k = (Column) i.next();
				if (k.isIdentity()) {
					// The identity value becomes the key of this row. It is used for the rows of
					// attribute tables below and is pushed on the value stack for child rows.
					// Without an identity column it stays null.
					h.getValues().put(k.getName(), key = snapshot.nextId(tabName));
					continue;
				}
				// The counter on top of the stack belongs to the parent row. It starts at -1, so
				// the first child of a row gets order 0, the next 1, and so on.
				if (k.isOrder() && k.getValidator() instanceof WildcardParticle && ((WildcardParticle) k.getValidator()).element == e) {
					Integer temp = (Integer) counterStack.pop();
					counterStack.push(temp = new Integer(temp.intValue() + 1));
					h.getValues().put(k.getName(), temp);
				}
			}
			// Link this row to its parent row
			if (!rowStack.isEmpty())
				for (Iterator i = ((Row) rowStack.peek()).getTable().getReferencingKeys().iterator(); i.hasNext();) {
					Key k = (ForeignKey) i.next();
					if (k.getTable().getName().equals(tabName.getName())) {
						h.getValues().put(k.getColumns()[0].getName(), valueStack.peek());
						break;
					}
				}
			// Set the values of the main row and insert the rows of attribute tables
			int id = 0;
			for (Iterator i = current.getAttributes().keySet().iterator(); i.hasNext();) {
				QualifiedName child = (QualifiedName) i.next();
				try {
					Attribute2 attribute = e.getAttribute(child);
					Object value = current.getAttributes().get(child);
					try { // Attribute stored in a table of its own
						// findLink(null) throws DatabaseException when the attribute has no table
						// of its own; the catch below then stores the value in a plain column of
						// this row.
						Table abc = attribute.findLink(null).key;
						if (attribute.isRequired()) {
							int temp = 0;
							// A repeated attribute's value is split on whitespace into one row per
							// token, with order values counting from 0. For example, "a b c" gives
							// three rows with orders 0, 1 and 2. addEntity joins them back with
							// single spaces.
							StringTokenizer st = new StringTokenizer((String) value);
							while (st.hasMoreTokens()) {
								Row g = new Row(abc);
								for (Iterator k = g.getTable().getColumns().iterator(); k.hasNext();) {
									Column kol = (Column) k.next();
									if (kol.isRequired()) {
										g.getValues().put(kol.getName(), key);
										continue;
									}
									if (kol.isOrder()) {
										g.getValues().put(kol.getName(), new Integer(temp++));
										continue;
									}
									g.getValues().put(kol.getName(), st.nextToken());
								}
								database.insertRow(g);
							}
						}
						else {
							Row temp = new Row(abc);
							for (Iterator k = temp.getTable().getColumns().iterator(); k.hasNext();) {
								Column column = (Column) k.next();
								if (column.isRequired()) {
									temp.getValues().put(column.getName(), key);
									continue;
								}
								if (column.isOrder()) {
									// This order counter is shared by all single-valued
									// attribute-table rows of the element, not reset per
									// attribute.
									temp.getValues().put(column.getName(), new Integer(id++));
									continue;
								}
								temp.getValues().put(column.getName(), value);
							}
							database.insertRow(temp);
						}
					}
					catch (com.torrorix.xmlfifth.model.error.DatabaseException x) { // Put the value in a plain column
						try {
							// When the attribute has no column in this table either, storing fails
							// with a SourceException.
							JoinLink link = (JoinLink) attribute.findLink(tabName.getName());
							Column column = link.target;
							h.getValues().put(column.getName(), value);
						}
						catch (com.torrorix.xmlfifth.model.error.DatabaseException x2) {
							throw new SourceException(current, new StringBuffer("The table ").append(tabName.getName()).append(
									" which is linked to attribute ").append(attribute.getQName()).append(" was not found").toString());
						}
					}
				}
				catch (ConflictException x) {
					// Attributes unknown to the element are reported and skipped
					getConnectionInfo().handle(new LevelMessageEvent(new StringBuffer("Unknown attribute: ").append(child).toString(), 10));
				}
			}
			// Missing attributes receive their default value (if any)
			Set s = new HashSet();
			s.addAll(Arrays.asList(e.getType().getAttributeNames()));
			s.removeAll(current.getAttributes().keySet());
			for (Iterator i = s.iterator(); i.hasNext();) {
				QualifiedName temp = (QualifiedName) i.next();
				try {
					Attribute2 temp2 = e.getAttribute(temp);
					if (temp2.getValue() != null)
						try {
							h.getValues().put(((JoinLink) temp2.findLink(tabName.getName())).target.getName(), temp2.getValue());
						}
						catch (com.torrorix.xmlfifth.model.error.DatabaseException x2) {
							throw new SourceException(current, new StringBuffer("The table ").append(tabName.getName()).append(
									" which is linked to attribute ").append(temp2.getQName()).append(" was not found").toString());
						}
				}
				catch (ConflictException x) {
					// The names come from the element's own type, so a failing lookup is treated
					// as an internal error.
					throw new NestedRuntimeException("Internal error", x);
				}
			}
			// Push the row and we are done
			rowStack.push(h);
			flagStack.push(new Boolean(true));
			valueStack.push(key);
			counterStack.push(new Integer(-1));
			return;
		}
		// This element is stored in a column of its parent's row
		if (e.getLink().getClass().equals(JoinLink.class)) {
			JoinLink link = (JoinLink) e.getLink();
			Column temp = link.target;
			((Row) rowStack.peek()).getValues().put(temp.getName(), current.getAttributes().values().iterator().next()); // Peek, so that we do not touch anchor
			// A false flag tells closeElement that this element has no row of its own to insert.
			flagStack.push(new Boolean(false));
			return;
		}
		if (e.getLink().getClass().equals(CompositeLink.class)) {
			CompositeLink link = (CompositeLink) e.getLink();
			Column s1 = link.target;
			Column s2 = link.secondary;
			Row h = (Row) rowStack.peek();
			// An element with no value still advances the parent's order counter, with a null
			// value column.
			h.getValues().put(s1.getName(), (current.getAttributes().isEmpty() ? null : current.getAttributes().values().iterator().next()));
			Integer temp = (Integer) counterStack.pop();
			counterStack.push(temp = new Integer(temp.intValue() + 1));
			h.getValues().put(s2.getName(), temp);
			// The counter pushed by the parent's row is incremented in place, so sibling column
			// elements and table elements share one order sequence.
			flagStack.push(new Boolean(false)); // The value and its order go to the parent's row
			return;
		}
		throw new NestedRuntimeException(new StringBuffer("Unknown link type: ").append(e.getLink().getClass().getName()).toString());
	}

	/**
	 * Prepares storing.
	 * <p>
	 * Opens the identity generator and resets the row stacks.
	 *
	 * @param target The target to keep.
	 * @throws SQLException A database error occurred.
	 */
	public void setFilter(PrefixRegistry target) throws SQLException {
		snapshot.open();
		rowStack.clear();
		valueStack.clear();
		flagStack.clear();
		counterStack.clear();
		// Base counter for root-level rows, which have no parent row pushing one.
		counterStack.push(new Integer(-1));
		currentTarget = target;
	}

	/**
	 * Sets the sink receiving the rebuilt XML document and starts it.
	 *
	 * @param sink The sink to write element scopes to.
	 * @throws WrapperException Thrown by the sink.
	 */
	public void attachSink(Sink sink) throws WrapperException {
		currentElement = null;
		blockStack.clear();
		xmlWriter = sink;
		xmlWriter.flush();
	}

	/**
	 * Rebuilds XML content from a row read from the database.
	 * <p>
	 * A row of an element table starts a new element; a row of an attribute
	 * table adds its value to the current element.
	 *
	 * @param row The row being read.
	 * @throws WrapperException Thrown by the sink.
	 * @throws DuplicateNameException A column refers to an attribute that the
	 *                                element does not have.
	 */
	public void addEntity(Row row) throws WrapperException, DuplicateNameException {
		Table table = row.getTable();
		// Exact class check: a row of an element table starts a new element.
		if (table.getSourceInfo().getClass().equals(WildcardParticle.class)) {
			// Find the order value of this row
			int ss = -1;
			for (Iterator seq = row.getTable().getColumns().iterator(); seq.hasNext();) {
				Column s = (Column) seq.next();
				if (row.getValues().get(s.getName()) != null && s.isOrder() && s.getValidator() != null && s.getValidator() == table.getSourceInfo()) {
					// Order values read back from the database arrive as BigDecimal. If no order
					// column holds a value, ss stays -1.
					ss = ((BigDecimal) row.getValues().get(s.getName())).intValue();
					break;
				}
			}
			// Write the previous element and the pending ones that come before this row
			flushPending(ss);
			// Each element row opens its own pending lists. finish pops them when the row ends.
			pendingLists.push(new Vector());
			pendingValues.push(new Vector());
			Element e = ((WildcardParticle) table.getSourceInfo()).element;
			currentElement = new ElementScope(e);
			for (Iterator i = row.getTable().getColumns().iterator(); i.hasNext();) {
				Column k = (Column) i.next();
				// Copy the populated, non-order columns into the element
				if (row.getValues().get(k.getName()) != null && !k.isOrder() && k.getValidator() != null) {
					// Column holding the content of a nested element
					if (k.getValidator().getClass().equals(WildcardParticle.class)) {
						Element abc = ((WildcardParticle) k.getValidator()).element;
						ElementScope temp = new ElementScope(abc);
						// The nested element's content is kept under its data key, the same key
						// applyTo stores PCDATA under.
						temp.getAttributes().put(abc.dataKey(), row.getValues().get(k.getName()));
						((List) pendingLists.peek()).add(temp);
						List x = (List) pendingValues.peek();
						// Only a column-mapped element has an order column to read. Without one,
						// the value is null and flushPending treats it as order 0.
						if (abc.getLink() != null && abc.getLink().getClass().equals(CompositeLink.class))
							x.add(row.getValues().get(((CompositeLink) abc.getLink()).secondary.getName()));
						else
							x.add(null); // No way to know
						continue;
					}
					// Any non-element column here is expected to carry a TypedParticle.
					Attribute2 attribute = ((TypedParticle) k.getValidator()).attribute;
					if (currentElement.getElement().hasAttribute(attribute.getQName())) {
						// A value already present is extended with a space, rebuilding the
						// whitespace-separated list that applyTo split into rows.
						if (currentElement.getAttributes().containsKey(attribute.getQName())) {
							String temp = (String) currentElement.getAttributes().get(attribute.getQName());
							currentElement.getAttributes().put(attribute.getQName(), new StringBuffer(String.valueOf(temp)).append(" ").append((String) row.getValues().get(k.getName())).toString());
						}
						else
							currentElement.getAttributes().put(attribute.getQName(), row.getValues().get(k.getName()));
					}
					else
						throw new DuplicateNameException(new StringBuffer("Bad attribute: ").append(attribute.getQName()).append(" in element ").append(
								currentElement.getElement().getQName()).toString());
				}
			}
			// The outermost element does not output the ignored attributes
			if (blockStack.isEmpty() && currentElement != null)
				for (int i = 0; i < ignoredAttributes.length; i++)
					currentElement.getAttributes().remove(ignoredAttributes[i].getQName());
			blockStack.push(new Boolean(true));
			return;
		}
		if (table.getSourceInfo().getClass().equals(TypedParticle.class)) {
			if (currentElement != null) {
				// Find the column holding the attribute's value and add it to the element
				Attribute2 attribute = ((TypedParticle) table.getSourceInfo()).attribute;
				QualifiedName q = attribute.getQName();
				String tmp = null;
				for (Iterator i = table.getColumns().iterator(); i.hasNext();) {
					Column k = (Column) i.next();
					if (!k.isOrder() && k.getValidator() != null && k.getValidator() instanceof TypedParticle && ((TypedParticle) k.getValidator()).attribute == attribute) {
						tmp = k.getName();
						break;
					}
				}
				// Rows of an attribute table are appended in the order they are read,
				// space-separated.
				if (tmp != null && row.getValues().containsKey(tmp))
					if (currentElement.getAttributes().containsKey(q)) {
						String temp = currentElement.getAttributes().get(q).toString();
						currentElement.getAttributes().put(q, new StringBuffer(String.valueOf(temp)).append(" ").append(row.getValues().get(tmp).toString()).toString());
					}
					else
						currentElement.getAttributes().put(q, row.getValues().get(tmp));
			}
			// A false entry lets finish know this row did not open an element and has nothing to
			// flush.
			blockStack.push(new Boolean(false));
		}
	}

	/**
	 * Clears the row stacks and closes the database writer.
	 */
	public void open() throws SQLException {
		// The stacks are cleared so that a later store starts from empty stacks.
		flagStack.clear();
		database.close();
		rowStack.clear();
		valueStack.clear();
		counterStack.clear();
	}

	/**
	 * Resets the state used to rebuild a document and restarts the sink, if
	 * one is set.
	 */
	public void validate() throws WrapperException {
		blockStack.clear();
		// The sink may not be set yet, in which case only the rebuild state is reset.
		if (xmlWriter != null)
			xmlWriter.flush();
		currentElement = null;
		pendingLists.clear();
		pendingValues.clear();
	}

	/**
	 * Closes the sink.
	 */
	public void generate() throws WrapperException {
		xmlWriter.close();
	}

	/**
	 * Ends the current row; if it started an element, that element and all
	 * its pending children are written.
	 */
	public void finish() throws WrapperException {
		// Each entry pushed by addEntity is popped here. A true entry flushes every numeric
		// pending child, then drops that element's pending lists.
		if (((Boolean) blockStack.pop()).booleanValue()) {
			// Integer.MAX_VALUE flushes every pending child with a numeric order value.
			flushPending(Integer.MAX_VALUE);
			xmlWriter.commit();
			pendingLists.pop();
			pendingValues.pop();
		}
	}

	/**
	 * Creates a table for an element or a repeated attribute and adds it to
	 * the model.
	 *
	 * @param parent The element owning the new table, or null for the root.
	 *        When not null, the table gets a foreign key to the parent's table.
	 * @param name The name of the mapped element or attribute.
	 * @param filter The source of the table.
	 * @return The newly created table.
	 */
	private Table createTable(Element parent, QualifiedName name, ColumnFilter filter) throws LookupException {
		// The table name is the qualified name, mapped through the name mapper. Two names mapping
		// to the same table name fail below.
		Table t = new Table(options.getMappedName(QNames.qualify(rootLink, name)));
		t.setComment(new StringBuffer("Created for XML ").append(filter.getClass().equals(WildcardParticle.class) ? "element" : "attribute")
				.append(" ").append(QNames.qualify(rootLink, name)).append(
						filter instanceof TypedParticle ? new StringBuffer(" from element ").append(parent.getLocalName()).toString() : "").toString());

		try {
			getSchema().addTable(t);
		}
		catch (DuplicateTableException x) {
			throw new RuntimeException("*** FATAL *** Could not create a table because it already exists in the model.");
		}
		// Foreign key to the parent's table
		if (parent != null) {
			// The parent must already be linked to a table.
			Table father = ((SimpleLink) parent.getLink()).key;
			Column key = createForeignKeyColumn(father);
			t.addColumn(key);
			t.addConstraint(createForeignKeyIndex(key, t));
			// The key is named after both tables. For example, parent "A" and child "B" give
			// "A_B".
			ForeignKey k = new ForeignKey(new StringBuffer(String.valueOf(father.getName())).append("_").append(t.getName()).toString(), t,
					new Column[] { key }, father.getPrimaryKey());
			// If the parent has no primary key yet, one is created for it here.
			if (k.getPrimaryKey() == null)
				k.setPrimaryKey(createPrimaryKey(father));
			t.addConstraint(k);
		}
		// Order column
		if (parent != null || isInlineMode()) {
			Column column = createOrderColumn(t.getName());
			column.setValidator(filter);
			column.setOrderPriority(1);
			t.addColumn(column);
		}
		t.setSourceInfo(filter);
		return t;
	}

	/**
	 * Ends the current element; if it started a row, that row is inserted.
	 */
	public void closeElement() throws SourceException, SQLException {
		// Only rows pushed by a table-mapped element in applyTo are inserted, and only once the
		// element closes, after all its children have set their values.
		if (((Boolean) flagStack.pop()).booleanValue()) {
			database.insertRow((Row) rowStack.pop());
			valueStack.pop();
			counterStack.pop();
		}
	}

	/**
	 * Finishes storing: commits the database writer and closes the identity
	 * generator.
	 */
	public void close() throws SQLException {
		database.commit();
		snapshot.flush();
	}

	/**
	 * Maps an element and, recursively, its child elements.
	 * <p>
	 * An element already mapped to a table gets a foreign key to the new
	 * parent's table. A non-recursive element holding only its PCDATA once
	 * becomes a data column and an order column in its parent's table. Any
	 * other element gets a table of its own, with its attributes.
	 *
	 * @param parent The parent element, or null for the root.
	 * @param element The element to map.
	 */
	private void mapElement(Element parent, Element element) throws SnpsXmlStateException, LookupException {
		QualifiedName q = QualifiedName.fromName(element);
		// An element already mapped to a table is not mapped again. It only gains a foreign key to
		// the new parent, and its children are not revisited, which also ends recursion on
		// recursive elements.
		if (elementMap.containsKey(q))
			// Already mapped to a table: link that table to the new parent
			if (((Element) elementMap.get(q)).getLink().getClass().equals(SimpleLink.class)) {
				Table tab1 = ((SimpleLink) ((Element) elementMap.get(q)).getLink()).key;
				Table tab2 = ((SimpleLink) parent.getLink()).key;
				Column key = createForeignKeyColumn(tab2);
				tab1.addColumn(key);
				tab1.addConstraint(createForeignKeyIndex(key, tab1));
				ForeignKey k = new ForeignKey(new StringBuffer(String.valueOf(tab2.getName())).append("_").append(tab1.getName()).toString(), tab1,
						new Column[] { key }, tab2.getPrimaryKey());
				if (k.getPrimaryKey() == null)
					k.setPrimaryKey(createPrimaryKey(tab2));
				tab1.addConstraint(k);
				getConnectionInfo().handle(
						new LevelMessageEvent(new StringBuffer("Element ").append(q).append(" => reusing table ").append(tab1.getName()).toString(), 8));
				return;
			}

		// An element is recursive if it has a child element with its own name
		Element[] array = element.elements();
		boolean recursive = array.length > 0;
		if (recursive) {
			recursive = false;
			for (int i = 0; i < array.length; i++)
				if (array[i].getQName().equals(element.getQName())) {
					recursive = true;
					break;
				}
		}
		// Only an element whose sole attribute is its PCDATA, with a sequence of 1 and no child
		// elements, is folded into columns of its parent's table.
		if (element.getAttributes().length == 1 && element.hasAttribute(element.dataKey()) && element.getSequence() == 1 && !recursive && array.length == 0) {
			Table tab2 = ((SimpleLink) parent.getLink()).key;
			String name = options.getRawName(q.getLocalName());
			Column column;
			try {
				column = createPcdataColumn(element, element.getAttribute(element.dataKey()), name);
			}
			catch (ConflictException x) {
				// The PCDATA attribute was checked above
				throw new NestedRuntimeException(new StringBuffer("Internal error: expected to find PCData in element ").append(element.getQName().toString()).toString());
			}
			column.setValidator(new WildcardParticle(element));
			tab2.addColumn(column);
			// In inline mode the order column is named after the element's raw name. Otherwise it
			// is named after the data column.
			Column orderColumn = createOrderColumn(isInlineMode() ? options.getRawName(q.getLocalName()) : column.getName());
			orderColumn.setValidator(new WildcardParticle(element));
			// Priority 0 here against 1 for the order column of a child table.
			orderColumn.setOrderPriority(0);
			tab2.addColumn(orderColumn);
			element.setLink(new CompositeLink(tab2, column, orderColumn));
			getConnectionInfo().handle(
					new LevelMessageEvent(new StringBuffer("Element ").append(q).append(" => column ").append(column.getName()).toString(), 8));
		}
		else { // This is common
			Table tab = createTable(parent, q, new WildcardParticle(element));
			element.setLink(new SimpleLink(tab));
			getConnectionInfo().handle(new LevelMessageEvent(new StringBuffer("Element ").append(q).append(" => table ").append(tab.getName()).toString(), 8));
			buildAttributes(element);
		}
		// The element is recorded before its children are mapped, so a child with the same name
		// reuses this table instead of creating another.
		elementMap.put(q, element);
		for (Iterator i = new ArrayIterator(element.elements()); i.hasNext();)
			mapElement(element, (Element) i.next()); // Recursion
	}

	/**
	 * Maps the schema starting from its root element.
	 * <p>
	 * Unless inline mode is set, the ignored attributes are added to the root
	 * first. The root table gets a primary key if it has none, and is
	 * registered as the root of the model.
	 *
	 * @throws DataException The schema has no root element.
	 * @see #mapElement(Element, Element)
	 */
	private void buildRoot() throws SnpsXmlStateException, DataException, InvalidNameException, LookupException, ImportException, TypeMappingException, MismatchException {
		Element root;
		try {
			root = getModel().getRoot();
		}
		catch (ReferenceException x) {
			throw new DataException();
		}
		// The ignored attributes are added to the root before mapping, so they get columns in the
		// root table.
		if (!isInlineMode())
			for (int i = 0; i < ignoredAttributes.length; i++)
				root.addAttribute(ignoredAttributes[i]);
		// rootLink must be set before mapElement, because createTable qualifies every table name
		// through it.
		rootLink = new PopulatingRegistryFactory(getModel(), new NamespacePrefixAssigner(root.getNamespaceUri())).createContext();
		// Map the elements recursively
		mapElement(null, root);
		// The root table needs a primary key
		Table x = ((SimpleLink) root.getLink()).key;
		// Child foreign keys may already have created the root's primary key. It is added here
		// only if none exists.
		if (x.getPrimaryKey() == null) {
			Column column = createPrimaryKeyColumn(x);
			x.addColumn(column);
			x.addConstraint(createPrimaryKeyConstraint(column, x));
		}
		try {
			getSchema().addRootTable(x.getName());
		}
		catch (DuplicateTableException x2) {
			throw new RuntimeException(new StringBuffer("*** FATAL *** A duplicate root has been found: ").append(x.getName()).toString());
		}
		catch (UnknownTableException x2) {
			throw new RuntimeException(new StringBuffer("*** FATAL *** The potential root is not in the model: ").append(x.getName()).append(" ???").toString());
		}
	}

	/**
	 * Provides the set of reserved names.
	 *
	 * @return The reserved names.
	 */
	public Set getNames() {
		return reservedNames;
	}

	/**
	 * Provides a new name source.
	 *
	 * @return A new {@link NameFilter}.
	 */
	public ColumnNameSource getStructure() {
		return new NameFilter();
	}

	/**
	 * @return The value given to {@link #setEnabled(boolean)}.
	 */
	private boolean isEnabled() {
		return enabled;
	}

	/**
	 * Writes the current element, then the pending nested elements whose
	 * order value is below the given one.
	 * <p>
	 * Pending elements are written sorted by their order value; those without
	 * a numeric order value count as order 0. Written elements are removed
	 * from the pending lists.
	 *
	 * @param ordinal The order value below which pending elements are written.
	 */
	private void flushPending(int ordinal) throws WrapperException {
		if (currentElement != null) {
			xmlWriter.write(currentElement);
			currentElement = null;
		}
		if (!pendingLists.isEmpty()) {
			Iterator i = ((List) pendingLists.peek()).iterator();
			// Pending elements are grouped by order value in a map sorted ascending, so they are
			// written in order value order whatever order their rows arrived in. For example, with
			// pending order values 2, null and 1 and an ordinal of 2, the null one is written
			// first as order 0, then order 1, and order 2 stays pending.
			Map m = new TreeMap();
			Integer ZERO = new Integer(0);
			for (Iterator j = ((List) pendingValues.peek()).iterator(); j.hasNext();) {
				Object obj = (Object) j.next();
				ElementScope el = (ElementScope) i.next();
				// Only null or numeric order values below the ordinal are written here; any other
				// value stays pending until a later call.
				if (obj == null || obj instanceof Number && ((Number) obj).intValue() < ordinal) {
					if (obj == null || !(obj instanceof Number))
						obj = ZERO;
					Double p = new Double(((Number) obj).doubleValue());
					// Group the elements by order value and remove them from the pending lists
					if (m.containsKey(p)) {
						// Several elements sharing an order value are kept in a list in their
						// pending order, so ties keep the order their columns were read in.
						Object o = m.get(p);
						if (o instanceof ElementScope) {
							List v = new Vector();
							v.add(o);
							v.add(el);
							m.put(p, v);
						}
						else
							((List) o).add(el);
					}
					else
						m.put(p, el);
					// Both iterators remove at the same step, so the element list and the order
					// value list stay aligned index for index.
					j.remove();
					i.remove();
				}
			} // End for
			for (Iterator it = m.keySet().iterator(); it.hasNext();) {
				Object o = m.get(it.next());
				if (o instanceof ElementScope) {
					xmlWriter.write((ElementScope) o);
					xmlWriter.commit();
				}
				else {
					for (Iterator j = ((List) o).iterator(); j.hasNext();) {
						xmlWriter.write((ElementScope) j.next());
						xmlWriter.commit();
					}
				}
			}
		}
	}

	/**
	 * Sets the feature.
	 *
	 * @param enabledFlag The new value.
	 * @see #isEnabled()
	 */
	protected void setEnabled(boolean enabledFlag) {
		enabled = enabledFlag;
	}

	/**
	 * Maps the attributes of an element mapped to a table.
	 * <ul>
	 *   <li> The PCDATA attribute becomes a data column of the element's table;
	 *   <li> Other non-repeated attributes become columns of the element's table;
	 *   <li> Repeated attributes get a table of their own.
	 * </ul>
	 *
	 * @param element The element to map, already linked to its table.
	 */
	private void buildAttributes(Element element) throws SnpsXmlStateException, LookupException {
		Table table = ((SimpleLink) element.getLink()).key;
		for (Iterator i = new ArrayIterator(element.getAttributes()); i.hasNext();) {
			Attribute2 attribute = (Attribute2) i.next();
			// The PCDATA column is the raw element name plus "_DATA". For example, a raw name
			// "PRICE" gives "PRICE_DATA".
			if (attribute.getQName().equals(element.dataKey())) {
				Column column = createPcdataColumn(element, attribute, new StringBuffer(String.valueOf(options.getRawName(element.getLocalName()))).append(
						DATA_SUFFIX).toString());
				column.setDefaultValue(attribute.getValue());
				column.setValidator(new TypedParticle(element, attribute));
				table.addColumn(column);
				attribute.addLink(new JoinLink(table, column));
				getConnectionInfo().handle(
						new LevelMessageEvent(new StringBuffer("PCDATA for ").append(element.getLocalName()).append(" => column ").append(column.getName())
								.toString(), 8));
			}
			else
			// Decide whether the attribute is repeated
				if (!attribute.isRequired()) {
					// In inline mode, an attribute named like its element is built with the flag
					// set.
					Column column = buildColumn(attribute, options, isInlineMode() && element.getLocalName().equals(attribute.getLocalName()), textSize, numberSize, numberScale);
					attribute.addLink(new JoinLink(table, column));
					column.setValidator(new TypedParticle(element, attribute));
					table.addColumn(column);
					getConnectionInfo().handle(
							new LevelMessageEvent(new StringBuffer("Attribute ").append(attribute.getLocalName()).append(" => column ").append(column.getName())
									.toString(), 8));
				}
				else {
					Table slave = createTable(element, new QualifiedName(attribute.getNamespaceUri(), attribute.getLocalName()), new TypedParticle(element, attribute));
					attribute.addLink(new SimpleLink(slave));
					// Columns of repeated-attribute tables use fixed sizes 255, 10 and 2, not the
					// configured lengths.
					Column c = buildColumn(attribute, options, true, 255, 10, 2);
					c.setValidator(new TypedParticle(element, attribute));
					slave.addColumn(c);
					getConnectionInfo().handle(
							new LevelMessageEvent(new StringBuffer("Attribute ").append(attribute.getLocalName()).append(" => table ").append(slave.getName())
									.toString(), 8));
				}
		}
	}

	/**
	 * Creates a nullable column for the PCDATA of an element.
	 * <p>
	 * Text becomes a {@link Types#VARCHAR} column of the text length; the
	 * numeric kinds become {@link Types#NUMERIC} columns of the numeric length,
	 * with the numeric scale for kind 3.
	 *
	 * @param element The element owning the PCDATA.
	 * @param attribute The PCDATA attribute.
	 * @param name The name of the column to create.
	 * @return The newly created column.
	 * @throws SnpsXmlStateException The attribute's type is not supported.
	 */
	private Column createPcdataColumn(Element element, Attribute2 attribute, String name) throws SnpsXmlStateException {
		Column column = new Column(name);
		column.setComment(new StringBuffer("Created from PCDATA element ").append(element.getLocalName()).toString());
		switch (attribute.getPosition()) {
		case 0:
			column.setType(Types.VARCHAR);
			column.setLength(textSize);
			break;
		case 1:
		case 4:
			column.setType(Types.NUMERIC);
			column.setLength(numberSize);
			break;
		case 3:
			column.setType(Types.NUMERIC);
			column.setLength(numberSize);
			column.setScale(numberScale);
			break;
		default:
			throw new SnpsXmlStateException(new StringBuffer("Type unsupported for PCDATA attribute of element ").append(element.getLocalName()).toString());
		}
		// PCDATA columns are always nullable, since the content may be absent.
		column.setNullable(true);
		return column;
	}

	/**
	 * Tells whether inline mode is set.
	 * <p>
	 * In inline mode, the ignored attributes are not added to the root, the
	 * name map is not copied to the root element, and root tables get an
	 * order column too.
	 *
	 * @return true if inline mode is set.
	 */
	private boolean isInlineMode() {
		return inlineMode;
	}

	/**
	 * Sets the feature.
	 *
	 * @param inline true to set inline mode.
	 * @see #isInlineMode()
	 */
	private void setInlineMode(boolean inline) {
		inlineMode = inline;
	}
} // End ModelBuilder
