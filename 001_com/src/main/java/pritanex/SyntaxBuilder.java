/*
 * Builds a tree of syntax nodes from parser callbacks, extending DocumentHandler and usually
 * calling the superclass before its own work. A stack of State objects tracks nesting, and its top
 * holds the node now being filled. onNamedElement opens a GroupNode, makes it currentGroup and
 * pushes its state. onElementIndexed and onCode push nested states, which onWhitespace, onEof and
 * onMessage later pop and finish. Leaf callbacks create items, attach them through attachNode and
 * register their names through checkDuplicate; onRoot resets every shared field, and several
 * branches return early when Config.mode is 0.
 */
package pritanex;

import pritanex.model.ObjectStack;
import pritanex.collect.ObjectVector;
import pritanex.collect.impl.StateStack;

public class SyntaxBuilder extends DocumentHandler {
	/**
	 * Nesting stack of State entries; currentState() reads its top, and onRoot swaps in a fresh
	 * empty stack.
	 */
	protected ObjectStack states = new StateStack();

	/**
	 * Last ElementNode built by onQuad; onSkip dereferences it, so onSkip needs an onQuad since
	 * the last onRoot.
	 */
	protected ElementNode pendingNode;

	/**
	 * Scope of the group opened by onNamedElement; onClose attaches it at depth 0 and onMessage
	 * sets its owner to the popped node.
	 */
	protected Scope scope;

	/**
	 * Group opened by the latest onNamedElement; attachNode, checkDuplicate and the callbacks that
	 * call createElement all read it, so a group must be open first.
	 */
	protected GroupNode currentGroup;

	/**
	 * Count of onElementIndexed states open inside the current group: reset by onNamedElement,
	 * raised by onElementIndexed, lowered by onWhitespace; onClose treats 0 as group level.
	 */
	protected int depth = 0;

	/**
	 * Set only by onOpen and cleared only by onRoot, so once set, every later onFlush runs
	 * onStart.
	 */
	protected boolean pendingClose = false;

	/**
	 * Chain created by onElement; onNamedRef adds pairs to it, and onComment hands it to a node
	 * and clears it.
	 */
	EventHandler pendingChain = null;

	public void onStart() {
		// Falls back to the decoded default name when no current node exists, then reports before
		// the superclass start runs.
		String name = decode("");
		if (currentNode != null)
			name = currentNode.getName();
		reporter.onMessage(decode("") + name + decode(""));
		super.onStart();
	}

	protected void attachNode(Item n) {
		// Tags the item with the owner of the open group, then appends it to the top state; needs
		// both a group and a pushed state.
		n.token = currentGroup.owner;
		currentState().append(n);
	}

	public void setValidating(boolean b) {
		super.setValidating(b);
		// The new ChunkList's closed flag mirrors b; onError calls this with false to add an
		// unclosed list.
		ChunkList l = new ChunkList();
		l.setClosed(b);
		currentState().node.add(l);
	}

	public void onDecl() {
		super.onDecl();
		ChunkList l = new ChunkList();
		currentState().node.add(l);
	}

	public void onReset() {
		super.onReset();
		// Only a GroupNode on top of the stack is accepted; any other node is a fatal error.
		if (!(currentState().node instanceof GroupNode))
			ErrorLog.fatal(decode(""));
	}

	public void onElement(Token name) {
		// Replaces the token text with its local name before the superclass sees it; a null token
		// skips the rewrite.
		if (name != null)
			name.setText(ErrorLog.getLocalName(ErrorLog.getPrefix(name
					.getText(), decode("")), decode("")));
		super.onElement(name);
		// Each element gets a fresh chain, discarding any chain not yet consumed by onComment.
		pendingChain = new EventHandler(name);
	}

