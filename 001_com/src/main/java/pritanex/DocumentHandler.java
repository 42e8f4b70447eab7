/*
 * Builds per-scope symbol tables from parser callbacks. onInternal, onExternal and onUnparsed each
 * open a scope (DocumentParser, Section or StrictContext), store it in scopes under the target
 * token's text and make it currentNode. Later callbacks such as onPair, onNamedElement, onQuad,
 * onBlock, onIndexedPair and onFull register attributes and elements into currentNode and its
 * listener. onNamedPair and onSibling record settings that onEntity then uses to attach a
 * listener, which it reuses, clones or creates and caches in resources. Several methods read
 * Config.mode once at entry: when it is 0 they return after the first matching case, otherwise
 * they go on through the later checks.
 */
package pritanex;

import pritanex.collect.DebugFlags;

/* Builds per-document symbol tables from parser callbacks. */
public class DocumentHandler implements TreeHandler
{
   static final String EMPTY = "";

   /**
    * Maps a scope's name to the BaseParser opened for it. The three scope openers read it to
    * detect a repeated target, and onStart removes the current scope's entry.
    */
   protected java.util.Hashtable scopes = new java.util.Hashtable();

   /**
    * Listener cache used by onEntity. It is keyed by a scope's defaultName, plus one fixed decoded
    * key that holds the first listener stored, as a shared fallback.
    */
   protected java.util.Hashtable resources = new java.util.Hashtable();

   /**
    * Scope that receives the registration callbacks. It is null after onStart, after resetCurrent,
    * and when an opener returns early in mode 0. Callbacks that dereference it need an opened
    * scope first.
    */
   protected BaseParser currentNode;

   protected ErrorLog reporter;

   DataflowAnalyzer context;

   String[] keywords;

   /**
    * Filled only by onValuePair, from namespace token text to path text.
    */
   protected java.util.Hashtable namespaces = new java.util.Hashtable();

   /**
    * Set by onNamedPair. Its fourth name check compares this value against a constant.
    */
   String defaultName = decode("");

	/**
	 * Registers the token text as a NamedAttribute in the current listener, with the listener's
	 * next index. Nothing is done while the current scope is a DocumentParser or the name already
	 * resolves. Only token is read; the other parameters are ignored.
	 */
	public void addTypedNode(final Token token,final Token tokenName,final int indentLevel,final boolean markBefore)
	{
		if ( currentNode instanceof DocumentParser )
			return;

		String name = token.getText();

      // avoid registering the same name twice
      if (currentNode.listener.lookup(name) != null) {
         return;
      }

      Attribute2 attr = new NamedAttribute(name);
      // The index is taken from the listener before the add, so the attribute is stored already
      // numbered.
      int val = currentNode.listener.nextIndex();
      attr.setIndex(val);
      currentNode.listener.add(attr);
	}

	/**
	 * Only tokenName is read. Its text becomes a plain Attribute2 with the next index unless the
	 * listener already contains it. onBlock passes the token to register in this slot.
	 */
	public void addNode(
	final Token before,
	final Token tokenName,
	final Token token,
	final Token token2,
	final boolean modeBlock,
	final int indentLevel,
	final boolean lineWrapped)
	{
		String symbolPath = tokenName.getText();

      if (currentNode.listener.contains(symbolPath)) {
         return;  // already registered
      }

      int val = currentNode.listener.nextIndex();
      Attribute2 attr = new Attribute2(symbolPath);
      attr.setIndex(val);
      currentNode.listener.add(attr);
	}

   
   /**
    * Each counter counts calls of onInternal, onExternal or onUnparsed respectively. From a
    * method's second call on, it writes a log line naming the target.
    */
   protected int depthA = 0;
   protected int depthB = 0;
   protected int depthC = 0;

