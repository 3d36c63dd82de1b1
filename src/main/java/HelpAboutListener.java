/*
 * Whenever the action fires, appends a fixed version line and an author line, each ending in a
 * newline, to the main window's log text area.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

public class HelpAboutListener
	implements ActionListener
{
	private DviMain m_Source;

	public HelpAboutListener(DviMain source) {
		m_Source = source;
	}	// HelpAboutListener constructor

	// method - what to do when activated
	public void actionPerformed(ActionEvent e) {
		JTextArea log = m_Source.getLog();
		log.append("javaDVI Version 20020208\n");
		log.append("Author: Alex Sample\n");
	}
}