	public void onElementIndexed(Token name, int no, boolean root) {
		super.onElementIndexed(name, no, root);
		// Opens a nested level: new state with a Node, count 0, depth raised, and a marker owned
		// by that node; the node is then registered under the name in the current group.
		states.push(new State());
		currentState().node = new Node(currentNode, no, root);
		currentState().count = 0;
		depth++;
		currentState().marker = new Marker(currentNode);
		currentState().marker.owner = currentState().node;
		checkDuplicate(currentState().node, name);
	}

	public void onCode(int no) throws LocatedError {
		// Outside a StrictContext the event is reported and a LocatedError is thrown before the
		// superclass runs, so no state is pushed.
		if (!(currentNode instanceof StrictContext)) {
			reporter.onMessage(decode(""), currentNode.getLocation(), no);
			throw new LocatedError(decode(""));
		}
		super.onCode(no);
		states.push(new RepeatState());
		currentState().node = new RepeatNode(currentNode, no);
		currentState().count = 0;
	}

	public State currentState() {
		// Returns null on an empty stack; most callers dereference the result directly and so need
		// a pushed state.
		if (states.size() == 0)
			return null;
		return (State) states.peek();
	}

	public static GroupNode buildGroup(BaseParser context, ObjectVector items,
			String name) {
		// Static builder: a closed GroupNode with its own Scope whose owner is the node, plus one
		// closed ChunkList for each element whose publicId matches the decoded constant.
		GroupNode node = new GroupNode(context, name);
		node.setSource(context.isStrict());
		Scope s = new Scope(context);
		node.setScope(s);
		s.owner = node;
		for (int j = 0; j < items.size(); j++) {
			Element el = (Element) items.elementAt(j);
			// An undefined element is reported with its first character dropped; with mode 0 it is
			// skipped, otherwise it is still examined.
			if (!el.isDefined()) {
				context.handler.onError(decode("")
						+ el.name.substring(1) + decode(""));
				if (Config.mode == 0)
					continue;
			}
			if (el.publicId.equals(decode(""))) {
				// The element is re-pointed to a new kind-28 ElementNode that shares the group's
				// scope.
				ElementNode m = new ElementNode(context, new TypedToken(28, el
						.getNode()), 1);
				m.setName(decode(""));
				m.token = decode("");
				m.scope = s;
				ChunkList l = new ChunkList(m);
				l.setClosed(true);
				node.add(l);
				el.setNode(m);
			}
		}
		// Closed before finish() so the group is finalized as complete.
		node.setClosed(true);
		node.finish();
		return node;
	}

	private Node createElement(String name, int line) {
		// Builds a node with two ChunkLists sharing one Marker: the first holds a kind-24
		// ElementNode followed by the marker, the second only the marker; the Element is
		// registered under the decoded key if missing.
		Node node = new Node(currentNode, line, false);
		String key = CharUtil.decodeName(name);
		if (!currentNode.hasElement(key)) {
			currentNode.addItem(new Element(key));
		}
		Token tk = new TypedToken(24, name);
		tk.setLine(line);
		Item m1 = new ElementNode(currentNode, tk, 1);
		m1.token = currentGroup.owner;
		Marker m = new Marker(currentNode);
		m.owner = node;
		ChunkList l = new ChunkList(m1);
		l.add(m);
		node.add(l);
		l = new ChunkList();
		l.add(m);
		node.add(l);
		node.finish();
		return node;
	}

