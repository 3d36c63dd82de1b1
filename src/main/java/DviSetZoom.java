/*
 * Opens a new DviZoom window for the file on each action, placed relative to the file's content
 * pane and disposed when closed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DviSetZoom	implements ActionListener
{
    private DviFile		m_File;
    
    public DviSetZoom(DviFile file)
    {
	m_File = file;
    }
    
    public void actionPerformed(ActionEvent event)
    {
	DviZoom zoomer = new DviZoom(m_File);
	zoomer.setDefaultCloseOperation(DviZoom.DISPOSE_ON_CLOSE);
	
	zoomer.setLocationRelativeTo(m_File.getContentPane());
	zoomer.pack();
	zoomer.setVisible(true);
    }
}
