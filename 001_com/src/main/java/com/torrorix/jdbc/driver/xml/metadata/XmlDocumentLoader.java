/*
 * Maps an XML node tree onto relational tables and moves values both ways between node holders and
 * table rows. handleNode clears the root structure and runs buildTree, which walks the tree
 * through registerNode, buildElement and bindColumns: complex elements become tables,
 * single-content elements become a value column plus a position column in the parent table, and
 * flag values become child tables. On the write side, handleRequest resets the row stacks, then
 * each subscribe(NodeHolder) call opens or fills a row and is matched by a later reset2, and
 * flush2 commits. On the read side, subscribe(SchemaListener) opens the listener, and each
 * install(RowValues) call rebuilds holder snapshots and is matched by reset. flushSnapshots hands
 * finished snapshots to the listener in position order.
 */
package com.torrorix.jdbc.driver.xml.metadata;

import com.torrorix.jdbc.driver.xml.tree.NodeBinding;
import com.torrorix.jdbc.driver.xml.tree.ContentBinding;
import com.torrorix.jdbc.driver.xml.tree.ElementBinding;
import com.torrorix.jdbc.driver.xml.tree.LeafEntry;
import com.torrorix.jdbc.driver.xml.tree.NodeHolder;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.jdbc.driver.xml.tree.PathException;
import com.torrorix.jdbc.driver.xml.tree.RangeBinding;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.jdbc.driver.xml.tree.ValueEntry;
import com.torrorix.jdbc.driver.xml.catalog.Names;
import com.torrorix.jdbc.driver.xml.catalog.NamespaceLoader;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.error.XmlException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlMismatchException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.xmlfifth.cursor.ColumnNames;
import com.torrorix.xmlfifth.cursor.RowValues;
import com.torrorix.xmlfifth.cursor.SequenceGenerator;
import com.torrorix.xmlfifth.cursor.UpdateSink;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.DocumentWriter;
import com.torrorix.xmlfifth.model.InvalidNodeException;
import com.torrorix.xmlfifth.model.LookupException;
import com.torrorix.xmlfifth.model.NameConflictException;
import com.torrorix.xmlfifth.model.NodeVisitor;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.Validatable;
import com.torrorix.xmlfifth.schema.error.WrappedException;
import com.torrorix.xmlfifth.schema.NameMapper;
import com.torrorix.xmlfifth.schema.SchemaException;
import com.torrorix.xmlfifth.schema.SchemaListener;
import com.torrorix.xmlfifth.schema.WrapperException;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.collections.ArrayIterator;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;

import java.io.IOException;
import java.sql.SQLException;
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
 * Maps an XML node tree to relational tables and transfers values between
 * node holders and table rows.
 */
public class XmlDocumentLoader extends AbstractMetadataHandler {
    private static final String EMPTY = "";
    private UpdateSink rowSink;
    private SchemaListener writer;
    private boolean enabled;
    /**
     * Qualified element name to the TreeNode already mapped for it, so that an element met again
     * under another parent reuses its table instead of getting a second one; cleared at the start
     * of every handleNode.
     */
    private Map cache = new HashMap();
    SequenceGenerator cursor;
    /**
     * Rows opened by subscribe for element nodes, innermost on top; a child table row reads its
     * parent's row from here.
     */
    private Stack rowStack = new Stack();
    /**
     * Generated keys of the open rows, kept in step with rowStack so that a child row can copy its
     * parent's key from the top.
     */
    private Stack valueStack = new Stack();
    /**
     * Sibling position counters, one per open element plus the base entry pushed by handleRequest;
     * the top is the counter of the element whose children are currently being subscribed.
     */
    private Stack indexStack = new Stack();
    /**
     * One Boolean per subscribe(NodeHolder) call, true when that call opened a row; reset2 pops it
     * to know whether to write a row and pop the other stacks.
     */
    private Stack flagStack = new Stack();
    /**
     * Holder being rebuilt by install for the current element; it is handed to the listener and
     * set to null by flushSnapshots.
     */
    private NodeHolder currentSnapshot = null;
    /**
     * Per open element during install, the child holders made from single-content columns;
     * groupStack holds their positions at the same indexes, and flushSnapshots walks both lists
     * together.
     */
    private Stack listStack = new Stack();
    private Stack groupStack = new Stack();
    /**
     * One Boolean per install call, true when it opened an element; reset pops it, and an empty
     * stack in install marks the outermost element.
     */
    private Stack booleanStack = new Stack();
    /**
     * Flat mode changes naming and structure: the root gets a position column, global columns are
     * not added to it, and no namespace defaults are copied into the outermost holder.
     */
    private boolean flat = false;
    /**
     * Namespace catalog built by buildTree before registerNode runs; buildElement resolves table
     * names through it, so it must be set first.
     */
    private Registry rootRequest;
    private Registry currentRequest;
    private Names nameHelper = new Names();
    /**
     * Global column bindings; in non-flat mode buildTree adds them to the root node and install
     * strips them from the outermost rebuilt snapshot.
     */
    private NodeBinding[] columns;
    /**
     * Reserved words shared by every instance, filled once from the base class keyword set plus
     * one extra entry.
     */
    private static final Set RESERVED = new HashSet();

    static {
        RESERVED.addAll(AbstractMetadataHandler.keywords);
        RESERVED.add(unscramble3(""));
    }

    /**
     * Sizes handed to createColumn and createPart for ordinary columns; flag value columns in
     * bindColumns use their own fixed sizes instead.
     */
    private int defaultLength;
    private int defaultScale;
    private int defaultPrecision;
    private NameMapper context;

    // Lazily resolved listener classes
    static Class elementBindingClass;
    static Class contentBindingClass;
    static Class rangeBindingClass;
    static Class leafEntryClass;
    static Class valueEntryClass;

