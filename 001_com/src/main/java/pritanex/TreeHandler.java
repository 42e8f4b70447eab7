/*
 * Callback interface for a parser's events, from document phases such as start, prologue, epilogue
 * and end of input to markup items such as tags, text, comments, entities, attributes and
 * declarations. Most methods receive the tokens involved, some with an index and flags.
 * setValidating and onConfig pass settings rather than events.
 */
package pritanex;

import pritanex.collect.DebugFlags;

public interface TreeHandler {

 void onStart();
 void onOpen();
 void onClose();
 void onError();
 void onPrologue();

 void onToken(Token t);
 void onEof();
 void onDecl();
 void onDoctype();
 void onStartTag(Token t);
 void onEndTag(Token t);
 void onEmptyTag(Token t);
 void onNode(Token t);
 void onConfig(DebugFlags config);
 void onText();
 void onWhitespace();
 void onComment();
 void onEntity();
 void onSpan(Token t, Token next);
 void onValue(Token c);
 /**
  * Only the two tokens have evident roles here, so implementations must follow the caller's order
  * for the index and both flags.
  */
 void onMixed(Token b, Token c, boolean d, int i, boolean flag);
 void onAttribute(Token b);
 void onElement(Token b);
 void onAttributePair(Token b, Token c);
 void onValuePair(Token b, Token c);
 void onSkip(Token b);
 /**
  * This is one of only two callbacks that declare LocatedError, so any code that dispatches it
  * must catch or declare that exception.
  */
 void onNamedElement(Token e, String name, boolean flag, String text) throws LocatedError;
 void onElementIndexed(Token e, int i, boolean flag);
 void onTripleRef(Token texta, Token eref, Token textb);
 void onNamedRef(Token text, String eref);
 void onNamedPair(Token tagName, Token value, String refType);
 void onIndexedPair(Token a, Token b, int i, boolean flag);
 void onTriple(Token a, Token b, Token c, int i, boolean flag);
 void onFull(Token a, Token b, Token c, Token d, boolean flag, int i, boolean flag1);
 void onBlock(Token a, Token b, Token c, int i, boolean flag);
 void onLeaf(Token b);
 void onCdata();
 void onProcessing();
 /**
  * onExternal, onInternal and onUnparsed share this signature: a name, a value token and two
  * further strings.
  */
 void onExternal(String Name, Token value, String Ids, String Dest);
 void onQuad(Token a, Token b, Token c, Token d, int i);
 void onEpilogue();
 void onMessage(String s);
 void onPair(Token a, Token b);
 void onPairIndexed(Token a, Token b, int i);
 void onReset();
 void onInternal(String Name, Token value, String Ids, String Dest);
 void setValidating(boolean flag);
 /**
  * This method also declares LocatedError, with the event given as a bare int code.
  */
 void onCode(int c) throws LocatedError;
 void onFlush();
 void onSibling(Token a, Token b);
 void onRange(Token a, Token b);
 void onUnparsed(String Name, Token value, String Ids, String Dest);
}
