/*
 * Checks whether the alternatives of a node can be told apart within a bounded number of positions
 * ahead, and records for each alternative the depth at which it separates from the others.
 * analyzeNode compares every pair of alternatives, and analyzeSegment compares each alternative
 * with what follows the section. Both ask items for the Row they yield at depth k, and the eval
 * methods each compute that Row for one kind of item: they yield their own value at depth 1 or
 * pass k-1 along their next link. currentSequence holds the innermost node and is saved and
 * restored around every nested node, so the index fields and collectPrefix always see the node
 * being worked on. setContext must run before any analysis, because almost every method reads
 * context; per-depth evaluated and cached arrays act as recursion guards and memo tables.
 */
package pritanex;

import pritanex.collect.DebugFlags;

public class DataflowAnalyzer implements ContentHandler {

    /**
     * Receives reports; its handler prints the detailed listing of an unresolved clash.
     */
    protected ErrorLog reporter = null;
    /**
     * Parser whose depthLimit, elements and listener are read throughout; stays null until
     * setContext is called.
     */
    protected BaseParser context = null;
    /**
     * True when context is a DocumentParser; it switches several eval methods to working on sets
     * of codes taken from the parser's section.
     */
    protected boolean inSpecialContext = false;
    public boolean verbose = false;
    private Node currentSequence;

    /**
     * Used only to format rows for verbose output.
     */
    Escaper resolver;

    public DataflowAnalyzer(ErrorLog reporter) {
        this.resolver = new StringEscaper();
        this.reporter = reporter;
    }

    /**
     * True when the alternative starts with a RepeatNode over a BufferedNode, or with a
     * BufferedNode followed directly by a Marker; analyzeNode skips printing a clash when its
     * second alternative matches this.
     */
    protected boolean isTrivialReference(ChunkList v) {

        Item head = v.head;

        if (head instanceof RepeatNode) {
            RepeatNode repeat = (RepeatNode) head;
            if (repeat.body instanceof BufferedNode)
                return true;
        }
        if (head instanceof BufferedNode) {
            BufferedNode buffered = (BufferedNode) head;
            if (buffered.next instanceof Marker)
                return true;
        }

        return false;
    }

