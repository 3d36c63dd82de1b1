import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class DviPageSelect implements ActionListener
{
	private DviFile	m_File;
	
	public DviPageSelect(DviFile file)
	{
		m_File = file;
	}
	
	/**
	 * Entry is 1-based, so typing 3 goes to index 2. Text that is not an integer only adds a line
	 * to the log.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Ask for the page in the numbers a user sees, starting at 1
		String s = JOptionPane.showInputDialog(m_File,
			"Page " + (m_File.getCurrentPage() + 1) + " of " +
			(m_File.getLastPageNumber() + 1) + ". Go to page:",
			Integer.toString(m_File.getCurrentPage() + 1));
		
		// Cancel leaves the page as it is
		if (s == null)
			return;
		
		try
		{
			// setCurrentPage keeps the page within the file and redraws
			m_File.setCurrentPage(Integer.parseInt(s.trim()) - 1);
		}
		catch (NumberFormatException nfe)
		{
			m_File.getLog().append("\"" + s + "\" is not a page number.\n");
		}
	}
}