   /* ************************* TreeHandler interface Methods *************************/
   public void onStart() {
      // Drops the current scope's entry from scopes before clearing currentNode, so the next
      // registration callbacks need a new scope opener.
      if (currentNode != null && currentNode.getName() != null) {
         scopes.remove(currentNode.getName());
      }

      currentNode = null;
   }

   public void setValidating(boolean validating) {
   }

   public void onDecl() {}
   public void onReset() {}
   public void onElement(Token name) {}
   public void onElementIndexed(Token name, int level, boolean wrapped) {}

   public void onCode(int level) throws LocatedError {}

   /**
    * Adds or reuses an Element named by the token, storing path as publicId and noBracket as
    * systemId. For kind 24 tokens, the element name is converted with asString, and the raw text
    * is also registered as a plain attribute if absent.
    */
   public void onNamedElement(Token name, String path, boolean preserveSpace, String noBracket) throws LocatedError  {
      String nodeName = name.getText();
      if (name.kind == 24) {
         nodeName = AbstractXmlWriter.asString(nodeName);
         if (!currentNode.listener.contains(name.getText())) {
            int val = currentNode.listener.nextIndex();
            Attribute2 attr = new Attribute2(name.getText());
            attr.setIndex(val);
            currentNode.listener.add(attr);
         }
      }

      Element element;
      // When the name exists, a required element triggers a warning. In mode 0 the existing
      // element is reset and refilled and nothing is added. In other modes a second Element with
      // the same name is added below.
      if (currentNode.hasElement(nodeName)) {
         element = (Element)currentNode.getElement(nodeName);
         if (element.isRequired()) {
            reporter.warn( decode("") + nodeName, currentNode.getFullPath(), name.getPosition());
         }
         if (Config.mode == 0) {
            element.reset();
            element.publicId = path;
            element.systemId = noBracket;
            return;
         }
      }
      element = new Element(nodeName);
      currentNode.addItem( element);
      element.reset();
      element.publicId = path;
      element.systemId = noBracket;
   }
   
   /**
    * Pairs an alias name (str) with an attribute name (type). Example: if type "a" names an
    * existing plain Attribute2 with index 3 and str "b" is new, a NamedAttribute "b" is created
    * with index 3 and target "a", and "a" is remapped to it, so both names share slot 3.
    */
   public void onPair(Token type, Token str) {
      String attributeName = null;
      String attributeTypeList = null;

      if (type != null) {
         attributeName = type.getText();
      }
      if (str != null) {
         attributeTypeList = str.getText();
      }

      // The alias branch runs only when str is given. Without it, control goes straight to the
      // plain registration at the end.
      if (attributeTypeList != null) { 
         NamedAttribute a = (NamedAttribute)currentNode.listener.lookup( attributeTypeList);
         if (a != null) {
            // An existing alias is an error when no type name is given or when it already has a
            // target. Otherwise it is bound to the type name, and control continues to the
            // type-name check.
            if (attributeName == null || a.getTarget() != null) {
               ErrorLog.error( decode("") + attributeTypeList, 
                  currentNode.getFullPath(), str.getPosition());
               return;
            }
            else if (attributeName != null) {
               a.setTarget( attributeName);
               currentNode.listener.put( attributeName, a);
            }
         }
         if (attributeName != null) {
            Attribute2 a1 = currentNode.listener.lookup( attributeName);
            if (a1 != null) {
               // A type name that already resolves to an alias cannot be aliased again.
               if (a1 instanceof NamedAttribute) {
                  ErrorLog.error( decode("") + attributeName, 
                  currentNode.getFullPath(), str.getPosition());
               return;
               }
               // Reuses the existing attribute's index instead of allocating a new one.
               int val = a1.getIndex();
               NamedAttribute a2 = new NamedAttribute(attributeTypeList);
               a2.setIndex(val);
               a2.setTarget( attributeName);
               currentNode.listener.add(a2);
               currentNode.listener.put( attributeName, a2);
               return;
            }
         }

         // Neither name was known, so the alias gets a fresh index and is mapped under the type
         // name when one is present.
         NamedAttribute v = new NamedAttribute(attributeTypeList);
         int val = currentNode.listener.nextIndex();
         v.setIndex(val);
         v.setTarget(attributeName);
         currentNode.listener.add(v);
         if (attributeName != null) {
            currentNode.listener.put( attributeName, v);
         }
         if (Config.mode == 0) {
            return;
         }
      }
      // Reached when str is null, or after an alias is created in a nonzero mode. A type name
      // already present is reported instead of being added again.
      if (currentNode.listener.contains(attributeName)) {
         ErrorLog.error(
            decode("") + attributeName, 
            currentNode.getFullPath(), 
            type.getPosition());
         return;
      }
      int val = currentNode.listener.nextIndex();
      Attribute2 a = new Attribute2(attributeName);

      a.setIndex(val);
      currentNode.listener.add( a);
   }

