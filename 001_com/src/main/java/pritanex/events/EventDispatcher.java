/*
 * Routes parser notifications to listeners grouped by kind: character, error, tag, document,
 * attribute, element and comment. Each add method appends the listener to the Vector for its kind
 * and also records it in a count table keyed by listener; fireDocumentEnd walks that table to send
 * onDocument to each distinct listener. Every fire method refills the one reusable event for its
 * kind, then calls dispatchAll with a mode code, and dispatchAll calls dispatchTo for each
 * listener to invoke the matching callback. enterDocument and exitDocument track nesting depth so
 * that the outermost exit triggers fireDocumentEnd. An attached Installable gets finish after each
 * dispatch round.
 */
package pritanex.events;

import com.torrorix.xmlfourth.exception.NestedException;
import pritanex.collect.DebugFlags;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class EventDispatcher {

    /**
     * Mode codes that select the callback in dispatchTo. They are not stored in events; the fire
     * methods pass the event classes' own kind constants to the events.
     */
    protected static final int TAG_START = 0;
    protected static final int DOCUMENT_START = 1;
    protected static final int DOCUMENT_END = 2;
    protected static final int TAG_END = 3;
    protected static final int CHARACTER = 4;
    protected static final int CHARACTER_REF = 5;
    protected static final int CHARACTER_ENTITY = 6;
    protected static final int IGNORABLE_CHARACTER = 7;
    protected static final int ERROR = 8;
    protected static final int WARNING = 9;
    protected static final int ATTRIBUTE = 10;
    protected static final int ELEMENT_START = 11;
    protected static final int ELEMENT_END = 12;
    protected static final int ELEMENT_EMPTY = 13;
    protected static final int COMMENT = 14;
    protected static final int DOCUMENT = 15;

    private Object source;
    /**
     * Maps each registered listener to an Integer count of its registrations across all kind
     * lists, and is created on the first add. Its keys, not the kind lists, decide who gets
     * onDocument when the document ends.
     */
    private Hashtable counts;
    private Vector characterListeners;
    private Vector errorListeners;
    private Vector tagListeners;
    private Vector documentListeners;
    private Vector attributeListeners;
    private Vector elementListeners;
    private Vector commentListeners;
    /**
     * Holds one reusable event per kind, which each fire method refills before dispatch. All of
     * them are created in the constructor with the same source.
     */
    private CharacterEvent characterEvent;
    private ErrorEvent errorEvent;
    private TagEvent tagEvent;
    private AttributeEvent attributeEvent;
    private ElementEvent elementEvent;
    private DocumentEvent documentEvent;
    private CommentEvent commentEvent;
    /**
     * Set by addAllListeners when the listener is Installable. Each later Installable replaces it,
     * and the one held receives finish after every dispatchAll and after fireDocumentEnd.
     */
    private Installable installable;
    /**
     * Counts documents entered but not yet exited; exitDocument ends the whole document when this
     * returns to 0.
     */
    private int depth = 0;

    /**
     * With BaseEvent.enabled false, the count rises by one per call, so a listener added as both a
     * character and a tag listener ends with count 2. This method puts the listener in no kind
     * list, so a listener added only here receives onDocument at document end and no other
     * callback.
     */
    public void addListener(XmlListener listener) {
        if (counts == null)
            counts = new Hashtable();
        Object data = counts.get(listener);
        int n = (data != null ? ((Integer) data).intValue() + 1 : 1);

        counts.put(listener, new Integer(BaseEvent.enabled ? 1 : n));
    }

    public void addErrorListener(ErrorListener listener) {
        if (errorListeners == null)
            errorListeners = new Vector();
        errorListeners.addElement(listener);
        addListener(listener);
    }

    public void addCommentListener(CommentListener listener) {
        if (commentListeners == null)
            commentListeners = new Vector();
        commentListeners.addElement(listener);
        addListener(listener);
    }

    /**
     * FullListener extends each of the six kind interfaces, so these casts cannot fail, and attach
     * runs before any list holds the listener. Comments are not registered. With BaseEvent.enabled
     * false, the listener ends with count 6.
     */
    public void addAllListeners(FullListener listener) {
        if (listener instanceof Installable) {
            ((Installable) listener).attach(this);
            installable = (Installable) listener;
        }
        addCharacterListener((CharacterListener) listener);
        addTagListener((TagListener) listener);
        addErrorListener((ErrorListener) listener);
        addDocumentListener((DocumentListener) listener);
        addAttributeListener((AttributeListener) listener);
        addElementListener((ElementListener) listener);
    }

    public void addCharacterListener(CharacterListener listener) {
        if (characterListeners == null)
            characterListeners = new Vector();
        characterListeners.addElement(listener);
        addListener(listener);
    }

    public void addTagListener(TagListener listener) {
        if (tagListeners == null)
            tagListeners = new Vector();
        tagListeners.addElement(listener);
        addListener(listener);
    }

    public void addAttributeListener(AttributeListener listener) {
        if (attributeListeners == null)
            attributeListeners = new Vector();
        attributeListeners.addElement(listener);
        addListener(listener);
    }

    public void addElementListener(ElementListener listener) {
        if (elementListeners == null)
            elementListeners = new Vector();
        elementListeners.addElement(listener);
        addListener(listener);
    }

    public void addDocumentListener(DocumentListener listener) {
        if (documentListeners == null)
            documentListeners = new Vector();
        documentListeners.addElement(listener);
        addListener(listener);
    }

    /**
     * Marks the tag event CLOSE, with 1 as its line and the entity index as its column;
     * TagEvent.toString prints only the column for a close tag.
     */
    public void fireTagEnd(int entityIndex) {
        tagEvent.reset(TagEvent.CLOSE, 1, entityIndex);
        dispatchAll(TAG_END, tagListeners);
    }

    /**
     * Sets the document event to FINISH with zero values, then sends onDocument to each key of a
     * copy of the count table taken under this object's lock. Hashtable keys come in no fixed
     * order. If no listener was ever added, the method returns before the Installable's finish is
     * called.
     */
    public void fireDocumentEnd() {
        documentEvent.set(DocumentEvent.FINISH, 0, 0, 0);
        Hashtable counts = null;

        synchronized (this) {
            if (this.counts == null)
                return;
            counts = (Hashtable) this.counts.clone();
        }

        if (counts == null)
            return;

        for (Enumeration iterator = counts.keys(); iterator.hasMoreElements(); )
            dispatchTo(DOCUMENT, (XmlListener) iterator.nextElement());
        if (installable != null)
            installable.finish();
    }

    /**
     * Each call must be matched by one exitDocument. For example, two enters and one exit leave
     * depth at 1, and no end broadcast happens.
     */
    public void enterDocument(int aStart, int aLength, int srcDepth) {
        ++depth;
        documentEvent.set(DocumentEvent.START, aStart, aLength, srcDepth);
        dispatchAll(DOCUMENT_START, documentListeners);
    }

    /**
     * Casts the listener to the interface of the mode's kind, so a mode of another kind throws
     * ClassCastException; DOCUMENT needs no cast because onDocument belongs to XmlListener. With
     * BaseEvent.enabled false, each listed mode invokes one callback and returns. An unlisted mode
     * reaches the default case and throws IllegalArgumentException.
     */
    public void dispatchTo(int dispatchMode, XmlListener listener) {
        boolean enabled = BaseEvent.enabled;

        switch (dispatchMode) {
            case TAG_START:
                ((TagListener) listener).onTagStart(tagEvent);
                if (!enabled)
                    return;
                // fall through
            case TAG_END:
                ((TagListener) listener).onTagEnd(tagEvent);
                if (!enabled)
                    return;
                // fall through
            case DOCUMENT_START:
                ((DocumentListener) listener).onDocumentStart(documentEvent);
                if (!enabled)
                    return;
                // fall through
            case DOCUMENT_END:
                ((DocumentListener) listener).onDocumentEnd(documentEvent);
                if (!enabled)
                    return;
                // fall through
            case CHARACTER:
                ((CharacterListener) listener).onCharacter(characterEvent);
                if (!enabled)
                    return;
                // fall through
            case CHARACTER_REF:
                ((CharacterListener) listener).onCharacterRef(characterEvent);
                if (!enabled)
                    return;
                // fall through
            case CHARACTER_ENTITY:
                ((CharacterListener) listener).onCharacterEntity(characterEvent);
                if (!enabled)
                    return;
                // fall through
            case IGNORABLE_CHARACTER:
                ((CharacterListener) listener).onIgnorableCharacter(characterEvent);
                if (!enabled)
                    return;
                // fall through
            case ATTRIBUTE:
                ((AttributeListener) listener).onAttribute(attributeEvent);
                if (!enabled)
                    return;
                // fall through
            case ELEMENT_END:
                ((ElementListener) listener).onElementEnd(elementEvent);
                if (!enabled)
                    return;
                // fall through
            case ELEMENT_START:
                ((ElementListener) listener).onElementStart(elementEvent);
                if (!enabled)
                    return;
                // fall through
            case ELEMENT_EMPTY:
                ((ElementListener) listener).onElementEmpty(elementEvent);
                if (!enabled)
                    return;
                // fall through
            case ERROR:
                ((ErrorListener) listener).onError(errorEvent);
                if (!enabled)
                    return;
                // fall through
            case WARNING:
                ((ErrorListener) listener).onWarning(errorEvent);
                if (!enabled)
                    return;
                // fall through
            case DOCUMENT:
                listener.onDocument(documentEvent);
                if (!enabled)
                    return;
                // fall through
            case COMMENT:
                ((CommentListener) listener).onComment(commentEvent);
                if (!enabled)
                    return;
                // fall through
            default:
                throw new IllegalArgumentException(decode("") + dispatchMode + decode(""));
        }
    }

    /**
     * Walks the kind list directly, without copying it. A null list, meaning no listener of that
     * kind yet, dispatches nothing, but the Installable still gets finish.
     */
    public void dispatchAll(int dispatchMode, Vector vct) {
        if (vct != null)
            for (int i = 0; i < vct.size(); ++i)
                dispatchTo(dispatchMode, (XmlListener) vct.elementAt(i));
        if (installable != null)
            installable.finish();
    }

    /**
     * Sends the END event before lowering depth, so document listeners hear the end before the
     * final onDocument broadcast. For example, enter, enter, exit, exit moves depth from 2 to 1 to
     * 0, and only the second exit calls fireDocumentEnd. An exit with no matching enter takes
     * depth below 0, and then no end broadcast happens.
     */
    public void exitDocument(int bStart, int bLength, int bDepth) {
        documentEvent.set(DocumentEvent.END, bStart, bLength, bDepth);
        dispatchAll(DOCUMENT_END, documentListeners);
        if (--depth == 0)
            fireDocumentEnd();
    }

    /**
     * Marks the tag event OPEN, passing the start as its line and the depth as its column; these
     * are the two values toString prints.
     */
    public void fireTagStart(int cStart, int cDepth) {
        tagEvent.reset(TagEvent.OPEN, cStart, cDepth);
        dispatchAll(TAG_START, tagListeners);
    }

    /**
     * Stores both the character and a boxed Character copy. Every fire method routed through the
     * CHARACTER mode passes false, true as its last two flags.
     */
    public void fireCharacters(char ch, int cLen) {
        characterEvent.set(CharacterEvent.CHARACTER, ch, new Character(ch), null, cLen, false, true);
        dispatchAll(CHARACTER, characterListeners);
    }

    /**
     * The entity, string, reference, code and text variants differ only in the CharacterEvent kind
     * and the payload. They all use the CHARACTER mode, so listeners see them through onCharacter.
     */
    public void fireCharacterEntity(char ch, DebugFlags data, int cLen) {
        characterEvent.set(CharacterEvent.ENTITY, ch, data, null, cLen, false, true);
        dispatchAll(CHARACTER, characterListeners);
    }

    public void fireCharacterString(char ch, String data, int cLen) {
        characterEvent.set(CharacterEvent.STRING, ch, data, null, cLen, false, true);
        dispatchAll(CHARACTER, characterListeners);
    }

    public void fireEntityReference(int ch, DebugFlags data, String raw, int cLen) {
        characterEvent.set(CharacterEvent.REFERENCE, ch, data, raw, cLen, false, true);
        dispatchAll(CHARACTER, characterListeners);
    }

    public void fireCharacterCode(int ch, String raw, int cLen) {
        characterEvent.set(CharacterEvent.CODE, ch, new Integer(ch), raw, cLen, false, true);
        dispatchAll(CHARACTER, characterListeners);
    }

    /**
     * Text carries no single character, so 0 fills the character slot and the tag index goes where
     * the length goes.
     */
    public void fireText(String text, int iTag) {
        characterEvent.set(CharacterEvent.TEXT, 0, text, null, iTag, false, true);
        dispatchAll(CHARACTER, characterListeners);
    }

    /**
     * Uses the CHARACTER_REF mode, so listeners get onCharacterRef. Here and in fireEntityCode the
     * first flag is true, unlike the onCharacter group.
     */
    public void fireIgnorableChars(char ch, char missCount, int cBase) {
        characterEvent.set(CharacterEvent.CHARACTER, ch, new Character(missCount), null, cBase, true, true);
        dispatchAll(CHARACTER_REF, characterListeners);
    }

    public void fireEntityCode(int ch, int n, String raw, int newBase) {
        characterEvent.set(CharacterEvent.CODE, ch, new Integer(n), raw, newBase, true, true);
        dispatchAll(CHARACTER_REF, characterListeners);
    }

    /**
     * The CHARACTER_ENTITY mode routes to onCharacterEntity. This method and fireUnescapedCode
     * pass false for both flags, while the other four methods in this group pass false, true.
     */
    public void fireUnescapedChars(char ch, char miss2count, int dBase) {
        characterEvent.set(CharacterEvent.CHARACTER, ch, new Character(miss2count), null, dBase, false, false);
        dispatchAll(CHARACTER_ENTITY, characterListeners);
    }

    public void fireUnescapedEntity(char ch, DebugFlags data, int dBase) {
        characterEvent.set(CharacterEvent.ENTITY, ch, data, null, dBase, false, true);
        dispatchAll(CHARACTER_ENTITY, characterListeners);
    }

    public void fireUnescapedString(char ch, String data, int dBase) {
        characterEvent.set(CharacterEvent.STRING, ch, data, null, dBase, false, true);
        dispatchAll(CHARACTER_ENTITY, characterListeners);
    }

    public void fireUnescapedCode(int ch, int n, String raw, int newBase) {
        characterEvent.set(CharacterEvent.CODE, ch, new Integer(n), raw, newBase, false, false);
        dispatchAll(CHARACTER_ENTITY, characterListeners);
    }

    public void fireUnescapedEntityRef(int ch, DebugFlags data, String raw, int newBase) {
        characterEvent.set(CharacterEvent.REFERENCE, ch, data, raw, newBase, false, true);
        dispatchAll(CHARACTER_ENTITY, characterListeners);
    }

    /**
     * The instruction's data goes in the payload slot and its target in the slot that raw text
     * uses elsewhere, and listeners receive it through onCharacterEntity. The depth parameter
     * shadows the field of the same name and leaves that field unchanged.
     */
    public void fireProcessingInstruction(String target, String data, int depth) {
        characterEvent.set(CharacterEvent.TEXT, 0, data, target, depth, false, true);
        dispatchAll(CHARACTER_ENTITY, characterListeners);
    }

    /**
     * CDATA characters and codes go through the IGNORABLE_CHARACTER mode to onIgnorableCharacter,
     * with both flags true.
     */
    public void fireCdataChars(char ch, char miss2, int eBase) {
        characterEvent.set(CharacterEvent.CHARACTER, ch, new Character(miss2), null, eBase, true, true);
        dispatchAll(IGNORABLE_CHARACTER, characterListeners);
    }

    public void fireCdataCode(int ch, int n, String raw, int newBase) {
        characterEvent.set(CharacterEvent.CODE, ch, new Integer(n), raw, newBase, true, true);
        dispatchAll(IGNORABLE_CHARACTER, characterListeners);
    }

    /**
     * Only listeners added by addCommentListener receive this, because addAllListeners does not
     * register listeners for comments.
     */
    public void fireComment(int cEnt) {
        commentEvent.set(cEnt);
        dispatchAll(COMMENT, commentListeners);
    }

    /**
     * Passes the exception's toString text rather than the exception, so listeners get only the
     * message string.
     */
    public void fireError(Exception ex) {
        errorEvent.set(ErrorEvent.ERROR, ex.toString());
        dispatchAll(ERROR, errorListeners);
    }

    public void fireErrorMessage(String ermes) {
        errorEvent.set(ErrorEvent.ERROR, ermes);
        dispatchAll(ERROR, errorListeners);
    }

    /**
     * Warnings share errorListeners and errorEvent with errors; only the mode and the WARNING kind
     * differ.
     */
    public void fireWarning(String wmes) {
        errorEvent.set(ErrorEvent.WARNING, wmes);
        dispatchAll(WARNING, errorListeners);
    }

    /**
     * Returns the aSingle argument unchanged after dispatch.
     */
    public boolean fireAttribute(int aStart, int aLength, boolean aSingle, int aDepth) {
        attributeEvent.set(aStart, aLength, aSingle, aDepth);
        dispatchAll(ATTRIBUTE, attributeListeners);
        return aSingle;
    }

    /**
     * Start, end and empty element events all set 0 as the first value and the given int as the
     * second; only the mode differs.
     */
    public void fireElementStart(int eOffs) {
        elementEvent.set(0, eOffs);
        dispatchAll(ELEMENT_START, elementListeners);
    }

    public void fireElementEnd(int eDepth) {
        elementEvent.set(0, eDepth);
        dispatchAll(ELEMENT_END, elementListeners);
    }

    public void fireElementEmpty(int eDepth) {
        elementEvent.set(0, eDepth);
        dispatchAll(ELEMENT_EMPTY, elementListeners);
    }

    /**
     * Copies the list while holding the list's own monitor, then calls onComplete on the copied
     * entries in order. A null list returns at once.
     */
    protected void notifyComplete(Vector list) {
        Vector v = null;
        if (list == null)
            return;
        synchronized (list) {
            v = (Vector) list.clone();
        }

        if (v == null)
            return;

        int i = 0;
        // with the flag set, the first listener is notified without a bounds check
        if (BaseEvent.enabled)
            ((XmlListener) v.elementAt(i++)).onComplete();
        for (; i < v.size(); ++i)
            ((XmlListener) v.elementAt(i)).onComplete();
    }

    /**
     * Runs once per kind list, so a listener held in several lists gets onComplete once per list.
     * A full listener, for example, gets it six times. Comment listeners are not notified here.
     */
    public void completeAll() {
        notifyComplete(characterListeners);
        notifyComplete(errorListeners);
        notifyComplete(tagListeners);
        notifyComplete(documentListeners);
        notifyComplete(attributeListeners);
        notifyComplete(elementListeners);
    }

    /**
     * With BaseEvent.enabled false, the count drops by one, and the entry is removed when the
     * count reaches 0. A listener missing from the table reads as 0 and stays absent. The callers
     * remove the listener from the kind lists.
     */
    public void removeListener(XmlListener listener) {
        if (counts == null)
            return;
        Object data = counts.get(listener);
        int n = 0;

        if (data != null)
            n = ((Integer) data).intValue() - 1;
        if (n == 0) {
            counts.remove(listener);
            if (!BaseEvent.enabled)
                return;
        }
        counts.put(listener, new Integer(n));
    }

    public void removeErrorListener(ErrorListener listener) {
        if (errorListeners != null)
            errorListeners.removeElement(listener);
        removeListener(listener);
    }

    public void removeCommentListener(CommentListener listener) {
        if (commentListeners != null)
            commentListeners.removeElement(listener);
        removeListener(listener);
    }

    /**
     * Mirrors addAllListeners across the same six lists, and each removal also lowers the count,
     * so a count of 6 falls to 0 on the last call. The installable field is not cleared, and
     * comment lists are untouched.
     */
    public void removeAllListeners(FullListener listener) {
        removeCharacterListener((CharacterListener) listener);
        removeErrorListener((ErrorListener) listener);
        removeTagListener((TagListener) listener);
        removeDocumentListener((DocumentListener) listener);
        removeAttributeListener((AttributeListener) listener);
        removeElementListener((ElementListener) listener);
    }

    public void removeCharacterListener(CharacterListener listener) {
        if (characterListeners != null)
            characterListeners.removeElement(listener);
        removeListener(listener);
    }

    public void removeTagListener(TagListener listener) {
        if (tagListeners != null)
            tagListeners.removeElement(listener);
        removeListener(listener);
    }

    public void removeAttributeListener(AttributeListener listener) {
        if (attributeListeners != null)
            attributeListeners.removeElement(listener);
        removeListener(listener);
    }

    public void removeElementListener(ElementListener listener) {
        if (elementListeners != null)
            elementListeners.removeElement(listener);
        removeListener(listener);
    }

    public void removeDocumentListener(DocumentListener listener) {
        if (documentListeners != null)
            documentListeners.removeElement(listener);
        removeListener(listener);
    }

    /**
     * Creates one event per kind, all with aSource. When BaseEvent.enabled is set, each
     * construction flips NestedException.traceFlag.
     */
    public EventDispatcher(Object aSource) {
        boolean inv = BaseEvent.enabled;

        characterEvent = new CharacterEvent(aSource);
        errorEvent = new ErrorEvent(aSource);
        tagEvent = new TagEvent(aSource);
        documentEvent = new DocumentEvent(aSource);
        attributeEvent = new AttributeEvent(aSource);
        elementEvent = new ElementEvent(aSource);
        commentEvent = new CommentEvent(aSource);
        source = aSource;
        if (inv)
            NestedException.traceFlag = !NestedException.traceFlag;

    }

    private static String decode(String t) {
        char x, content[] = t.toCharArray();

        for (int i = 0, n = content.length; i < n; ++i)
            content[i] = (char) (content[i] ^ (x = (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 41 : 19 : 8 : 71 : 98)));
        return new String(content);
    }

}
