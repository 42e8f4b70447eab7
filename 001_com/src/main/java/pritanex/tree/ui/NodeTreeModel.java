/*
 * Adapts a Node tree to Swing's TreeModel by walking each node's chain of children. It is
 * read-only and keeps no listeners, so a JTree using it is never told of changes.
 */
package pritanex.tree.ui;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import pritanex.model.Node;

/**
 * Shows a tree of {@link Node}s in a JTree. A node's children are its first child
 * ({@code getParent()}) and that child's next siblings ({@code getFirstChild()}).
 */
public class NodeTreeModel implements TreeModel {

    private final Node root;

    public NodeTreeModel(Node root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    public Object getChild(Object parent, int index) {
        // Starts at the first child and steps index times along next siblings; an index past the
        // last child gives null.
        Node c = ((Node) parent).getParent();
        for (int i = 0; c != null && i < index; i++) {
            c = c.getFirstChild();
        }
        return c;
    }

    public int getChildCount(Object parent) {
        return ((Node) parent).getChildCount();
    }

    public boolean isLeaf(Object node) {
        // A node without a first child is a leaf.
        return ((Node) node).getParent() == null;
    }

    public int getIndexOfChild(Object parent, Object child) {
        // Counts along the same chain as getChild, so the index matches; a child not found gives
        // -1.
        int i = 0;
        for (Node c = ((Node) parent).getParent(); c != null; c = c.getFirstChild(), i++) {
            if (c == child) {
                return i;
            }
        }
        return -1;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        throw new UnsupportedOperationException();
    }

    /**
     * The listener is dropped, so no change event is ever sent.
     */
    public void addTreeModelListener(TreeModelListener l) {
    }

    public void removeTreeModelListener(TreeModelListener l) {
    }
}