    @Override
    public boolean analyzeNode(Node xs) {

        if (verbose) System.out.println(xorDecode("")+xs+"");

        // Stays true unless some pair of alternatives still clashes once depthLimit is used up.
        boolean unique = true;
        int i = 0, m = xs.elements.size();

        // The previous node is restored before both returns below, so nested analysis leaves the
        // caller's state intact.
        Node oldSeq = currentSequence;
        currentSequence = xs;

        // An unanchored plain node is reported as an error, but the analysis still goes on;
        // OptionalNode and TableNode are exempt.
        if (!xs.anchored && !(xs instanceof OptionalNode) && !(xs instanceof TableNode)) {
            ErrorLog.error(xorDecode(""), context.getFullPath(), xs.getLocation());
        }

        // A single alternative has nothing to be compared with, so only its depth-1 row is cached
        // and its depth is fixed at 1.
        if (m == 1) {
            ChunkList single = xs.itemAt(i);
            Item head = single.head;

            currentSequence.currentIndex = i;
            xs.itemAt(i).children[1] = head.evaluate(1);
            xs.itemAt(i).depth = 1;

            currentSequence = oldSeq;
            return true;
        }

        // Every pair is visited once with i < j; for m = 3 that is (0,1), (0,2) and (1,2).
        for (i = 0; i < m - 1; i++) {

            currentSequence.currentIndex = i;

            currentSequence.pivotIndex = i;
            currentSequence.nextIndex = i + 1;

            for (int j = i + 1; j < m; j++) {

                currentSequence.nextIndex = j;

                if (verbose) System.out.println(xorDecode("")+i+xorDecode("")+j);

                // pivotIndex is overwritten with j before either row is computed, so any prefix
                // collection during both evaluations counts the items before j.
                currentSequence.pivotIndex = j;

                // Slots 1..depthLimit are used; slot 0 stays null.
                Row[] b = new Row[context.depthLimit+1];

                // Deepens one position at a time while the combined row is non-empty. With
                // depthLimit 2: a clash at k=1 moves to k=2, and a clash there makes k=3, which
                // ends the loop with branch still true. If k=2 is clean, branch stays false and k
                // is not incremented, so 2 is the depth recorded.
                int k = 1;
                do {
                    if (verbose) System.out.println(xorDecode("")+k+xorDecode("")+context.depthLimit);

                    boolean branch = false;

                    // valueAt caches each alternative's row per depth, so rows are reused across
                    // the pairs an alternative takes part in.
                    Row x = valueAt(xs, i, k);
                    Row y = valueAt(xs, j, k);

                    if (verbose) System.out.println(xorDecode("")+x.format("", resolver, context));
                    if (verbose) System.out.println(xorDecode("")+y.format("", resolver, context));

                    b[k] = x.combine(y);

                    if (verbose) System.out.println(xorDecode("")+k+xorDecode("")+b[k].toString());

                    if (!b[k].isEmpty()) {
                        branch = true;
                        k++;
                    }
                    if (branch && k<=context.depthLimit)
                        continue;

                    ChunkList first = xs.itemAt(i);
                    ChunkList second = xs.itemAt(j);

                    // Both members of an unresolved pair get the maximum depth. A listing is
                    // printed only when the first alternative has neither parent nor label, the
                    // second is not trivial, the node is right-anchored, and the Marker and
                    // anchoring tests hold.
                    if (branch) {
                        unique = false;
                        first.depth = Integer.MAX_VALUE;
                        second.depth = Integer.MAX_VALUE;

                        if (first.parent != null) {
                            if (verbose) System.out.println(xorDecode("")+i+xorDecode(""));
                        } else if (first.label != null) {
                            if (verbose) System.out.println(xorDecode("")+i+xorDecode(""));
                        } else if (!isTrivialReference(second)
                                && (xs.leftAnchored || !(first.head instanceof Marker) && !(second.head instanceof Marker))
                                && xs.rightAnchored
                                && (!xs.repeatable || !xs.anchored
                                    || (first.head instanceof Marker) == (second.head instanceof Marker))) {
                            reporter.handler.printLinkedRows(context, xs, inSpecialContext, context.depthLimit, b, i, j);
                        }
                    } else {
                        // Max is used because an alternative is compared with several others and
                        // needs enough depth to separate from all of them.
                        first.depth = Math.max(first.depth, k);
                        second.depth = Math.max(second.depth, k);
                    }
                    break;
                } while (true);
            }
        }

        currentSequence = oldSeq;
        return unique;
    }

    @Override
    public boolean analyzeBranch(OptionalNode node) {

        if (verbose) System.out.println(xorDecode("")+ node + "");

        Node oldSeq = currentSequence;
        currentSequence = node;

        // Both analyses run before the && is taken, so segment diagnostics appear even when the
        // node check already failed.
        boolean nodeUnique = analyzeNode(node);
        boolean segmentUnique = analyzeSegment(node);

        currentSequence = oldSeq;

        return segmentUnique && nodeUnique;
    }

    @Override
    public boolean analyzeLoop(TableNode node) {

        if (verbose) System.out.println(xorDecode("")+ node + "");

        Node oldSeq = currentSequence;
        currentSequence = node;

        boolean nodeUnique = analyzeNode(node);
        boolean segmentUnique = analyzeSegment(node);

        currentSequence = oldSeq;

        return segmentUnique && nodeUnique;
    }

