/*
 * Builds a small sample tree with XmlFactory, one element with three child elements, and shows it
 * in a Swing window. The constructor wraps the node in a NodeTreeModel, places it in a TreePanel
 * in the content pane, installs a WindowCloser and sizes the frame. TreePanel.counter and
 * NestedException.traceFlag are static state shared with other classes in this package.
 */
package pritanex.tree.ui;

import javax.swing.JFrame;

import com.torrorix.xmlfourth.exception.NestedException;

import pritanex.XmlElement;
import pritanex.XmlFactory;
import pritanex.XmlRootElement;
import pritanex.model.Node;

public class MainFrame extends JFrame
{
        public static void main(String args[])
    {
        int count = TreePanel.counter;

        XmlFactory factory = new XmlFactory();
        
        // Each createElement result is cast to XmlRootElement, so if the factory returned another
        // type for kind 0, this would throw ClassCastException.
        XmlElement root = (XmlRootElement) factory.createElement(0, decode(""));
        
        XmlRootElement root2 = (XmlRootElement) factory.createElement(0, decode(""));
        
        // The three later elements all become direct children of root, which gives a two-level
        // tree.
        root.addChild(root2);
        
        XmlRootElement root3 = (XmlRootElement) factory.createElement(0, decode(""));
        
        root.addChild(root3);
        
        XmlRootElement root4 = (XmlRootElement) factory.createElement(0, decode(""));
        
        root.addChild(root4);

        // The constructor builds the whole layout first, and setVisible then shows the finished
        // frame.
        new MainFrame(decode(""), root).setVisible(true);
        if (NestedException.traceFlag)
        {
            count++;
            TreePanel.counter = count;
        }
    }

    public MainFrame(String s, Node node)
    {
        super(s);
        boolean flag = TreePanel.counter != 0;

        // created but never registered with the tree
        new SelectionPrinter(this);
        // No selection listener is passed, so TreePanel skips registering one.
        TreePanel panel = new TreePanel(new NodeTreeModel(node), null);

        // The string constraint is interpreted by the content pane's layout manager to place the
        // panel.
        getContentPane().add(panel, decode(""));

        WindowCloser closer = new WindowCloser(this);
        addWindowListener(closer);

        // Matches WIDTH and HEIGHT below.
        setSize(200, 300);
        if (flag)
        {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
    }
    /**
     * Frame width and height in pixels.
     */
    static final int WIDTH = 200;
    static final int HEIGHT = 300;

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
                key = 70;
                break;

            case 1:
                key = 11;
                break;

            case 2:
                key = 49;
                break;

            case 3:
                key = 108;
                break;

            default:
                key = 113;
                break;
            }
            chars[k] = (char) (c ^ key);
        }
        return new String(chars);
    }
}
