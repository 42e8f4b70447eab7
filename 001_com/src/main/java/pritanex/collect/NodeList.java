/*
 * Fixed-capacity list of nodes, filled in order through add, which returns the list so calls can
 * be chained.
 */
package pritanex.collect;

import pritanex.model.Node;

public class NodeList
{
    public NodeList add(Node node)
    {
        // There is no bounds check, so adding more nodes than the constructor's capacity throws
        // ArrayIndexOutOfBoundsException.
        items[size++] = node;
        return this;
    }
    public int size = 0;
    public Node[] items;

    public NodeList(int nitems)
    {
        items = new Node[nitems];
    }
}
