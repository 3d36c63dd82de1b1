import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class DviScrollUp implements ActionListener
{
	private DviFile	m_File;
	
	public DviScrollUp(DviFile file)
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
		
		// If at top then
		if (y <= 0)
		{
			int page = m_File.getCurrentPage();
			if (page > 0)
			{
				// Get the location to move to
				r.setLocation((int)r.getX(), pageHeight - pageWindow);

				// Move the window
				v.setViewPosition(r.getLocation());
				
				// Move up one page
				m_File.setCurrentPage(page - 1);
			}
		}
		else	// Just move up most of a window
		{
			// Compute tne new Y
			int newY = y - (8*pageWindow + 5)/10;
			
			// See if at very top
			if (newY < 0)
				newY = 0;
			
			// Get the location to move to
			r.setLocation((int)r.getX(), newY);
			
			// Move the window
			v.setViewPosition(r.getLocation());
		}
	}
}