	public void onNamedElement(Token name, String syntax, boolean line,
			String root) throws LocatedError {
		// A kind-24 name outside a DocumentParser is reported and lower-cased; inside one, other
		// kinds (or any kind when mode is not 0) are reported and upper-cased. Example: kind 24 in
		// a DocumentParser with mode 0 passes both tests unchanged.
		if (name.kind == 24) {
			if (!(currentNode instanceof DocumentParser)) {
				reporter.onMessage(decode("") + name.getText()
						+ decode(""), currentNode
						.getLocation(), name.getLine());
				name.setText(name.getText().toLowerCase());
			}
		}
		if ((name.kind != 24 || Config.mode != 0)
				&& (currentNode instanceof DocumentParser)) {
			reporter.onMessage(decode("") + name.getText()
					+ decode(""), currentNode
					.getLocation(), name.getLine());
			name.setText(name.getText().toUpperCase());
		}
		super.onNamedElement(name, syntax, line, root);
		String key = name.getText();
		// Only kind-24 names are decoded, matching the keys used by createElement and onQuad.
		if (name.kind == 24) {
			key = CharUtil.decodeName(key);
		}
		// The element must already exist, since it is cast and then dereferenced by setNode.
		Element el = (Element) currentNode.getElement(key);
		GroupNode node = new GroupNode(currentNode, name.getText(), name
				.getLine(), line);
		node.setSource(currentNode.isStrict());
		currentGroup = node;
		// The group's state sits at the base of this nesting level; depth is reset so the next
		// onClose attaches the scope.
		states.push(new State());
		currentState().node = node;
		el.setNode(node);
		scope = new Scope(currentNode);
		node.setScope(scope);
		depth = 0;
	}

	public void onClose() {
		super.onClose();
		// At group level the scope is attached (and, unless mode is 0, the state's marker too); in
		// nested levels only the marker is attached.
		if (depth == 0) {
			attachNode(scope);
			if (Config.mode != 0)
				attachNode(currentState().marker);
		} else {
			attachNode(currentState().marker);
		}
		currentState().count++;
	}

	public void onDoctype() {
		super.onDoctype();
		// A fresh marker owned by the current node marks this position.
		Marker marker = new Marker(currentNode);
		marker.owner = currentState().node;
		attachNode(marker);
	}

	public void onText() {
		super.onText();
	}

	public void onComment() {
		super.onComment();
		// Requires a chain from onElement. A GroupNode on top takes the chain, and mode 0 stops
		// there; otherwise the current item gets it as owner, and an item that already has one is
		// reported and overwritten only when mode is not 0.
		if (pendingChain == null)
			ErrorLog.fatal(decode(""));
		if (currentState().node instanceof GroupNode) {
			((GroupNode) currentState().node).addChain(pendingChain);
			if (Config.mode == 0) {
				pendingChain = null;
				return;
			}
		}
		if (currentState().item().owner != null) {
			reporter.onMessage(decode(""),
					currentNode.getLocation(), currentState().node.getLine());
			if (Config.mode != 0)
				currentState().item().owner = pendingChain;
		} else {
			currentState().item().owner = pendingChain;
		}
		pendingChain = null;
	}

	public void onFlush() {
		// After onOpen, onStart replaces the superclass flush when mode is 0; the flag stays set,
		// so later flushes repeat this.
		if (pendingClose) {
			onStart();
			if (Config.mode == 0)
				return;
		}
		super.onFlush();
	}

	public void onMessage(String s) {
		super.onMessage(s);
		// Pops the top state, expected to be the group pushed by onNamedElement, makes its node
		// the scope's owner and finishes it.
		State st = (State) states.pop();
		scope.owner = st.node;
		scope.owner.finish();
	}

	public void onWhitespace() {
		super.onWhitespace();
		depth--;
		// Closes one nested level, so it pairs with onElementIndexed and its depth increment.
		State st = (State) states.pop();
		Node node = st.node;
		// A node still pending close is reported unless it is a list, table, optional or simple
		// node; the message parts are joined with a system property value.
		if ((node.pendingClose) && (!(node instanceof ListNode))
				&& (!(node instanceof TableNode))
				&& (!(node instanceof OptionalNode))
				&& (!context.isSimpleNode(node,
						(currentNode instanceof DocumentParser)))) {
			String sep = System.getProperty(decode(""));
			reporter.onMessage(decode("") + sep
					+ decode("") + sep
					+ decode("") + sep
					+ decode(""), currentNode
					.getLocation(), node.getLine());
		}
		// A list marks the enclosing node repeatable and becomes its current item's parent; the
		// list itself is attached only when mode is not 0, while other nodes are always attached.
		if (node instanceof ListNode) {
			ListNode lst = (ListNode) node;
			currentState().node.repeatable = true;
			currentState().item().parent = lst;
			currentNode.hasList = true;
			lst.finish(currentNode);
			if (Config.mode != 0)
				attachNode(node);
		} else {
			attachNode(node);
		}
		// Finishes the marker's owner, which onProcessing, onPrologue or onEpilogue may have
		// redirected to a replacement node.
		st.marker.owner.finish();
	}

