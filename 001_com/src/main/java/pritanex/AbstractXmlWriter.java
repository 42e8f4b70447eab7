/*
 * An abstract base for visitors that write generated text to a PrintWriter: subclasses implement
 * generate and one visit method per node type, while this class supplies indented printing, name
 * splitting, reference expansion and a routine that writes a parser's entries with their indices.
 * configure must run before generation, because it calls reset and only then stores the parser and
 * reads its indent, width and verbosity attributes. All print helpers write to the shared field
 * out and ignore null text. writeDocument opens out itself, then closes and clears it when done.
 */
package pritanex;

import java.io.IOException;
import java.io.PrintWriter;

import pritanex.collect.DebugFlags;
import pritanex.collect.ObjectVector;
import pritanex.expand.base.ReferenceExpander;

public abstract class AbstractXmlWriter {

  protected static final int DEFAULT_TAB_WIDTH = 4;

  protected static final int DEFAULT_INDENT = 2;

  /**
   * Number of tab characters writeIndent emits before a line. reset and writeDocument set it back
   * to 0.
   */
  protected int indentLevel = 0;

  /**
   * Null after reset until writeDocument opens it. Every print helper dereferences it directly.
   */
  protected transient PrintWriter out;

  protected BaseParser config = null;

  /**
   * Deduplicated list managed by indexOfOrAdd. It stays null until configure runs reset, which
   * installs a new empty list.
   */
  protected ObjectVector items;

  protected ErrorLog problems;

  protected ContentHandler resources;

  protected DocumentHandler currentContext;

  protected Escaper specials;

  private static boolean frown = true;

  /**
   * Read from the parser's attribute in configure. writeIndent does not use it, since it always
   * emits tabs.
   */
  protected int indentStep = DEFAULT_INDENT;

  protected boolean verbose = false;

  protected int maxLineWidth = DEFAULT_TAB_WIDTH;

  protected void printText(String text) {
    if (text != null) {
      this.out.print(text);
    }
  }

  /**
   * Prints the text trimmed of surrounding whitespace; every line break is
   * followed by the current indentation and the leading whitespace of the
   * next line is skipped.
   */
  protected void printWrapped(String text) {
    if (text == null) {
      return;
    }
    // Only characters for which Character.isSpaceChar holds are trimmed, so a leading tab or line
    // break is kept and printed. Example: "  a\r\n   b  " prints "a", a line break, the indent,
    // "b" and a final line break.
    int start = 0;
    while (start < text.length()
       && Character.isSpaceChar(text.charAt(start))) {
      start++;
    }
    // The loop stops at start, so an all-space text leaves end below start and nothing but the
    // final line break is printed.
    int end = text.length() - 1;
    while (end > start
       && Character.isSpaceChar(text.charAt(end))) {
      end--;
    }
    int n = end;
    int i = start;
    int c;
    boolean newline;
    while (i <= n) {
      c = text.charAt(i++);
      newline = false;
      switch (c) {
         case '\n' :
            newline = true;
            break;
         // A CR LF pair counts as one break. A lone CR is also a break.
         case '\r' :
            if (i <= n) {
               if (text.charAt(i) == '\n') {
                  i++;
               }
            }
            newline = true;
            break;
         default :
            out.print((char) c);
      }
      if (newline) {
        out.println();
        writeIndent();
        // Skips the leading spaces of the next line so that only writeIndent's tabs start it.
        while (i <= n && Character.isSpaceChar(text.charAt(i))) {
          i++;
        }
      }
    }
    // Runs even for an empty string, so the output always ends with a line break.
    out.println();
  }

  protected void printLine(String text) {
    if (text != null) {
      out.println(text);
    }
  }

  /**
   * Fewer than three values always gives false. Otherwise the span from the first to the last
   * value must not exceed the count, and each inner value must step up by one from the first.
   * Example: {3,4,5} gives span 3 and middle 4, so true. {3,4,9} gives span 7, which exceeds 3, so
   * false.
   */
  public static boolean isConsecutive(int[] values) {
    if (values.length == 0) {
      return false;
    }
    int min = values[0];
    int max = values[values.length - 1];
    if (values.length <= 2) {
      return false;
    }
    if ((max - min + 1) > values.length) {
      return false;
    }
    int n = min + 1;
    for (int i = 1; i < values.length - 1; i++) {
      if (n != values[i]) {
        return false;
      }
      n++;
    }
    return true;
  }

  protected String getLocalName(Token token) {
    return localName(token.getText(), token.getLine());
  }

