package pritanex;

import pritanex.model.Node;

/**
 * Walks a tree of nodes.
 */
public interface TreeVisitor {

    void printTree(Node node);
}
