/*
 * Turns parsed grammar sources into indented text documents by walking their declarations and
 * nodes as a visitor, with one output file per visited table, per document parser and per visible
 * listener. generate first runs every parser in currentContext.scopes, then writes a properties
 * document for each listener that is not hidden. Each visit(...) on a table opens the shared out
 * writer, writes a common header through writeFileStart, writes entries through writeEntry,
 * writeParameters, writeRow and the node visitors, then closes out. Two shared fields change the
 * output: inSection is true only while a DocumentParser is being written, and nestingDepth counts
 * writeNested calls.
 */
package pritanex;

import java.io.IOException;
import java.util.Enumeration;
import pritanex.collect.ObjectVector;

/** Writes the parsed sources out as documents */ 
public class DocumentWriter extends AbstractXmlWriter {
	public DocumentWriter() {
		// specials is used only by writeRow in section mode, which writes each row index through
		// escapeCodePoint instead of looking it up in the listener's entries.
		specials = new StringEscaper();
	}
	
	/** Depth of nested list output */
	protected int nestingDepth = 0;
	
	/**
	 * True only inside visit(DocumentParser), which sets it at the start and clears it after the
	 * file is closed; writeEntry, writeRow and writeFields all branch on it.
	 */
	protected boolean inSection = false;

	/** Runs every parser of the context, then writes the properties of each listener that is not hidden */
	public void generate () {
		try {
			// Each parser gets resources as its content handler, this writer as its locator, and
			// is made the context of resources before parse is called, so the calls must stay in
			// this order.
			Enumeration parsers = currentContext.scopes.elements ();
			while (parsers.hasMoreElements ()) {
				BaseParser parser = (BaseParser) parsers.nextElement ();
				parser.setContentHandler (resources);
				parser.setLocator (this);
				resources.setContext (parser);
				parser.parse ();
				// The failure flag is checked after each parse, so a failure stops the process
				// with exit status 1 before the remaining parsers run and before any listener
				// document is written.
				if (problems.failed) {
					System.out.println (decode(""));
					System.exit (1);
				}
			}
			// Listener documents are written only after every parser has finished, so each
			// listener's entries are complete by then.
			Enumeration listeners = currentContext.resources.elements ();
			while (listeners.hasMoreElements ()) {
				Listener listener = (Listener) listeners.nextElement ();
				if (!listener.isHidden ())
					writeProperties (listener);
			}
		} catch (IOException e) {
			System.out.println (e.getMessage ());
		}
	}
	