  /**
   * Scans backwards from the second-to-last character for the first character that is not a
   * letter, digit or underscore, and returns what follows it. Example: "ns.item = 5" becomes
   * "ns.item", the scan stops at '.' (index 2), and the result is "item". A text without a
   * separator, or one ending in it, is reported through config, which must then be non-null.
   */
  protected String localName(String dn, int line) {
    dn = stripAssignment(dn);
    int k = dn.length() - 2;
    while (k >= 0) {
      if (!Character.isLetterOrDigit(dn.charAt(k))
         && dn.charAt(k) != '_') {
        return dn.substring(k + 1);
      }
      k--;
    }
    ErrorLog.reportError(decrypt(""), config.getFullPath(), line);
    return "";
  }

  protected String getPrefix(Token token) {
    return namespacePrefix(token.getText(), token.getLine());
  }

  /**
   * Uses the same scan as localName but keeps the part up to and including the separator, so
   * "ns.item" gives "ns.".
   */
  protected String namespacePrefix(String dn, int line) {
    dn = stripAssignment(dn);
    int k = dn.length() - 2;
    while (k >= 0) {
      if (!Character.isLetterOrDigit(dn.charAt(k))
         && dn.charAt(k) != '_') {
        return dn.substring(0, k + 1);
      }
      k--;
    }
    ErrorLog.reportError(decrypt(""), config.getFullPath(), line);
    return "";
  }

  public abstract void generate();

  public abstract void visit(EmptyNode emptyNode);

  public abstract void visit(Node node);

  public abstract void visit(Marker middleNode);

  public abstract void visit(SingleCharNode singleCharNode);

  public abstract void visit(CharRangeNode characterRangeNode);

  public abstract void visit(DocumentParser paramDocumentParser)
     throws IOException;

  public abstract void visit(OptionalNode optionalNode);

  public abstract void visit(Section priorityNode)
     throws IOException;

  public abstract void visit(ElementNode elementNode);

  public abstract void visit(WordNode wordNode);

  public abstract void visit(BoundedNode balancedNode);

  public abstract void visit(TaggedNode namedNode);

  public abstract void visit(RepeatNode repeatNode);

  public abstract void visit(StrictContext strictContext)
     throws IOException;

  public abstract void visit(BufferedNode bufferedContext);

  public abstract void visit(TableNode tableContext);

  protected void writeDocument(Listener parser)
     throws IOException {
    String ops = parser.getName();
    // The output name joins the parser name with the static prefix and suffix, so all instances
    // share that pattern.
    String outputDir = ops + prefix + suffix;
    out = ErrorLog.openWriter(outputDir);
    printIndentedLine(
       decrypt("") + decrypt("") + decrypt("")
       + ErrorLog.format(problems.info)
       + decrypt("") + outputDir + "");
    indentLevel = 0;
    printIndentedLine(parser.getName() + decrypt(""));
    ObjectVector strings = parser.getEntries();
    // The first four entries are never written. Each written entry ends with its index j, so the
    // indices in the output match positions in the parser's list.
    for (int j = 4;
         j < strings.size(); j++) {
      String name = (String) strings.elementAt(j);
      if (verbose) {
        System.out.println(decrypt("") + name);
      }
      if (name == null || name.startsWith("")) {
        continue;
      } else if (name.startsWith("")) {
        NamedAttribute hBuf =
           (NamedAttribute) parser.lookup(name);
        if (hBuf != null
           && hBuf.description != null) {
          printIndented(hBuf.description + "");
        }
        printIndentedLine(name + "" + j);
        continue;
      }
      printIndented(name);
      Attribute2 buf = parser.lookup(name);
      if (buf == null) {
        ErrorLog.warning(decrypt("") + name);
      } else if (buf.getDescription() != null) {
        printIndented("" + buf.getDescription() + "");
      }
      printIndentedLine("" + j);
    }
    out.close();
    out = null;
  }

  public abstract String formatItems(ObjectVector paramObjectVector);

  public abstract String formatAttribute(CharBase cb, String name);

  protected String formatNumber(int n) {
    return decrypt("") + n;
  }

  public static String asString(String dn) {
    return "" + dn;
  }

  public abstract String formatName(String s1, Marker2 node);

  /**
   * A linear search using equals. A match returns its existing index; otherwise tuple.clone() is
   * appended and its new index returned. For example, the first call on an empty list returns 0,
   * and a later equal tuple also returns 0.
   */
  protected int indexOfOrAdd(DebugFlags tuple) {
    for (int n = 0; n < items.size(); n++) {
      if (tuple.equals((DebugFlags) items.elementAt(n))) {
        return n;
      }
    }
    items.addElement(tuple.clone());
    return items.size() - 1;
  }

  protected void printIndented(String line) {
    if (line != null) {
      writeIndent();
      out.print(line);
    }
  }