   public void onText() {}
   public void onSkip(Token token) {}
   public void onSpan(Token s1, Token s2) {}
   public void onComment() {}
   public void onStartTag(Token token) {}
   public void onRange(Token token1, Token token2) {}
   public void onCdata() {}

   String pendingValue = null;
   /**
    * The end-tag text is held here until the next scope opener copies it into the new scope's name
    * field and clears it.
    */
   public void onEndTag(Token token) {
      pendingValue = token.getText();
   }
   
   public void onEmptyTag( Token token) {}
   public void onProcessing() {}
   public void onDoctype() {}

   /**
    * Attaches a listener to the current scope in one of four cases, by whether defaultName and
    * namespace are null. Each case returns, so at most one runs per call.
    */
   public void onEntity() {
			// With neither set, the scope's own name becomes defaultName. If the shared fallback
			// key is cached, that listener is reused and defaultName takes the key's string.
			// Otherwise a new Handle is cached under both the name and the fallback key.
			if (currentNode.defaultName == null && currentNode.namespace == null) {
				currentNode.defaultName = currentNode.getName();
				if (resources.containsKey( decode(""))) {
					currentNode.defaultName = decode("");
					Listener resolver = (Listener)resources.get( decode(""));
					currentNode.setListener( resolver);
					return;
				}
				Handle resolver = new Handle( currentNode.defaultName, reporter);
				currentNode.setListener( resolver);
				resources.put( currentNode.defaultName, resolver);
				resources.put( decode(""), resolver);
				return;
			}
			else if (currentNode.defaultName == null && currentNode.namespace != null) {

				// Example: scope "x" with namespace "x" gets defaultName "x", the equal names
				// produce a note, namespace is cleared, and the recursive call then takes the
				// third case.
				currentNode.defaultName = currentNode.getName();
				if (currentNode.namespace.equals( currentNode.defaultName)) {
					ErrorLog.note( decode("") + currentNode.getName() + decode(""));
					currentNode.namespace = null;
					onEntity();
					return;
				}
				// A cached namespace listener is cloned, renamed to defaultName and set inactive.
				// The original stays shared, and the clone is cached under its own name.
				if (resources.containsKey( currentNode.namespace)) {
					Listener resolver = (Listener)((Listener)resources.get( currentNode.namespace)).clone();
					resolver.setName( currentNode.defaultName);
					resolver.setActive( false);
					currentNode.setListener( resolver);
					resources.put( currentNode.defaultName, resolver);
					return;
				}
				// With no cached namespace listener, a DerivedHandle is built from the namespace
				// text joined with the writer's prefix and suffix. It is cached under defaultName
				// and set as the fallback only if none exists yet.
				DerivedHandle tright = new DerivedHandle( currentNode, currentNode.namespace+AbstractXmlWriter.prefix+AbstractXmlWriter.suffix, currentNode.defaultName, reporter);
				tright.setActive( false);
				resources.put( currentNode.defaultName, tright);
				currentNode.setListener( tright);
				if (!resources.containsKey( decode(""))) {
					resources.put( decode(""), tright);
				}
				return;
			}
			else if (currentNode.defaultName != null && currentNode.namespace == null) {
				// With only defaultName set, a cached listener of that name is reused, or a new
				// Handle is created, cached, and stored as fallback if none exists.
				if (resources.containsKey( currentNode.defaultName)) {
					Listener resolver = (Listener)resources.get( currentNode.defaultName);
					currentNode.setListener( resolver);
					return;
				}
				Handle resolver = new Handle( currentNode.defaultName, reporter);
				currentNode.setListener( resolver);
				resources.put( currentNode.defaultName, resolver);
				if (!resources.containsKey( decode(""))) {
					resources.put( decode(""), resolver);
				}
				return;
			}
			else if (currentNode.defaultName != null && currentNode.namespace != null) {
				// With both set, equal names produce only a remark and processing goes on. This
				// differs from the second case, which clears namespace and retries.
				if (currentNode.namespace.equals( currentNode.defaultName)) {
					String message = decode("") + currentNode.defaultName+ decode("");
					reporter.remark( message);
				}
				if (resources.containsKey( currentNode.namespace)) {
					Listener resolver = (Listener)((Listener)resources.get( currentNode.namespace)).clone();
					resolver.setName( currentNode.defaultName);
					resolver.setActive( false);
					currentNode.setListener( resolver);
					resources.put( currentNode.defaultName, resolver);
					return;
				}
				DerivedHandle tright = new DerivedHandle( currentNode, currentNode.namespace+AbstractXmlWriter.prefix+AbstractXmlWriter.suffix, currentNode.defaultName, reporter);
				tright.setActive( false);
				resources.put( currentNode.defaultName, tright);
				currentNode.setListener( tright);
				if (!resources.containsKey( decode(""))) {
					resources.put( decode(""), tright);
				}
				return;
			}
	}