    /**
     * Compares each alternative of the section with what follows it (al.next), deepening as in
     * analyzeNode; the follow rows are kept in al.rows for allSingleValued.
     */
    @Override
    public boolean analyzeSegment(SectionNode al) {

        boolean unique = true;

        int m = al.getElements().size();

        // nextIndex is -1 here, unlike the pairwise case where it holds the second alternative's
        // index.
        currentSequence.nextIndex = -1;

        if (verbose) System.out.println(xorDecode(""));
        for (int i = 0; i < m; i++) {

            ChunkList item = al.itemAt(i);

            // An alternative that begins with a Marker is reported, but its comparison still goes
            // ahead.
            if (item.head instanceof Marker)
                ErrorLog.error(xorDecode(""), context.getFullPath(), al.getLocation());

            int k = 1;
            Row[] b = new Row[context.depthLimit+1];

            do {

                if (verbose) System.out.println(xorDecode("")+k+xorDecode("")+context.depthLimit);

                boolean branch = false;

                // The follow row does not depend on i, so al.rows[k] is overwritten with the same
                // kind of value for every alternative.
                Row x = al.next.evaluate(k);
                al.rows[k] = x;

                currentSequence.currentIndex = i;
                Row y = valueAt(al, i, k);

                if (verbose) System.out.println(xorDecode("")+x.format("", resolver, context));
                if (verbose) System.out.println(xorDecode("")+y.format("", resolver, context));

                b[k] = x.combine(y);

                if (verbose) System.out.println(xorDecode("")+k+xorDecode("")+b[k]);

                if (!b[k].isEmpty()) {
                    branch = true;
                    k++;
                }
                if (branch && k<=context.depthLimit)
                    continue;

                if (!branch) {
                    item.depth = Math.max(item.depth, k);
                    // maxDepth keeps the largest separating depth over all alternatives.
                    al.maxDepth = Math.max(al.maxDepth, k);
                } else {
                    unique = false;
                    item.depth = Integer.MAX_VALUE;
                    al.maxDepth = Integer.MAX_VALUE;

                    // currentIndex was set to i above, so this is the alternative being checked.
                    ChunkList pivot = al.itemAt(currentSequence.currentIndex);
                    // Reporting happens only for a section anchored on both sides; the first two
                    // cases only trace, and the second also reports when some follow row below
                    // depthLimit holds more than one flag.
                    if (al.leftAnchored && al.rightAnchored) {
                        if (al.anchored && al.repeatable && !(pivot.head instanceof Marker)) {
                            if (verbose) System.out.println(xorDecode(""));
                        } else if (!al.anchored && !(pivot.head instanceof Marker)) {
                            if (verbose) System.out.println(xorDecode(""));
                            if (!allSingleValued(al.rows, context.depthLimit)) {
                                ErrorLog.report(new String[] {xorDecode(""), xorDecode(""), xorDecode("")}, context.getFullPath(), al.getLocation());
                            }
                        } else {
                            reporter.handler.printSection(context, al, inSpecialContext, context.depthLimit, b, i);
                        }
                    }
                }
                break;
            } while (true);
        }

        return unique;
    }

    /**
     * Computes a scope's row at depth j as the union of what follows each term of the named
     * element, using evaluated[j] as an in-progress guard and cached[j] as a memo.
     */
    @Override
    public Row evalCall(int j, Scope sc) {

        String label;
        GroupNode node = (GroupNode) sc.owner;
        if (inSpecialContext) {
            label = AbstractXmlWriter.asString(node.getLabel());
        } else
            label = node.getLabel();

        if (verbose) System.out.println(xorDecode("")+ j + "" + label + "");
        // Re-entry while the same depth is still being computed yields a Row built from the label,
        // standing for the unfinished result instead of recursing forever.
        if (sc.evaluated[j]) {
            if (verbose) System.out.println(xorDecode("")+label);
            return new Row(label);
        } else if (sc.cached[j] != null) {
            if (verbose) System.out.println(xorDecode("")+ j + xorDecode("")+label+xorDecode("")+sc.cached[j].format("", resolver, context));

            // A cached row that carries marks is swapped for the marked element's own cached row
            // once that exists, so later calls skip the redirection.
            if (sc.cached[j].marks == null) {
                return (Row) sc.cached[j].clone();
            } else {
                Scope u = ((Element) context.getElement(sc.cached[j].marks)).element().scope;

                if (u.cached[j] == null)
                    return (Row) sc.cached[j].clone();
                else {
                    sc.cached[j] = u.cached[j];
                    return (Row) u.cached[j].clone();
                }
            }
        } else {
            sc.evaluated[j] = true;

            Row u = new Row();
            Element e = (Element) context.getElement(label);

            for (int i = 0; i < e.size(); i++) {
                Item term = e.itemAt(i);

                if (verbose) System.out.println(xorDecode("")+label+xorDecode("")+term.next.toString());
                Row b = term.next.evaluate(j);
                if (verbose) System.out.println(xorDecode("")+label + xorDecode("") + b.toString());
                // A row marked with this very label came from the in-progress guard of this
                // computation, so the mark is dropped before the union.
                if (b.marks != null && b.marks.equals(label))
                    b.marks = null;
                u.add(b);

                if (verbose) System.out.println(xorDecode("")+label+xorDecode("")+u.toString());
            }

            // The guard is lifted before caching, so later calls at this depth take the cached
            // branch.
            sc.evaluated[j] = false;

            // A single-flag result without marks gets an extra flag, or is cleared under a
            // DocumentParser, depending on the context type.
            if (u.flags.isSingle() && u.marks == null) {
                if (context instanceof StrictContext)
                    u.flags.add(3);
                else if (context instanceof DocumentParser)
                    u.clear();
                else
                    u.flags.add(1);
            }

            if (verbose) System.out.println(xorDecode("")+ j + xorDecode("")+label+xorDecode("")+u.format("", resolver, context));

            // A clone is stored rather than u itself, since callers add to and clear the rows they
            // get back.
            sc.cached[j] = (Row) u.clone();

            return u;
        }
    }

