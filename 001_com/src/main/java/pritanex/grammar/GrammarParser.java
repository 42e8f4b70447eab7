/*
 * Recursive-descent parser for the grammar, reading token types from a TokenParser base.
 * parseGrammar takes leading namespace tokens and an optional top-level attribute block, then
 * element declarations, which it registers in the Resolver under the output file name, until a
 * closing token. parseElement reads an element header and its optional parts, then children
 * through parseChild. parseChild builds each child's text through parseRawText, parseRawBlock and
 * parseRawItem. Each method catches MessageBase, reports it, skips the current token, discards
 * tokens until one in its follow set, and returns what it built so far. Resolver.flowFlag is read
 * into test: when zero, optional parts may be absent; when nonzero, many of those branches throw.
 */
package pritanex.grammar;

import pritanex.BaseException;
import pritanex.CharStream;
import pritanex.ErrorLog;
import pritanex.ErrorMessage;
import pritanex.MessageBase;
import pritanex.Token;
import pritanex.TokenBuffer;
import pritanex.TokenParser;
import pritanex.TokenStream;
import pritanex.collect.DebugFlags;
import pritanex.util.collect.ItemTable;

public class GrammarParser extends TokenParser implements Config {

    /**
     * Handed to the base class by every constructor.
     */
    public static final String[] tokenNames = new String[] {
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars(""),
        xorChars("")
    };

    /**
     * Follow sets passed to consumeUntil after an error. follow1 holds only bit 1, the type
     * parseGrammar matches to close the grammar.
     */
    private static final long[] follow1Bits = new long[] { 0x2L, 0x0L };
    public static final DebugFlags follow1 = new DebugFlags(follow1Bits);

    /**
     * Bits 1, 6, 7, 8, 11, 15, 16, 17 and 21: every type that may follow an attribute block,
     * whether top-level, element or child.
     */
    private static final long[] follow2Bits = new long[] { 0x2389c2L, 0x0L };
    public static final DebugFlags follow2 = new DebugFlags(follow2Bits);

    /**
     * Bits 8, 15, 16 and 17 (0x100+0x8000+0x10000+0x20000), exactly the types parseChild's first
     * switch accepts; parseElement also uses this set as its loop test.
     */
    private static final long[] follow3Bits = new long[] { 0x38100L, 0x0L };
    public static final DebugFlags follow3 = new DebugFlags(follow3Bits);

    /**
     * Bits 1, 6 and 7: where another element or the closing token can begin, so recovery in
     * parseElement stops there.
     */
    private static final long[] follow4Bits = new long[] { 0xc2L, 0x0L };
    public static final DebugFlags follow4 = new DebugFlags(follow4Bits);

    /**
     * Bits 1, 6, 7, 8, 15, 16 and 17: what may follow a child; follow6 adds 22 (another raw block)
     * and follow7 adds 23 (another raw item).
     */
    private static final long[] follow5Bits = new long[] { 0x381c2L, 0x0L };
    public static final DebugFlags follow5 = new DebugFlags(follow5Bits);

    private static final long[] follow6Bits = new long[] { 0x4381c2L, 0x0L };
    public static final DebugFlags follow6 = new DebugFlags(follow6Bits);

    private static final long[] follow7Bits = new long[] { 0xc381c2L, 0x0L };
    public static final DebugFlags follow7 = new DebugFlags(follow7Bits);