    /** Creates new XmlDocumentLoader */
    public XmlDocumentLoader(UpdateSink sink, NameMapper mapper, SequenceGenerator sequence,
                             boolean enabledFlag, NodeBinding[] cols,
                             Component holder, boolean flatFlag, boolean strictFlag,
                             int level, int length, int scale, int precision) {
        super(holder, strictFlag, level);
        boolean debug = XmlDriverException.debugFlag;

        rowSink = sink;
        writer = null;
        context = mapper;
        cursor = sequence;
        setFlat(flatFlag);
        // A null array is replaced by an empty one so that the loops over columns in buildTree and
        // install need no null check.
        columns = cols == null ? new NodeBinding[0] : cols;
        setEnabled(enabledFlag);
        defaultLength = length;
        defaultScale = scale;
        defaultPrecision = precision;

        if (debug) {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
    }

    /**
     * Sets the document and builds the table structure from its nodes.
     *
     * @param tree Document
     * @param visitor Visitor of the built structure, or null
     * @throws com.torrorix.jdbc.driver.xml.XmlDriverException If the structure cannot be mapped
     * @throws InvalidNodeException When error during building
     */
    public void handleNode(NodeTree tree, NodeVisitor visitor) throws com.torrorix.jdbc.driver.xml.XmlDriverException, InvalidNodeException {
        // Rebuilds from scratch on every call: the root structure and the element cache are both
        // emptied before the tree is mapped again.
        setRoot(tree);
        getRoot().clear();
        cache.clear();
        try {
            buildTree();
        }

        // Restatement of any handlable exception
        catch (XmlException e) {
            // Only this case drops the cause message; each other handled exception has its message
            // appended to the text of the InvalidNodeException.
            throw new InvalidNodeException(getRoot(), unscramble3(""));
        } catch (XmlFormatException e) {
            throw new InvalidNodeException(getRoot(), new StringBuffer(unscramble3("")).append(e.getMessage()).toString());
        } catch (XmlParseException e) {
            throw new InvalidNodeException(getRoot(), new StringBuffer(unscramble3("")).append(e.getMessage()).toString());
        } catch (XmlSchemaException e) {
            throw new InvalidNodeException(getRoot(), new StringBuffer(unscramble3("")).append(e.getMessage()).toString());
        } catch (XmlMismatchException e) {
            throw new InvalidNodeException(getRoot(), new StringBuffer(unscramble3("")).append(e.getMessage()).toString());
        } catch (XmlResolveException e) {
            throw new InvalidNodeException(getRoot(), new StringBuffer(unscramble3("")).append(e.getMessage()).toString());
        }

        // The visitor only sees a structure that was built without error, since any handled
        // failure has already left the method.
        if (visitor != null) {
            visitor.visit(getRoot());
        }
    }

    /**
     * Builds the structure as handleNode does and then prints it to standard output between text
     * lines.
     */
    public void loadAndPrint(NodeTree tree, NodeVisitor visitor) throws com.torrorix.jdbc.driver.xml.XmlDriverException, InvalidNodeException {
        handleNode(tree, visitor);

        // Dump structure (to screen)

        System.out.println(unscramble3(""));

        System.out.println(unscramble3(""));

        // A write failure is only reported on standard error; the method still returns normally
        // after printing the closing line.
        try {
            new DocumentWriter().writeDocument(getRoot(), System.out);
        } catch (IOException e) {
            System.err.println(unscramble3(""));
        }

        System.out.println(unscramble3(""));
    }

    /**
     * Reads the holder's values and stores them in relational rows.
     *
     * @param holder Holder
     * @throws XmlDriverException If table is not consistent with tree
     * @throws SQLException If write error
     */
    public void subscribe(NodeHolder holder) throws XmlDriverException, SQLException {
        // Called once per node on the way down; a complex node opens a new row pushed on the
        // stacks, a content or positioned node fills a column of the row on top, and every branch
        // pushes one flagStack entry for the matching reset2.
        boolean debug = XmlDriverException.debugFlag;
        TreeNode node = holder.getNode();

        // Insert namespace defaults if no row is open yet

        if (valueStack.isEmpty() && !isFlat()) {
            // Runs only for the outermost row (no key stacked yet) in non-flat mode; each property
            // is stored under the node's own namespace with the property's local name, replacing
            // any value the holder already had for it.
            Iterator printer = getProperties().keySet().iterator();

            while (printer.hasNext()) {
                QualifiedName name = (QualifiedName) printer.next();

                // Overwrites current value

                holder.getChildren().put(new QualifiedName(node.getNamespace(), name.getLocalName()),
                                         getProperties().get(name));
            }
        }

        // Table

        Class elementClass = elementBindingClass;
        // The class object is resolved on first use and kept in a static field; later calls skip
        // the lookup.
        if (elementClass == null) {
            try {
                elementClass = Class.forName(unscramble3(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            elementBindingClass = elementClass;
        }

        // Exact class equality is used here and in the other branches, so a subclass of a binding
        // type matches none of them and falls through to the error branch.
        if (node.getListener().getClass().equals(elementClass)) {
            ComponentTree table = ((ElementBinding) node.getListener()).binding;
            RowValues row = new RowValues(table);
            Object key = null;

            // Walks the table's columns in their sorted order and fills only the key and this
            // node's own position; value columns are filled further down.
            Iterator catcher = table.getSortedPages().iterator();

            while (catcher.hasNext()) {
                Cell cell = (Cell) catcher.next();

                // Inserts generated key

                if (cell.isEnabled()) {
                    // The key comes from the sequence for this table; if more than one cell is
                    // enabled, each one draws a new value and the last becomes the key passed to
                    // child rows.
                    key = cursor.nextValue(table);
                    row.getValues().put(cell.getName(), key);
                    continue;
                }

                // Inserts node position, if container

                if (!cell.isExpanded()) {
                    continue;
                }

                // The position is the parent's counter on top of indexStack plus one, written back
                // in place; with the base value -1 the first sibling gets 0, the second 1, and so
                // on.
                if (cell.getRenderer() instanceof LeafEntry
                    && ((LeafEntry) cell.getRenderer()).node == node) {
                    Integer counter = (Integer) indexStack.pop();
                    Integer twin = new Integer(counter.intValue() + 1);

                    indexStack.push(twin);
                    row.getValues().put(cell.getName(), twin);
                }
            }

            // Copies parent's key

            if (!rowStack.isEmpty()) {
                // Among the parent table's joins, the first whose target has this table's name
                // gives the column that receives the parent's key from the top of valueStack.
                Iterator dummy = ((RowValues) rowStack.peek()).getTable().getCompositeChildren().iterator();

                while (dummy.hasNext()) {
                    Reference sub = (Reference) dummy.next();

                    if (sub.getDataType().getName().equals(table.getName())) {
                        row.getValues().put(sub.getChildren()[0].getName(), valueStack.peek());
                        break;
                    }
                }
            }

            // Copies child values

            int index = 0;
            // The counter index is declared outside this loop, so positions in child table rows
            // keep counting across all child names of this holder, not per name.
            Iterator dash = holder.getChildren().keySet().iterator();

            while (dash.hasNext()) {
                QualifiedName name = (QualifiedName) dash.next();

                try {
                    // An unknown child name throws PathException, which is reported below with
                    // level 10 and skipped; the remaining names are still processed.
                    NodeBinding path = node.getBinding(name);
                    Object value = holder.getChildren().get(name);

                    try {
                        // If the binding has a table handler, the value goes into rows of that
                        // child table; otherwise WrappedException sends it to the catch below,
                        // where it becomes a column of the current row.
                        ComponentTree subtable = path.getHandler((String) null).binding;

                        // Splits flags into one row per token

                        if (path.isFlag()) {
                            int flagIndex = 0;
                            // A flag value is split on whitespace, so "a b c" gives three rows
                            // whose index columns hold 0, 1 and 2.
                            StringTokenizer splitter = new StringTokenizer((String) value);

                            while (splitter.hasMoreTokens()) {
                                RowValues submap = new RowValues(subtable);
                                Iterator projector = submap.getTable().getSortedPages().iterator();

                                while (projector.hasNext()) {
                                    Cell fuse = (Cell) projector.next();

                                    // Saves parent key

                                    if (fuse.isSelected()) {
                                        // Selected cells hold the parent row's key, linking each
                                        // token row back to the row built above.
                                        submap.getValues().put(fuse.getName(), key);
                                        continue;
                                    }

                                    // Saves index

                                    if (fuse.isExpanded()) {
                                        submap.getValues().put(fuse.getName(), new Integer(flagIndex++));
                                        continue;
                                    }

                                    // Saves token

                                    submap.getValues().put(fuse.getName(), splitter.nextToken());
                                }

                                // Each token row is sent to the sink at once, before the parent
                                // row, which is only written later by reset2.
                                rowSink.execute(submap);
                            }

                            continue;
                        }

                        // A non-flag child table gets a single row holding the parent key, the
                        // shared running index and the value.
                        RowValues judge = new RowValues(subtable);
                        Iterator scorer = judge.getTable().getSortedPages().iterator();

                        while (scorer.hasNext()) {
                            Cell reference = (Cell) scorer.next();

                            // Saves parent key

                            if (reference.isSelected()) {
                                judge.getValues().put(reference.getName(), key);
                                continue;
                            }

                            // Saves index

                            if (reference.isExpanded()) {
                                judge.getValues().put(reference.getName(), new Integer(index++));
                                continue;
                            }

                            // Saves value

                            judge.getValues().put(reference.getName(), value);
                        }

                        rowSink.execute(judge);
                    } catch (WrappedException eback) {
                        // Column of the current table

                        try {
                            // The content handler is looked up by the current table's name; if
                            // none exists for it either, the child cannot be stored and an
                            // XmlDriverException names the table and the binding.
                            Cell mask = ((ContentBinding) path.getHandler(table.getName())).pattern;

                            row.getValues().put(mask.getName(), value);
                        } catch (WrappedException eback2) {
                            throw new XmlDriverException(holder, new StringBuffer(unscramble3("")).append(table.getName())
                                                                 .append(unscramble3("")).append(path.getQualifiedName())
                                                                 .append(unscramble3("")).toString());
                        }
                    }
                } catch (PathException note) {
                    // Unknown child names are reported to the configuration with level 10 rather
                    // than failing the whole row.
                    getConfig().handle(new IntAttribute(new StringBuffer(unscramble3("")).append(name).toString(), 10));
                }
            }

            // Inserts default values of missing columns

            Set missing = new HashSet();

            // Missing names are the registry keys minus the names the holder supplied; only those
            // with a non-null default value get a column filled.
            missing.addAll(Arrays.asList(node.getRegistry().getKeys()));
            missing.removeAll(holder.getChildren().keySet());

            Iterator validator = missing.iterator();

            while (validator.hasNext()) {
                QualifiedName tag = (QualifiedName) validator.next();

                try {
                    NodeBinding wrapper = node.getBinding(tag);

                    if (wrapper.getValue() != null) {
                        try {
                            Cell pin = ((ContentBinding) wrapper.getHandler(table.getName())).pattern;

                            row.getValues().put(pin.getName(), wrapper.getValue());
                        } catch (WrappedException ex) {
                            throw new XmlDriverException(holder, new StringBuffer(unscramble3("")).append(table.getName())
                                                                 .append(unscramble3("")).append(wrapper.getQualifiedName())
                                                                 .append(unscramble3("")).toString());
                        }
                    }
                } catch (PathException note) {
                    // Unlike the loop above, a registry key without a binding is not tolerated
                    // here and stops processing with an unchecked exception.
                    throw new NestedRuntimeException(unscramble3(""), note);
                }
            }

            // The four pushes keep rowStack, flagStack, valueStack and indexStack in step; reset2
            // pops them together when it sees the true flag.
            rowStack.push(row);
            flagStack.push(new Boolean(true));

            valueStack.push(key);

            // Starts child position counter

            indexStack.push(new Integer(-1));
        } else {
            Class contentClass = contentBindingClass;
            if (contentClass == null) {
                try {
                    contentClass = Class.forName(unscramble3(""));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                contentBindingClass = contentClass;
            }

            // Simple element

            if (node.getListener().getClass().equals(contentClass)) {
                ((RowValues) rowStack.peek()).getValues().put(((ContentBinding) node.getListener()).pattern.getName(),
                                                              holder.getChildren().values().iterator().next());

                // Content and positioned nodes push false so that reset2 pops the flag without
                // writing or popping a row.
                flagStack.push(new Boolean(false));
            } else {
                Class rangeClass = rangeBindingClass;
                if (rangeClass == null) {
                    try {
                        rangeClass = Class.forName(unscramble3(""));
                    } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    rangeBindingClass = rangeClass;
                }

                // Element with position

                if (node.getListener().getClass().equals(rangeClass)) {
                    // A positioned element stores its value and its sibling position in two
                    // columns of the row on top of rowStack; an empty holder stores null as the
                    // value.
                    RangeBinding component = (RangeBinding) node.getListener();
                    Cell pair = component.pattern;
                    Cell key3 = component.constraint;
                    RowValues value = (RowValues) rowStack.peek();

                    value.getValues().put(pair.getName(),
                                          holder.getChildren().isEmpty() ? null
                                                  : holder.getChildren().values().iterator().next());

                    // Increments the parent's counter on top of indexStack, the same way element
                    // positions are counted above, so elements and values share one numbering.
                    Integer count = (Integer) indexStack.pop();
                    Integer next = new Integer(count.intValue() + 1);

                    indexStack.push(next);
                    value.getValues().put(key3.getName(), next);

                    flagStack.push(new Boolean(false));
                }

                // Error

                else {
                    // Any other binding type is a mapping this method cannot handle, and the class
                    // name is put into the message.
                    throw new NestedRuntimeException(new StringBuffer(unscramble3(""))
                            .append(node.getListener().getClass().getName()).toString());
                }
            }
        }

        if (NestedException.traceFlag) {
            XmlDriverException.debugFlag = !debug;
        }
    }

    // Opens cursor and resets row stacks

    public void handleRequest(Registry request) throws SQLException {
        // Must run before the subscribe and reset2 calls of a request: it opens the key sequence
        // and empties the stacks.
        cursor.open();

        rowStack.clear();
        valueStack.clear();
        flagStack.clear();
        indexStack.clear();

        // Base counter for the top-level children, so the first one is given position 0.
        indexStack.push(new Integer(-1));
        currentRequest = request;
    }

    /**
     * Subscribes listener to this handler events and opens it.
     *
     * @param listener Listener
     */
    public void subscribe(SchemaListener listener) throws WrapperException {
        // Clears the read-side state before install is used; the listener is opened here and
        // closed by start.
        currentSnapshot = null;
        booleanStack.clear();

        writer = listener;
        writer.open();
    }

    /**
     * Called once per row on the read side, outer rows before the rows that belong to them;
     * element rows open a new snapshot and push true, value table rows add to the open snapshot
     * and push false, and reset must be called once for each of these calls.
     */
    public void install(RowValues row) throws WrapperException, SchemaException {
        ComponentTree table = row.getTable();

        Class leafClass = leafEntryClass;
        if (leafClass == null) {
            try {
                leafClass = Class.forName(unscramble3(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            leafEntryClass = leafClass;
        }

        // Element

        if (table.getContext().getClass().equals(leafClass)) {
            // Stays -1 if the row has no position of its own, which makes flushSnapshots send only
            // the pending snapshot and no stacked children.
            int index = -1;
            Iterator watcher = row.getTable().getSortedPages().iterator();

            // Reads own position

            while (watcher.hasNext()) {
                Cell cell = (Cell) watcher.next();
                Object value = row.getValues().get(cell.getName());

                if (value == null || !cell.isExpanded() || cell.getRenderer() == null) {
                    continue;
                }

                if (cell.getRenderer() == table.getContext()) {
                    // The stored position is read as a Double and truncated to an int.
                    index = ((Double) row.getValues().get(cell.getName())).intValue();
                    break;
                }
            }

            // Flushes

            flushSnapshots(index);

            // Fresh child lists for this element; the snapshots of the element before it were
            // already sent by the flush above.
            listStack.push(new Vector());
            groupStack.push(new Vector());

            TreeNode node = ((LeafEntry) table.getContext()).node;
            currentSnapshot = new NodeHolder(node);

            // Fetches values and builds map

            Iterator printer = row.getTable().getSortedPages().iterator();

            while (printer.hasNext()) {
                Cell cell = (Cell) printer.next();
                Object value = row.getValues().get(cell.getName());

                // Position columns and empty values are skipped here; only value columns and
                // single-content columns feed the snapshot.
                if (value == null || cell.isExpanded() || cell.getRenderer() == null) {
                    continue;
                }

                Class entryClass = leafEntryClass;
                if (entryClass == null) {
                    try {
                        entryClass = Class.forName(unscramble3(""));
                    } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    leafEntryClass = entryClass;
                }

                // A single-content column becomes its own child holder, queued with its position
                // rather than added to the element snapshot.
                if (cell.getRenderer().getClass().equals(entryClass)) {
                    TreeNode dummy = ((LeafEntry) cell.getRenderer()).node;
                    NodeHolder currentNode = new NodeHolder(dummy);

                    // The child holder keeps the value under the child node's own content name.
                    currentNode.getChildren().put(dummy.createName(), row.getValues().get(cell.getName()));

                    ((List) listStack.peek()).add(currentNode);

                    List tags = (List) groupStack.peek();

                    // A positioned child records the value of its position column; any other child
                    // records null, which flushSnapshots treats as position 0.
                    if (dummy.getListener() != null) {
                        Class rangeClass = rangeBindingClass;
                        if (rangeClass == null) {
                            try {
                                rangeClass = Class.forName(unscramble3(""));
                            } catch (ClassNotFoundException e) {
                                throw new NoClassDefFoundError(e.getMessage());
                            }
                            rangeBindingClass = rangeClass;
                        }

                        if (dummy.getListener().getClass().equals(rangeClass)) {
                            tags.add(row.getValues().get(((RangeBinding) dummy.getListener()).constraint.getName()));
                            continue;
                        }
                    }

                    tags.add(null);
                    continue;
                }

                // Fills on matchable binding instance

                NodeBinding casca = ((ValueEntry) cell.getRenderer()).value;

                // Repeated values for one binding are joined with one space, so rows with "a" then
                // "b" leave "a b", the reverse of the token split done in subscribe.
                if (currentSnapshot.getNode().hasBinding(casca.getQualifiedName())) {
                    if (currentSnapshot.getChildren().containsKey(casca.getQualifiedName())) {
                        // Appends element value on multi-valued nodes

                        String fuse = (String) currentSnapshot.getChildren().get(casca.getQualifiedName());

                        currentSnapshot.getChildren().put(casca.getQualifiedName(),
                                                          new StringBuffer(String.valueOf(fuse)).append(" ")
                                                                  .append((String) row.getValues().get(cell.getName()))
                                                                  .toString());
                        continue;
                    }

                    currentSnapshot.getChildren().put(casca.getQualifiedName(), row.getValues().get(cell.getName()));
                    continue;
                }

                // A value column whose binding is not part of the snapshot's node means the table
                // does not fit the tree.
                throw new SchemaException(new StringBuffer(unscramble3("")).append(casca.getQualifiedName())
                        .append(unscramble3("")).append(currentSnapshot.getNode().getName()).toString());
            }

            // Removes global columns from the outermost element

            if (booleanStack.isEmpty() && currentSnapshot != null) {
                // Only for the outermost element, found by an empty booleanStack: the global
                // columns added to the root are removed so they do not appear as node values.
                for (int scale = 0; scale < columns.length; scale++) {
                    currentSnapshot.getChildren().remove(columns[scale].getQualifiedName());
                }
            }

            booleanStack.push(new Boolean(true));
            return;
        }

        Class valueClass = valueEntryClass;
        if (valueClass == null) {
            try {
                valueClass = Class.forName(unscramble3(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            valueEntryClass = valueClass;
        }

        // Property

        if (table.getContext().getClass().equals(valueClass)) {
            // A value table row without an open element snapshot is ignored but still pushes
            // false, keeping reset in step.
            if (currentSnapshot != null) {
                NodeBinding bean = ((ValueEntry) table.getContext()).value;
                QualifiedName fuser = bean.getQualifiedName();

                // Looks for value column in row

                String pin = null;
                // Finds the column whose ValueEntry refers to this very binding object; identity
                // is compared, not the name.
                Iterator ordinator = table.getSortedPages().iterator();

                while (ordinator.hasNext()) {
                    Cell shuffler = (Cell) ordinator.next();

                    if (shuffler.isExpanded() || shuffler.getRenderer() == null
                        || !(shuffler.getRenderer() instanceof ValueEntry)) {
                        continue;
                    }

                    if (((ValueEntry) shuffler.getRenderer()).value == bean) {
                        pin = shuffler.getName();
                        break;
                    }
                }

                // Values are joined with one space as for element columns, so several flag rows
                // rebuild one space-separated string.
                if (pin != null && row.getValues().containsKey(pin)) {
                    // Appends element value on multi-valued nodes

                    if (currentSnapshot.getChildren().containsKey(fuser)) {
                        String sorter = currentSnapshot.getChildren().get(fuser).toString();
                        String joined = new StringBuffer(String.valueOf(sorter)).append(" ")
                                .append(row.getValues().get(pin).toString()).toString();

                        currentSnapshot.getChildren().put(fuser, joined);
                    } else {
                        currentSnapshot.getChildren().put(fuser, row.getValues().get(pin));
                    }
                }
            }

            booleanStack.push(new Boolean(false));
        }
    }

    // Resets sink and row stacks

    public void flush() throws SQLException {
        // Empties the write-side stacks and resets the sink; unlike handleRequest it does not push
        // the base counter, so subscribe needs handleRequest again before positions are counted.
        flagStack.clear();

        rowSink.reset();

        rowStack.clear();
        valueStack.clear();
        indexStack.clear();
    }

    // Clears buffers and closes the listener

    public void start() throws WrapperException {
        // Ends a read pass: the listener is closed if one was subscribed and all snapshot state is
        // dropped without being sent.
        booleanStack.clear();

        if (writer != null) {
            writer.close();
        }

        currentSnapshot = null;

        listStack.clear();
        groupStack.clear();
    }

    // Writes the pending row, if any, and pops its stacks

    public void reset2() throws XmlDriverException, SQLException {
        // Pops the flag pushed by the matching subscribe call; only a true flag writes the row, so
        // an element row reaches the sink after all its children were subscribed.
        if (((Boolean) flagStack.pop()).booleanValue()) {
            rowSink.execute((RowValues) rowStack.pop());

            valueStack.pop();
            indexStack.pop();
        }
    }

    public void flush2() throws SQLException {
        // Commits the sink's rows and then flushes the key sequence.
        rowSink.commit2();
        cursor.flush();
    }

    public void stop() throws WrapperException {
        // Hands the rollback to the listener; subscribe(SchemaListener) must have been called
        // first.
        writer.rollback();
    }

    public void reset() throws WrapperException {
        // For an element, all its remaining child holders are sent, since no position reaches
        // Integer.MAX_VALUE, then the lists opened by install are popped.
        if (((Boolean) booleanStack.pop()).booleanValue()) {
            flushSnapshots(Integer.MAX_VALUE);
            writer.commit();

            listStack.pop();
            groupStack.pop();
        }
    }

    /**
     * Registers node and its children in dictionary
     *
     * @param parent Parent node or null
     * @param node Complex node to register
     * @throws XmlParseException If building element fails
     * @throws com.torrorix.jdbc.driver.xml.XmlDriverException If column cannot be created
     */
    private void registerNode(TreeNode parent, TreeNode node) throws com.torrorix.jdbc.driver.xml.XmlDriverException, XmlParseException {
        // Maps one node and then its child nodes, depth first, with the parent mapped before it;
        // the parent must already carry an ElementBinding whenever the node has one.
        QualifiedName name = QualifiedName.copyOf(node);

        // Already registered element: only joins it to the new parent

        if (cache.containsKey(name)) {
            // An element met again under another parent keeps its existing table; it only gains a
            // key column for the new parent, a column reference and a join, and its children are
            // not visited again.
            Class elementClass = elementBindingClass;
            if (elementClass == null) {
                try {
                    elementClass = Class.forName(unscramble3(""));
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                elementBindingClass = elementClass;
            }

            if (((TreeNode) cache.get(name)).getListener().getClass().equals(elementClass)) {
                ComponentTree data = ((ElementBinding) ((TreeNode) cache.get(name)).getListener()).binding;
                ComponentTree stem = ((ElementBinding) parent.getListener()).binding;
                // The new column is derived from the parent table's primary key and added to the
                // existing table as the link to the new parent.
                Cell column = createPrimaryKey(stem);

                data.addPage(column);
                data.addItem(createColumnRef(column, data));

                // Adds join node

                Reference table = new Reference(new StringBuffer(String.valueOf(stem.getName())).append("")
                                                                         .append(data.getName())
                                                                         .toString(), data, new Cell[] { column },
                                        stem.getContainer());

                // The join is given an index on the parent table when it has none.
                if (table.getItemGroup() == null) {
                    table.setItemGroup(createIndex(stem));
                }

                data.addItem(table);

                getConfig().handle(new IntAttribute(new StringBuffer(unscramble3("")).append(name)
                                                                             .append(unscramble3(""))
                                                                             .append(data.getName()).toString(), 8));
                return;
            }
        }

        // Single content node becomes a column of the parent table

        if (node.listBindings().length == 1 && node.hasBinding(node.createName()) && node.getModifiedAt() == 1L && node.getNodes().length == 0) {
            // A node with exactly one binding, its own content, a modification stamp of 1 and no
            // child nodes is stored as columns of the parent table instead of a table of its own.
            ComponentTree table = ((ElementBinding) parent.getListener()).binding;
            String namespace = context.toStoredName(name.getNamespace());
            Cell data;

            try {
                data = createColumn(node, node.getBinding(node.createName()), namespace);
            } catch (PathException e) {
                throw new NestedRuntimeException(new StringBuffer(unscramble3("")).append(node.getName().toString())
                                                                             .toString());
            }

            data.setRenderer(new LeafEntry(node));
            table.addPage(data);

            // Creates position column

            Cell fuse = createSequence(isFlat() ? context.toStoredName(name.getNamespace()) : data.getName());

            // The position column shares the LeafEntry of the value column, which lets subscribe
            // recognise it as this node's position and install read it back.
            fuse.setRenderer(new LeafEntry(node));
            fuse.setIndex(0);

            table.addPage(fuse);

            // The RangeBinding links the parent table, the value column and the position column;
            // subscribe uses it to fill both columns of the row on top.
            node.setListener(new RangeBinding(table, data, fuse));

            getConfig().handle(new IntAttribute(new StringBuffer(unscramble3("")).append(name)
                                                                         .append(unscramble3(""))
                                                                         .append(data.getName()).toString(), 8));
        } else {
            // Element becomes a table

            ComponentTree empty = buildElement(parent, name, new LeafEntry(node));

            // Any other node gets its own table, which bindColumns then fills with one column or
            // child table per binding.
            node.setListener(new ElementBinding(empty));

            getConfig().handle(new IntAttribute(new StringBuffer(unscramble3("")).append(name)
                                                                         .append(unscramble3(""))
                                                                         .append(empty.getName()).toString(), 8));

            // Loads bindings

            bindColumns(node);
        }

        // Inserts into cache

        cache.put(name, node);

        // Recurses

        Iterator catcher = new ArrayIterator(node.getNodes());

        // Children are visited only after the cache entry is written, so an element appearing
        // again deeper down takes the shared-table branch above.
        while (catcher.hasNext()) {
            registerNode(node, (TreeNode) catcher.next());
        }
    }

    /**
     * Builds table for an element
     *
     * @param node Parent node or null (for root node)
     * @param name Element qualified name
     * @param context_ Entry of the table
     * @throws XmlParseException Declared for table building
     */
    private ComponentTree buildElement(TreeNode node, QualifiedName name, Validatable context_) throws XmlParseException {
        // The table name is the catalog-resolved qualified name turned into a database name; a
        // second table with the same name fails when it is added to the root.
        ComponentTree data = new ComponentTree(context.toDbName(Names.resolveQualified(rootRequest, name)));
        StringBuffer label = new StringBuffer(unscramble3(""));

        Class leafClass = leafEntryClass;
        if (leafClass == null) {
            try {
                leafClass = Class.forName(unscramble3(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            leafEntryClass = leafClass;
        }

        // The label marks whether the table is for an element or for a flag value; for a flag
        // value the parent's namespace is appended.
        data.setLabel(label.append(context_.getClass().equals(leafClass) ? unscramble3("") : unscramble3(""))
                                .append(" ")
                                .append(Names.resolveQualified(rootRequest, name))
                                .append(context_ instanceof ValueEntry
                                        ? new StringBuffer(unscramble3("")).append(node.getNamespace()).toString()
                                        : "").toString());

        try {
            getRoot().addElement(data);
        } catch (NameConflictException e) {
            throw new RuntimeException(unscramble3(""));
        }

        // Every table except the root gets the parent's key as a column, a column reference and a
        // join from the parent table.
        if (node != null) {
            ComponentTree stem = ((ElementBinding) node.getListener()).binding;
            Cell element = createPrimaryKey(stem);

            data.addPage(element);
            data.addItem(createColumnRef(element, data));

            // Adds join node

            Reference table = new Reference(new StringBuffer(String.valueOf(stem.getName())).append("")
                                                                     .append(data.getName())
                                                                     .toString(), data, new Cell[] { element },
                                    stem.getContainer());

            if (table.getItemGroup() == null) {
                table.setItemGroup(createIndex(stem));
            }

            data.addItem(table);
        }

        // Creates position column, except for the root in non-flat mode

        if (node != null || isFlat()) {
            // The position column gets the table's context as its renderer and index 1; the root
            // in non-flat mode has no position.
            Cell column = createSequence(data.getName());

            column.setRenderer(context_);
            column.setIndex(1);

            data.addPage(column);
        }

        // The context set here decides how install treats rows of this table: element snapshot or
        // value of an open snapshot.
        data.setContext(context_);
        return data;
    }

    /**
     * Builds the namespace catalog first, because buildElement needs it to name tables, then maps
     * the whole tree from the root and selects the root table by name.
     */
    private void buildTree() throws com.torrorix.jdbc.driver.xml.XmlDriverException, XmlException,
                                        XmlFormatException, XmlParseException,
                                        XmlSchemaException, XmlMismatchException,
                                        XmlResolveException {
        // Builds catalog

        rootRequest = new NamespaceLoader(getRoot2()).create();

        // Extracts root node

        TreeNode node;

        // Failure to get the root node is reported as a plain XmlException, which handleNode turns
        // into an InvalidNodeException.
        try {
            node = getRoot2().getRoot();
        } catch (XmlNodeException e) {
            throw new XmlException();
        }

        // Adds global columns to the root node

        if (!isFlat()) {
            // The global columns are added as bindings of the root before mapping, so bindColumns
            // creates root table columns for them.
            for (int scale = 0; scale < columns.length; scale++) {
                node.addBinding(columns[scale]);
            }
        }

        // Builds element and fills caches, starting from root element

        registerNode(null, node);

        // registerNode has given the root an ElementBinding at this point, since it has no parent
        // and cannot take the single-content branch.
        ComponentTree preliminary = ((ElementBinding) node.getListener()).binding;

        // Adds entry column

        if (preliminary.getContainer() == null) {
            // A root table without a container gets a default column and an index on it.
            Cell item = createDefaultColumn(preliminary);

            preliminary.addPage(item);
            preliminary.addItem(createIndexOn(item, preliminary));
        }

        try {
            // Makes the root table the selected one; a name clash or failed lookup is raised as an
            // unchecked exception naming the table.
            getRoot().selectName(preliminary.getName());
        } catch (NameConflictException e) {
            throw new RuntimeException(new StringBuffer(unscramble3("")).append(preliminary.getName())
                                                                             .toString());
        } catch (LookupException e) {
            throw new RuntimeException(new StringBuffer(unscramble3("")).append(preliminary.getName())
                                                                             .append(unscramble3(""))
                                                                             .toString());
        }
    }

    /**
     * Returns set of reserved words
     */
    public Set getNames() {
        // The same static set is returned to every caller, so a change made through it is seen by
        // all instances.
        return RESERVED;
    }

    public ColumnNames getStatus() {
        // Each call returns a new ColumnOrderer.
        return new ColumnOrderer();
    }

    private boolean isEnabled() {
        return enabled;
    }

    /**
     * Sends the pending snapshot and the stacked child snapshots to the
     * listener, grouped and ordered by position.
     *
     * @param depth Exclusive position limit
     * @throws WrapperException
     */
    private void flushSnapshots(int depth) throws WrapperException {
        // The pending element snapshot is always sent first, then the stacked child holders whose
        // position is below depth; holders that are skipped stay in the lists for a later call.
        if (currentSnapshot != null) {
            writer.onEvent(currentSnapshot);
            currentSnapshot = null;
        }

        if (!listStack.isEmpty()) {
            // listStack and groupStack have entries at the same indexes, so one call to
            // views.next() for each group entry keeps the holder and its position together.
            Iterator views = ((List) listStack.peek()).iterator();
            Map cdr = new TreeMap();
            Integer zero = new Integer(0);
            Iterator utility = ((List) groupStack.peek()).iterator();

            // Example: group entries [null, 2, 5] with depth 3 give keys 0 and 2 in the TreeMap,
            // while the entry at position 5 is left for a later flush.
            while (utility.hasNext()) {
                Object out = utility.next();
                NodeHolder drop = (NodeHolder) views.next();

                // Keeps entries that are not positions or not before the limit

                if (out != null) {
                    // A non-numeric position is never grouped or removed, so its holder is never
                    // sent by this method.
                    if (!(out instanceof Number)) {
                        continue;
                    }

                    if (((Number) out).intValue() >= depth) {
                        continue;
                    }
                } else {
                    // Children with no recorded position are grouped under position 0 and are sent
                    // before positioned ones.
                    out = zero;
                }

                // Holders with the same position are gathered in one list in the order they were
                // stacked, so none of them is lost when the key repeats.
                if (cdr.containsKey(out)) {
                    Object port = cdr.get(out);

                    if (port instanceof NodeHolder) {
                        List opt = new Vector();

                        opt.add(port);
                        opt.add(drop);
                        cdr.put(out, opt);
                    } else {
                        ((List) port).add(drop);
                    }
                } else {
                    cdr.put(out, drop);
                }

                // Both iterators remove the current entry, so the two lists stay the same length
                // and aligned after the flush.
                utility.remove();
                views.remove();
            }

            // Sends grouped snapshots in position order

            Iterator keys = cdr.keySet().iterator();

            // The TreeMap returns keys in ascending order, so holders reach the listener sorted by
            // position.
            while (keys.hasNext()) {
                Object op = cdr.get(keys.next());

                if (op instanceof NodeHolder) {
                    writer.onEvent((NodeHolder) op);
                    // The listener commits after every single holder, not once per group.
                    writer.commit();
                    continue;
                }

                Iterator security = ((List) op).iterator();

                while (security.hasNext()) {
                    writer.onEvent((NodeHolder) security.next());
                    writer.commit();
                }
            }
        }
    }

    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Gives every binding of a table node a place: its own content as a column, an ordinary value
     * as a column, a flag value as a child table; each binding gets a handler that subscribe later
     * looks up.
     */
    private void bindColumns(TreeNode node) throws com.torrorix.jdbc.driver.xml.XmlDriverException, XmlParseException {
        ComponentTree table = ((ElementBinding) node.getListener()).binding;
        Iterator catcher = new ArrayIterator(node.listBindings());

        while (catcher.hasNext()) {
            NodeBinding value = (NodeBinding) catcher.next();

            // Binds content column

            if (value.getQualifiedName().equals(node.createName())) {
                // The content column is named from the stored form of the node's namespace plus a
                // suffix, and keeps the binding's default value as payload.
                Cell column = createColumn(node, value, new StringBuffer(String.valueOf(context.toStoredName(node.getNamespace())))
                                                        .append(unscramble3("")).toString());

                column.setPayload(value.getValue());
                column.setRenderer(new ValueEntry(node, value));

                table.addPage(column);

                value.setHandler(new ContentBinding(table, column));

                getConfig().handle(new IntAttribute(new StringBuffer(unscramble3("")).append(node.getNamespace())
                                                                             .append(unscramble3(""))
                                                                             .append(column.getName()).toString(), 8));
                continue;
            }

            // Value becomes column

            if (!value.isFlag()) {
                // In flat mode a value in the node's own namespace is given a different flag when
                // its column is created; size settings come from the constructor.
                Cell complement = AbstractMetadataHandler.createPart(value, context,
                                              isFlat() && node.getNamespace().equals(value.getNamespace()),
                                              defaultLength, defaultScale, defaultPrecision);

                value.setHandler(new ContentBinding(table, complement));

                complement.setRenderer(new ValueEntry(node, value));

                table.addPage(complement);

                getConfig().handle(new IntAttribute(new StringBuffer(unscramble3("")).append(value.getNamespace())
                                                                             .append(unscramble3(""))
                                                                             .append(complement.getName()).toString(), 8));
                continue;
            }

            // Flag value becomes table

            ComponentTree subTable = buildElement(node, new QualifiedName(value.getNamespace(), value.getLocalName()),
                                                  new ValueEntry(node, value));

            value.setHandler(new ElementBinding(subTable));

            // The column of a flag child table holds one token per row, created with fixed sizes
            // 255, 10 and 2 instead of the constructor defaults.
            Cell context_ = AbstractMetadataHandler.createPart(value, context, true, 255, 10, 2);

            context_.setRenderer(new ValueEntry(node, value));

            subTable.addPage(context_);

            getConfig().handle(new IntAttribute(new StringBuffer(unscramble3("")).append(value.getNamespace())
                                                                         .append(unscramble3(""))
                                                                         .append(subTable.getName()).toString(), 8));
        }
    }

    /**
     * Creates simple column for a node value
     *
     * @param node Node
     * @param value Value binding
     * @param namespace Column name
     * @throws com.torrorix.jdbc.driver.xml.XmlDriverException Unsupported value kind
     */
    private Cell createColumn(TreeNode node, NodeBinding value, String namespace) throws com.torrorix.jdbc.driver.xml.XmlDriverException {
        // The column kind comes from the binding's index; index 2 and any value outside 0, 1 and 3
        // are rejected with an exception naming the node's namespace.
        Cell column = new Cell(namespace);

        column.setTitle(new StringBuffer(unscramble3("")).append(node.getNamespace()).toString());

        switch (value.getIndex()) {
        case 0:
            // Character column
            column.setLevel(12);
            column.setWidth(defaultLength);
            column.setVisible(true);
            return column;
        case 1:
            // Numeric column
            column.setLevel(2);
            // The numeric width is taken from the constructor's scale setting, and only index 3
            // adds a height of 2.
            column.setWidth(defaultScale);
            column.setVisible(true);
            return column;
        case 3:
            // Numeric column with decimals
            column.setLevel(2);
            column.setWidth(defaultScale);
            column.setHeight(2);
            column.setVisible(true);
            return column;
        default:
            throw new com.torrorix.jdbc.driver.xml.XmlDriverException(new StringBuffer(unscramble3("")).append(node.getNamespace()).toString());
        }
    }

    private boolean isFlat() {
        return flat;
    }

    private void setFlat(boolean flag) {
        flat = flag;
    }

    /**
     * Each character is XORed with one of five fixed characters picked by its position modulo 5;
     * XOR undoes itself, so a second call with the result gives back the input.
     */
    private static String unscramble3(String source) {
        char[] result = source.toCharArray();

        for (int count = result.length, i = 0; i < count; i++) {
            result[i] = (char)(result[i]
                               ^ (i % 5 == 0?'j'
                                  :
                                  i % 5 == 1?'&'
                                  : i % 5 == 2?'='
                                  : i % 5 == 3?'K'
                                  : '1'));
        }
        return new String(result);
    }

}