    /**
     * Lazily fills children[k] of the alternative, so each depth is evaluated once per
     * alternative.
     */
    private Row valueAt(Node xs, int i, int k) {
        ChunkList item = xs.itemAt(i);
        Item head = item.head;

        Row b;
        if (item.children[k] == null) {
            Row px = head.evaluate(k);
            item.children[k] = px;
            b = px;
        } else
            b = item.children[k];
        return b;
    }

    @Override
    public Row evalParameter(int i, EmptyNode node) {

        if (verbose) System.out.println(xorDecode("")+i + "" + node + "");

        // Passes the same depth on, so this node takes up no position.
        return node.next.evaluate(i);
    }

    /**
     * Unions the depth-k rows of all alternatives, updating pivotIndex for each so prefix
     * collection sees the right position.
     */
    @Override
    public Row evalNode(int k, Node ts) {

        if (verbose) System.out.println(xorDecode("")+k +""+ ts + "");

        Node oldSeq = currentSequence;
        currentSequence = ts;

        Row b = new Row();
        for (int i = 0; i < ts.elements.size(); i++) {

            if (verbose) System.out.println(xorDecode("")+i);

            currentSequence.pivotIndex = i;

            b.add(ts.itemAt(i).head.evaluate(k));
        }

        // At depth 1 a simple capturable node gets its flags rewritten: in special context they
        // become the parser's section minus the codes found; otherwise a position flag is added.
        if (k == 1 && ts.capturable && isSimpleNode(ts, inSpecialContext)) {
            if (inSpecialContext) {
                DebugFlags section = (DebugFlags) ((DocumentParser) context).section.clone();

                int[] index = b.flags.indices();
                for (int i = 0; i < index.length; i++) {
                    section.remove(index[i]);
                }

                b.flags = section;
            } else {
                int j = context.listener.getPosition();

                b.flags.add(4,j);
            }
        }

        currentSequence = oldSeq;

        return b;
    }

    @Override
    public Row evalTerminal(int k, Marker marker) {

        if (verbose) System.out.println(xorDecode("")+k+"");

        // flags[k] guards against looping back through the same marker at the same depth; re-entry
        // contributes an empty row, and the flag is cleared on every exit path.
        if (marker.flags[k]) {
            return new Row();
        }

        marker.flags[k] = true;
        {
            // For a table or optional owner, the owner's alternatives are evaluated again, since
            // the end of its body can lead back into it.
            Row b = marker.owner instanceof TableNode
                || marker.owner instanceof OptionalNode
                ? evalNode(k, marker.owner)
                : new Row();

            // A RepeatNode owner adds Row.of(3) and returns without adding what follows the owner.
            if (marker.owner instanceof RepeatNode) {
                b.add(Row.of(3));
                marker.flags[k] = false;
                return b;
            }

            // A ListNode owner yields an empty row; other owners add what follows them at the same
            // depth.
            if (marker.owner instanceof ListNode) {
                b.clear();
            } else
                b.add(marker.owner.next.evaluate(k));

            marker.flags[k] = false;
            return b;
        }
    }