  protected void printIndentedText(String text) {
    if (text != null) {
      writeIndent();
      printWrapped(text);
    }
  }

  protected void printIndentedLine(String line) {
    if (line != null) {
      writeIndent();
      out.println(line);
    }
  }

  protected void writeIndent() {
    for (int l = 1;
          l <= indentLevel; l++) {
      out.print("\t");
    }
  }

  protected String expandReferences(String value, int line, GroupNode context,
     Marker2 node) {
    if (value == null) {
      return null;
    }
    if (config == null) {
      return value;
    }
    // && binds tighter than ||. Expansion therefore runs when hash references are on and '#'
    // appears, when the config is a StrictContext, or when it is a DocumentParser and '$' appears.
    if (config.hashReferences && value.indexOf('#') != -1
       || config instanceof StrictContext
       || config instanceof DocumentParser && value.indexOf('$') != -1) {
      ReferenceExpander expander = new ReferenceExpander(value, context, this, node);
      expander.setLine(line);
      expander.setErrorLog(problems);
      // Each of the three failure types is reported, and the unexpanded value is returned so
      // generation can continue.
      try {
        expander.parse(true);
        value = expander.getResult().getValue();
      } catch (MessageBase ne2) {
        expander.reportError(ne2);
        return value;
      } catch (BaseException de) {
        ErrorLog.error(decrypt("") + value);
        return value;
      } catch (ExpressionException re) {
        ErrorLog.error(decrypt("") + value);
        return value;
      }
    }
    return value;
  }

  /**
   * Keeps the trimmed text before the first '=', so "a = b" becomes "a". Without '=', the value is
   * returned untrimmed.
   */
  protected String stripAssignment(String value) {
    if (value.indexOf('=') >= 0) {
      value = value.substring(0, value.indexOf('=')).trim();
    }
    return value;
  }

  /**
   * Restores the defaults for output state only. problems, resources, currentContext and specials
   * keep their values.
   */
  private void reset() {
    indentLevel = 0;
    items = new ObjectVector();
    out = null;
    config = null;
    verbose = false;
    indentStep = DEFAULT_INDENT;
    maxLineWidth = DEFAULT_TAB_WIDTH;
  }

  /**
   * substring throws StringIndexOutOfBoundsException for an empty string.
   */
  public static String stripFirstChar(String s) {
    return s.substring(1, s.length());
  }

  public void setContext(DocumentHandler ev) {
    this.currentContext = ev;
  }

  public void setResolver(ContentHandler resolver) {
    this.resources = resolver;
  }

  /**
   * A value that fails to parse is reported and leaves the default from reset in place. The
   * verbosity attribute is checked last, so its early returns just end the method. Text matching
   * neither accepted value is reported and leaves verbose false.
   */
  protected void configure(BaseParser tag) {
    reset();
    config = tag;
    if (tag.hasAttribute(decrypt(""))) {
      try {
        indentStep = tag.getIntValue(decrypt(""));
      } catch (NumberFormatException nfe) {
        problems.report(decrypt(""), config.getName(),
           tag.getValue(decrypt("")).getLine());
      }
    }
    if (tag.hasAttribute(decrypt(""))) {
      try {
        maxLineWidth = tag.getIntValue(decrypt(""));
      } catch (NumberFormatException e) {
        problems.report(decrypt(""), config.getName(),
           tag.getValue(decrypt("")).getLine());
      }
    }
    if (tag.hasAttribute(decrypt(""))) {
      Token token = tag.getValue(decrypt(""));
      if (token.getText().equals(decrypt(""))) {
        verbose = true;
        return;
      }
      if (token.getText().equals(decrypt(""))) {
        verbose = false;
        return;
      }
      problems.report(decrypt(""), config.getName(), token.getLine());
    }
  }

  public void setLogger(ErrorLog listener) {
    problems = listener;
  }

  /** XORs each character with a five-element repeating key. */
  private static String decrypt(String p_id_p) {
    char[] verbose = p_id_p.toCharArray();
    int visit = verbose.length;
    for (int frowns = 0; frowns < visit; frowns++) {
      verbose[frowns] =
         ((char) (verbose[frowns] ^ ((frowns % 5 == 0) ? 0x18
            : ((frowns % 5 == 1) ? 0x1f
            : ((frowns % 5 == 2) ? 0x39 : ((frowns % 5 == 3) ? 0x3
            : 0x57))))));
    }
    return new String(verbose);
  }

  /**
   * Static initializers run in textual order. Both names are therefore computed once when the
   * class loads and shared by all writers.
   */
  public static String prefix = decrypt("");

  public static String suffix = decrypt("");


  public static int instanceCount;

}
