package pritanex.events;

/**
 * Implements every FullListener callback with an empty body, so a subclass registered through
 * EventDispatcher.addAllListeners overrides only the events it needs. FullListener has no comment
 * callback, so this adapter can be added as a comment listener only if a subclass also implements
 * CommentListener.
 */
public class FullListenerAdapter implements FullListener {

    public void onDocument(DocumentEvent event) {}

    public void onDocumentStart(DocumentEvent event) {}

    public void onDocumentEnd(DocumentEvent event) {}

    public void onTagStart(TagEvent event) {}

    public void onTagEnd(TagEvent event) {}

    public void onCharacter(CharacterEvent event) {}

    public void onCharacterRef(CharacterEvent event) {}

    public void onCharacterEntity(CharacterEvent event) {}

    public void onIgnorableCharacter(CharacterEvent event) {}

    public void onComplete() {}

    public void onError(ErrorEvent event) {}

    public void onWarning(ErrorEvent event) {}

    public void onAttribute(AttributeEvent event) {}

    public void onElementStart(ElementEvent event) {}

    public void onElementEnd(ElementEvent event) {}

    public void onElementEmpty(ElementEvent event) {}
}
