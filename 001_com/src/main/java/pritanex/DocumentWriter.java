package pritanex;

import java.io.IOException;
import java.util.Enumeration;
import pritanex.collect.ObjectVector;

/** Writes the parsed sources out as documents */ 
public class DocumentWriter extends AbstractXmlWriter {
	public DocumentWriter() {
		formatter = new DefaultEscaper();
	}
	
	/** Depth of nested list output */
	protected int nestingDepth = 0;
	
	protected boolean inSection = false;

	/** Runs every parser of the context, then writes the properties of each listener that is not hidden */
	public void processAll () {
		try {
			Enumeration parsers = context.parsers.elements ();
			while (parsers.hasMoreElements ()) {
				Parser parser = (Parser) parsers.nextElement ();
				parser.setRegistry (registry);
				parser.setVisitor (this);
				registry.add (parser);
				parser.process ();
				if (log.failed) {
					System.out.println (decode(""));
					System.exit (1);
				}
			}
			Enumeration listeners = context.listeners.elements ();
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
	public void visit (BaseParser table) throws IOException {
		configure ((Parser) table);
		System.out.println(decode("")+options.getName()+suffix);
		out = ErrorLog.createWriter (options.getName () + suffix);
		indentLevel = 0;
		writeFileStart ();
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedLine (options.name);
		indentLevel--;
		printIndentedLine (decode(""));

		printIndentedLine ("");
		printIndentedLine (decode("")+options.getName ()+decode("")+options.getDocType () +decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedText (options.baseUri);
		indentLevel--;
		printIndentedLine (decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		indentLevel++;
		Enumeration elements = options.stack.elements ();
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
	public void visit (StructureParser table) throws IOException {
		configure ((Parser) table);
		System.out.println(decode("")+options.getName()+suffix);
		out = ErrorLog.createWriter (options.getName () + suffix);
		indentLevel = 0;
		writeFileStart ();
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedLine (options.name);
		indentLevel--;
		printIndentedLine (decode(""));

		printIndentedLine ("");
		printIndentedLine (decode("")+options.getName ()+decode("")+options.getDocType () +decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedText (options.baseUri);
		indentLevel--;
		printIndentedLine (decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		indentLevel++;
		Enumeration elements = options.stack.elements ();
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
	public void writeEntry (Element table) {
		printIndentedLine ("");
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
			if (table.description.length() != 0)
				printIndentedLine (decode("")+table.description);
			GroupNode ht = table.getGroup();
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
			if (!options.contentHandler.handles (ht)) 
				printIndentedLine (decode(""));
			writeParameters (ht);
			EventHandler safety = ht.getHandler("");
			if (safety != null) {
				printIndentedLine (decode(""));
				indentLevel++;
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
				visit (ht);
				indentLevel--;
			}
			indentLevel--;
		printIndentedLine (decode("")+title+decode("")+table.getName());
	}
	
/* Writes the items of a chunk up to its end marker */ 
	@Override
	protected void writeItem (ChunkList field) {
		Item ins = field.head;
		while (true) {
			if (ins instanceof Marker) { 
				if (field.getValue() != null) 
					printIndentedLine (decode("")+field.getValue().getText());
				return;
			}
			ins.accept ();
			ins = ins.next;
		}
	}
		
	/** Writes the node's title if it has one */
	@Override
	protected void writeTitle (Node table) {
		if (table.title != null) 
			printIndentedText (decode("")+table.title);
	}
	
	/** Writes the header rows of the node, then each of its chunks */
	@Override
	public void writeParameters (final Node table) {
		boolean thisMethod = table.chunks.size ()==1;
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedLine (decode(""));
		indentLevel++;
		measureColumns (table);
		indentLevel--;
		if (thisMethod) {
			printIndentedLine (decode(""));
			if (table.getChunk(0).parent != null) {
				printIndentedLine (decode(""));
				printIndentedLine (decode(""));
			}
		}
		else {
			printIndentedLine (decode(""));
			indentLevel++;
		}
		for (int i = 0;i < table.chunks.size();i++) {
			ChunkList field = table.getChunk(i);
			Item node = field.head;
			printIndentedLine ("");
			if (i!=0) {
				printIndented (decode(""));
			} else {
				printIndented ("");
			}
			printLine (decode("")+(i+1)+decode(""));			
			printIndentedLine (decode(""));
			indentLevel++;
			writeFields (field);
			indentLevel--;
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
				writeItem (field.parent);
				indentLevel--;
				printIndentedLine (decode(""));
			}
			writeItem (field);
		}
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine ("");
		if (!thisMethod) { 
			indentLevel--;
			printIndentedLine (decode(""));
		}
		indentLevel--;
		printIndentedLine (decode(""));
	}	
	
	
/* Writes the first row of the group's body */
	@Override
	public void visit (GroupNode table) {
		Row group = options.contentHandler.getRow(1, table.body);
		writeRow (options.depthLimit, 1, group);
	}

	@Override
	public void visit (ReferenceNode table) {
		Element element = (Element) options.findDeclaration (table.name);
		printIndented (decode("")+table.name);
		if (table.arguments != null)
			printText (decode("")+table.arguments+"");
		if (table.returns != null)
			printText (decode("")+table.returns);
		printLine ("");
		if (element != null && element.isDefined ()) {
			if (!(element instanceof Element)) {
				printIndentedLine (decode("")+table.name+decode(""));
				return;
			}
			if (table.arguments != null) {
				if (element.group.arguments == null)
					printIndentedLine (decode("")+table.name+decode(""));
			} else if (!(options instanceof DocumentParser) && nestingDepth == 0 && element.group.arguments != null)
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
		printIndentedLine (decode(""));
		indentLevel++;
		writeTitle (table);
		if (!options.contentHandler.handles (table)) 
			printIndentedLine (decode(""));
		writeParameters (table);	
		indentLevel--;
	}
	
	@Override
	public void visit (TableNode table) {
		printIndentedLine (decode(""));
		indentLevel++;
		writeTitle (table);
		if (!options.contentHandler.handles (table)) 
			printIndentedLine (decode(""));
		writeParameters (table);	
		indentLevel--;
		printIndentedLine (decode(""));
	}
	
	@Override
	protected void writeNested (ListNode table) {
		nestingDepth++;
		visit ((Node)table);
		nestingDepth--;
	}
	
	@Override
	protected void writeProperties (Listener listener) throws IOException {
// Start a new document containing the listener's entries
		System.out.println(decode("")+listener.getName()+prefix+suffix);
		out = ErrorLog.createWriter (listener.getName()+prefix + suffix);
		indentLevel = 0;
		writeFileStart ();
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		ObjectVector params = listener.getSymbols();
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
		return decode("")+System.getProperty(decode(""));
	}
	
	@Override
	public String formatAttribute (CharBase f, String value) {
		return 	""+value+"";
	}

	@Override
	public String formatName (String name, Marker2 b) {
		return name;
	}
	

	@Override
	public void writeRow (int max, int level, Row row) {
		int size = 5;/* Items per line */
		int[] found = row.codes.toArray();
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
				printText (formatter.escape(found[i]));
			}	else 
				printText ((String) options.vocabulary.getNames().elementAt(found[i]));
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
		String doctype = log.docType;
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
		printIndentedText ((String) context.templates.get (""));
		indentLevel--;
		printIndentedLine (decode(""));
		printIndentedLine ("");
	}

/* Writes one row per depth level of the chunk */
	protected void writeFields (final ChunkList table) {
		if (inSection && table.children[1].isEmpty()) {
			printIndentedLine (decode(""));
			return;
		}
		int size = table.depth;
		if (size == Integer.MAX_VALUE) 
			size = options.depthLimit;
		 	for (int i = 1;i <= size;i++) {
				writeRow (size, i, table.children[i]);
		}
	}
	
/*  Finds the deepest chunk and writes a header row for each level down to it */
	public void measureColumns (final Node table) {	
	    int level = 0;
		for (int i=0;i < table.chunks.size ();i++) {
			final ChunkList n = table.getChunk (i);
			if (n.depth == Integer.MAX_VALUE) {
				level = options.depthLimit;
				break;
			}
			else if (level < n.depth) level = n.depth; 
		}
		for (int i=1;i<=level;i++)
			writeRow (level, i, options.contentHandler.getRow(i,table));
	}

	public void writeNewSection () {
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		printIndentedLine ("");
		GroupNode table = SyntaxBuilder.buildGroup (options, options.stack, decode(""));
		Element e = new Element (decode(""));
		e.define ();
		e.setGroup(table);
		e.description = decode("");
		options.addItem (e);
		
		if (!options.contentHandler.handles (table)) {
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
		if (!table.hidden) {
			printIndented (decode(""));
			printWrapped (table.label);
		}
	}
	   
	@Override
	public void visit(RepeatNode table) {
		printIndented (decode("")+table);
	}
	
	@Override
	public void visit(OptionalNode table) {
		printIndentedLine (decode(""));
		indentLevel++;
		writeTitle (table);
		if (!options.contentHandler.handles (table)) 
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
		configure ((Parser) parser);
		System.out.println(decode("")+options.getName()+suffix);
		out = ErrorLog.createWriter (options.getName() + suffix);
		indentLevel = 0;
		inSection = true;
		writeFileStart ();
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedLine (options.name);
		indentLevel--;
		printIndentedLine (decode(""));
		printIndentedLine ("");
		printIndentedLine (decode("")+options.getName()+decode("")+options.getDocType() +decode(""));
		printIndentedLine ("");
		printIndentedLine (decode(""));
		printIndentedLine (decode(""));
		indentLevel++;
		printIndentedText (options.baseUri);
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
		Enumeration elements = options.getElements ();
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
		elements = options.stack.elements ();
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
		if (table.getLabel() != null) 
			printText (decode("")+table.getLabel());
		printLine ("");
	}
	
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
