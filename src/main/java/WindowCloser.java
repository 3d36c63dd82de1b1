import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// *** Listener for closing a window ***
// *** invoke windowClosing when window is closed interactively *** 
// *** class overrides method windowClosing in class WindowAdapter ***
public class WindowCloser extends WindowAdapter
{
	// instance variable
	private DviMain m_Source;

	// define constructor to make the source object available to listener
	public WindowCloser(DviMain source) {
		m_Source = source;
	}
	
	// define what to do when window is closed interactively
	public void windowClosing(WindowEvent e) {
		// Closing the main window exits the same way as File/Exit.
		m_Source.exit(0);
	}
}