    @Override
    public Row evalLiteral(int i, SingleCharNode node) {

        if (verbose) System.out.println(xorDecode("")+i + "" +node+ "");

        // Above depth 1 the literal fills one position and the rest of the depth is asked of the
        // next item.
        if (i > 1)
            return node.next.evaluate(i - 1);

        if (inSpecialContext) {
            Row j;
            // An inverted literal starts from the whole section set, merges in the prefix flags,
            // then adds its own code.
            if (node.inverted) {
                DebugFlags flags = (DebugFlags) ((DocumentParser) context).section.clone();

                if (verbose) System.out.println(xorDecode("")+flags.toString());

                collectPrefix(flags, node);
                if (verbose) System.out.println(xorDecode("")+flags.toString());
                flags.addCode(node.getValue());
                j = new Row(flags);
            } else {
                j = Row.of(node.getValue());
            }

            return j;
        } else {
            // Outside the special context a warning is logged, but the literal value is still
            // returned.
            ErrorLog.warn(xorDecode(""));
            return Row.of(node.getValue());
        }
    }

    public Row evalSymbol(int i, CharBase node) {

        if (verbose) System.out.println(xorDecode("")+i+"" +node+"" +node.getValue()+xorDecode(""));

        if (inSpecialContext) {
            ErrorLog.warn(xorDecode(""));
        }

        if (i > 1)
            return node.next.evaluate(i - 1);

        Row u = Row.of(node.getValue());

        // An inverted symbol carries the listener's position as flag 4 plus the prefix flags.
        if (node.inverted) {
            int lc = context.listener.getPosition();
            u.flags.add(4, lc);
            collectPrefix(u.flags, node);
        }

        return u;
    }

    @Override
    public Row evalBranch(int i, OptionalNode node) {

        if (verbose) System.out.println(xorDecode("")+i+ "" + node + "");
        return evalNode(i, node);
    }

    @Override
    public Row evalRule(int j, GroupNode node) {

        if (verbose) System.out.println(xorDecode("")+ j + "" + node + "");
        return evalNode(j, node);
    }

    /**
     * A deferred scope yields an empty row whose indices only record depth j; evalReference later
     * expands it after the reference.
     */
    public Row evalDeferredCall(int j, Scope sc) {

        if (verbose) System.out.println(xorDecode("")+j+xorDecode("")+sc.deferred+xorDecode("")+sc.evaluated[j]);

        if (sc.deferred) { // a deferred scope only records the depth to expand later
            Row b = new Row();
            b.clear();
            b.indices = DebugFlags.of(j);
            return b;
        } else
            return evalCall(j, sc);
    }

    @Override
    public Row evalReference(int i, ElementNode ref) {

        if (verbose) System.out.println(xorDecode("")+i+"" +ref+ "");

        Element element = (Element) context.getElement(ref.name);
        Row b;
        // An unknown or unresolved element is reported and contributes an empty row.
        if (element == null || !element.resolved) {

            reporter.report(xorDecode("") + ref.name, context.getFullPath(), ref.getLocation());
            b = new Row();

        } else {
            Scope sc = element.element().scope;

            // The scope is forced into deferred mode just for this evaluation, and its previous
            // setting is put back right after.
            boolean df = sc.deferred;
            sc.deferred = true;
            {
                b = this.evalNamed(i, ref.name);
                if (verbose) System.out.println(xorDecode("")+ref.name);
                sc.deferred = df;
            }
            // Marks still present mean the result depends on an unfinished evaluation, which is
            // reported with the reference token.
            if (b.marks != null) {
                reporter.report(xorDecode("") + b.marks + xorDecode("") + ref.token, context.getFullPath(), ref.getLocation());
            }
            if (b.isExpandable()) {
                if (verbose) System.out.println(xorDecode("")+ref.name+xorDecode("")+b.indices);
                b.normalize();
                int[] index = b.indices.indices();
                b.indices = null;

                // Each recorded depth is continued after the reference; k = i - (i - index[j])
                // reduces to index[j], so with i=3 and indices {2}, ref.next is evaluated at 2.
                for (int j = 0; j < index.length; j++) {
                    int k = i - (i - index[j]);
                    b.add(ref.next.evaluate(k));
                }
            }
        }

        return b;
    }

