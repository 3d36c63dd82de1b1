/*
 * Action listener that closes a document window by calling dispose on the DviFile frame it was
 * given.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CloseListener implements ActionListener
{
   private DviFile m_Source;
   
   public CloseListener(DviFile dviFile)
   {
      m_Source = dviFile;
   }
   
   public void actionPerformed(ActionEvent event)
   {
      m_Source.dispose();
   }

}
