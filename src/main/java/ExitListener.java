import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// *** Listener for File/Exit command ***
// *** actionPerformed invokes method exit(0) - defined in DviMain *** 
public class ExitListener implements ActionListener
{

	// instance variable
	private DviMain m_Source;

	// define constructor to make the source object available to listener
	public ExitListener(DviMain source) {
		m_Source = source;
	}	// constructor

	// define what to do when exit is activated from DviMain
	public void actionPerformed(ActionEvent e) {
		// Leaves the shutdown work to DviMain.exit, so menu exit and window close behave the same.
		m_Source.exit(0);
	}	// actionPerformed
}	// class ExitListener