   public void onMessage(String message) {}
   public void onRoot() {}
   public void onPrologue() {}
   public void onWhitespace() {}
   public void onOpen() {}
   public void onClose() {}
   public void onFlush() {}
   public void onError() {}
   public void onAttribute(Token token) {}
   public void onValue(Token token) {}
   public void onMixed(Token type, Token str, boolean preserveSpace, int level, boolean wrapped) {}
   public void onTriple(Token token1, Token token2, Token token3, int level, boolean preserveSpace) {}
   public void onAttributePair(Token token, Token token2) {}
   public void onTripleRef(Token token1, Token token2, Token token3) {}
   public void onNamedRef(Token token1, String token2) {}
   /**
    * A null namespace token is stored under a fixed key instead of its normalized text.
    */
   public void onValuePair(Token namespaceName, Token path) {
      namespaces.put(namespaceName == null ? "" : ErrorLog.normalize(namespaceName.getText(), "",""), path.getText());
   }
   public void onNode(Token token) {}
   public void onLeaf(Token token) {}
   /**
    * Adds an Element named by tokenB (converted with asString for kind 24) only when absent.
    * Unlike onNamedElement, it never resets or duplicates an existing one.
    */
   public void onQuad(Token tokenA, Token tokenB, Token tokenName, Token str, int level) {
      String nodeName = tokenB.getText();
      if (tokenB.kind == 24) {
         nodeName = AbstractXmlWriter.asString(nodeName);
      }
      if (!currentNode.hasElement(nodeName)) {
         currentNode.addItem(new Element( nodeName));
      }
   }

