/*
 * Moves the DviFile back one page on each action; on page zero the action does nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DviPageUp implements ActionListener
{
	private DviFile	m_File;
	
	public DviPageUp(DviFile file)
	{
		m_File = file;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		int page = m_File.getCurrentPage();
		
		if (page > 0)
			m_File.setCurrentPage(page - 1);
	}
}
