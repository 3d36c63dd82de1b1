/*
 * Calls refresh on the DviFile given at construction whenever this listener receives an action
 * event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DviRefresh implements ActionListener
{
    private DviFile             m_File;
    
    public DviRefresh(DviFile file)
    {
        m_File = file;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        m_File.refresh();
    }
}