    public Row evalText(int i, WordNode node) {

        if (verbose) System.out.println(xorDecode("")+i+"" +node+ "");

        Row u;
        if (inSpecialContext) {
            // In special context the text takes up one position per character: for "ab", depth 1
            // yields 'a', 2 yields 'b', and 3 asks next at depth 1. Otherwise the whole word takes
            // up one position.
            if (i > node.text.length())
                u = node.next.evaluate(i - node.text.length());
            else
                u = Row.of(node.text.charAt(i - 1));

        } else {

            if (i > 1) {

                u = node.next.evaluate(i - 1);
            } else {

                u = Row.of(node.getValue());

                if (node.inverted) {
                    int lc = context.listener.getPosition();
                    u.flags.add(4, lc);
                }
            }
        }

        return u;
    }

    public Row evalGroup(int i, ListNode list) {

        if (verbose) System.out.println(xorDecode("")+i+"" +list+ "");
        // Passes the same depth on, so the group itself takes up no position.
        return list.next.evaluate(i);
    }

    public Row evalSpan(int i, BoundedNode node) {

        if (verbose) System.out.println(xorDecode("")+i+"" +node+ "");

        if (i > 1)
            return node.next.evaluate(i - 1);

        // Builds the inclusive set low..high; low=3 and high=5 give {3,4,5}, and high below low
        // gives just {low}.
        DebugFlags flags = DebugFlags.of(node.low);

        for (int j = node.low +1; j <= node.high; j++) {
            flags.add(j);
        }

        return new Row(flags);
    }

    public Row evalRange(int i, CharRangeNode node) {

        if (verbose) System.out.println(xorDecode("")+i+"" +node+ "");

        if (i > 1)
            return node.next.evaluate(i - 1);

        DebugFlags flags = DebugFlags.of(node.low);

        for (int j = node.low +1; j <= node.high; j++) {
            flags.add(j);
        }
        return new Row(flags);
    }

    public Row evalGuard(int i, RepeatNode repeat) {

        if (verbose) System.out.println(xorDecode("")+i+"" +repeat.body+"" +repeat.body.getValue()+xorDecode(""));
        if (i > 1)
            return repeat.next.evaluate(i - 1);

        Row u;
        // A BufferedNode body is evaluated directly at depth 1; other bodies yield their value,
        // with a position flag when inverted.
        if (repeat.body instanceof BufferedNode)
            u = repeat.body.evaluate(1);
        else {
            u = Row.of(repeat.body.getValue());

            if (repeat.body.inverted) {
                int lc = context.listener.getPosition();
                u.flags.add(4, lc);
            }
        }

        return u;
    }

    public Row evalConstant(int i, BufferedNode node) {

        if (verbose) System.out.println(xorDecode("")+i+"" +node+ "");
        if (i > 1)
            return node.next.evaluate(i - 1);

        DebugFlags flags;
        // Special context yields the whole section set; otherwise a one-slot set carrying the
        // listener's position as flag 4.
        if (inSpecialContext) {
            flags = (DebugFlags) ((DocumentParser) context).section.clone();
        } else {
            flags = new DebugFlags(1);

            flags.add(4, context.listener.getPosition());
            if (verbose) System.out.println(xorDecode("")+i+""+node+xorDecode("")+flags);
        }

        return new Row(flags);
    }

    public Row evalSection(int i, TableNode al) {

        if (verbose) System.out.println(xorDecode("")+i+"" +al+ "");

        // Unions the body's alternatives with what follows the section at the same depth i.
        Row b = evalNode(i, al);

        b.add(al.next.evaluate(i));

        return b;

    }

    /**
     * Same guard-and-memo pattern as evalCall, but on the rule entry and without the marks
     * redirection.
     */
    public Row evalNamed(int i, String label) {

        if (verbose) System.out.println(xorDecode("")+i+"" +label+ "");

        GroupNode entry = ((Element) context.getElement(label)).element();

        Row b;
        if (entry.evaluated[i]) {
            if (verbose) System.out.println(xorDecode("")+entry.getLabel());
            b = new Row(label);
        } else if (entry.cached[i] != null) {
            if (verbose) System.out.println(xorDecode("")+i +xorDecode("")+label+xorDecode("")+entry.cached[i].format("", resolver, context));
            b = (Row) entry.cached[i].clone();
        } else {

            entry.evaluated[i] = true;
            b = evalRule(i, entry);

            entry.evaluated[i] = false;
            entry.cached[i] = (Row) b.clone();
            if (verbose) System.out.println(xorDecode("")+i +xorDecode("")+label+xorDecode("")+entry.cached[i].format("", resolver, context));
        }
        return b;
    }