   public void onIndexedPair(Token token1, Token tokenName, int indentLevel, boolean preserveSpace) {
      addTypedNode( token1, tokenName, indentLevel, preserveSpace);
   }
   public void onFull(Token before, Token tokenName, Token token, Token token2, boolean modeBlock, int indentLevel, boolean lineWrapped) {
      addNode( before, tokenName, token, token2, modeBlock, indentLevel, lineWrapped);
   }
   /**
    * Registers both tokens. Text starting with a double quote goes through addTypedNode, and in a
    * nonzero mode also through addNode. Other text goes only through addNode. Both token texts
    * must be non-empty, because charAt(0) is read.
    */
   public void onBlock(Token token1, Token token2, Token tokenName, int indentLevel, boolean preserveSpace) {
            final int mode = Config.mode; // read at entry

         if ( token1.getText().charAt( 0) == '\"' ) {
            onIndexedPair( token1, null, 1, preserveSpace);
            if (mode != 0) {
               addNode( null, token1, null, null, false, 1, preserveSpace);
            }
         }
            else {
            addNode( null, token1, null, null, false, 1, preserveSpace);
         }
         if ( token2.getText().charAt( 0) == '\"' ) {
            addTypedNode( token2, null, 1, preserveSpace);
            // In mode 0, a quoted second token is registered only as a typed node.
            if (mode == 0) {
               return;
            }
         }
            addNode( null, token2, null, null, false, 1, preserveSpace);
   }
   public void onPairIndexed(Token token1, Token token2, int indentLevel) {
    }

   /**
    * The keywords array is handed to parseArgs of every scope the openers create.
    */
   public DocumentHandler(ErrorLog reportParseError, String[] keywords, DataflowAnalyzer context) {
      this.reporter = reportParseError;
      this.keywords = keywords;
      this.context = context;
   }

   public void resetCurrent() {
      currentNode = null;
   }
   public void onToken(Token token) {}
   public void onConfig(DebugFlags flags) {
      // Requires the current scope to be a DocumentParser. Any other non-null scope fails the cast
      // with a ClassCastException.
      DocumentParser dp = (DocumentParser)currentNode;

      dp.setSection(flags);
   }
      
   /**
    * Checks the pair's name against four decoded constants in turn. A match stores the value or
    * warns, depending on the value's token type. In mode 0 a match returns. Otherwise control
    * continues to later checks and ends with the final warning.
    */
   public void onNamedPair(Token name, Token value, String message) {
           final int mode = Config.mode; // read at entry

      
      if (name.getText().equals(decode(""))) {
         if (value.getType() == 6) {
            // For type 6 values, the text has its surrounding double quotes trimmed and stripped
            // before being kept as defaultName.
            defaultName = ErrorLog.stripChar( ErrorLog.trimChar( value.getText(), '\"'), '\"');
            if (mode == 0) {
               return;
            }
         }
         if (value.getType() == 24 || value.getType() == 28) {
            defaultName = value.getText();
            if (mode != 0) {
               reporter.warn( decode(""), message, value.getPosition());
            }
         }
         else {
               reporter.warn( decode(""), message, value.getPosition());
         }
         if (mode == 0) {
            return;
         }
      }

      if (name.getText().equals(decode(""))) {
         if (value.getType() == 6) {
            // Writes a static field on ErrorLog, so the value is shared beyond this handler.
            ErrorLog.publicId = ErrorLog.normalize( value.getText(), "","");
            if (mode != 0) {
               reporter.warn( decode(""), message, value.getPosition());
            }
         }
         else {
            reporter.warn( decode(""), message, value.getPosition());
         }
         if (mode == 0) {
            return;
         }
      }

      if (name.getText().equals(decode(""))) {
         if (value.getText().equals( decode(""))) {
            // The standalone flag is static on ErrorLog. This branch and the next each compare the
            // text with their own constant.
            ErrorLog.standalone = true;
            if (mode == 0) {
               return;
            }
         }
         if (value.getText().equals( decode(""))) {
            ErrorLog.standalone = false;
            if (mode != 0) {
               // Warns through the current scope's handler rather than reporter, so currentNode
               // must be set here.
               currentNode.handler.warn( decode(""), message, name.getPosition());
            }
         }
         else {
            currentNode.handler.warn( decode(""), message, name.getPosition());
         }
         if (mode == 0) {
            return;
         }
      }

      if (name.getText().equals(decode(""))) {
         // This branch accepts the value only when defaultName, set by an earlier onNamedPair,
         // equals a constant. Otherwise it just warns.
         if (defaultName.equals(decode(""))) {
            if (value.getType() == 6) {
               ErrorLog.encodingName = ErrorLog.normalize( value.getText(), "","");
               if (mode != 0) {
                  reporter.warn( decode(""), message, value.getPosition());
               }
            }
            else {
               reporter.warn( decode(""), message, value.getPosition());
            }
            if (mode != 0) {
               reporter.warn( decode(""), message, name.getPosition());
            }
         }
         else {
            reporter.warn( decode(""), message, name.getPosition());
         }
            if (mode == 0) {
               return;
            }
      }

      // Reached for an unmatched name, or in a nonzero mode after every branch has run.
      reporter.warn(decode("") + name.getText(), message, name.getPosition());
   }

