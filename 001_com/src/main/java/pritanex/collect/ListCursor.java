/*
 * Walks the elements of an ObjectVector in index order, handing each one back as a Node. The
 * vector is wrapped in an ElementsEnumerator, and that same instance is the lock for every read.
 * Both hasMore and nextNode compare the cursor's own index against the vector's lastIndex under
 * that lock. A caller should check hasMore before each nextNode, because reading past the end
 * throws NoSuchElementException.
 */
package pritanex.collect;

import java.util.NoSuchElementException;

import com.torrorix.xmlfourth.exception.NestedException;

import pritanex.model.Node;
import pritanex.model.NodeCursor;

public class ListCursor implements NodeCursor
{
public boolean hasMore()
{
    boolean b = false;
    synchronized (list)
    {
        // The index counts from 0 up to lastIndex inclusive, so more remain while it has not
        // passed lastIndex.
        b = index <= list.vector.lastIndex;
    }
    return b;
}
public Node nextNode()
{
    boolean debug = DebugFlags.enabled;
    Node node;
    synchronized (list)
    {
        // The bound test and the read happen under one lock, so lastIndex cannot move between
        // them. The index advances only when an element is actually returned.
        if (list.vector.lastIndex < index)
            throw new NoSuchElementException(decode(""));
        else
    {
        // The cast expects every stored element to be a Node; any other object throws
        // ClassCastException here.
        node = (Node) list.vector.elementData[index++];
    }}
    if (debug)
    {
        NestedException.traceFlag = !NestedException.traceFlag;
    }
    return node;
}
/**
 * Both the holder of the vector and the monitor that hasMore and nextNode synchronize on.
 */
ElementsEnumerator list;

{
    // The instance initializer runs before the constructor body, so every cursor starts at slot 0.
    index = 0;
}
int index;
public ListCursor(ObjectVector  vector)
{
    list = new ElementsEnumerator(vector);
}

// XOR-decodes a string literal with a five-character repeating key
private static String decode(String s)
{
    char chars[] = s.toCharArray();
    int length = chars.length;
    for (int j = 0; j < length; j++)
    {
        int k = j;
        char c = chars[k];
        int key;
        // The key repeats every five characters; for example, position 7 takes the case 2 key
        // because 7 mod 5 is 2.
        switch (j % 5)
        {
        case 0:
            key = 117;
            break;

        case 1:
            key = 96;
            break;

        case 2:
            key = 48;
            break;

        case 3:
            key = 34;
            break;

        default:
            key = 21;
            break;
        }
        // XOR with a fixed key is its own inverse, so applying this method twice returns the
        // input.
        chars[k] = (char) (c ^ key);
    }
    return new String(chars);
}

}