    /**
     * Checks slots 1..limit-1 only; with limit 3 that is b[1] and b[2], which must be non-null.
     */
    public static boolean allSingleValued(Row[] b, int limit) {
        for (int i = 1; i <= limit-1; i++) {
            if (b[i].flags.size() > 1) {

                return false;
            }
        }
        return true;
    }

    private void collectPrefix(DebugFlags flags, Item term) {
        // Acts only when term is the head of the pivot alternative, or the body of a RepeatNode
        // head; any other term leaves flags unchanged.
        Item head = currentSequence.itemAt(currentSequence.pivotIndex).head;
        if (head instanceof RepeatNode) {
            if (((RepeatNode) head).body == term)
                ; //pass
            else
                return;
        } else if (term == head)
            ;
        else
            return;

        // Merges the depth-1 flags of every alternative before the pivot; with pivotIndex 2 that
        // is alternatives 0 and 1.
        for (int i = 0; i < currentSequence.pivotIndex; i++) {
            ChunkList previous = currentSequence.itemAt(i);
            Row b = previous.head.evaluate(1);

            flags.merge(b.flags);
        }
    }

    /**
     * For each depth 1..k, merges into b[i] the flags of every alternative before the pivot at
     * that depth.
     */
    private void propagateValues(Row[] b, Item term, int k) {
        for (int i = 1; i <= k; i++) {
            for (int j = 0; j < currentSequence.pivotIndex; j++) {
                Row b2 = currentSequence.itemAt(j).head.evaluate(i);

                b[i].flags.merge(b2.flags);
            }
        }
    }

    private void reset() {
        context = null;
        verbose = false;
        currentSequence = null;
        inSpecialContext = false;
    }

    public void setContext(BaseParser parser) {
        // Switching parsers first clears the previous parser's state, including currentSequence.
        if (context != null)
            reset();

        context = parser;
        inSpecialContext = context instanceof DocumentParser;
        // Both flags are derived from the parser, so they follow it on each call.
        verbose = context.verbose;
    }

    /**
     * True only for a non-empty node that is not a table, optional or list, where every
     * alternative has no parent, label or owner and is a single listed kind of head (WordNode only
     * outside special context) with count 1 that is followed directly by a Marker.
     */
    public boolean isSimpleNode(Node ts, boolean special) {
        if (ts instanceof TableNode
            || ts instanceof OptionalNode
            || ts instanceof ListNode) {
            return false;
        }

        boolean realNode = true;

        if (ts.elements.size() == 0)
            return false;

        for (int i = 0; i < ts.elements.size(); i++) {

            ChunkList item = ts.itemAt(i);
            if (item.parent != null || item.label != null || item.owner != null) {
                realNode = false;
                break;
            }

            Item head = item.head;
            if (!(head instanceof SingleCharNode || head instanceof TaggedNode || head instanceof CharRangeNode || head instanceof BoundedNode
                || head instanceof WordNode && !special))
                {
                realNode = false;
                break;
            }

            if (head.count() != 1
                || !(head.next instanceof Marker)) {
                realNode = false;
                break;
            }
        }
        return realNode;
    }

    /**
     * XORs each character with one of five fixed values picked by its position modulo 5; applying
     * it twice gives back the input.
     */
    private static java.lang.String xorDecode(java.lang.String xorStr) {
    char[] arr = xorStr.toCharArray(); 
    for (int ii=0; ii<arr.length; ii++) { 
      switch (ii%5) {
        case 0: arr[ii]=(char)(arr[ii]^81); 
              break; 
        case 1: arr[ii]=(char)(arr[ii]^75); 
              break; 
        case 2: arr[ii]=(char)(arr[ii]^60); 
              break; 
        case 3: arr[ii]=(char)(arr[ii]^93); 
              break; 
        default: arr[ii]=(char)(arr[ii]^64); 
      }
    } 
    return new String(arr); 
}
}