	@Override
	public void visit (Section table) throws IOException {
		configure (table);
		System.out.println(decode("")+config.getName()+suffix);
		out = ErrorLog.openWriter (config.getName () + suffix);
		indentLevel = 0;
		writeFileStart ();
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedLine (config.name);
		indentLevel--;
		printIndentedLine (decode(""));

		printIndentedLine ("");
		printIndentedLine (decode("")+config.getName ()+decode("")+config.getDocType () +decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedText (config.baseUri);
		indentLevel--;
		printIndentedLine (decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		indentLevel++;
		Enumeration elements = config.stack.elements ();
		while (elements.hasMoreElements ()) {
			printIndentedLine ("");
			Declaration e = (Declaration) elements.nextElement ();
			if (e instanceof Element)
				writeEntry ((Element) e);
		}
		indentLevel--;
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		out.close ();
		out = null;
	}

	@Override
	public void visit (StrictContext table) throws IOException {
		configure (table);
		System.out.println(decode("")+config.getName()+suffix);
		out = ErrorLog.openWriter (config.getName () + suffix);
		indentLevel = 0;
		writeFileStart ();
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedLine (config.name);
		indentLevel--;
		printIndentedLine (decode(""));

		printIndentedLine ("");
		printIndentedLine (decode("")+config.getName ()+decode("")+config.getDocType () +decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedText (config.baseUri);
		indentLevel--;
		printIndentedLine (decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		indentLevel++;
		Enumeration elements = config.stack.elements ();
		while (elements.hasMoreElements ()) {
			printIndentedLine ("");
			Declaration e = (Declaration) elements.nextElement ();
			if (e instanceof Element)
				writeEntry ((Element) e);
		}
		indentLevel--;
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		out.close ();
		out = null;
	}
	
	
	
	/**
	 * When the element is not defined, a fixed block and the closing line are written and the
	 * method returns before indentLevel is raised. Otherwise the indent is raised, and the
	 * optional system id, the arguments and returns, the title, the parameter table and the
	 * numbered handler entries follow. Outside section mode, the first row of the group is written
	 * through visit(GroupNode). Both paths close with the same title and name line used to open
	 * the entry.
	 */
	public void writeEntry (Element table) {
		printIndentedLine ("");
		// title takes one of two forms depending on section mode, and it is used for both the
		// opening and the closing line.
		String title = inSection ? decode("") : decode("");
		printIndentedLine (decode("")+title+decode("")+table.getName ());
		if (!table.isDefined()) {
			printIndentedLine (decode(""));
			printIndentedLine (decode(""));
			printIndentedLine (decode(""));
			printIndentedLine (decode(""));
			printIndentedLine (decode(""));	
			printIndentedLine (decode("")+title+decode("")+table.getName ());	
			return;
		}	
		indentLevel++;
			if (table.systemId.length() != 0)
				printIndentedLine (decode("")+table.systemId);
			GroupNode ht = table.element();
			if (ht.arguments != null) {
				printIndentedLine (decode("")+ht.arguments);
				if (inSection) {
					printIndentedLine (decode(""));
					printIndentedLine (decode(""));
				}
			}	else {
				if (inSection) {
					printIndentedLine (decode(""));
				} else 
					printIndentedLine (decode(""));
			}
			if (ht.returns != null) {
				printIndentedLine (decode("")+ht.returns);
			}
			writeTitle (ht);
			// A false result from the content handler's analysis adds one extra line before the
			// parameters; the parameters are written either way.
			if (!config.contentHandler.analyzeNode (ht)) 
				printIndentedLine (decode(""));
			writeParameters (ht);
			EventHandler safety = ht.getHandler("");
			if (safety != null) {
				printIndentedLine (decode(""));
				indentLevel++;
				// Entries are numbered from 1, so the third pair in safety.table is printed as 3.
				// A blank line separates consecutive entries.
				for (int i = 0; i < safety.table.size (); i++) {
					if (i != 0)
						printIndentedLine ("");
					NameValuePair n = (NameValuePair) safety.table.elementAt (i);
					printIndentedLine (decode("")+(i+1)+decode("")+n.value.getText()+ decode(""));
					printIndentedText (n.name);
				}
				indentLevel--;
				printIndentedLine (decode(""));
			} else if (!inSection) {
				printIndentedLine (decode(""));
				printIndentedLine (decode(""));
			}
			if (!inSection) {
				printIndentedLine (decode(""));
				indentLevel++;
				// ht has static type GroupNode, so Java picks the visit(GroupNode) overload here
				// and not visit(Node).
				visit (ht);
				indentLevel--;
			}
			indentLevel--;
		printIndentedLine (decode("")+title+decode("")+table.getName());
	}
	
/* Writes the items of a chunk up to its end marker */ 
	
	protected void writeItem (ChunkList field) {
		Item ins = field.head;
		while (true) {
			if (ins instanceof Marker) { 
				if (field.getValue() != null) 
					printIndentedLine (decode("")+field.getValue().getText());
				return;
			}
			ins.write ();
			ins = ins.next;
		}
	}
		
	/** Writes the node's title if it has one */
	
	protected void writeTitle (Node table) {
		if (table.title != null) 
			printIndentedText (decode("")+table.title);
	}
	
	/** Writes the header rows of the node, then each of its chunks */
	
	public void writeParameters (final Node table) {
		// thisMethod is true when the node has exactly one chunk; that case skips the extra indent
		// level and closing line that wrap several chunks.
		boolean thisMethod = table.elements.size ()==1;
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedLine (decode(""));
		indentLevel++;
		// The header rows are written one indent level deeper than the opening lines.
		measureColumns (table);
		indentLevel--;
		if (thisMethod) {
			printIndentedLine (decode(""));
			if (table.itemAt(0).parent != null) {
				printIndentedLine (decode(""));
				printIndentedLine (decode(""));
			}
		}
		else {
			printIndentedLine (decode(""));
			indentLevel++;
		}
		for (int i = 0;i < table.elements.size();i++) {
			ChunkList field = table.itemAt(i);
			Item node = field.head;
			printIndentedLine ("");
			if (i!=0) {
				// The first chunk and the later chunks get different line prefixes; both are
				// followed by the 1-based chunk number.
				printIndented (decode(""));
			} else {
				printIndented ("");
			}
			printLine (decode("")+(i+1)+decode(""));			
			printIndentedLine (decode(""));
			indentLevel++;
			writeFields (field);
			indentLevel--;
			// When a label or parent follows, the line is started without a line end so that the
			// next printLine finishes it on the same line.
			if (field.label != null || field.parent != null) { 
				printIndented (decode(""));
			} else 
				printIndentedLine (decode(""));			

/* Chunk label */ 
			if (field.label != null) {
				printLine (decode(""));
				indentLevel++;
				printIndentedLine (field.label);
				if (field.parent != null) {
					printIndented (decode(""));
				} else 
					printIndentedLine (decode(""));				
			}
			
/* Items of the parent chunk */
			if (field.parent != null) {
				printLine (decode(""));
				indentLevel++;
				// The parent is written through writeNested, so nestingDepth is above zero while
				// its ElementNodes are visited.
				writeNested (field.parent);
				indentLevel--;
				printIndentedLine (decode(""));
			}
			writeItem (field);
		}
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine ("");
		// This closes the indent level that was opened for several chunks before the loop.
		if (!thisMethod) { 
			indentLevel--;
			printIndentedLine (decode(""));
		}
		indentLevel--;
		printIndentedLine (decode(""));
	}	
	
	
/* Writes the first row of the group's body */
	
	public void visit (GroupNode table) {
		// The row at level 1 is taken from the group's scope; passing config.depthLimit as max
		// makes writeRow use the level-numbered prefix unless that limit is 1.
		Row group = config.contentHandler.getRow(1, table.scope);
		writeRow (config.depthLimit, 1, group);
	}

	@Override
	public void visit (ElementNode table) {
		// A row is written with the name and any arguments and returns, then checks follow. A
		// declaration that is not an Element gets one line and the method returns. A defined
		// Element gets one line for each arguments or returns mismatch with its group. A missing
		// declaration, or an Element that is not defined, gets two lines.
		Declaration declaration = config.getElement (table.name);
		printIndented (decode("")+table.name);
		if (table.arguments != null)
			printText (decode("")+table.arguments+"");
		if (table.returns != null)
			printText (decode("")+table.returns);
		printLine ("");
		if (declaration != null && (!(declaration instanceof Element) || ((Element) declaration).isDefined ())) {
			if (!(declaration instanceof Element)) {
				printIndentedLine (decode("")+table.name+decode(""));
				return;
			}
			Element element = (Element) declaration;
			if (table.arguments != null) {
				if (element.group.arguments == null)
					printIndentedLine (decode("")+table.name+decode(""));
			} else if (!(config instanceof DocumentParser) && nestingDepth == 0 && element.group.arguments != null)
				printIndentedLine (decode("")+table.name+decode(""));
			if (table.returns != null && element.group.returns == null)
				printIndentedLine (decode("")+table.name+decode(""));
			return;
		}
		printIndentedLine (decode("")+table.name+decode(""));
		printIndentedLine (decode(""));
	}
   
   
	@Override
	public void visit (Node table) {
		// Plain nodes are given an opening line but no closing line, unlike the TableNode and
		// OptionalNode visits, which use analyzeLoop and analyzeBranch in place of analyzeNode.
		printIndentedLine (decode(""));
		indentLevel++;
		writeTitle (table);
		if (!config.contentHandler.analyzeNode (table)) 
			printIndentedLine (decode(""));
		writeParameters (table);	
		indentLevel--;
	}
	
	@Override
	public void visit (TableNode table) {
		printIndentedLine (decode(""));
		indentLevel++;
		writeTitle (table);
		if (!config.contentHandler.analyzeLoop (table)) 
			printIndentedLine (decode(""));
		writeParameters (table);	
		indentLevel--;
		printIndentedLine (decode(""));
	}
	
	
	protected void writeNested (ListNode table) {
		// The counter is raised only for the length of the visit, so visit(ElementNode) can tell
		// nested uses from top-level ones.
		nestingDepth++;
		visit ((Node)table);
		nestingDepth--;
	}
	
	
	/**
	 * The file is named after the listener's name followed by prefix and suffix. Entries before
	 * index 4 are skipped, as are null slots. Each remaining entry is printed with its own index,
	 * so entry 7 ends with 7.
	 */
	protected void writeProperties (Listener listener) throws IOException {
// Start a new document containing the listener's entries
		System.out.println(decode("")+listener.getName()+prefix+suffix);
		out = ErrorLog.openWriter (listener.getName()+prefix + suffix);
		indentLevel = 0;
		writeFileStart ();
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		ObjectVector params = listener.getEntries();
		for (int i = 4; i < params.size(); i++) {
			String param = (String) params.elementAt (i);
			if (param != null)
				printIndentedLine (param+decode("")+i);
		}
		indentLevel--;
		printIndentedLine (decode(""));
		out.close ();
		out = null;
	}

	@Override
	public String formatItems (ObjectVector field) {
		// The result is a decoded text followed by a system property whose key is also decoded;
		// the field argument is not used.
		return decode("")+System.getProperty(decode(""));
	}
	
	@Override
	public String formatAttribute (CharBase f, String value) {
		// String concatenation returns value unchanged, or the text "null" when value is null; f
		// is not used.
		return 	""+value+"";
	}

	@Override
	public String formatName (String name, Marker2 b) {
		return name;
	}
	

	
	public void writeRow (int max, int level, Row row) {
		// Up to size indices go on the first line. With 12 indices, a line break comes before the
		// sixth, and the whole list is wrapped in its own indent level because 12 is greater than
		// 5.
		int size = 5;/* Items per line */
		// found holds the indices of the set flags in the row; each index is written either
		// escaped as a code point or as the listener entry at that index.
		int[] found = row.flags.indices();
		// With max 1 there is only one level, so the level-numbered prefix is left out.
		if (max != 1) {
			printIndented (decode("")+level+decode(""));
		} else	
			printIndented (decode(""));
		if (found.length > size) 	{ 
			printLine ("");
			indentLevel++;
			printIndented ("");
		}
 
		for (int i = 0,j = 0;i<found.length;i++) {
			if (++j > size) {
					printLine ("");
					printIndented ("");
				j = 0;
			}
			if (inSection) {
				printText (specials.escapeCodePoint(found[i]));
			}	else 
				printText ((String) config.listener.getEntries().elementAt(found[i]));
 			// The separator goes between items only, not after the last one.
 			if (i != found.length-1) 
				printText (decode(""));
		}
		if (found.length > size) {
			printLine ("");
			indentLevel--;
			printIndented ("");
		}
		printLine (decode(""));
	}

	protected void writeFileStart () {
		// Every document begins with the doc type from problems and the namespace that
		// currentContext.namespaces holds under a fixed key.
		String doctype = problems.docType;
		printIndentedLine (decode("")+doctype);
		printIndentedLine (decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode("")+decode("")+decode(""));

		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedText ((String) currentContext.namespaces.get (""));
		indentLevel--;
		printIndentedLine (decode(""));
		printIndentedLine ("");
	}

/* Writes one row per depth level of the chunk */
	protected void writeFields (final ChunkList table) {
		// In section mode, an empty level-1 row produces a single line in place of the rows.
		if (inSection && table.children[1].isEmpty()) {
			printIndentedLine (decode(""));
			return;
		}
		int size = table.depth;
		// A depth of Integer.MAX_VALUE marks an unbounded chunk and is capped at
		// config.depthLimit; for a depth of 3, rows 1 to 3 are written.
		if (size == Integer.MAX_VALUE) 
			size = config.depthLimit;
		 	for (int i = 1;i <= size;i++) {
				writeRow (size, i, table.children[i]);
		}
	}
	
/*  Finds the deepest chunk and writes a header row for each level down to it */
	public void measureColumns (final Node table) {	
	    // level ends as the greatest chunk depth, for example 3 for depths 2 and 3. Any unbounded
	    // chunk sets it to config.depthLimit and ends the scan.
	    int level = 0;
		for (int i=0;i < table.elements.size ();i++) {
			final ChunkList n = table.itemAt (i);
			if (n.depth == Integer.MAX_VALUE) {
				level = config.depthLimit;
				break;
			}
			else if (level < n.depth) level = n.depth; 
		}
		for (int i=1;i<=level;i++)
			writeRow (level, i, config.contentHandler.getRow(i,table));
	}

	/**
	 * Builds a group over all of config.stack, wraps it in a new Element with reset state, a node
	 * and a system id, and registers it with config before writing its parameter table.
	 * visit(DocumentParser) calls this between the style list and the entry loop, and skips the
	 * element's name there.
	 */
	public void writeNewSection () {
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine ("");
		GroupNode table = SyntaxBuilder.buildGroup (config, config.stack, decode(""));
		Element e = new Element (decode(""));
		e.reset ();
		e.setNode(table);
		e.systemId = decode("");
		config.addItem (e);
		
		if (!config.contentHandler.analyzeNode (table)) {
			printIndentedLine (decode(""));
			printIndentedLine (decode(""));
			printIndentedLine (decode(""));
			printIndentedLine (decode(""));
		}
		writeParameters (table);
		printIndentedLine (decode(""));
	}


	@Override
	public void visit (WordNode table) {
		printIndented (decode(""));
		printText (table.text);
		if (table.label != null)
			printText (decode("")+table.label);
		printLine ("");
	}	
	
	@Override
	public void visit(BoundedNode table) {
		printIndented (decode("")+table.low+decode("")+table.high);
		if (table.label != null) 
			printText (decode("")+table.label);
		printLine ("");
	}

	@Override
	public void visit(TaggedNode table) {
		printIndented (decode(""));
		if (table.inverted) 
			printText (decode(""));
		printText (table.text);
		if (table.label != null) printText (decode("")+table.label);
		printLine ("");
	}	

	
	@Override
	public void visit(EmptyNode table) {
		// A hidden empty node writes nothing at all.
		if (!table.hidden) {
			printIndented (decode(""));
			printWrapped (table.label);
		}
	}
	   
	@Override
	public void visit(RepeatNode table) {
		// The node's own string form is printed without a line end.
		printIndented (decode("")+table);
	}
	
	@Override
	public void visit(OptionalNode table) {
		printIndentedLine (decode(""));
		indentLevel++;
		writeTitle (table);
		if (!config.contentHandler.analyzeBranch (table)) 
			printIndentedLine (decode(""));
		writeParameters (table);	
		indentLevel--;
		printIndentedLine (decode(""));
	}
	
	@Override
	public void visit(Marker tag) {
	}
	
	 	@Override
	public void visit(SingleCharNode table) {
		printIndented (decode(""));
		if (table.inverted) 
			printText (decode(""));
		printText (table.text);
		if (table.label != null) 
			printText (decode("")+table.label);
		printLine ("");
	}
	
   
	@Override
	public void visit(CharRangeNode table) {
		printIndented (decode("")+table.low+decode("")+table.high);
		if (table.label != null) 
			printText (decode("")+table.label);
		printLine ("");
	}
	
	@Override
 	public void visit(DocumentParser parser) throws IOException  {
		configure (parser);
		System.out.println(decode("")+config.getName()+suffix);
		out = ErrorLog.openWriter (config.getName() + suffix);
		indentLevel = 0;
		inSection = true;
		writeFileStart ();
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedLine (config.name);
		indentLevel--;
		printIndentedLine (decode(""));
		printIndentedLine ("");
		printIndentedLine (decode("")+config.getName()+decode("")+config.getDocType() +decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedText (config.baseUri);
		indentLevel--;
		printIndentedLine (decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		Enumeration elements = config.getElements ();
		while (elements.hasMoreElements ()) {
			Declaration e = (Declaration) elements.nextElement ();
			if (e instanceof StyleDeclaration) {
				StyleDeclaration style = (StyleDeclaration) e;
				printIndentedLine (style.getKey() + decode("") + style.getValue ());
			} 
		}
		indentLevel--;
		printIndentedLine (decode(""));
		writeNewSection ();
		printIndentedLine ("");
		printIndentedLine (decode(""));
		indentLevel++;
		elements = config.stack.elements ();
		while (elements.hasMoreElements ()) {
			Element e = (Element) elements.nextElement ();
			if (e.name.equals (decode("")))
				continue;	
			writeEntry (e);
		}
		indentLevel--;
		printIndentedLine ("");
		printIndentedLine (decode(""));
		out.close ();
		out = null;
		inSection = false;
	}

   
	@Override
	public void visit(BufferedNode table) {
		printIndented (decode(""));
		if (table.getName() != null) 
			printText (decode("")+table.getName());
		printLine ("");
	}
	
   	/**
   	 * Each character is XORed with a key chosen by its position modulo 5 from a fixed cycle of
   	 * five values. Applying the method twice returns the input, and an empty input gives an empty
   	 * result.
   	 */
   	private static String decode(String e) {
		int key, j;
		char[] decode = e.toCharArray();
		final int l = decode.length;
		for (j = 0;j < l;j++) {
			switch(j%5) {
				case 0 : key=81;break;
				case 1 : key=74;break;
				case 2 : key=84;break;
				case 3 : key=39;break;
				default: key=123;
			}
			decode[j] = (char)(decode[j] ^ key);
		}
		return new String (decode);
	}
}
