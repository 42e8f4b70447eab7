/*
 * Walks a parsed grammar model and writes a text rendering of it to output files, one per visited
 * parser, section or listener. generate() runs each parser in the current context's scopes with
 * this printer as its locator. Each top-level visit method calls configure, opens a writer through
 * ErrorLog, writes a common header with writeHeader, and renders each defined Element through
 * writeSection. writeSection descends through writeBranches and writeItem, where each Item in a
 * branch's chain writes itself. Mutable fields (indentLevel, pendingNewline, previousNode,
 * compact, out) carry layout state between these calls, so the output depends on the order in
 * which they run.
 */
package pritanex;

import java.io.IOException;
import java.util.Enumeration;
import pritanex.collect.ObjectVector;

/**
 * Writes the structured form of the parsed grammar.
 */
public class StructuredPrinter extends AbstractXmlWriter {

    /**
     * Nesting count for writeIndented: raised only around its writeElement call and lowered
     * straight after.
     */
    protected int depth = 0;

    /**
     * True only while visit(DocumentParser) runs. In that window writeValues prints escaped code
     * points and writeDetails shortens an empty first row to one line.
     */
    protected boolean compact = false;
    /**
     * True while a branch is being written and none of its items has been written yet;
     * writeElement reads it to choose how a multi-branch node opens.
     */
    protected boolean pendingNewline;

    /**
     * Last item written in the current branch; writeItem resets it to null at the start of each
     * branch.
     */
    protected Item previousNode = null;

