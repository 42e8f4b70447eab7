package pritanex.events;

/**
 * Combines the attribute, character, error, tag, document and element listener interfaces into one
 * type; comment events are not part of it.
 */
public interface FullListener extends AttributeListener,
                                      CharacterListener,
                                      ErrorListener,
                                      TagListener,
                                      DocumentListener,
                                      ElementListener {}