   /**
    * Checks the attribute name against several decoded constants. The first two checks only warn.
    * The third and fourth store defaultName or namespace on the current scope for onEntity. In
    * mode 0 any match returns; otherwise control falls through to handleAttribute.
    */
   public void onSibling(Token name, Token value) {
           final int mode = Config.mode; // read at entry

      if (name.getText().equals(decode("")) || 
         name.getText().equals(decode(""))) {
         reporter.warn( decode("") +
            decode("") +
            decode("") +
            decode("") +
             decode("") , 
            currentNode.getFullPath(), value.getPosition());
            if (mode == 0) {
               return;
            }
      }

      if (name.getText().equals(decode("")) &&
         currentNode instanceof DocumentParser) {
         reporter.warn( decode("") +
            decode(""), 
         currentNode.getFullPath(), value.getPosition());
            if (mode == 0) {
               return;
            }
      }

      if (name.getText().equals(decode(""))) {
         if (value.getType() == 28 ||
            value.getType() == 24) {
            // Only token types 28 and 24 are accepted. Any other type just warns and leaves
            // defaultName unchanged.
            currentNode.defaultName = value.getText();
            if (mode != 0) {
               reporter.warn( decode(""), 
                  currentNode.getFullPath(), value.getPosition());
            }
         }
         else {
               reporter.warn( decode(""), 
                  currentNode.getFullPath(), value.getPosition());
         }
            if (mode == 0) {
               return;
            }
      }
      if (name.getText().equals(decode(""))) {
         if (value.getType() == 28 ||
            value.getType() == 24) {
            currentNode.namespace = value.getText();
            if (mode != 0) {
               reporter.warn( decode(""), 
                  currentNode.getFullPath(), value.getPosition());
            }
         }
         else {
               reporter.warn( decode(""), 
                  currentNode.getFullPath(), value.getPosition());
         }
            if (mode == 0) {
               return;
            }
      }
      // Reached for names matching none of the checks, or in a nonzero mode after them.
      currentNode.handleAttribute( name.getText(), value);
   }

   /**
    * Opens a DocumentParser scope for the target. An existing entry under that name is logged,
    * with an extra line when it has another scope type. In mode 0 it is left in place with
    * currentNode cleared; otherwise it is replaced.
    */
   public void onInternal( String path, Token target, String genDoc, String extParsedEntSpec) {
        final int mode = Config.mode; // read at entry
        if (depthA > 0)
            ErrorLog.log( decode("") + target.getText());
        depthA++;
        // Clears the previous scope first, so an early return leaves no current scope.
        resetCurrent();
        BaseParser foundSymbolTab = (BaseParser)scopes.get( target.getText());

        if (foundSymbolTab != null) {
			    if (!(foundSymbolTab instanceof DocumentParser)) {
				   ErrorLog.log( "" + target.getText() +  decode(""));
				   if (mode == 0) {
					return;
				  }
				}

			ErrorLog.log( decode("") + target.getText()
				+  decode(""));
			if (mode == 0) {
				return;
			}
        }

        DocumentParser symbolTab = new DocumentParser( target.getText(), reporter, extParsedEntSpec);

        symbolTab.encoding = genDoc;
        symbolTab.parseArgs(keywords); // set args
        symbolTab.setPath(path);
        // The scope is registered under getName() before its name field is set from pendingValue.
        scopes.put( symbolTab.getName(), symbolTab);

        symbolTab.name = pendingValue;
        pendingValue = null;
        // Becomes the current scope only after it is configured and registered.
        currentNode = symbolTab;
   }

