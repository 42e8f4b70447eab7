/*
 * Each node it makes is a plain XmlRootElement with the given type and name.
 */
package pritanex;

import pritanex.model.Node;

/**
 * Creates tree nodes.
 */
public class XmlFactory {

    public Node createElement(int type, String name) {
        Node node = new XmlRootElement();
        node.setAttribute(type, name);
        return node;
    }
}