    // Decodes an encoded string constant.
    private static String decode(String s) {
        // XORs each char with a key picked by its position mod 5. For example, index 7 gives 7 % 5
        // = 2, so key 96; index 10 gives 0, so key 57. toCharArray works on a copy, so the
        // argument string is left unchanged.
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 57;
                    break;
                }
                case 1: {
                    key = 85;
                    break;
                }
                case 2: {
                    key = 96;
                    break;
                }
                case 3: {
                    key = 18;
                    break;
                }
                default: {
                    key = 100;
                    break;
                }
            }
            chars[i] ^= key;
        }
        return new String(chars);
    }

    public void generate() {
        try {
            Enumeration enumeration = currentContext.scopes.elements();
            while (enumeration.hasMoreElements()) {
                // Each parser is given this printer as locator before parse() is called.
                BaseParser parser = (BaseParser) enumeration.nextElement();
                parser.setLocator(this);
                parser.parse();
                // Checked after every parse, so a failure stops the JVM with status 1 before any
                // later parser runs.
                if (problems.failed) {
                    System.out.println(decode(""));
                    System.exit(1);
                }
            }
        } catch (IOException e) {
            // An IOException ends the loop, so the remaining parsers are skipped; only its message
            // is printed.
            System.out.println(e.getMessage());
        }
    }

    public void visit(EmptyNode node) {}

    public void visit(OptionalNode node) {
        writeElement(node, "");
    }

    public void visit(RepeatNode node) {
        // Writes the node's toString form followed by a space.
        printIndented(node + " ");
    }

    public void visit(Node node) {
        writeElement(node, "");
    }

    public void visit(TableNode node) {
        writeElement(node, "");
    }

    public void visit(SingleCharNode node) {
        // An inverted node gets an extra prefix written before its text.
        if (node.inverted) {
            printText("");
        }
        printText(node.text + " ");
    }

    public void visit(WordNode node) {
        if (node.inverted) {
            printText("");
        }
        printText(node.text);
        printText(" ");
    }

    public void visit(BoundedNode node) {
        // Writes the lower and upper bounds joined by a decoded separator.
        printIndented(node.low + decode("") + node.high + " ");
    }

    public void visit(CharRangeNode node) {
        printIndented(node.low + decode("") + node.high + " ");
    }

    public void visit(TaggedNode node) {
        if (node.inverted) {
            printText("");
        }
        printText(node.text);
        printText(" ");
    }

    public void visit(BufferedNode node) {
        printText(decode(""));
    }

    public void visit(Marker marker) {}

    public void visit(DocumentParser parser) throws IOException {
        configure(parser);
        System.out.println(decode("") + config.getName() + suffix);
        // The output file is named from the configured name plus suffix, and out stays open until
        // the end of this method.
        this.out = ErrorLog.openWriter(config.getName() + suffix);
        indentLevel = 0;
        // Compact mode switches writeValues to escaped code points for this file only; it is reset
        // after the writer is closed.
        compact = true;
        writeHeader();
        printIndentedLine("");
        if (config.encoding != null) {
            printLine(config.encoding);
        }
        printIndentedLine(decode("") + config.getName() + decode("") + config.getDocType() + decode(""));
        // Writes a synthetic leading group before the regular elements are walked.
        beginSection();
        Enumeration enumeration = config.stack.elements();
        while (enumeration.hasMoreElements()) {
            Element element = (Element) enumeration.nextElement();
            // Elements whose name equals the decoded constant are skipped; every other Element in
            // the stack is written.
            if (!element.name.equals(decode(""))) {
                writeSection(element);
            }
        }
        out.close();
        out = null;
        compact = false;
    }

    public void visit(Section parser) throws IOException {
        configure(parser);
        System.out.println(decode("") + config.getName() + decode(""));
        this.out = ErrorLog.openWriter(config.getName() + decode(""));
        indentLevel = 0;
        writeHeader();
        // Unlike the document visit, this leaves compact off and writes no leading group; it only
        // writes the Element entries of the stack, each preceded by a blank line.
        printIndentedLine("");
        if (config.encoding != null) {
            printLine(config.encoding);
        }
        printIndentedLine(decode("") + config.getName() + decode("") + config.getDocType());
        Enumeration enumeration = config.stack.elements();
        while (enumeration.hasMoreElements()) {
            printIndentedLine("");
            Declaration entry = (Declaration) enumeration.nextElement();
            if (entry instanceof Element) {
                writeSection((Element) entry);
            }
        }
        indentLevel--;
        printIndentedLine("");
        writeSeparator();
        out.close();
        out = null;
    }

    public void visit(StrictContext parser) throws IOException {
        configure(parser);
        System.out.println(decode("") + config.getName() + decode(""));
        this.out = ErrorLog.openWriter(config.getName() + decode(""));
        indentLevel = 0;
        writeHeader();
        printIndentedLine("");
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        // The increment and decrement pairs around the name and the base URI indent those single
        // values one level and leave the level unchanged afterwards.
        indentLevel++;
        printIndentedLine(config.name);
        indentLevel--;
        printIndentedLine(decode(""));
        printIndentedLine("");
        if (config.encoding != null) {
            printLine(config.encoding);
        }
        printIndentedLine(decode("") + config.getName() + decode("") + config.getDocType() + "");
        printIndentedLine("");
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        indentLevel++;
        printIndentedText(config.baseUri);
        indentLevel--;
        printIndentedLine(decode(""));
        printIndentedLine("");
        printIndentedLine(decode(""));
        // Stack entries are written one level deeper than the surrounding markup; only Element
        // entries produce a section.
        indentLevel++;
        Enumeration enumeration = config.stack.elements();
        while (enumeration.hasMoreElements()) {
            printIndentedLine("");
            Declaration entry = (Declaration) enumeration.nextElement();
            if (entry instanceof Element) {
                writeSection((Element) entry);
            }
        }
        indentLevel--;
        printIndentedLine("");
        printIndentedLine(decode(""));
        printIndentedLine("");
        printIndentedLine(decode(""));
        out.close();
        out = null;
    }

    public void visit(ElementNode node) {
        Declaration element = config.getElement(node.name);
        printText(decode("") + config.getName() + decode("") + node.name + "");
        printText(node.name);
        printText(decode(""));
        // The argument list is appended only when the node has one.
        if (node.arguments != null) {
            printText("" + node.arguments + "");
        }
        printText(" ");
    }

    public void measureColumns(Node node) {
        // Finds the greatest depth among the node's branches. A branch whose depth is
        // Integer.MAX_VALUE counts as unbounded: it caps the result at config.depthLimit and ends
        // the scan.
        int maxDepth = 0;
        int k = 0;
        while (k < node.elements.size()) {
            ChunkList c = node.itemAt(k);
            if (c.depth == Integer.MAX_VALUE) {
                maxDepth = config.depthLimit;
                break;
            }
            if (maxDepth < c.depth) {
                maxDepth = c.depth;
            }
            k++;
        }
        // Writes one row per column from 1 to maxDepth. Branch depths 2 and 3 give rows 1, 2 and
        // 3; a node with no branches writes nothing.
        int column = 1;
        while (column <= maxDepth) {
            writeValues(maxDepth, column, config.contentHandler.getRow(column, node));
            column++;
        }
    }

    protected void writeElement(Node node, String message) {
        // Nodes with more than one branch get a block-style opening; single-branch nodes get a
        // short inline opener.
        if (node.elements.size() > 1) {
            if (!pendingNewline) {
                // If the previous item was a Node whose branch count is not 1, the opening
                // continues on the same line. Otherwise (no previous item, a non-Node, or a
                // single-branch Node) it starts a fresh indented line.
                if (previousNode != null && previousNode instanceof Node && ((Node) previousNode).elements.size() != 1) {
                    printText(decode(""));
                } else {
                    printLine("");
                    printIndented(decode(""));
                    if (Config.mode != 0) {
                        printText(decode(""));
                    }
                }
                if (Config.mode != 0) {
                    printText(decode(""));
                }
            } else {
                printText(decode(""));
            }
            if (Config.mode != 0) {
                printText(decode(""));
            }
        } else {
            printText(decode(""));
        }
        writeLabel(node);
        writeBranches(node);
        // For multi-branch nodes the message closes the block on its own line, with a further line
        // break unless the next item is a Marker.
        if (node.elements.size() > 1) {
            printLine("");
            printIndented(message + " ");
            if (!(node.next instanceof Marker)) {
                printLine("");
                printIndented("");
            }
            // When Config.mode is 0 this returns early. Otherwise execution falls through and the
            // message is also printed inline below.
            if (Config.mode == 0) {
                return;
            }
        }
        printText(message + " ");
    }

    protected void writeLabel(Node node) {
        if (node.label != null) {
            printIndentedText("" + node.label + "");
        }
    }

    public void writeBranches(Node node) {
        int b = 0;
        while (b < node.elements.size()) {
            ChunkList chunk = node.itemAt(b);
            Item item = chunk.head;
            // Every branch after the first is preceded by a separator line.
            if (b > 0 && node.elements.size() > 1) {
                printLine("");
                printIndented(decode(""));
            }
            // pendingNewline and indentLevel are raised for the branch body and restored
            // afterwards, so nested calls leave the caller's layout state as it was.
            boolean wasPending = pendingNewline;
            pendingNewline = true;
            indentLevel++;
            if (chunk.label != null) {
                printIndentedLine("" + chunk.label + decode(""));
            }
            if (chunk.action != null) {
                visit(chunk.action);
            }
            writeItem(chunk);
            indentLevel--;
            pendingNewline = wasPending;
            b++;
        }
    }

    protected void writeItem(ChunkList chunk) {
        // A chunk's parent list is written first, through writeIndented, before its own items.
        if (chunk.parent != null) {
            writeIndented(chunk.parent);
        }
        previousNode = null;
        Item item = chunk.head;
        // Walks the item chain until a Marker is reached, so every chain must end in one. Clearing
        // pendingNewline after each item means only the first item of a branch sees it set.
        while (!(item instanceof Marker)) {
            item.write();
            pendingNewline = false;
            previousNode = item;
            item = item.next;
        }
    }

    public void visit(GroupNode node) {
        // Writes only row 1 of the node's scope, sized to config.depthLimit.
        Row row = config.contentHandler.getRow(1, node.scope);
        writeValues(config.depthLimit, 1, row);
    }

    public void beginSection() {
        printIndentedLine("");
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        // Builds a group from the whole config stack and wraps it in a new Element, which is
        // registered with config before its branches are written.
        GroupNode blockNode = SyntaxBuilder.buildGroup(this.config, this.config.stack, decode(""));
        Element element = new Element(decode(""));
        element.reset();
        element.setNode(blockNode);
        element.publicId = decode("");
        config.addItem(element);
        writeBranches(blockNode);
    }

    public void writeSection(Element element) {
        // Null or undefined elements produce no output.
        if (element != null && element.isDefined()) {
            printIndentedLine("");
            if (element.systemId != null) {
                printLine(element.systemId);
            }
            // publicId must not be null here. It is printed only when it is non-empty and differs
            // from the decoded constant.
            if (element.publicId.length() != 0 && !element.publicId.equals(decode(""))) {
                printText((element.publicId + " "));
            }
            printText(decode("") + element.getName() + "");
            printText(element.getName());
            printText(decode(""));
            GroupNode b = element.element();
            if (b.arguments != null) {
                printText("" + b.arguments + "");
            }
            // Arguments and the return part are appended only when present. The branches are
            // written one indent level deeper, and the level is restored once the section is
            // closed.
            if (b.returns != null) {
                printText(decode("") + b.returns + "");
            }
            printLine("");
            indentLevel += 1;
            printIndented(decode(""));
            writeBranches(b);
            printLine("");
            printIndentedLine("");
            indentLevel -= 1;
        }
    }

    protected void writeHeader() {
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        // The header embeds the document type from problems and the configured name.
        printIndentedLine(decode("") + problems.docType + decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode("") + config.getName() + decode(""));
        printIndentedLine(decode("") + problems.docType);
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode("") + decode("") + decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        // The default namespace entry is written one level deeper; indentLevel is back to its
        // earlier value when the header ends.
        indentLevel++;
        printIndentedText((String) currentContext.namespaces.get(""));
        indentLevel--;
    }

    public void writeSeparator() {
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
    }

    protected void writeDetails(ChunkList chunk) {
        // In compact mode an empty first row is written as a single line.
        if (compact && chunk.children[1].isEmpty()) {
            printIndentedLine(decode(""));
            return;
        }
        // The table width comes from the chunk's depth, and an unbounded depth is capped at
        // config.depthLimit.
        int tableWidth = chunk.depth;
        if (tableWidth == Integer.MAX_VALUE) {
            tableWidth = config.depthLimit;
        }
        boolean b = true;
        // Writes children[1] through children[tableWidth] and returns once i passes the width;
        // depth 2 writes children[1] and children[2]. children must therefore hold at least
        // tableWidth + 1 rows.
        int i = 1;
        while (b) {
            if (i > tableWidth) {
                return;
            }
            writeValues(tableWidth, i, chunk.children[i]);
            b = true;
            i++;
        }
    }

    protected void writeIndented(ListNode node) {
        depth++;
        writeElement(node, decode(""));
        depth--;
    }

    protected void writeDocumentHeader(Listener listener) throws IOException {
        System.out.println(decode("") + listener.getName() + prefix + suffix);
        this.out = ErrorLog.openWriter(listener.getName() + prefix + suffix);
        indentLevel = 0;
        writeHeader();
        printIndentedLine("");
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        indentLevel++;
        ObjectVector items = listener.getEntries();
        // Listener entries from index 4 onward are listed, each with its index; null slots are
        // skipped. Six entries with a name only at index 5 give a single line ending in 5.
        int j = 4;
        while (j < items.size()) {
            String name = (String) items.elementAt(j);
            if (name != null) {
                printIndentedLine(name + decode("") + j);
            }
            j++;
        }
        indentLevel--;
        printIndentedLine(decode(""));
        out.close();
        out = null;
    }

    public String formatItems(ObjectVector items) {
        return null;
    }

    public String formatAttribute(CharBase attribute, String s) {
        return null;
    }

    public String formatName(String s, Marker2 symbol) {
        return s;
    }

    public void writeValues(int tableWidth, int columnIndex, Row row) {
        final int colLimit = 5;
        int valueIndex = 0;
        // The values written are the indices set in the row's flags.
        int[] values = row.flags.indices();
        // A one-column table gets a plain prefix; wider tables put the column index in the prefix.
        if (tableWidth == 1) {
            printIndented(decode(""));
        } else {
            printIndented(decode("") + columnIndex + decode(""));
            if (Config.mode != 0) {
                printIndented(decode(""));
            }
        }
        // More than colLimit values are wrapped onto indented lines.
        if (values.length > colLimit) {
            printLine("");
            indentLevel++;
            printIndented("");
        }
        int col = 0;
        while (valueIndex < values.length) {
            col++;
            // col is incremented before this check and reset to 0 on wrap, so the first line holds
            // 5 values and each later line holds 6. Twelve values give lines of 5, 6 and 1.
            if (col > colLimit) {
                printLine("");
                printIndented("");
                col = 0;
            }
            // Compact mode prints each value as an escaped code point and, when Config.mode is not
            // 0, also its listener entry name. Otherwise only the entry name at that index is
            // printed.
            if (compact) {
                printText(specials.escapeCodePoint(values[valueIndex]));
                if (Config.mode != 0) {
                    printText((String) config.listener.getEntries().elementAt(values[valueIndex]));
                }
            } else {
                printText((String) config.listener.getEntries().elementAt(values[valueIndex]));
            }
            // A separator goes between values but not after the last one.
            if (valueIndex != values.length - 1) {
                printText(decode(""));
            }
            valueIndex++;
        }
        if (values.length > colLimit) {
            printLine("");
            indentLevel--;
            printIndented("");
        }
        printLine(decode(""));
    }

    public StructuredPrinter() {
        // The escaper set here is what writeValues uses to print code points in compact mode.
        this.specials = new StringEscaper();
    }
}
