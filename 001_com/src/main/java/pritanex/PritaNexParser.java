/*
 * Recursive-descent parser that reads tokens through the inherited lookahead calls tokenKind(k)
 * and tokenAt(k), takes them with consume(kind), and reports what it recognizes as callbacks on a
 * TreeHandler. parseDocument is the entry point. It reads optional header pairs and an optional
 * namespace block, then a run of elements, each carrying one or more subpatterns built from
 * sequences, terms, factors and sub-rules. Where two-token lookahead cannot pick an alternative,
 * parseElement probes ahead under mark and rewind with state.guessing raised, and handler calls
 * are made only while state.guessing is 0. The depth field is shared by parseSubpattern,
 * parseSequence and isDeclarationStart, and parse errors are caught and skipped past at element
 * and document level when not guessing.
 */
package pritanex;

import pritanex.collect.DebugFlags;

/**
 * Each grammar rule is a public final method. It inspects the next token kinds, consumes the
 * tokens of the chosen alternative in order, and throws ErrorMessage built from describeExpected()
 * when no alternative fits.
 */
public class PritaNexParser extends TokenParser implements TokenTypes
{  private static final boolean debugEnabled=false;
   /**
    * Table of token display strings, each produced by decodeString when the class is initialised;
    * every constructor hands it to the base class as tokenNames.
    */
   public static final String[] tokenImage=new String[]{decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString(""),decodeString(""),
                                                      decodeString("")};
   /**
    * Each mask below backs a DebugFlags set of token kinds. The parser only asks these sets
    * contains(kind) for token 1 or token 2, to decide whether a rule may start or which
    * alternative applies.
    */
   private static final long[] tokenMaskA={15317598464L,0L};
   /**
    * tokenSetA and tokenSetB are tested together on tokens 1 and 2 in parseTextRuns to decide
    * whether another subpattern follows.
    */
   public static final DebugFlags tokenSetA=new DebugFlags(tokenMaskA);
   private static final long[] tokenMaskB={273015652480L,0L};
   public static final DebugFlags tokenSetB=new DebugFlags(tokenMaskB);
   private static final long[] tokenMaskC={289171978059968L,0L};
   /**
    * tokenSetC decides whether another factor follows, both in parseTerm's factor loop and in
    * parseStatement's one-or-more loop.
    */
   public static final DebugFlags tokenSetC=new DebugFlags(tokenMaskC);
   private static final long[] tokenMaskD={289498968162496L,0L};
   /**
    * tokenSetD is the second-token set a labeled sub-rule in parseSubRule must match when it has
    * no declaration prefix.
    */
   public static final DebugFlags tokenSetD=new DebugFlags(tokenMaskD);
   private static final long[] tokenMaskE={282574908293184L,0L};
   /**
    * tokenSetE with tokenSetF selects the unlabeled branch of parseSubRule; tokenSetE with
    * tokenSetG then checks the lookahead when that branch has no declaration prefix.
    */
   public static final DebugFlags tokenSetE=new DebugFlags(tokenMaskE);
   private static final long[] tokenMaskF={430373899681984L,0L};
   public static final DebugFlags tokenSetF=new DebugFlags(tokenMaskF);
   private static final long[] tokenMaskG={430236460728512L,0L};
   public static final DebugFlags tokenSetG=new DebugFlags(tokenMaskG);
   private static final long[] tokenMaskH={281474994012224L,0L};
   /**
    * tokenSetH is the first-token set for a bare declaration, paired with tokenSetI in
    * parseSubRule and with tokenSetL in parseNameAndValue.
    */
   public static final DebugFlags tokenSetH=new DebugFlags(tokenMaskH);
   private static final long[] tokenMaskI={430236456517824L,0L};
   public static final DebugFlags tokenSetI=new DebugFlags(tokenMaskI);
   private static final long[] tokenMaskJ={289464574804160L,0L};
   /**
    * tokenSetJ and tokenSetK check tokens 1 and 2 when parseSlot has neither an assignment block
    * nor a kind 7 prefix.
    */
   public static final DebugFlags tokenSetJ=new DebugFlags(tokenMaskJ);
   private static final long[] tokenMaskK={562865050861760L,0L};
   public static final DebugFlags tokenSetK=new DebugFlags(tokenMaskK);
   private static final long[] tokenMaskL={429961006022848L,0L};
   public static final DebugFlags tokenSetL=new DebugFlags(tokenMaskL);

   /**
    * Receiver of every parse event. It is called only while state.guessing is 0, so probing inside
    * a syntactic predicate never reaches it; only the three-argument constructor sets it.
    */
   TreeHandler handler;
   /**
    * Used by parseRange to report a reversed range; like handler, it is set only by the
    * three-argument constructor.
    */
   ErrorLog errorHandler;

   /**
    * Nesting level of parseSequence inside the current subpattern. parseSubpattern resets it to
    * -1, and each non-guessing parseSequence raises it on entry and lowers it on exit. The
    * outermost sequence therefore runs at 0, and a sequence reached through parseSlot runs at 1 or
    * more.
    */
   protected int depth=-1;

   /**
    * Tells a sub-rule whether it closes a term of the outermost sequence: true only when depth is
    * 0 and the next token is kind 16, 38 or 21. A sub-rule followed by kind 21 in the top sequence
    * gets true. The same sub-rule inside a slot's nested sequence (depth 1), or followed by
    * another factor, gets false.
    */
   private boolean isDeclarationStart() throws BaseException
   {  if ((depth==0) && (tokenKind(1)==16 || tokenKind(1)==38 ||
                         tokenKind(1)==21)) return true;
      else return false;
   }

