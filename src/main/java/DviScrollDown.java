import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class DviScrollDown implements ActionListener
{
	private DviFile	m_File;
	
	public DviScrollDown(DviFile file)
	{
		m_File = file;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		JScrollPane scroll = m_File.getScrollPane();
		
		JViewport v = scroll.getViewport();
		Rectangle r = v.getViewRect();

		int y = (int)r.getY();
		int pageHeight = m_File.getPage().getHeight();
		int pageWindow = (int)r.getHeight();
		
		// If at bottom then
		if (y + pageWindow >= pageHeight)
		{
			int page = m_File.getCurrentPage();
			if (page < m_File.getLastPageNumber())
			{
				// Get the location to move to
				r.setLocation((int)r.getX(), 0);

				// Move the window
				v.setViewPosition(r.getLocation());
				
				// Move down one page
				m_File.setCurrentPage(page + 1);
			}
		}
		else	// Just move down most of a window
		{
			// Compute tne new Y
			int newY = y + (8*pageWindow + 5)/10;
			
			// See if at very bottom
			if (newY > pageHeight - pageWindow)
				newY = pageHeight - pageWindow;
			
			// Get the location to move to
			r.setLocation((int)r.getX(), newY);
			
			// Move the window
			v.setViewPosition(r.getLocation());
		}
	}
}
