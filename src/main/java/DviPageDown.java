/*
 * Moves the DviFile forward one page on each action; on the last page the action does nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DviPageDown implements ActionListener
{
	private DviFile	m_File;
	
	public DviPageDown(DviFile file)
	{
		m_File = file;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		int page = m_File.getCurrentPage();
		
		if (page < m_File.getLastPageNumber())
			m_File.setCurrentPage(page + 1);
	}
}