	public void onEof() {
		super.onEof();
		// Pops one state and attaches its node to the state beneath, so a lower state must remain.
		State st = (State) states.pop();
		attachNode(st.node);
	}

	public void onOpen() {
		pendingClose = true;
	}

	private void checkDuplicate(Item item, Token name) {
		// A null name leaves the item unnamed and unregistered. Otherwise the group's items are
		// scanned linearly: a name already present is reported and the item is not added; a new
		// name is set and appended. Example: two items named "a" keep only the first.
		if (name != null) {
			for (int j = 0; j < currentGroup.items.size(); j++) {
				String existing = ((Item) currentGroup.items.elementAt(j))
						.getName();
				if ((existing != null) && existing.equals(name.getText())) {
					reporter.onMessage(decode("") + name.getText()
							+ decode(""),
							currentNode.getLocation(), name.getLine());
					return;
				}
			}
			item.setName(name.getText());
			currentGroup.items.addElement(item);
		}
	}

	public void onCdata() {
		// Marks the node under construction as not closed.
		currentState().node.setClosed(false);
	}

	public void onProcessing() {
		// Replaces the top node with an OptionalNode carrying its contents and flags; the new
		// State reuses the old marker, now owned by the replacement, and no other State field
		// carries over.
		if (currentState().node.pendingClose) {
			reporter.onMessage(decode(""),
					currentNode.getLocation(), currentState().node.getLine());
		}
		OptionalNode n = new OptionalNode(currentNode);
		copyState(n, currentState().node);
		State st = (State) states.pop();
		states.push(new State());
		currentState().node = n;
		currentState().marker = st.marker;
		currentState().marker.owner = n;
	}

	public void onError() {
		// Reports a pending close, then adds an unclosed ChunkList and runs onClose, which also
		// bumps the count.
		if (currentState().node.pendingClose) {
			reporter.onMessage(decode(""),
					currentNode.getLocation(), currentState().node.getLine());
		}
		setValidating(false);
		onClose();
	}

	public void onAttribute(Token name) {
		super.onAttribute(name);
		// Flags the node, then attaches an EmptyNode built from the attribute name.
		currentState().node.hasAttributes = true;
		EmptyNode m = new EmptyNode(currentNode, name);
		attachNode(m);
	}

	public void onValue(Token value) {
		((GroupNode) currentState().node).arguments = value.getText();
	}

	public void onMixed(Token start, Token end, boolean all, int min, boolean el) {
		// Allowed only in a DocumentParser; elsewhere the event is reported and ignored.
		if (!(currentNode instanceof DocumentParser)) {
			reporter.onMessage(decode(""), currentNode.getLocation(),
					start.getLine());
			return;
		}
		super.onMixed(start, end, all, min, el);
		CharBase m = new SingleCharNode((DocumentParser) currentNode,
				start, all, min);
		// Outside a section, an ASCII value that changes when lower-cased draws a warning.
		// Example: 65 lower-cases to 97 and warns, while 97 does not.
		if ((!((DocumentParser) currentNode).inSection)
				&& (m.getValue() < 128)
				&& (Character.toLowerCase((char) m.getValue()) != ((char) m
						.getValue()))) {
			ErrorLog.warn(decode(""),
					currentNode.getLocation(), start.getLine());
		}
		attachNode(m);
		checkDuplicate(m, end);
		String nm = currentGroup.getValue();
		// When el is false and the group has a value, a generated element node follows the
		// character node.
		if (!el && nm != null) {
			attachNode(createElement(nm, start.getLine()));
		}
	}