    /**
     * xmloutfile is both the key for resolver.getOutput and the prefix stored on each parsed
     * element.
     */
    public final void parseGrammar(Resolver resolver, String xmloutfile) throws MessageBase, BaseException {
        int test = Resolver.flowFlag;
        Object next = null;
        ItemTable attr = null;
        try {
            // With the flag zero, every leading type-5 token becomes a namespace; with it nonzero,
            // the body runs once.
            do {
                if (lookahead(1) == 5) {
                    Token xmlns = lookaheadToken(1);
                    match(5);
                    resolver.getOutput(xmloutfile).addNamespace(xmlns.getText());
                } else if (test == 0) {
                    break;
                }
            } while (test == 0);
            // Type 12 opens a top-level attribute block; 1, 6 or 7 mean there is none, which is
            // accepted only when the flag is zero.
            switch (lookahead(1)) {
            case 12:
                attr = parseAttributes(null);
                break;

            case 1: // '\001'
            case 6: // '\006'
            case 7: // '\007'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            // Under a zero flag, keeps parsing elements while the next token is 6 or 7; otherwise
            // the body runs once.
            do {
                if (lookahead(1) != 6 && test == 0 && lookahead(1) != 7) {
                    break;
                }
                next = parseElement(resolver);
                // The top-level attributes reach the output only inside this loop, so a grammar
                // with no element never passes them on.
                if (attr != null) {
                    resolver.getOutput(xmloutfile).setAttributes(attr);
                }
                // parseElement returns null for a duplicate name; such results are skipped.
                if (next != null) {
                    ((ElementDecl) (next)).setPrefix(xmloutfile);
                    resolver.addElement(((ElementDecl) (next)));
                }
            } while (test == 0);
            match(1);
        } catch (MessageBase ex) {
            reportError(ex);
            consume();
            consumeUntil(follow1);
        }
    }

    /**
     * Reads type-8 key and type-13 value pairs between types 12 and 14 into a table keyed by name.
     * The table is returned even after an error, holding whatever was read before it. parent is
     * null for top-level and child blocks, so the special keys then have no effect.
     */
    public final ItemTable parseAttributes(ElementDecl parent) throws MessageBase, BaseException {
        int test = Resolver.flowFlag;
        Object attr = null;
        Object next = null;
        ItemTable attributes = new ItemTable();
        try {
            match(12);
            while (lookahead(1) == 8) {
                Token key = lookaheadToken(1);
                match(8);
                Token value = lookaheadToken(1);
                match(13);
                AttributeDecl attributedecl = new AttributeDecl(key.getText(), value.getText(), parent);
                attributes.put(attributedecl.getName(), attributedecl);
                // A nonzero flag returns after the first pair, without matching the closing 14.
                if (test != 0) {
                    return attributes;
                }
                // One reserved key marks the parent as having an entity and stores its value.
                if (parent != null && key.getText().equals(xorChars(""))) {
                    parent.hasEntity = true;
                    parent.entityValue = value.getText();
                } else if (parent != null && key.getText().equals(xorChars(""))) {
                    // The other reserved key stores the value minus its last character; a
                    // 5-character value keeps 4, and an empty value makes substring throw.
                    parent.entityCache = value.getText().substring(0, value.getText().length() - 1);
                }
            }
            match(14);
        } catch (MessageBase ex) {
            reportError(ex);
            consume();
            consumeUntil(follow2);
        }
        return attributes;
    }

    /**
     * Expects an optional comment (6), then 7, name (8), 9, parent name (8) and 10. Optional
     * attributes (12), description (11) and suffix (6) follow, then children. Returns the element,
     * or null when the name is a duplicate.
     */
    public final ElementDecl parseElement(Resolver resolver) throws MessageBase, BaseException {
        int test = Resolver.flowFlag;
        Token comment = null;
        Object rfopen = null;
        Object attr = null;
        Object rfclose = null;
        Object parent = null;
        ElementDecl me = null;
        // Passed to the constructor as the child table, so parseChild fills it through addChild.
        ItemTable attributes = new ItemTable(100);
        ItemTable attributes_refs = null;
        try {
            switch (lookahead(1)) {
            case 6: // '\006'
                comment = lookaheadToken(1);
                match(6);
                break;

            case 7: // '\007'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            match(7);
            Token key = lookaheadToken(1);
            match(8);
            match(9);
            Token value = lookaheadToken(1);
            match(8);
            match(10);
            me = resolver.getElement(key.getText());
            if (me != null) {
                // The duplicate is logged and me becomes null, but parsing continues so the token
                // stream stays in step; its children are then dropped because parseChild gets a
                // null parent.
                ErrorLog.error((new StringBuffer()).append(xorChars("")).append(me.getName()).append(xorChars("")).toString());
                me = null;
            } else {
                me = new ElementDecl(key.getText(), value.getText(), attributes);
                if (comment != null) {
                    me.setComment(comment.getText());
                }
            }
            switch (lookahead(1)) {
            case 12:
                // Passing me lets the reserved keys set its entity fields.
                attributes_refs = parseAttributes(me);
                break;

            case 6: // '\006'
            case 8: // '\b'
            case 11: // '\013'
            case 15: // '\017'
            case 16: // '\020'
            case 17: // '\021'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            if (me != null) {
                // Null when no block was present, leaving attributes absent until resolve adds
                // one.
                me.setAttributes(attributes_refs);
            }
            switch (lookahead(1)) {
            case 11: // '\013'
                rfopen = lookaheadToken(1);
                match(11);
                if (me != null) {
                    me.setDescription(((Token) (rfopen)).getText());
                }
                break;

            case 6: // '\006'
            case 8: // '\b'
            case 15: // '\017'
            case 16: // '\020'
            case 17: // '\021'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            switch (lookahead(1)) {
            case 6: // '\006'
                rfclose = lookaheadToken(1);
                match(6);
                if (me != null) {
                    me.setSuffix(((Token) (rfclose)).getText());
                }
                break;

            case 8: // '\b'
            case 15: // '\017'
            case 16: // '\020'
            case 17: // '\021'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            // Under a zero flag at least one child is required; with none, the thrown ErrorMessage
            // is caught below and the element is still returned.
            int cnt = 0;
            while (follow3.contains(lookahead(1))) {
                parseChild(me);
                if (test != 0) {
                    break;
                }
                cnt++;
            }
            if (cnt >= 1 && test == 0) {
                return me;
            }
            throw new ErrorMessage(lookaheadToken(1), getFilename());
        } catch (MessageBase ex) {
            reportError(ex);
            consume();
            consumeUntil(follow4);
        }
        return me;
    }

    /**
     * Accepts an optional cardinality mark (15, 16 or 17) and a name (8). Then come an optional
     * repeat mark (18), optional minimum (19), optional 20 plus maximum (19), optional attributes
     * and an optional comment (6). A required type token (21) and its raw text close the child.
     * The child is added to parent only when parent is non-null.
     */
    public final void parseChild(ElementDecl parent) throws MessageBase, BaseException {
        int test = Resolver.flowFlag;
        Object gi = null;
        Token min = null;
        Token max = null;
        Token minIsZero = null;
        Object rawtext = null;
        ItemTable attributes = null;
        String cardinality = null;
        int plus_cnt = 0;
        Object buf = null;
        try {
            switch (lookahead(1)) {
            case 15: // '\017'
                match(15);
                cardinality = xorChars("");
                break;

            case 16: // '\020'
                match(16);
                cardinality = xorChars("");
                break;

            case 17: // '\021'
                match(17);
                cardinality = xorChars("");
                break;

            case 8: // '\b'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            Token value = lookaheadToken(1);
            match(8);
            switch (lookahead(1)) {
            case 18: // '\022'
                match(18);
                plus_cnt = 1;
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            case 6: // '\006'
            case 12: // '\f'
            case 19: // '\023'
            case 20: // '\024'
            case 21: // '\025'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            switch (lookahead(1)) {
            case 19: // '\023'
                min = lookaheadToken(1);
                match(19);
                break;

            case 6: // '\006'
            case 12: // '\f'
            case 20: // '\024'
            case 21: // '\025'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            switch (lookahead(1)) {
            case 20: // '\024'
                match(20);
                max = lookaheadToken(1);
                match(19);
                break;

            case 6: // '\006'
            case 12: // '\f'
            case 21: // '\025'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            switch (lookahead(1)) {
            case 12: // '\f'
                // Parsed with no parent so the reserved keys cannot change any element.
                attributes = parseAttributes(null);
                break;

            case 6: // '\006'
            case 21: // '\025'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            switch (lookahead(1)) {
            case 6: // '\006'
                minIsZero = lookaheadToken(1);
                match(6);
                break;

            case 21: // '\025'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            Token cjtype = lookaheadToken(1);
            match(21);
            String rawtext2 = parseRawText();
            // The child's input is the type token's text followed directly by the raw text.
            String input = (new StringBuffer()).append(cjtype.getText()).append(rawtext2).toString();
            ChildDecl child = new ChildDecl(value.getText(), input, attributes, parent);
            if (min != null) {
                child.setMin(min.getText());
            }
            if (max != null) {
                child.setMax(max.getText());
            }
            if (minIsZero != null) {
                child.setComment(minIsZero.getText());
            }
            if (plus_cnt != 0) {
                child.setRepeated();
            }
            // Null when the child began with a bare name.
            child.setCardinality(cardinality);
            if (parent != null) {
                parent.addChild(child);
            }
        } catch (MessageBase ex) {
            reportError(ex);
            consume();
            consumeUntil(follow5);
        }
    }

    /**
     * Concatenates consecutive type-22 raw blocks; returns an empty string when there are none.
     */
    public final String parseRawText() throws MessageBase, BaseException {
        int test = Resolver.flowFlag;
        Object rawtext = null;
        String answer = "";
        try {
            do {
                if (lookahead(1) == 22) {
                    rawtext = parseRawBlock();
                    answer = (new StringBuffer()).append(answer).append(rawtext).toString();
                } else if (test == 0) {
                    break;
                }
            } while (test == 0);
        } catch (MessageBase ex) {
            reportError(ex);
            consume();
            consumeUntil(follow5);
        }
        return answer;
    }

    public final String parseRawBlock() throws MessageBase, BaseException {
        int test = Resolver.flowFlag;
        Token rootelem = null;
        Object rawtext = null;
        // Each block starts with a system property value and a fixed text. An optional type-19
        // token and any number of items follow, so a block with token x and items a and b yields
        // prefix + x + a + b.
        String answer = (new StringBuffer()).append(System.getProperty(xorChars(""))).append(xorChars("")).toString();
        try {
            match(22);
            switch (lookahead(1)) {
            case 19: // '\023'
                rootelem = lookaheadToken(1);
                match(19);
                answer = (new StringBuffer()).append(answer).append(rootelem.getText()).toString();
                break;

            case 1: // '\001'
            case 6: // '\006'
            case 7: // '\007'
            case 8: // '\b'
            case 15: // '\017'
            case 16: // '\020'
            case 17: // '\021'
            case 22: // '\026'
            case 23: // '\027'
                if (test != 0) {
                    throw new ErrorMessage(lookaheadToken(1), getFilename());
                }
                break;

            default:
                throw new ErrorMessage(lookaheadToken(1), getFilename());
            }
            do {
                if (lookahead(1) == 23) {
                    rawtext = parseRawItem();
                    answer = (new StringBuffer()).append(answer).append(rawtext).toString();
                } else if (test == 0) {
                    break;
                }
            } while (test == 0);
        } catch (MessageBase ex) {
            reportError(ex);
            consume();
            consumeUntil(follow6);
        }
        return answer;
    }

    /**
     * Matches 23, 19 and 6, and returns a system property value, fixed text, the 19 text, a space
     * and the 6 text. On error it returns null, which StringBuffer.append in parseRawBlock writes
     * as "null".
     */
    public final String parseRawItem() throws MessageBase, BaseException {
        Object rootelem1 = null;
        Object rootelem2 = null;
        String answer = null;
        try {
            match(23);
            Token rootelem = lookaheadToken(1);
            match(19);
            Token attr = lookaheadToken(1);
            match(6);
            answer = (new StringBuffer()).append(System.getProperty(xorChars(""))).append(xorChars("")).append(rootelem.getText()).append(" ").append(attr.getText()).toString();
        } catch (MessageBase ex) {
            reportError(ex);
            consume();
            consumeUntil(follow7);
        }
        return answer;
    }

    /**
     * k is the lookahead depth given to the base class; the public constructors use 1.
     */
    protected GrammarParser(CharStream in, int k) {
        super(in, k);
        super.tokenNames = tokenNames;
    }

    public GrammarParser(CharStream in) {
        this(in, 1);
    }

    protected GrammarParser(TokenStream in, int k) {
        super(in, k);
        super.tokenNames = tokenNames;
    }

    public GrammarParser(TokenStream in) {
        this(in, 1);
    }

    public GrammarParser(TokenBuffer tokenBuf) {
        super(tokenBuf, 1);
        super.tokenNames = tokenNames;
    }

	/**
	 * Same XOR routine as in ElementDecl, with a different key.
	 */
	private static String xorChars(String s) {
		char[] c = s.toCharArray();
		for (int i = 0, len = c.length; i < len; ++i)
			c[i] ^= "3SV\\U"
					.charAt(i % "3SV\\U".length());
		return new String(c);
	}

}
