package pritanex;

import pritanex.collect.ListCursor;
import pritanex.collect.ObjectVector;
import pritanex.model.Node;
import pritanex.model.NodeCursor;

/**
 * A tree node linked to its first child and its next sibling. In the words of {@link Node},
 * as {@link IndentedPrinter} walks it: {@code getParent()} goes down to the first child and
 * {@code getFirstChild()} goes right to the next sibling.
 */
public abstract class XmlElement implements Node {

    protected XmlElement down;
    protected XmlElement right;
    protected String name;
    protected int type;

    public void addChild(Node node) {
        if (down == null) {
            down = (XmlElement) node;
            return;
        }
        XmlElement last = down;
        while (last.right != null) {
            last = last.right;
        }
        last.right = (XmlElement) node;
    }

    public boolean isParentOf(Node node) {
        for (XmlElement c = down; c != null; c = c.right) {
            if (c == node) {
                return true;
            }
        }
        return false;
    }

    public boolean isChildOf(Node node) {
        return node.isParentOf(this);
    }

    public boolean isSiblingOf(Node node) {
        return node != this && (follows(this, node) || follows((XmlElement) node, this));
    }

    private static boolean follows(XmlElement from, Node node) {
        for (XmlElement s = from.right; s != null; s = s.right) {
            if (s == node) {
                return true;
            }
        }
        return false;
    }

    public boolean isEqualTo(Node node) {
        XmlElement other = (XmlElement) node;
        return other != null && type == other.type && (name == null ? other.name == null : name.equals(other.name));
    }

    public boolean isAncestorOf(Node node) {
        for (XmlElement c = down; c != null; c = c.right) {
            if (c == node || c.isAncestorOf(node)) {
                return true;
            }
        }
        return false;
    }

    /** The nodes below this one that equal {@code node}. */
    public NodeCursor childCursor(Node node) {
        ObjectVector found = new ObjectVector();
        for (XmlElement c = down; c != null; c = c.right) {
            c.collect(node, found);
        }
        return new ListCursor(found);
    }

    /** This node, its next siblings and the nodes below them that equal {@code node}. */
    public NodeCursor siblingCursor(Node node) {
        ObjectVector found = new ObjectVector();
        for (XmlElement s = this; s != null; s = s.right) {
            s.collect(node, found);
        }
        return new ListCursor(found);
    }

    private void collect(Node node, ObjectVector found) {
        if (isEqualTo(node)) {
            found.addElement(this);
        }
        for (XmlElement c = down; c != null; c = c.right) {
            c.collect(node, found);
        }
    }

    public Node getParent() {
        return down;
    }

    public Node getFirstChild() {
        return right;
    }

    public String getName() {
        return name;
    }

    public int getChildCount() {
        int n = 0;
        for (XmlElement c = down; c != null; c = c.right) {
            n++;
        }
        return n;
    }

    public void setAttribute(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /** Puts {@code node} first among the children. */
    public void insertBefore(Node node) {
        XmlElement first = (XmlElement) node;
        XmlElement last = first;
        while (last.right != null) {
            last = last.right;
        }
        last.right = down;
        down = first;
    }

    public void attach(Token token) {
        setAttribute(token.kind, token.getText());
    }

    public void removeChild(Node node) {
        if (down == node) {
            down = down.right;
            return;
        }
        for (XmlElement c = down; c != null; c = c.right) {
            if (c.right == node) {
                c.right = c.right.right;
                return;
            }
        }
    }

    /** Puts {@code node} right after this node, before its former next sibling. */
    public void insertAfter(Node node) {
        XmlElement next = right;
        right = (XmlElement) node;
        XmlElement last = right;
        while (last.right != null) {
            last = last.right;
        }
        last.right = next;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int t) {
        type = t;
    }

    public String toString() {
        return name;
    }

    public String getValue() {
        return name;
    }

    /** The names of this node and the nodes below it, in prefix order. */
    public String getPrefix() {
        StringBuffer sb = new StringBuffer(String.valueOf(name));
        for (XmlElement c = down; c != null; c = c.right) {
            sb.append(' ').append(c.getPrefix());
        }
        return sb.toString();
    }
}