	public void onTriple(Token token, Token end, Token token2, int mode,
			boolean el) {
		if (!(currentNode instanceof DocumentParser)) {
			reporter.onMessage(decode(""), currentNode.getLocation(),
					token.getLine());
			return;
		}
		// Both bounds are parsed first; a reversed range such as min 100 and max 50 is reported
		// and nothing is attached.
		int min = CharParser.parseCode(token.getText());
		int max = CharParser.parseCode(end.getText());
		if (max < min) {
			reporter.onMessage(decode(""), currentNode
					.getLocation(), token.getLine());
			return;
		}
		// Each bound is checked on its own, so a range may draw two warnings.
		if (!((DocumentParser) currentNode).inSection) {
			if ((min < 128)
					&& (Character.toLowerCase((char) min) != ((char) min))) {
				ErrorLog.warn(decode(""),
						currentNode.getLocation(), token.getLine());
			}
			if ((max < 128)
					&& (Character.toLowerCase((char) max) != ((char) max))) {
				ErrorLog.warn(decode(""),
						currentNode.getLocation(), end.getLine());
			}
		}
		super.onTriple(token, end, token2, mode, el);
		CharRangeNode m = new CharRangeNode((DocumentParser) currentNode, token, end,
				mode);
		attachNode(m);
		checkDuplicate(m, token2);
		String nm = currentGroup.getValue();
		if (!el && nm != null) {
			attachNode(createElement(nm, token.getLine()));
		}
	}

	public void onTripleRef(Token name, Token sep, Token value) {
		// An unknown attribute is fatal; a separator matching the constant sets the value, and
		// mode 0 stops there, while any other separator is reported through the handler.
		Attribute2 attr = currentNode.listener.lookup(name.getText());
		if (attr == null) {
			ErrorLog.fatal(decode("") + name.getText()
					+ decode(""));
		}
		if (sep.getText().equals(decode(""))) {
			attr.setValue(value.getText());
			if (Config.mode == 0)
				return;
		}
		currentNode.handler.onError(decode("")
				+ sep.getText(), currentNode.getLocation(), sep.getLine());
	}

	public void onAttributePair(Token name, Token sep) {
		// Only word, tagged and buffered items accept a range; other items, and all items when
		// mode is not 0, are reported.
		Item item = currentState().currentItem();
		if (item instanceof WordNode || item instanceof TaggedNode
				|| item instanceof BufferedNode) {
			((CharBase) item).setRange(name, sep);
			if (Config.mode == 0)
				return;
		}
		reporter.onMessage(decode("")
				+ name.getText() + decode(""),
				currentNode.getLocation(), name.getLine());
	}

	public void onNamedRef(Token name, String value) {
		super.onNamedRef(name, value);
		// Pairs can only be added between onElement and the onComment that consumes the chain.
		if (pendingChain == null)
			ErrorLog.fatal(decode(""));
		pendingChain.add(new NameValuePair(name, value));
	}

	public void onToken(Token token) {
		super.onToken(token);
		currentState().node.setEnd(token.getText());
	}

	public void onStartTag(Token token) {
		// Records the base URI without calling the superclass.
		currentNode.baseUri = token.getText();
	}

	public void onEndTag(Token token) {
		super.onEndTag(token);
	}

	public void onEmptyTag(Token token) {
		// In a DocumentParser, an element whose publicId matches the constant draws a warning and
		// keeps no return value.
		if (currentNode instanceof DocumentParser) {
			GroupNode m = (GroupNode) currentState().node;
			String key = CharUtil.decodeName(m.getElementName());
			Element el = (Element) currentNode.getElement(key);
			if (el.publicId.equals(decode(""))) {
				ErrorLog.warn(decode(""), currentNode
						.getLocation(), token.getLine());
				return;
			}
		}
		GroupNode m = (GroupNode) currentState().node;
		m.returns = token.getText();
	}