   /**
    * Entry rule: any number of header pairs, an optional namespace block, zero or more elements,
    * then a closing kind 1 token. Parse errors are reported and handed to the inherited recover(1)
    * when not guessing, but rethrown while guessing so an enclosing probe sees the failure.
    */
   public final void parseDocument() throws MessageBase, BaseException
   {  Token name=null;

      try
      {
         // Each header pair is kind 5, an optional kind 6 name and a kind 7 value. name is
         // declared outside the loop and never reset, so a pair without kind 6 is reported with
         // the name of the pair before it, or with null if it is the first.
         while ( tokenKind(1) == 5 )
         {
            consume(5);
            switch( tokenKind(1) )
            {
            case 6:
            {
               name=tokenAt(1);
               consume(6);
               break;
            }
            // Kind 7 is left unconsumed here because it is the value read just below, so this pair
            // has no name of its own.
            case 7:
            {
               break;
            }
            default: throw new ErrorMessage(tokenAt(1),describeExpected());
            }
            Token value=tokenAt(1);
            consume(7);
            if ( state.guessing == 0 )
              handler.onValuePair(name,value);
         }
         // What follows the pairs must be a namespace block (kind 14), a token that can start an
         // element (kinds 7 to 10), or the closing kind 1; anything else fails before the element
         // loop.
         switch( tokenKind(1) )
         {
         case 1:
         case 7:
         case 8:
         case 9:
         case 10:
         {
            break;
         }
         case 14:
         {
            parseNamespace();
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }

         // Elements are read while the next token is between 7 and 10 inclusive, the kinds
         // parseElement accepts first. parseElement returns normally after recovering from an
         // error, so the loop goes on with the next element or stops at kind 1.
         while ( tokenKind(1) >= 7 && tokenKind(1) <= 10 )
         {
            parseElement();
         }
         // If anything other than kind 1 stops the loop, this consume fails and the failure is
         // caught below.
         consume(1);
      }
      catch ( MessageBase ex )
      {
         if ( state.guessing == 0 )
         {  reportError(decodeString("")+ex.toString());
            // recover is given kind 1, the same kind that closes the document.
            recover(1);
         }
         else throw ex;
      }
   }

   /**
    * Namespace block: kind 14, any number of 'name 15 value 16' entries, then kind 17. The third
    * argument to onNamedPair is the text of lastToken(), taken before the entry's closing kind 16
    * is consumed.
    */
   public final void parseNamespace() throws MessageBase, BaseException
   {
      consume(14);
      while ( tokenKind(1) == 24 || tokenKind(1) == 28 )
      {
         Token identifier=parseName();
         consume(15);
         Token val=parseValue();
         if ( state.guessing == 0 )
           handler.onNamedPair(identifier,val,lastToken().text);
         consume(16);
      }
      consume(17);
   }

   /**
    * Parses one element: an optional kind 7 end tag, an optional kind 8 parent, then one of three
    * element heads, then one or more subpatterns through parseTextRuns, after which onFlush is
    * sent. Only the head needs backtracking; every other choice uses lookahead alone.
    */
   public final void parseElement() throws MessageBase, BaseException
   {
      String parent=null;

      try
      {
         // Kind 7 is optional here; the other accepted kinds are left in place for the next
         // switch.
         switch( tokenKind(1) )
         {
         case 7:
         {
            Token id_1=tokenAt(1);
            consume(7);
            if ( state.guessing == 0 )
              handler.onEndTag(id_1);
            break;
         }
         case 8:
         case 9:
         case 10:
         {
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }

         // The parent text is captured only outside guessing. It is passed to whichever head
         // parser runs, and that parser forwards it to the handler.
         switch( tokenKind(1) )
         {
         case 8:
         {
            Token open_2=tokenAt(1);
            consume(8);
            if ( state.guessing == 0 )
              parent=open_2.text();
            break;
         }
         case 9:
         case 10:
         {
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }

         // syntactic predicate: try the alternative without side effects, then rewind
         boolean synPred_3=false;
         // First predicate: the head is either kind 9, or kind 10, a name, 11 and 12. The probe
         // runs only when token 2 is a name kind. It consumes real tokens, so rewind(m) must
         // follow whether it succeeded or threw. state.guessing is raised around it so captures
         // and handler calls are skipped.
         if ( (tokenKind(1) == 9 || tokenKind(1) == 10) && (tokenKind(2) == 24 || tokenKind(2) == 28) )
         {
            int m=mark();
            synPred_3=true;
            state.guessing++;
            try
            {
               switch( tokenKind(1) )
               {
               case 9:
               {
                  consume(9);
                  break;
               }
               case 10:
               {
                  consume(10);
                  parseName();
                  consume(11);
                  consume(12);
                  break;
               }
               default: throw new ErrorMessage(tokenAt(1),describeExpected());
               }
            }
            catch ( MessageBase pe )
            {
               // Any parse failure inside the probe only rejects this alternative; the exception
               // is not reported.
               synPred_3=false;
            }
            // Rewinding and lowering guessing run after both success and failure, restoring the
            // token position and the guessing level the probe started from.
            rewind(m);
            state.guessing--;
         }

         if ( synPred_3 )
         {
            parseElementWithBody(parent);
         }
         else
         {
            // Second predicate, tried only when the first failed: kind 10, a name, 11 and 13. For
            // example, the kinds 10 24 11 13 fail the first probe at consume(12), are rewound, and
            // match this one, so parseEmptyElement runs.
            boolean synPred_4=false;
            if ( tokenKind(1) == 10 && (tokenKind(2) == 24 || tokenKind(2) == 28) )
            {
               int m=mark();
               synPred_4=true;
               state.guessing++;
               try
               {
                  consume(10);
                  parseName();
                  consume(11);
                  consume(13);
               }
               catch ( MessageBase pe )
               {
                  synPred_4=false;
               }
               rewind(m);
               state.guessing--;
            }

            if ( synPred_4 )
            {
               parseEmptyElement(parent);
            }
            else if ( tokenKind(1) == 10 && (tokenKind(2) == 24 || tokenKind(2) == 28) )
            {
               parseOptionalElement(parent);
            }
            else throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         // At least one subpattern must follow the head; parseTextRuns throws otherwise.
         parseTextRuns();

         if ( state.guessing == 0 )
           handler.onFlush();
      }
      catch ( MessageBase ex )
      {
         // Outside guessing, the error is reported and the element is abandoned instead of failing
         // the document; inside a guess the exception is rethrown so the predicate sees the
         // failure. When the failing token is kind 8, the report uses the exception's line field
         // instead of its full text.
         if ( state.guessing == 0 )
         {
            if ( ex instanceof ErrorMessage )
            {
               if ( ((ErrorMessage) ex).source.kind() == 8 )
                 reportError(decodeString("")+ex.line+decodeString(""));
               else
                 reportError(decodeString("")+ex.toString());
            }
            else
              reportError(decodeString("")+ex.toString());

            // onStart is sent before skipping. The do-while always advances at least once, so the
            // current token is dropped before any check. Skipping stops at kind 1, 9 or 10, which
            // parseDocument's element loop or its closing consume(1) then handles.
            handler.onStart();

            // skip tokens until one that can start a new element or end the input
            boolean parsing=true;
            do
            {
               advance();
               switch ( tokenKind(1) )
               {
               case 1:
               case 9:
               case 10: parsing=false;
                        break;
               default: break;
               }
            }
            while ( parsing );
            return;
         }
         throw ex;
      }
   }

   /**
    * Accepts a name of kind 24 or 28 and returns its token. During guessing the token is still
    * consumed but null is returned, so callers must not dereference the result unless
    * state.guessing is 0.
    */
   public final Token parseName() throws MessageBase, BaseException
   {
      Token name=null;
      switch( tokenKind(1) )
      {
      case 24:
      {
         Token result=tokenAt(1);
         consume(24);
         if ( state.guessing == 0 )
           name=result;
         break;
      }
      case 28:
      {
         Token result_2=tokenAt(1);
         consume(28);
         if ( state.guessing == 0 )
           name=result_2;
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
      return name;
   }

   /**
    * Head taken after the first predicate: either kind 9 and a name, which only prints a line to
    * standard output, or kind 10, a name, 11, 12 and an optional string value. Both forms send
    * onInternal and then share a tail: kind 16, an optional directive block, onEntity, an optional
    * cases block and an optional closing kind 7.
    */
   public final void parseElementWithBody(String argument) throws MessageBase, BaseException
   {
      String parent;
      String content=null; Token name=null;

      parent=argument;
      switch( tokenKind(1) )
      {
      case 9:
      {
         // et.name() is printed between two fixed strings; this branch sets no content, so
         // onInternal receives null content.
         Token et=tokenAt(1);
         consume(9);
         name=parseName();
         if ( state.guessing == 0 )
           System.out.println(decodeString("")
                     +et.name()+decodeString(""));
         break;
      }
      case 10:
      {
         consume(10);
         name=parseName();
         consume(11);
         consume(12);
         // Kind 16 here means there is no string value; it is left for the consume(16) after
         // onInternal.
         switch( tokenKind(1) )
         {
         case 16:
         {
            break;
         }
         case 27:
         {
            content=parseStringValue();
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
      // onInternal receives, as its first argument, the string describeExpected() returns at this
      // point.
      if ( state.guessing == 0 )
        handler.onInternal(describeExpected(),name,content,parent);

      consume(16);

      // Kind 14 opens the directive block. Every other listed kind may come right after the head
      // and is left for the following steps.
      switch( tokenKind(1) )
      {
      case 7:
      case 8:
      case 23:
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      {
         break;
      }
      case 14:
      {
         parseDirectives();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      if ( state.guessing == 0 )
        handler.onEntity();

      switch( tokenKind(1) )
      {
      case 7:
      case 8:
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      {
         break;
      }
      case 23:
      {
         parseCases();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      // A closing kind 7 is reported through onStartTag. The other listed kinds can start the
      // first subpattern, which parseTextRuns reads next.
      switch( tokenKind(1) )
      {
      case 7:
      {
         Token endtag=tokenAt(1);
         consume(7);
         if ( state.guessing == 0 )
           handler.onStartTag(endtag);
         break;
      }
      case 8:
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      {
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
   }

   /**
    * Head taken after the second predicate: kind 10, a name, 11, 13 and an optional string value,
    * reported through onUnparsed. Its tail matches parseElementWithBody's, except that kind 14
    * opens a block read by parseKeyValueBlock rather than a directive block.
    */
   public final void parseEmptyElement(String argument) throws MessageBase, BaseException
   {
      String parent;
      String content=null; Token name=null;

      parent=argument;
      consume(10);
      name=parseName();
      consume(11);
      consume(13);

      switch( tokenKind(1) )
      {
      case 16:
      {
         break;
      }
      case 27:
      {
         content=parseStringValue();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
      if ( state.guessing == 0 )
        handler.onUnparsed(describeExpected(),name,content,parent);

      consume(16);

      switch( tokenKind(1) )
      {
      case 7:
      case 8:
      case 23:
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      {
         break;
      }
      case 14:
      {
         parseKeyValueBlock();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      if ( state.guessing == 0 )
        handler.onEntity();

      switch( tokenKind(1) )
      {
      case 7:
      case 8:
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      {
         break;
      }
      case 23:
      {
         parseCases();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      switch( tokenKind(1) )
      {
      case 7:
      {
         Token endtag=tokenAt(1);
         consume(7);
         if ( state.guessing == 0 )
           handler.onStartTag(endtag);
         break;
      }
      case 8:
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      {
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
   }

   /**
    * Head used when neither predicate matched: kind 10 and a name, then either 11, 30 and an
    * optional string value, or a bare kind 16, which prints the name's name() to standard output.
    * It reports through onExternal and reads a parseKeyValueList block for kind 14; the rest of
    * the tail matches the other heads.
    */
   public final void parseOptionalElement(String argument) throws MessageBase, BaseException
   {
      String parent;
      String content=null; Token name=null;

      parent=argument;
      consume(10);
      name=parseName();

      switch( tokenKind(1) )
      {
      case 11:
      {
         consume(11);
         consume(30);
         switch( tokenKind(1) )
         {
         case 16:
         {
            break;
         }
         case 27:
         {
            content=parseStringValue();
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         break;
      }
      // Kind 16 is not consumed in this branch. The consume(16) after onExternal takes it, so both
      // branches reach the same point.
      case 16:
      {
         if ( state.guessing == 0 )
           System.out.println(decodeString("")
                     +name.name()+decodeString(""));
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
      if ( state.guessing == 0 )
        handler.onExternal(describeExpected(),name,content,parent);

      consume(16);

      switch( tokenKind(1) )
      {
      case 7:
      case 8:
      case 23:
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      {
         break;
      }
      case 14:
      {
         parseKeyValueList();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      if ( state.guessing == 0 )
        handler.onEntity();

      switch( tokenKind(1) )
      {
      case 7:
      case 8:
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      {
         break;
      }
      case 23:
      {
         parseCases();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      switch( tokenKind(1) )
      {
      case 7:
      {
         Token endtag=tokenAt(1);
         consume(7);
         if ( state.guessing == 0 )
           handler.onStartTag(endtag);
         break;
      }
      case 8:
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      {
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
   }

   /**
    * One-or-more loop over subpatterns, each chosen by checking token 1 against tokenSetA and
    * token 2 against tokenSetB. Zero matches throws, so an element with no subpattern fails.
    */
   public final void parseTextRuns() throws MessageBase, BaseException
   {
      int counter=0;
      for ( ; ; )
      {  if ( tokenSetA.contains(tokenKind(1)) && tokenSetB.contains(tokenKind(2)) )
         {
            parseSubpattern();
            counter++;
         }
         else break;
      }
      if ( counter<1 )
         throw new ErrorMessage(tokenAt(1),describeExpected());
   }

   /**
    * A value is a single kind 6, 19 or 20 token, or a dotted qualified name. Like parseName, it
    * returns null during guessing.
    */
   public final Token parseValue() throws MessageBase, BaseException
   {
      Token value=null;
      switch( tokenKind(1) )
      {
      case 6:
      {
         Token cst_2=tokenAt(1);
         consume(6);
         if ( state.guessing == 0 )
           value=cst_2;
         break;
      }
      case 19:
      {
         Token num_2=tokenAt(1);
         consume(19);
         if ( state.guessing == 0 )
           value=num_2;
         break;
      }
      case 20:
      {
         Token pck_2=tokenAt(1);
         consume(20);
         if ( state.guessing == 0 )
           value=pck_2;
         break;
      }
      case 24:
      case 28:
      {
         value=parseQualifiedName();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
      return value;
   }

   /**
    * Block of kind 14, any number of 'name 15 value 16' entries and kind 17, each entry reported
    * through onSibling; an empty block '14 17' is accepted.
    */
   public final void parseKeyValueList() throws MessageBase, BaseException
   {
      consume(14);
      while ( tokenKind(1) == 24 || tokenKind(1) == 28 )
      {
         Token identifier=parseName();
         consume(15);
         Token val=parseValue();
         if ( state.guessing == 0 )
           handler.onSibling(identifier,val);
         consume(16);
      }
      consume(17);
   }

   /**
    * Same token shape and handler call as parseKeyValueList; parseEmptyElement is the caller.
    */
   public final void parseKeyValueBlock() throws MessageBase, BaseException
   {
      consume(14);
      while ( tokenKind(1) == 24 || tokenKind(1) == 28 )
      {
         Token identifier=parseName();
         consume(15);
         Token val=parseValue();
         if ( state.guessing == 0 )
           handler.onSibling(identifier,val);
         consume(16);
      }
      consume(17);
   }

   /**
    * Directive block between kinds 14 and 17, with entries of two shapes in any order and number.
    * '18 15 choice-set 16' is reported with onConfig, and 'name 15 value 16' with onSibling. The
    * loop stops at the first token that starts neither, which must then be kind 17.
    */
   public final void parseDirectives() throws MessageBase, BaseException
   {
      consume(14);
      for ( ; ; )
      {
         if ( tokenKind(1) == 18 )
         {
            consume(18);
            consume(15);
            DebugFlags set=parseChoiceSet();
            consume(16);
            if ( state.guessing == 0 )
              handler.onConfig(set);
         }
         else if ( tokenKind(1) == 24 || tokenKind(1) == 28 )
         {
            Token identifier=parseName();
            consume(15);
            Token val=parseValue();
            if ( state.guessing == 0 )
              handler.onSibling(identifier,val);
            consume(16);
         }
         else break;
      }
      consume(17);
   }

   /**
    * Reads one or more ranges joined by kind 21 and returns the set from the first range, calling
    * union on it with each later one. During guessing parseRange returns null and union is not
    * called, so null is returned.
    */
   public final DebugFlags parseChoiceSet() throws MessageBase, BaseException
   {
      DebugFlags set=null; DebugFlags set2=null;

      set=parseRange();
      for ( ; ; )
      {  if ( tokenKind(1) == 21 )
         {
            consume(21);
            set2=parseRange();
            if ( state.guessing == 0 )
              set.union(set2);
         }
         else break;
      }
      return set;
   }

   /**
    * Same block shape as parseKeyValueList, but each entry goes to onSpan; parseSlot uses it for
    * its optional assignment prefix.
    */
   public final void parseAssignments() throws MessageBase, BaseException
   {
      consume(14);
      while ( tokenKind(1) == 24 || tokenKind(1) == 28 )
      {
         Token identifier=parseName();
         consume(15);
         Token val=parseValue();
         if ( state.guessing == 0 )
           handler.onSpan(identifier,val);
         consume(16);
      }
      consume(17);
   }

   /**
    * Joins names separated by kind 48 with '.' into one new TypedToken of kind 24; for the names
    * a, b and c the buffer becomes a.b.c. The appends and token creation are guarded by guessing
    * because parseName returns null then. The new token's setLine is given the last part's name().
    */
   public final Token parseQualifiedName() throws MessageBase, BaseException
   {
      Token name=null; Token part=null;
      StringBuffer buffer=new StringBuffer(30);

      part=parseName();
      if ( state.guessing == 0 )
        buffer.append(part.text());
      for ( ; ; )
      {  if ( tokenKind(1) == 48 )
         {
            consume(48);
            part=parseName();
            if ( state.guessing == 0 )
            {
               buffer.append('.');
               buffer.append(part.text());
            }
         }
         else break;
      }
      if ( state.guessing == 0 )
      {  name=new TypedToken(24,buffer.toString());
         name.setLine(part.name());
      }
      return name;
   }

   /**
    * Reads kind 19, optionally followed by 22 and another 19, and returns a DebugFlags holding
    * every integer from the first number to the second. For 3 22 6 the set starts as of(3) and the
    * loop adds 4, 5 and 6; a lone 3 gives just 3.
    */
   public final DebugFlags parseRange() throws MessageBase, BaseException
   {
      DebugFlags set=null; Token num1=null, num2;
      int int1=0;

      num1=tokenAt(1);
      consume(19);
      if ( state.guessing == 0 )
      {
         int1=CharUtil.toInt(num1.text());
         set=DebugFlags.of(int1);
      }
      switch( tokenKind(1) )
      {
      case 16:
      case 21:
      {
         break;
      }
      case 22:
      {
         consume(22);
         num2=tokenAt(1);
         consume(19);
         if ( state.guessing == 0 )
         {
            int int2=CharUtil.toInt(num2.text());
            // A reversed bound such as 5 22 2 is reported through errorHandler but parsing
            // continues; the loop then adds nothing, so the set holds only 5.
            if ( int2<int1 )
               errorHandler.reportError(decodeString("")
                                        +num1.name());

            for ( int i=int1+1; i<=int2; i++ )
              set.add(i);
         }
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
      return set;
   }

   /**
    * Cases block: kind 23, one or more entries each ending in kind 16, then kind 17; '23 17'
    * throws because counter stays 0. An entry is either a kind 24 name with an optional '15
    * kind-6' value, or a lone kind 6 token reported with a null name. Either kind of entry may
    * carry an attribute declaration starting with kind 25.
    */
   public final void parseCases() throws MessageBase, BaseException
   {
      int counter=0;
      Token value=null;

      consume(23);
      for ( ; ; )
      {
         if ( tokenKind(1) == 24 )
         {
            // value is cleared for each named entry so that a value from an earlier entry is not
            // reported again.
            if ( state.guessing == 0 )
              value=null;
            Token name=tokenAt(1);
            consume(24);
            switch( tokenKind(1) )
            {
            case 15:
            {
               consume(15);
               value=tokenAt(1);
               consume(6);
               break;
            }
            case 16:
            case 25:
            {
               break;
            }
            default: throw new ErrorMessage(tokenAt(1),describeExpected());
            }
            if ( state.guessing == 0 )
              handler.onPair(name,value);
            switch( tokenKind(1) )
            {
            case 16:
            {
               break;
            }
            case 25:
            {
               parseAttributeDecl(name);
               break;
            }
            default: throw new ErrorMessage(tokenAt(1),describeExpected());
            }
         }
         else if ( tokenKind(1) == 6 )
         {
            Token name=tokenAt(1);
            consume(6);
            if ( state.guessing == 0 )
              handler.onPair(null,name);
            switch( tokenKind(1) )
            {
            case 16:
            {
               break;
            }
            case 25:
            {
               parseAttributeDecl(name);
               break;
            }
            default: throw new ErrorMessage(tokenAt(1),describeExpected());
            }
         }
         else break;

         // The loop is left only through the break above, so every counted entry has had its
         // closing kind 16 consumed.
         consume(16);
         counter++;
      }
      if ( counter<1 )
        throw new ErrorMessage(tokenAt(1),describeExpected());
      consume(17);
   }

   /**
    * Attribute declaration: kind 25, one or more 'name 15 value' pairs separated by kind 16, then
    * kind 26. The entry token passed in is the first argument of every onTripleRef, so all pairs
    * are tied to the same case entry.
    */
   public final void parseAttributeDecl(Token argument) throws MessageBase, BaseException
   {
      Token key;
      Token name;
      Token val;

      key=argument;
      consume(25);
      name=parseName();
      consume(15);
      val=parseValue();
      if ( state.guessing == 0 )
        handler.onTripleRef(key,name,val);
      for ( ; ; )
      {  if ( tokenKind(1) == 16 )
         {
            consume(16);
            name=parseName();
            consume(15);
            val=parseValue();
            if ( state.guessing == 0 )
              handler.onTripleRef(key,name,val);
         }
         else break;
      }
      consume(26);
   }

   /**
    * String value: kind 27, a name token of kind 24 or 28, then kind 29. The returned text is that
    * of the name token, read before it is consumed; during guessing null is returned.
    */
   public final String parseStringValue() throws MessageBase, BaseException
   {
      String value=null;

      consume(27);
      if ( state.guessing == 0 )
        value=tokenAt(1).text();
      switch( tokenKind(1) )
      {
      case 24:
      {
         consume(24);
         break;
      }
      case 28:
      {
         consume(28);
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
      consume(29);
      return value;
   }

   /**
    * Subpattern, in order: optional kind 8 comment, optional kind 31, 32 or 33, a name and
    * optional kind 34, all reported with onNamedElement. Then come optional 35, optional '36 35',
    * an optional name list and optional kind 7, followed by kind 37, a sequence and kind 16. An
    * optional block follows, and onMessage receives the name's text.
    */
   public final void parseSubpattern() throws MessageBase, BaseException
   {
      // alternative keeps this initial value when none of kinds 31, 32 or 33 is present.
      String alternative=decodeString("");
      String comment=null;
      boolean root=true;
      Token blockname;

      // Resetting depth lets the first parseSequence raise it to 0. It also restores the baseline
      // if an earlier error left parseSequence before it could lower depth.
      depth=-1;
      switch( tokenKind(1) )
      {
      case 8:
      {
         Token result=tokenAt(1);
         consume(8);
         if ( state.guessing == 0 )
           comment=result.text();
         break;
      }
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      {
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      switch( tokenKind(1) )
      {
      case 24:
      case 28:
      {
         break;
      }
      case 31:
      {
         Token result_2=tokenAt(1);
         consume(31);
         if ( state.guessing == 0 )
           alternative=result_2.text();
         break;
      }
      case 32:
      {
         Token result_3=tokenAt(1);
         consume(32);
         if ( state.guessing == 0 )
           alternative=result_3.text();
         break;
      }
      case 33:
      {
         Token result_4=tokenAt(1);
         consume(33);
         if ( state.guessing == 0 )
           alternative=result_4.text();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      blockname=parseName();
      switch( tokenKind(1) )
      {
      case 7:
      case 14:
      case 35:
      case 36:
      case 37:
      {
         break;
      }
      // A kind 34 after the name sets root to false; without it root stays true.
      case 34:
      {
         consume(34);
         if ( state.guessing == 0 )
           root=false;
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      if ( state.guessing == 0 )
        handler.onNamedElement(blockname,alternative,root,comment);

      switch( tokenKind(1) )
      {
      case 7:
      case 14:
      case 36:
      case 37:
      {
         break;
      }
      case 35:
      {
         Token leaf=tokenAt(1);
         consume(35);
         if ( state.guessing == 0 )
           handler.onValue(leaf);
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      switch( tokenKind(1) )
      {
      case 7:
      case 14:
      case 37:
      {
         break;
      }
      case 36:
      {
         consume(36);
         Token node=tokenAt(1);
         consume(35);
         if ( state.guessing == 0 )
           handler.onEmptyTag(node);
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      switch( tokenKind(1) )
      {
      case 7:
      case 37:
      {
         break;
      }
      case 14:
      {
         parseNameList();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      // Kind 7 here is reported with onToken; kind 37 must come next either way and is consumed
      // below.
      switch( tokenKind(1) )
      {
      case 7:
      {
         Token code=tokenAt(1);
         consume(7);
         if ( state.guessing == 0 )
           handler.onToken(code);
         break;
      }
      case 37:
      {
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      consume(37);
      parseSequence();
      consume(16);

      // Kind 38 starts a block of remainders. The other listed kinds may start the next subpattern
      // or element or end the document, and leave this subpattern without a block.
      switch( tokenKind(1) )
      {
      case 1:
      case 7:
      case 8:
      case 9:
      case 10:
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      {
         break;
      }
      case 38:
      {
         parseBlock();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      if ( state.guessing == 0 )
        handler.onMessage(blockname.text());
   }

   /**
    * Name list: kind 14, 'name 15 value 16' entries each reported through onRange, then kind 17.
    */
   public final void parseNameList() throws MessageBase, BaseException
   {
      Token name;
      Token id;

      consume(14);
      while ( tokenKind(1) == 24 || tokenKind(1) == 28 )
      {
         name=parseName();
         consume(15);
         id=parseValue();
         if ( state.guessing == 0 )
           handler.onRange(name,id);
         consume(16);
      }
      consume(17);
   }

   /**
    * Sequence: one or more terms separated by kind 21. The depth change is skipped during
    * guessing, like the handler calls. It is made before the first term so that sub-rules inside
    * see the raised level through isDeclarationStart.
    */
   public final void parseSequence() throws MessageBase, BaseException
   {
      if ( state.guessing == 0 )
        ++depth;
      parseTerm();

      for ( ; ; )
      {  if ( tokenKind(1) == 21 )
         {
            consume(21);
            parseTerm();
         }
         else break;
      }

      if ( state.guessing == 0 )
        --depth;
   }

   /**
    * Block: onReset, one or more remainders each starting with kind 38, then onText. The count
    * check rejects a block with no remainder, although parseSubpattern enters this method only on
    * kind 38.
    */
   public final void parseBlock() throws MessageBase, BaseException
   {
      if ( state.guessing == 0 )
        handler.onReset();
      int counter=0;
      for ( ; ; )
      {  if ( tokenKind(1) == 38 )
         {
            parseRemainder();
            counter++;
         }
         else break;
      }
      if ( counter<1 )
         throw new ErrorMessage(tokenAt(1),describeExpected());
      if ( state.guessing == 0 )
        handler.onText();
   }

   /**
    * Term: an optional kind 34, zero or more factors while the next token is in tokenSetC, and an
    * optional trailing part starting with kind 38, closed by onClose. setValidating receives true,
    * or false when kind 34 led the term, before any factor is reported.
    */
   public final void parseTerm() throws MessageBase, BaseException
   {
      boolean repeat=true;

      switch( tokenKind(1) )
      {
      case 6:
      case 7:
      case 16:
      case 19:
      case 21:
      case 24:
      case 27:
      case 28:
      case 29:
      case 38:
      case 40:
      case 41:
      case 42:
      case 48:
      {
         break;
      }
      case 34:
      {
         consume(34);
         if ( state.guessing == 0 )
           repeat=false;
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
      if ( state.guessing == 0 )
        handler.setValidating(repeat);

      while ( tokenSetC.contains(tokenKind(1)) )
      {
         parseFactor();
      }

      // A term must end on kind 16, 21 or 29, or go on into a trailing part; kind 21 leads
      // parseSequence to the next term.
      switch( tokenKind(1) )
      {
      case 16:
      case 21:
      case 29:
      {
         break;
      }
      case 38:
      {
         parseTrailing();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      if ( state.guessing == 0 )
        handler.onClose();
   }

   /**
    * Factor: a sub-rule followed by an optional attribute list that starts with kind 25.
    */
   public final void parseFactor() throws MessageBase, BaseException
   {
      parseSubRule();
      switch( tokenKind(1) )
      {
      case 6:
      case 7:
      case 16:
      case 19:
      case 21:
      case 24:
      case 27:
      case 28:
      case 29:
      case 38:
      case 40:
      case 41:
      case 42:
      case 48:
      {
         break;
      }
      case 25:
      {
         parseAttributeList();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
   }

   /**
    * Trailing part of a term: kind 38, then any number of kind 39 items, bracketed by
    * onElement(null) and onComment.
    */
   public final void parseTrailing() throws MessageBase, BaseException
   {
      consume(38);

      if ( state.guessing == 0 )
        handler.onElement(null);
      while ( tokenKind(1) == 39 )
      {
         parseTrailingItem();
      }
      if ( state.guessing == 0 )
        handler.onComment();
   }

   /**
    * Remainder in a subpattern's block: kind 38, then an optional kind 35 token passed to
    * onElement (null when absent), then any number of kind 39 items and onComment.
    */
   public final void parseRemainder() throws MessageBase, BaseException
   {
      Token remainder=null;

      consume(38);

      switch( tokenKind(1) )
      {
      case 1:
      case 7:
      case 8:
      case 9:
      case 10:
      case 24:
      case 28:
      case 31:
      case 32:
      case 33:
      case 38:
      case 39:
      {
         break;
      }
      case 35:
      {
         Token result=tokenAt(1);
         consume(35);
         if ( state.guessing == 0 )
           remainder=result;
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
      if ( state.guessing == 0 )
        handler.onElement(remainder);
      while ( tokenKind(1) == 39 )
      {
         parseTrailingItem();
      }
      if ( state.guessing == 0 )
        handler.onComment();
   }

   /**
    * Item: kind 39, a kind 35 path and a kind 7 token whose text goes to onNamedRef; condition is
    * dereferenced only outside guessing.
    */
   public final void parseTrailingItem() throws MessageBase, BaseException
   {
      Token path; Token condition;

      consume(39);
      path=tokenAt(1);
      consume(35);
      condition=tokenAt(1);
      consume(7);
      if ( state.guessing == 0 )
        handler.onNamedRef(path,condition.text());
   }

   /**
    * Sub-rule alternatives, tried in order. A single kind 7 or 41, or a full statement led by 42,
    * returns at once. A labeled form, name then 15, is picked when token 2 is 15; otherwise an
    * unlabeled form is picked by tokenSetE and tokenSetF. Either form may carry a declaration
    * prefix 'name 37'. flag starts at 1 and becomes 3 when a kind 34 follows.
    */
   public final void parseSubRule() throws MessageBase, BaseException
   {
      Token declaration=null;
      Token defaults=null;
      int flag=1;

      switch( tokenKind(1) )
      {
      case 7:
      {
         Token result_5=tokenAt(1);
         consume(7);
         if ( state.guessing == 0 )
           handler.onAttribute(result_5);
         return;
      }
      case 41:
      {
         Token result_6=tokenAt(1);
         consume(41);
         if ( state.guessing == 0 )
           handler.onNode(result_6);
         return;
      }
      case 42:
      {
         parseStatement();
         return;
      }
      default: break;
      }

      // Labeled form: after 'name 15' come an optional 'name 37' prefix and then a kind 24 or 28
      // token. For the kinds 24 15 28 35 34, onQuad gets the first token as name, the kind 28
      // token as value, no declaration, the kind 35 token as default and flag 3.
      if ( (tokenKind(1) == 24 || tokenKind(1) == 28) && tokenKind(2) == 15 )
      {
         Token name=parseName();
         consume(15);
         if ( (tokenKind(1) == 24 || tokenKind(1) == 28) && tokenKind(2) == 37 )
         {
            declaration=parseName();
            consume(37);
         }
         else if ( !((tokenKind(1) == 24 || tokenKind(1) == 28) && tokenSetD.contains(tokenKind(2))) )
            throw new ErrorMessage(tokenAt(1),describeExpected());

         switch( tokenKind(1) )
         {
         case 24:
         {
            Token value=tokenAt(1);
            consume(24);
            // Unlike the kind 28 case below, kind 34 is not accepted after kind 24 and raises a
            // parse error; only a kind 35 default may follow.
            switch( tokenKind(1) )
            {
            case 6:
            case 7:
            case 16:
            case 19:
            case 21:
            case 24:
            case 25:
            case 27:
            case 28:
            case 29:
            case 38:
            case 40:
            case 41:
            case 42:
            case 48:
            {
               break;
            }
            case 35:
            {
               Token result_7=tokenAt(1);
               consume(35);
               if ( state.guessing == 0 )
                 defaults=result_7;
               break;
            }
            default: throw new ErrorMessage(tokenAt(1),describeExpected());
            }
            if ( state.guessing == 0 )
              handler.onFull(name,value,declaration,defaults,false,flag,isDeclarationStart());
            break;
         }
         case 28:
         {
            Token value=tokenAt(1);
            consume(28);
            switch( tokenKind(1) )
            {
            case 6:
            case 7:
            case 16:
            case 19:
            case 21:
            case 24:
            case 25:
            case 27:
            case 28:
            case 29:
            case 34:
            case 38:
            case 40:
            case 41:
            case 42:
            case 48:
            {
               break;
            }
            case 35:
            {
               Token result_7=tokenAt(1);
               consume(35);
               if ( state.guessing == 0 )
                 defaults=result_7;
               break;
            }
            default: throw new ErrorMessage(tokenAt(1),describeExpected());
            }
            switch( tokenKind(1) )
            {
            case 6:
            case 7:
            case 16:
            case 19:
            case 21:
            case 24:
            case 25:
            case 27:
            case 28:
            case 29:
            case 38:
            case 40:
            case 41:
            case 42:
            case 48:
            {
               break;
            }
            case 34:
            {
               consume(34);
               if ( state.guessing == 0 )
                 flag=3;
               break;
            }
            default: throw new ErrorMessage(tokenAt(1),describeExpected());
            }
            if ( state.guessing == 0 )
              handler.onQuad(name,value,declaration,defaults,flag);
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
      }
      else if ( tokenSetE.contains(tokenKind(1)) && tokenSetF.contains(tokenKind(2)) )
      {
         if ( (tokenKind(1) == 24 || tokenKind(1) == 28) && tokenKind(2) == 37 )
         {
            declaration=parseName();
            consume(37);
         }
         else if ( !tokenSetE.contains(tokenKind(1)) || !tokenSetG.contains(tokenKind(2)) )
            throw new ErrorMessage(tokenAt(1),describeExpected());

         switch( tokenKind(1) )
         {
         case 27:
         {
            parseSlot(declaration,false);
            return;
         }
         case 28:
         {
            Token value=tokenAt(1);
            consume(28);
            switch( tokenKind(1) )
            {
            case 6:
            case 7:
            case 16:
            case 19:
            case 21:
            case 24:
            case 25:
            case 27:
            case 28:
            case 29:
            case 34:
            case 38:
            case 40:
            case 41:
            case 42:
            case 48:
            {
               break;
            }
            case 35:
            {
               Token result_8=tokenAt(1);
               consume(35);
               if ( state.guessing == 0 )
                 defaults=result_8;
               break;
            }
            default: throw new ErrorMessage(tokenAt(1),describeExpected());
            }
            switch( tokenKind(1) )
            {
            case 6:
            case 7:
            case 16:
            case 19:
            case 21:
            case 24:
            case 25:
            case 27:
            case 28:
            case 29:
            case 38:
            case 40:
            case 41:
            case 42:
            case 48:
            {
               break;
            }
            case 34:
            {
               consume(34);
               if ( state.guessing == 0 )
                 flag=3;
               break;
            }
            default: throw new ErrorMessage(tokenAt(1),describeExpected());
            }
            if ( state.guessing == 0 )
              handler.onQuad(null,value,declaration,defaults,flag);
            return;
         }
         case 40:
         {
            consume(40);
            switch( tokenKind(1) )
            {
            case 19:
            case 24:
            {
               parseFinalizer(declaration);
               break;
            }
            case 27:
            {
               parseSlot(declaration,true);
               break;
            }
            default: throw new ErrorMessage(tokenAt(1),describeExpected());
            }
            return;
         }
         default: break;
         }

         // The range check runs first because parseDeclaration also accepts a leading kind 6, 19
         // or 24; a kind 22 as token 2 marks the range form.
         if ( (tokenKind(1) == 6 || tokenKind(1) == 19 || tokenKind(1) == 24) && tokenKind(2) == 22 )
         {
            parseTypeSpec(declaration);
            return;
         }
         if ( tokenSetH.contains(tokenKind(1)) && tokenSetI.contains(tokenKind(2)) )
         {
            parseDeclaration(declaration);
            return;
         }
         throw new ErrorMessage(tokenAt(1),describeExpected());
      }
      else throw new ErrorMessage(tokenAt(1),describeExpected());
   }

   /**
    * Attribute list: kind 25, one or more 'name 15 value' pairs separated by kind 16, then kind
    * 26, each pair reported through onAttributePair.
    */
   public final void parseAttributeList() throws MessageBase, BaseException
   {
      Token key;
      Token name;
      Token val;

      consume(25);
      name=parseName();
      consume(15);
      val=parseValue();
      if ( state.guessing == 0 )
        handler.onAttributePair(name,val);
      for ( ; ; )
      {  if ( tokenKind(1) == 16 )
         {
            consume(16);
            key=parseName();
            consume(15);
            val=parseValue();
            if ( state.guessing == 0 )
              handler.onAttributePair(key,val);
         }
         else break;
      }
      consume(26);
   }

   /**
    * Range type for the optional declaration token. One form has two kind 6 or 24 bounds around
    * kind 22 plus a cardinality, reported with onBlock. The other has two kind 19 numbers around
    * kind 22 with an optional kind 34, reported with onTriple. The bounds of the first form may
    * mix kinds, so 6 22 24 is accepted.
    */
   public final void parseTypeSpec(Token candidate) throws MessageBase, BaseException
   {
      Token low=null;
      Token high=null;
      int flag=1;

      switch( tokenKind(1) )
      {
      case 6:
      case 24:
      {
         switch( tokenKind(1) )
         {
         case 6:
         {
            Token result=tokenAt(1);
            consume(6);
            if ( state.guessing == 0 )
              low=result;
            break;
         }
         case 24:
         {
            Token result=tokenAt(1);
            consume(24);
            if ( state.guessing == 0 )
              low=result;
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         consume(22);
         switch( tokenKind(1) )
         {
         case 6:
         {
            Token result=tokenAt(1);
            consume(6);
            if ( state.guessing == 0 )
              high=result;
            break;
         }
         case 24:
         {
            Token result=tokenAt(1);
            consume(24);
            if ( state.guessing == 0 )
              high=result;
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         // The cardinality is 1 during guessing, but it is only used in the guarded call below.
         int kind=parseCardinality();
         if ( state.guessing == 0 )
           handler.onBlock(low,high,candidate,kind,isDeclarationStart());
         break;
      }
      case 19:
      {
         Token from=tokenAt(1);
         consume(19);
         consume(22);
         Token to=tokenAt(1);
         consume(19);
         switch( tokenKind(1) )
         {
         case 6:
         case 7:
         case 16:
         case 19:
         case 21:
         case 24:
         case 25:
         case 27:
         case 28:
         case 29:
         case 38:
         case 40:
         case 41:
         case 42:
         case 48:
         {
            break;
         }
         case 34:
         {
            consume(34);
            if ( state.guessing == 0 )
              flag=3;
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         if ( state.guessing == 0 )
           handler.onTriple(from,to,candidate,flag,isDeclarationStart());
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
   }

   /**
    * Declaration for the optional declaration token. Kind 6 plus a cardinality goes to
    * onIndexedPair, and kind 19 plus an optional 34 goes to onMixed with false. Kind 24 plus a
    * cardinality and an optional kind 35 default goes to onFull with a null name, and kind 48 plus
    * a cardinality goes to onPairIndexed.
    */
   public final void parseDeclaration(Token candidate) throws MessageBase, BaseException
   {
      int flag=1;
      Token defaults=null;

      switch( tokenKind(1) )
      {
      case 6:
      {
         Token literal=tokenAt(1);
         consume(6);
         int kind=parseCardinality();
         if ( state.guessing == 0 )
           handler.onIndexedPair(literal,candidate,kind,isDeclarationStart());
         break;
      }
      case 19:
      {
         Token number=tokenAt(1);
         consume(19);
         switch( tokenKind(1) )
         {
         case 6:
         case 7:
         case 16:
         case 19:
         case 21:
         case 24:
         case 25:
         case 27:
         case 28:
         case 29:
         case 38:
         case 40:
         case 41:
         case 42:
         case 48:
         {
            break;
         }
         case 34:
         {
            consume(34);
            if ( state.guessing == 0 )
              flag=3;
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         if ( state.guessing == 0 )
           handler.onMixed(number,candidate,false,flag,isDeclarationStart());
         break;
      }
      case 24:
      {
         Token value=tokenAt(1);
         consume(24);
         int kind=parseCardinality();
         switch( tokenKind(1) )
         {
         case 6:
         case 7:
         case 16:
         case 19:
         case 21:
         case 24:
         case 25:
         case 27:
         case 28:
         case 29:
         case 38:
         case 40:
         case 41:
         case 42:
         case 48:
         {
            break;
         }
         case 35:
         {
            Token result=tokenAt(1);
            consume(35);
            if ( state.guessing == 0 )
              defaults=result;
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         if ( state.guessing == 0 )
           handler.onFull(null,value,candidate,defaults,false,kind,isDeclarationStart());
         break;
      }
      case 48:
      {
         Token wildcard=tokenAt(1);
         consume(48);
         int kind=parseCardinality();
         if ( state.guessing == 0 )
           handler.onPairIndexed(wildcard,candidate,kind);
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
   }

   /**
    * Finalizer, reached after kind 40. Its kind 19 and kind 24 forms match parseDeclaration's, but
    * pass true instead of false to onMixed and onFull, and the kind 24 form takes no default.
    */
   public final void parseFinalizer(Token candidate) throws MessageBase, BaseException
   {
      int flag=1;

      switch( tokenKind(1) )
      {
      case 19:
      {
         Token number=tokenAt(1);
         consume(19);
         switch( tokenKind(1) )
         {
         case 6:
         case 7:
         case 16:
         case 19:
         case 21:
         case 24:
         case 25:
         case 27:
         case 28:
         case 29:
         case 38:
         case 40:
         case 41:
         case 42:
         case 48:
         {
            break;
         }
         case 34:
         {
            consume(34);
            if ( state.guessing == 0 )
              flag=3;
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         if ( state.guessing == 0 )
           handler.onMixed(number,candidate,true,flag,isDeclarationStart());
         break;
      }
      case 24:
      {
         Token value=tokenAt(1);
         consume(24);
         int kind=parseCardinality();
         if ( state.guessing == 0 )
           handler.onFull(null,value,candidate,null,true,kind,isDeclarationStart());
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
   }

   /**
    * Slot: kind 27, reported with onElementIndexed and the names flag, then an optional prefix
    * ending in kind 37, a nested sequence closed by kind 29, and a suffix. Because parseSequence
    * raises depth again, sub-rules inside a slot run at depth 1 or more, where isDeclarationStart
    * returns false.
    */
   public final void parseSlot(Token candidate,boolean names) throws MessageBase, BaseException
   {
      Token open=tokenAt(1);
      consume(27);
      if ( state.guessing == 0 )
        handler.onElementIndexed(candidate,open.name(),names);

      // The prefix is an assignment block with an optional kind 7 before kind 37, or kind 7
      // directly followed by 37; with neither, tokens 1 and 2 must fit tokenSetJ and tokenSetK.
      if ( tokenKind(1) == 14 )
      {
         parseAssignments();
         switch( tokenKind(1) )
         {
         case 7:
         {
            Token code=tokenAt(1);
            consume(7);
            if ( state.guessing == 0 )
              handler.onToken(code);
            break;
         }
         case 37:
         {
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         consume(37);
      }
      else if ( tokenKind(1) == 7 && tokenKind(2) == 37 )
      {
         Token code=tokenAt(1);
         consume(7);
         if ( state.guessing == 0 )
           handler.onToken(code);
         consume(37);
      }
      else if ( !tokenSetJ.contains(tokenKind(1)) || !tokenSetK.contains(tokenKind(2)) )
         throw new ErrorMessage(tokenAt(1),describeExpected());

      parseSequence();
      consume(29);

      // Suffix: kind 46 alone sends onPrologue. Otherwise an optional kind 43, 44 or 45 (onError,
      // onEpilogue or onProcessing) may be followed by an optional kind 34 (onCdata). For example,
      // 45 34 after the closing 29 sends onProcessing and then onCdata; onWhitespace comes after
      // any suffix.
      switch( tokenKind(1) )
      {
      case 6:
      case 7:
      case 16:
      case 19:
      case 21:
      case 24:
      case 25:
      case 27:
      case 28:
      case 29:
      case 34:
      case 38:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 48:
      {
         switch( tokenKind(1) )
         {
         case 6:
         case 7:
         case 16:
         case 19:
         case 21:
         case 24:
         case 25:
         case 27:
         case 28:
         case 29:
         case 34:
         case 38:
         case 40:
         case 41:
         case 42:
         case 48:
         {
            break;
         }
         case 43:
         {
            consume(43);
            if ( state.guessing == 0 )
              handler.onError();
            break;
         }
         case 44:
         {
            consume(44);
            if ( state.guessing == 0 )
              handler.onEpilogue();
            break;
         }
         case 45:
         {
            consume(45);
            if ( state.guessing == 0 )
              handler.onProcessing();
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         switch( tokenKind(1) )
         {
         case 6:
         case 7:
         case 16:
         case 19:
         case 21:
         case 24:
         case 25:
         case 27:
         case 28:
         case 29:
         case 38:
         case 40:
         case 41:
         case 42:
         case 48:
         {
            break;
         }
         case 34:
         {
            consume(34);
            if ( state.guessing == 0 )
              handler.onCdata();
            break;
         }
         default: throw new ErrorMessage(tokenAt(1),describeExpected());
         }
         break;
      }
      case 46:
      {
         consume(46);
         if ( state.guessing == 0 )
           handler.onPrologue();
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }

      if ( state.guessing == 0 )
        handler.onWhitespace();
   }

   /**
    * Statement: kind 42 with onCode, a declaration through parseNameAndValue with onDecl, then one
    * or more factors while the next token is in tokenSetC. onDoctype is sent before the closing
    * kind 29 is consumed, so it fires even if that consume fails; onEof follows the 29.
    */
   public final void parseStatement() throws MessageBase, BaseException
   {
      Token event=tokenAt(1);
      consume(42);
      if ( state.guessing == 0 )
        handler.onCode(event.name());
      parseNameAndValue();
      if ( state.guessing == 0 )
        handler.onDecl();
      int counter=0;
      for ( ; ; )
      {  if ( tokenSetC.contains(tokenKind(1)) )
         {
            parseFactor();
            counter++;
         }
         else break;
      }
      if ( counter<1 )
         throw new ErrorMessage(tokenAt(1),describeExpected());
      if ( state.guessing == 0 )
        handler.onDoctype();
      consume(29);
      if ( state.guessing == 0 )
        handler.onEof();
   }

   /**
    * Optional 'name 37' prefix before a declaration. Without it, tokens 1 and 2 must fit tokenSetH
    * and tokenSetL, and parseDeclaration receives null.
    */
   public final void parseNameAndValue() throws MessageBase, BaseException
   {
      Token name=null;
      if ( (tokenKind(1) == 24 || tokenKind(1) == 28) && tokenKind(2) == 37 )
      {
         name=parseName();
         consume(37);
      }
      else if ( !tokenSetH.contains(tokenKind(1)) || !tokenSetL.contains(tokenKind(2)) )
         throw new ErrorMessage(tokenAt(1),describeExpected());
      parseDeclaration(name);
   }

   /**
    * Cardinality suffix: returns 1 when absent, 3 after kind 34 and 2 after kind 47. The listed
    * kinds may follow a cardinality. During guessing 1 is returned even when a suffix was
    * consumed.
    */
   public final int parseCardinality() throws MessageBase, BaseException
   {
      int maybe=1;
      switch( tokenKind(1) )
      {
      case 6:
      case 7:
      case 16:
      case 19:
      case 21:
      case 24:
      case 25:
      case 27:
      case 28:
      case 29:
      case 35:
      case 38:
      case 40:
      case 41:
      case 42:
      case 48:
      {
         break;
      }
      case 34:
      {
         consume(34);
         if ( state.guessing == 0 )
           maybe=3;
         break;
      }
      case 47:
      {
         consume(47);
         if ( state.guessing == 0 )
           maybe=2;
         break;
      }
      default: throw new ErrorMessage(tokenAt(1),describeExpected());
      }
      return maybe;
   }

   /**
    * Constructs a new PritaNexParser on the given input, using the specified
    * {@link TreeHandler}.
    * @param source defines from which source the tokens are provided.
    */

    public PritaNexParser (CharStream source, TreeHandler handler, ErrorLog errorHandler)
    {  super(source,1);
       // Only this constructor sets handler and errorHandler; the others leave both null, while
       // every guarded handler call runs whenever state.guessing is 0. It passes 1 as the base
       // constructor's second argument, where the other public constructors pass 2.
       tokenNames=tokenImage;
       this.handler=handler;
       this.errorHandler=errorHandler;
    }

   protected PritaNexParser (CharStream source, int guessing)
    {  super(source,guessing);
       tokenNames=tokenImage;
    }

   /**
    * Delegates to the protected constructor with 2 as the second argument.
    */
   public PritaNexParser (CharStream source)
    {  this(source,2);
    }

   protected PritaNexParser (TokenStream source, int guessing)
    {  super(source,guessing);
       tokenNames=tokenImage;
    }

   public PritaNexParser (TokenStream source)
    {  this(source,2);
    }

   /**
    * Passes the token buffer straight to the base class with the same second argument, 2.
    */
   public PritaNexParser (TokenBuffer source)
    {  super(source,2);
       tokenNames=tokenImage;
    }

   /**
    * Each character is XORed with one of five fixed keys chosen by its position modulo 5, so the
    * key pattern repeats every five characters; position 7 uses the case for 7%5, which is 2.
    * Because XOR is its own inverse, applying the method to its own output returns the input.
    */
   private static String decodeString (String encoded)
   {  char[] encodeArr=encoded.toCharArray();
      int length=encodeArr.length;
      for ( int i=0; i<length; i++ )
      {  int key;
         switch ( i%5 )
         {  case 0: key=93;
                    break;
            case 1: key=119;
                    break;
            case 2: key=13;
                    break;
            case 3: key=76;
                    break;
            default: key=55;
                    break;
         }
         encodeArr[i]=(char) (encodeArr[i]^key);
      }
      return new String(encodeArr);
   }
}