   /**
    * Same flow as onInternal, for Section scopes. Here currentNode is assigned before
    * registration.
    */
   public void onExternal(String path, Token target, String genDoc, String extParsedEntSpec) {
           final int mode = Config.mode; // read at entry
           if (depthB > 0)
               ErrorLog.log( decode("") + target.getText());
           depthB++;
			resetCurrent();
           BaseParser foundSymbolTab = (BaseParser)scopes.get( target.getText());

           if (foundSymbolTab != null) {
				   if (!(foundSymbolTab instanceof Section)) {
					   ErrorLog.log( "" + target.getText() +  decode(""));
					   if (mode == 0) {
						   return;
					   }
				   }

	         ErrorLog.log( decode("") + target.getText()
					      +  decode(""));
	         if (mode == 0) {
		         return;
	         }
	        }
					
	        currentNode = new Section( target.getText(), reporter, extParsedEntSpec);
	        currentNode.encoding = genDoc;
	        currentNode.parseArgs(keywords);
	        currentNode.setPath(path);
	        scopes.put( currentNode.getName(), currentNode);

        currentNode.name = pendingValue;
        pendingValue = null;
   }

   /**
    * Same flow as onInternal, for StrictContext scopes.
    */
   public void onUnparsed(String path, Token target, String genDoc, String extParsedEntSpec) {
           final int mode = Config.mode; // read at entry
           if (depthC > 0)
               ErrorLog.log( decode("") + target.getText());
           depthC++;
			resetCurrent();
           BaseParser foundSymbolTab = (BaseParser)scopes.get( target.getText());

           if (foundSymbolTab != null) {
				  if (!(foundSymbolTab instanceof StrictContext)) {
					 ErrorLog.log( "" + target.getText() +  decode(""));
					 if (mode == 0) {
						return;
					 }
				  }
		
					  ErrorLog.log( decode("") + target.getText()
						   +  decode(""));
					  if (mode == 0) {
						   return;
					  }
					}
					
					  currentNode = new StrictContext( target.getText(), reporter, extParsedEntSpec);
        currentNode.encoding = genDoc;
        currentNode.parseArgs(keywords);
        currentNode.setPath(path);
        scopes.put( currentNode.getName(), currentNode);

        currentNode.name = pendingValue;
        pendingValue = null;
   }

   public void onEpilogue() {}
   
   public void onEof() {}

   // Decodes an obfuscated string literal.
   private static String decode(String s) {
      // XORs each character with a key picked from five values by position, leaving the length
      // unchanged. Applying it twice restores the input, since XOR with the same key is
      // self-inverse.
      char[] chars = s.toCharArray();
      int length = chars.length;
      for (int i = 0; i < length; i++) {
         int index = i;
         char ch = chars[index];
         int key;
         // The key cycles with the index modulo 5. For example, index 7 gives 7 % 5 = 2 and uses
         // the third key.
         switch (i % 5) {
            case 0:
               key = 16;
               break;
            case 1:
               key = 92;
               break;
            case 2:
               key = 110;
               break;
            case 3:
               key = 119;
               break;
            default:
               key = 40;
               break;
         }
         chars[index] = (char) (ch ^ key);
      }
      return new String(chars);
   }

}