	public void onQuad(Token scope, Token name, Token group, Token grpname,
			int mode) {
		// In a DocumentParser only kind-24 names are accepted; mode 2 is reported but still
		// processed.
		if (currentNode instanceof DocumentParser) {
			if (name.kind != 24) {
				reporter.onMessage(decode("") + name.getText()
						+ decode(""));
				return;
			}
			if (mode == 2) {
				reporter.onMessage(decode(""),
						currentNode.getLocation(), name.getLine());
			}
		}
		super.onQuad(scope, name, group, grpname, mode);
		pendingNode = new ElementNode(currentNode, name, mode);
		if (grpname != null) {
			pendingNode.setGroupName(grpname.getText());
		}
		if (scope != null) {
			pendingNode.setPrefix(scope.getText());
		}
		attachNode(pendingNode);
		String key = name.getText();
		if (name.kind == 24) {
			key = CharUtil.decodeName(key);
		}
		((Element) currentNode.getElement(key)).setNode(pendingNode);
		checkDuplicate(pendingNode, group);
	}

	public void onNode(Token token) {
		super.onNode(token);
		// An empty current item takes the token as its label and mode 0 stops; otherwise an
		// EmptyNode pending close is attached.
		if (currentState().item().isEmpty()) {
			currentState().item().label = token.getText();
			if (Config.mode == 0)
				return;
		}
		EmptyNode m = new EmptyNode(currentNode, token);
		m.pendingClose = true;
		attachNode(m);
	}

	public void onIndexedPair(Token name, Token sep, int mode, boolean el) {
		super.onIndexedPair(name, sep, mode, el);
		// Mode 2 in a StrictContext is reported but still built.
		if ((currentNode instanceof StrictContext) && (mode == 2)) {
			reporter.onMessage(decode(""),
					currentNode.getLocation(), name.getLine());
		}
		WordNode m = new WordNode(currentNode, name, mode);
		if ((currentNode instanceof DocumentParser)
				&& (!((DocumentParser) currentNode).inSection)) {
			// only the inner characters of the name are checked for upper case
			for (int j = 1; j < name.getText().length() - 1; j++) {
				char ch = name.getText().charAt(j);
				if ((ch < '\u0080') && (Character.toLowerCase(ch) != ch)) {
					ErrorLog.warn(decode(""), currentNode.getLocation(),
							name.getLine());
					// With mode 0 the scan stops at the first upper-case character, so at most one
					// warning is issued.
					if (Config.mode == 0)
						break;
				}
			}
		}
		attachNode(m);
		checkDuplicate(m, sep);
		String s = currentGroup.getValue();
		if (!el && s != null) {
			attachNode(createElement(s, name.getLine()));
		}
	}

	public void onFull(Token scope, Token name, Token group, Token grpname,
			boolean phrase, int no, boolean token) {
		// In a DocumentParser the event becomes an onQuad plus an optional generated element and
		// mode 0 returns; otherwise scope and group name are reported, and a TaggedNode is built.
		if (currentNode instanceof DocumentParser) {
			if (no == 2) {
				reporter.onMessage(decode(""),
						currentNode.getLocation(), name.getLine());
			}
			if (phrase) {
				reporter.onMessage(decode(""), currentNode
						.getLocation(), name.getLine());
			}
			onQuad(scope, name, group, grpname, no);
			String nm = currentGroup.getValue();
			if (!token && nm != null) {
				attachNode(createElement(nm, name.getLine()));
			}
			if (Config.mode == 0)
				return;
		}
		if (scope != null) {
			reporter.onMessage(decode(""),
					currentNode.getLocation(), scope.getLine());
		}
		if (grpname != null) {
			reporter.onMessage(decode(""),
					currentNode.getLocation(), grpname.getLine());
		}
		super.onFull(scope, name, group, grpname, phrase, no, token);
		TaggedNode node = new TaggedNode(currentNode, name, phrase, no);
		attachNode(node);
		checkDuplicate(node, group);
	}

