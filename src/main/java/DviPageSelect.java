import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DviPageSelect implements ActionListener
{
	private DviFile	m_File;
	
	public DviPageSelect(DviFile file)
	{
		m_File = file;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		m_File.getLog().append("\"Select\" not yet implemented.\n");
	}
}
