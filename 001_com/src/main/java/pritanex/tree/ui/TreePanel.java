/*
 * Swing panel that shows a TreeModel in a scrollable JTree filling the panel's BorderLayout. The
 * selection listener is optional and is attached only when it is not null. The static counter is
 * read and written by MainFrame and SelectionPrinter as shared state.
 */
package pritanex.tree.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;

public class TreePanel extends JPanel
{
    public TreePanel(TreeModel model, TreeSelectionListener listener)
    {
        setLayout(new BorderLayout());
        // The tree is created from the model first, so the client property and listener are set
        // before it goes into the scroll pane.
        tree = new JTree(model);

        // putClientProperty stores a key/value pair on the component for its UI delegate to read.
        tree.putClientProperty(decode(""), decode(""));
        if (listener != null)
            tree.addTreeSelectionListener(listener);

        JScrollPane scrollPane = new JScrollPane();
        // Adding the tree to the viewport makes it the scrolled view.
        scrollPane.getViewport().add(tree);
        // The string constraint chooses the BorderLayout region.
        add(scrollPane, decode(""));
    }

    /**
     * Package-private so other classes in this package can reach the JTree.
     */
    JTree tree;
    public static int counter;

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
            switch (j % 5)
            {
            case 0:
                key = 27;
                break;

            case 1:
                key = 111;
                break;

            case 2:
                key = 73;
                break;

            case 3:
                key = 29;
                break;

            default:
                key = 18;
                break;
            }
            chars[k] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
