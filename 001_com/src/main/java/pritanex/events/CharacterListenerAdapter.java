/*
 * Supplies empty implementations of all CharacterListener and XmlListener callbacks, so subclasses
 * override only the character events they need.
 */
package pritanex.events;

public class CharacterListenerAdapter implements CharacterListener {

    public void onDocument(DocumentEvent event) {}

    public void onCharacter(CharacterEvent event) {}

    public void onCharacterRef(CharacterEvent event) {}

    public void onCharacterEntity(CharacterEvent event) {}

    public void onIgnorableCharacter(CharacterEvent event) {}

    public void onComplete() {}
}
