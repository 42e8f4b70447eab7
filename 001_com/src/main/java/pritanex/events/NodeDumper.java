/*
 * Implements every FullListener callback in the same way. As a result, element, tag, text,
 * reference and diagnostic events can be told apart in the output only by their own toString text.
 * The indent string comes from IndentingPrinter and is only read, never changed, here.
 */
package pritanex.events;

/**
 * Prints every received event on its own line, prefixed with the current indentation.
 */
public class NodeDumper extends IndentingPrinter implements FullListener {
public void onCharacter(CharacterEvent charevent)
{
    // Plain concatenation here and StringBuilder in the other methods produce the same text; a
    // null event prints as "null" either way.
    System.out.println(indent + charevent);
}

public void onAttribute(AttributeEvent attributeevent)
{
    System.out.println((new StringBuilder()).append(indent).append(attributeevent).toString());
}

public void onElementEnd(ElementEvent event)
{
    System.out.println((new StringBuilder()).append(indent).append(event).toString());
}
public void onElementStart(ElementEvent event)
{
    System.out.println((new StringBuilder()).append(indent).append(event).toString());
}
public void onElementEmpty(ElementEvent event)
{
    System.out.println((new StringBuilder()).append(indent).append(event).toString());
}

public void onError(ErrorEvent errorevent)
{
    // Errors go to standard output like every other event, not to standard error.
    System.out.println(indent + errorevent);
}

public void onTagStart(TagEvent startTag)
{
    System.out.println((new StringBuilder()).append(indent).append(startTag).toString());
}
public void onCharacterEntity(CharacterEvent characterevent)
{
    System.out.println((new StringBuilder()).append(indent).append(characterevent).toString());
}
public void onCharacterRef(CharacterEvent event)
{
    System.out.println((new StringBuilder()).append(indent).append(event).toString());
}

public void onWarning(ErrorEvent event)
{
    System.out.println((new StringBuilder()).append(indent).append(event).toString());
}

public void onIgnorableCharacter(CharacterEvent event)
{
    // Ignorable whitespace is printed too rather than filtered out.
    System.out.println((new StringBuilder()).append(indent).append(event).toString());
}
public void onTagEnd(TagEvent tagevent)
{
    System.out.println((new StringBuilder()).append(indent).append(tagevent).toString());
}
}
