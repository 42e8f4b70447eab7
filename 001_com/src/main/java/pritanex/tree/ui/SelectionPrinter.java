/*
 * Tree selection listener that prints the selected path. It first prints the last component on its
 * own line, then every component from the root down on one line, ended by a newline. It keeps a
 * reference to the MainFrame passed to its constructor.
 */
package pritanex.tree.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class SelectionPrinter implements TreeSelectionListener
{
      public void valueChanged(TreeSelectionEvent tse)
    {
        boolean flag = TreePanel.counter != 0;

        // getPath returns the first path in the event; its last component is the selected node.
        TreePath treepath = tse.getPath();
        System.out.println(decode("") + treepath.getLastPathComponent());
        Object pathElements[] = treepath.getPath();
        
        boolean flag1;
        // Both branches set the flag to true, so the loop always starts.
        if (!flag)
        {
            flag1 = true;
        } else
        {
            flag1 = true;
        }
        // Each pass prints one path element and advances. Once the index reaches the array length,
        // a newline is printed and the loop continues only while flag is set. With
        // TreePanel.counter at zero, it ends after that newline.
        for (int l = 0; flag1;)
        {
            if (l < pathElements.length)
            {
                System.out.print(decode("") + pathElements[l]);
            } else
            {
                System.out.println();
                flag1 = flag;
                continue;
            }
            l++;
            flag1 = true;
        }

    }

    /**
     * Keeps the frame that created this listener.
     */
    SelectionPrinter(MainFrame mainframe)
    {
        frame = mainframe;
    }

    private final MainFrame frame;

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
                key = 54;
                break;

            case 1:
                key = 7;
                break;

            case 2:
                key = 84;
                break;

            case 3:
                key = 82;
                break;

            default:
                key = 92;
                break;
            }
            chars[k] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
