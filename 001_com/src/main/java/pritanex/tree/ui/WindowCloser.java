/*
 * Window listener that hides and then disposes whichever frame fires the closing event.
 */
package pritanex.tree.ui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloser extends WindowAdapter
{
    private final MainFrame frame;

    public void windowClosing(WindowEvent e)
    {
        // Uses the event source rather than the stored field, so it closes the frame it is
        // registered on.
        Frame frame = (Frame) e.getSource();
        frame.setVisible(false);
        frame.dispose();
    }

    public WindowCloser(MainFrame frame)
    {
        this.frame = frame;
        bind(frame);
    }

    public void bind( MainFrame mainFrame)
    {

       
    }
}