	public void onBlock(Token token, Token end, Token token2, int mode,
			boolean el) {
		// Rejected in a DocumentParser; elsewhere the superclass runs before the range check, so a
		// reversed range is reported but not attached.
		if (currentNode instanceof DocumentParser) {
			reporter.onMessage(decode(""), currentNode.getLocation(),
					token.getLine());
			return;
		}
		super.onBlock(token, end, token2, mode, el);
		BoundedNode node = new BoundedNode(currentNode, token, end, mode);
		if (node.high < node.low) {
			reporter.onMessage(decode(""), currentNode
					.getLocation(), token.getLine());
			return;
		}
		attachNode(node);
		checkDuplicate(node, token2);
	}

	public void onLeaf(Token token) {
		// Stores the token as the value of the top state's current item.
		currentState().item().value = token;
	}

	public void onPairIndexed(Token name, Token sep, int mode) {
		super.onPairIndexed(name, sep, mode);
		BufferedNode node = new BufferedNode(currentNode, name, mode);
		attachNode(node);
		checkDuplicate(node, sep);
	}

	public void onRoot() {
		// Drops every stacked state and pending value so the next document starts with no open
		// group.
		super.onRoot();
		states = new StateStack();
		pendingNode = null;
		scope = null;
		currentGroup = null;
		depth = 0;
		pendingChain = null;
		pendingClose = false;
	}

	public void onSkip(Token token) {
		super.onSkip(token);
		// Sets the group name on the node from the preceding onQuad.
		pendingNode.setGroupName(token.getText());
	}

	public static void copyState(Node target, Node source) {
		// Moves items, owner, label and flags; pendingClose is not among the copied fields.
		target.add(source.getItems());
		target.owner = source.owner;
		target.label = source.label;
		target.repeatable = source.repeatable;
		target.hasAttributes = source.hasAttributes;
		target.flagW = source.flagW;
		target.flagX = source.flagX;
		target.handler = source.handler;
		target.flagT = source.flagT;
		target.flagU = source.flagU;
	}

	public void onRange(Token left, Token right) {
		// Ranges go to the open group, whereas onSpan adds them to the node on top of the stack.
		currentGroup.addRange(left, right);
	}

	public void onSpan(Token left, Token right) {
		currentState().node.addRange(left, right);
	}

	public void onPrologue() {
		// Same replacement as onProcessing, but with a ListNode, which onWhitespace later finishes
		// as a list.
		if (currentState().node.pendingClose) {
			reporter.onMessage(decode(""),
					currentNode.getLocation(), currentState().node.getLine());
		}
		ListNode n = new ListNode(currentNode);
		copyState(n, currentState().node);
		State st = (State) states.pop();
		states.push(new State());
		currentState().node = n;
		currentState().marker = st.marker;
		currentState().marker.owner = n;
	}

	public void onEpilogue() {
		// Same replacement as onProcessing, but with a TableNode.
		if (currentState().node.pendingClose) {
			reporter.onMessage(decode(""),
					currentNode.getLocation(), currentState().node.getLine());
		}
		TableNode n = new TableNode(currentNode);
		copyState(n, currentState().node);
		State st = (State) states.pop();
		states.push(new State());
		currentState().node = n;
		currentState().marker = st.marker;
		currentState().marker.owner = n;
	}

	public SyntaxBuilder(ErrorLog log, String[] str, DataflowAnalyzer a) {
		super(log, str, a);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String s) {
		char[] c = s.toCharArray();
		int n = c.length;

		for (int i = 0; i < n; i++) {

			// The position modulo 5 selects the key value; XOR undoes itself, so applying this
			// twice returns the input.
			int k = i % 5;
			switch (k) {
			case 3:
				k = 44;
				break;
			case 1:
				k = 17;
				break;
			case 4:
				k = 96;
				break;
			case 2:
				k = 125;
				break;
			default:
				k = 12;
				break;
			}

			c[i] ^= k;
		}
		return new String(c);
	}
}
