/*
 * Declares an XmlListener with four character callbacks: plain, reference, entity and ignorable
 * characters.
 */
package pritanex.events;

public interface CharacterListener extends XmlListener {

    void onCharacter(CharacterEvent event);

    void onCharacterRef(CharacterEvent event);

    void onCharacterEntity(CharacterEvent event);

    void onIgnorableCharacter(CharacterEvent event);

}
