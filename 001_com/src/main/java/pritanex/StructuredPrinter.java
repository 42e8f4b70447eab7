package pritanex;

import java.io.IOException;
import java.util.Enumeration;
import pritanex.collect.ObjectVector;

/**
 * Writes the structured form of the parsed grammar.
 */
public class StructuredPrinter extends AbstractXmlWriter {

    protected int depth = 0;

    protected boolean compact = false;
    protected boolean pendingNewline;

    protected Item previousNode = null;

    // Decodes an encoded string constant.
    private static String decode(String s) {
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

    public void flush() {
        try {
            Enumeration enumeration = context.elements.elements();
            while (enumeration.hasMoreElements()) {
                BaseParser parser = (BaseParser) enumeration.nextElement();
                parser.setLocator(this);
                parser.parse();
                if (logger.enabled) {
                    System.out.println(decode(""));
                    System.exit(1);
                }
            }
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    public void visit(EmptyNode node) {}

    public void visit(OptionalNode node) {
        writeElement(node, "");
    }

    public void visit(RepeatNode node) {
        printIndented(node + " ");
    }

    public void visit(Node node) {
        writeElement(node, "");
    }

    public void visit(TableNode node) {
        writeElement(node, "");
    }

    public void visit(SingleCharNode node) {
        if (node.inverted) {
            printText("");
        }
        printText(node.value + " ");
    }

    public void visit(WordNode node) {
        if (node.inverted) {
            printText("");
        }
        printText(node.value);
        printText(" ");
    }

    public void visit(BoundedNode node) {
        printIndented(node.low + decode("") + node.high + " ");
    }

    public void visit(CharRangeNode node) {
        printIndented(node.low + decode("") + node.high + " ");
    }

    public void visit(TaggedNode node) {
        if (node.inverted) {
            printText("");
        }
        printText(node.value);
        printText(" ");
    }

    public void visit(BufferedNode node) {
        printText(decode(""));
    }

    public void visit(Marker marker) {}

    public void visit(CompactParser parser) throws IOException {
        visit((BaseParser) parser);
        System.out.println(decode("") + options.getName() + suffix);
        this.out = ErrorLog.open(options.getName() + suffix);
        indentLevel = 0;
        compact = true;
        writeHeader();
        printIndentedLine("");
        if (options.header != null) {
            printLine(options.header);
        }
        printIndentedLine(decode("") + options.getName() + decode("") + options.getBaseClass() + decode(""));
        beginSection();
        Enumeration enumeration = options.rules.elements();
        while (enumeration.hasMoreElements()) {
            Element element = (Element) enumeration.nextElement();
            if (!element.id.equals(decode(""))) {
                writeSection(element);
            }
        }
        out.close();
        out = null;
        compact = false;
    }

    public void visit(BasicParser parser) throws IOException {
        visit((BaseParser) parser);
        System.out.println(decode("") + options.getName() + decode(""));
        this.out = ErrorLog.open(options.getName() + decode(""));
        indentLevel = 0;
        writeHeader();
        printIndentedLine("");
        if (options.header != null) {
            printLine(options.header);
        }
        printIndentedLine(decode("") + options.getName() + decode("") + options.getBaseClass());
        Enumeration enumeration = options.rules.elements();
        while (enumeration.hasMoreElements()) {
            printIndentedLine("");
            Entry entry = (Entry) enumeration.nextElement();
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

    public void visit(ExtendedParser parser) throws IOException {
        visit((BaseParser) parser);
        System.out.println(decode("") + options.getName() + decode(""));
        this.out = ErrorLog.open(options.getName() + decode(""));
        indentLevel = 0;
        writeHeader();
        printIndentedLine("");
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        indentLevel++;
        printIndentedLine(options.preamble);
        indentLevel--;
        printIndentedLine(decode(""));
        printIndentedLine("");
        if (options.header != null) {
            printLine(options.header);
        }
        printIndentedLine(decode("") + options.getName() + decode("") + options.getBaseClass() + "");
        printIndentedLine("");
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        indentLevel++;
        printIndentedText(options.members);
        indentLevel--;
        printIndentedLine(decode(""));
        printIndentedLine("");
        printIndentedLine(decode(""));
        indentLevel++;
        Enumeration enumeration = options.rules.elements();
        while (enumeration.hasMoreElements()) {
            printIndentedLine("");
            Entry entry = (Entry) enumeration.nextElement();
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

    public void visit(RuleReference node) {
        Element element = (Element) options.lookup(node.name);
        printText(decode("") + options.getName() + decode("") + node.name + "");
        printText(node.name);
        printText(decode(""));
        if (node.parameters != null) {
            printText("" + node.parameters + "");
        }
        printText(" ");
    }

    public void measureColumns(Node node) {
        int maxDepth = 0;
        int k = 0;
        while (k < node.children.size()) {
            ChunkList c = node.branch(k);
            if (c.depth == Integer.MAX_VALUE) {
                maxDepth = options.maxDepth;
                break;
            }
            if (maxDepth < c.depth) {
                maxDepth = c.depth;
            }
            k++;
        }
        int column = 1;
        while (column <= maxDepth) {
            writeValues(maxDepth, column, options.table.row(column, node));
            column++;
        }
    }

    protected void writeElement(Node node, String message) {
        if (node.children.size() > 1) {
            if (!pendingNewline) {
                if (previousNode != null && previousNode instanceof Node && ((Node) previousNode).children.size() != 1) {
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
        if (node.children.size() > 1) {
            printLine("");
            printIndented(message + " ");
            if (!(node.next instanceof Marker)) {
                printLine("");
                printIndented("");
            }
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
        while (b < node.children.size()) {
            ChunkList chunk = node.branch(b);
            Item item = chunk.head;
            if (b > 0 && node.children.size() > 1) {
                printLine("");
                printIndented(decode(""));
            }
            boolean wasPending = pendingNewline;
            pendingNewline = true;
            indentLevel++;
            if (chunk.annotation != null) {
                printIndentedLine("" + chunk.annotation + decode(""));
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
        if (chunk.getGuard() != null) {
            writeIndented(chunk.getGuard().getBlock());
        }
        previousNode = null;
        Item item = chunk.head;
        while (!(item instanceof Marker)) {
            item.write();
            pendingNewline = false;
            previousNode = item;
            item = item.next;
        }
    }

    public void visit(GroupNode node) {
        Row row = options.table.row(1, node.tokens);
        writeValues(options.maxDepth, 1, row);
    }

    public void beginSection() {
        printIndentedLine("");
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        GroupNode blockNode = SyntaxBuilder.buildGroup(this.options, this.options.rules, decode(""));
        Element element = new Element(decode(""));
        element.initialize();
        element.setGroup(blockNode);
        element.prefix = decode("");
        options.addItem(element);
        writeBranches(blockNode);
    }

    public void writeSection(Element element) {
        if (element != null && element.isUsed()) {
            printIndentedLine("");
            if (element.comment != null) {
                printLine(element.comment);
            }
            if (element.prefix.length() != 0 && !element.prefix.equals(decode(""))) {
                printText((element.prefix + " "));
            }
            printText(decode("") + element.getName() + "");
            printText(element.getName());
            printText(decode(""));
            GroupNode b = element.getGroup();
            if (b.arguments != null) {
                printText("" + b.arguments + "");
            }
            if (b.result != null) {
                printText(decode("") + b.result + "");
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
        printIndentedLine(decode("") + logger.label + decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode("") + options.getName() + decode(""));
        printIndentedLine(decode("") + logger.label);
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode("") + decode("") + decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        indentLevel++;
        printIndentedText((String) context.keywords.get(""));
        indentLevel--;
    }

    public void writeSeparator() {
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
    }

    protected void writeDetails(ChunkList chunk) {
        // In compact mode an empty first row is written as a single line.
        if (compact && chunk.rows[1].isEmpty()) {
            printIndentedLine(decode(""));
            return;
        }
        int tableWidth = chunk.depth;
        if (tableWidth == Integer.MAX_VALUE) {
            tableWidth = options.maxDepth;
        }
        boolean b = true;
        int i = 1;
        while (b) {
            if (i > tableWidth) {
                return;
            }
            writeValues(tableWidth, i, chunk.rows[i]);
            b = true;
            i++;
        }
    }

    protected void writeIndented(SubruleNode node) {
        depth++;
        writeElement(node, decode(""));
        depth--;
    }

    protected void writeDocumentHeader(Listener listener) throws IOException {
        System.out.println(decode("") + listener.getName() + prefix + suffix);
        this.out = ErrorLog.open(listener.getName() + prefix + suffix);
        indentLevel = 0;
        writeHeader();
        printIndentedLine("");
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        printIndentedLine(decode(""));
        indentLevel++;
        ObjectVector items = listener.getNames();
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

    public String formatAttribute(Attribute attribute, String s) {
        return null;
    }

    public String formatName(String s, Symbol symbol) {
        return s;
    }

    public void writeValues(int tableWidth, int columnIndex, Row row) {
        final int colLimit = 5;
        int valueIndex = 0;
        int[] values = row.item.values();
        if (tableWidth == 1) {
            printIndented(decode(""));
        } else {
            printIndented(decode("") + columnIndex + decode(""));
            if (Config.mode != 0) {
                printIndented(decode(""));
            }
        }
        if (values.length > colLimit) {
            printLine("");
            indentLevel++;
            printIndented("");
        }
        int col = 0;
        while (valueIndex < values.length) {
            col++;
            if (col > colLimit) {
                printLine("");
                printIndented("");
                col = 0;
            }
            if (compact) {
                printText(formatter.formatNumber(values[valueIndex]));
                if (Config.mode != 0) {
                    printText((String) options.items.getNames().elementAt(values[valueIndex]));
                }
            } else {
                printText((String) options.items.getNames().elementAt(values[valueIndex]));
            }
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
        this.formatter = new DefaultEscaper();
    }
}
