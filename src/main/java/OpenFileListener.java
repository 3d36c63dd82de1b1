import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

// *** Listener for File/Open command ***
public class OpenFileListener implements ActionListener
{
	// instance variable
	private DviMain m_Source;
	
	// define constructor to make the source object available to listener
	public OpenFileListener(DviMain source) {
		m_Source = source;
	}
	
	public void actionPerformed(ActionEvent e) {
		final JFileChooser fc = new JFileChooser();
		
		// if a file was opened, start in that directory
		File open = m_Source.getSelectedFile();
		// With no earlier file the chooser opens in its default directory.
		if (open != null) {
			
			// set the selected file in fc
			fc.setSelectedFile( open);
			
			// set the directory name in fc
			File dir = open.getParentFile();
			// A file with no parent path leaves the chooser directory unchanged.
			if (dir != null) fc.setCurrentDirectory(dir);
		}

		// tell fc to use a file filter
		DviFileFilter dff = new DviFileFilter();
		fc.addChoosableFileFilter(dff);
		fc.addChoosableFileFilter(fc.getAcceptAllFileFilter());
		// The DVI filter is selected first, but the user can switch to all files.
		fc.setFileFilter(dff);
				
		// invoke the file selection
		int returnVal = fc.showOpenDialog(m_Source);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		
			// if a file was selected, create a DviFile object, display it
			// and set the output selected field to be return value
			File f = fc.getSelectedFile();
			m_Source.setSelectedFile(f);

			// Each approved open creates a separate DviFile window.
			DviFile dviFile = new DviFile(m_Source, f);
			dviFile.pack();
			dviFile.setVisible(true);
			m_Source.setSelectedFile(f);
		} else {
			m_Source.getLog().append("Open command cancelled by user.\n");
		}
	}
}
